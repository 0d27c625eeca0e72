/*
 * Stateless static helpers for switch table data. It provides lenient parsing to Long and Double
 * that returns null on failure, and scaling of integers by powers of ten. It also joins lists,
 * encodes and decodes hex strings with a two-byte length prefix, and reads numeric children of a
 * row node with 0 as the fallback. It also converts between arrays of bit positions and hex text.
 */
package com.welmerex.biz.anm.extrahandle.snm;

import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 交换机数据处理工具类
 */
public class SwitchHandleUtils {
    /**
     * A value of 1234 with precision 2 gives "12.34"; null or unparseable input gives an empty
     * string.
     */
    public static String formatIntFloat(Object intValue, int precision) {
        Double doubleValue = getDoubleFromInt(intValue, precision);
        if (doubleValue != null) {
            return doubleValue + "";
        }
        return "";
    }

    public static Double getDoubleFromInt(Object intValue, int precision) {
        Long longValue = getLong(intValue);
        if (longValue != null) {
            // Divides by 10 to the power of precision, so precision 0 returns the value unchanged
            // as a double.
            return longValue / (Math.pow(10, precision));
        }
        return null;
    }

    /**
     * A Long is returned as is, and anything else goes through its text. An Integer 5 gives 5L,
     * while "1.5" gives null because parseLong rejects decimals.
     */
    public static Long getLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        try {
            return Long.parseLong(value.toString());
        } catch (NumberFormatException ignore) {
        }
        return null;
    }

    /**
     * A Double is returned as is, and anything else is parsed from its text, so a Long 5 gives
     * 5.0.
     */
    public static Double getDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double) {
            return (Double) value;
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException ignore) {
        }
        return null;
    }

    /**
     * 使用给定的分隔符对 List 中的元素进行拼接
     *
     * @param list      列表
     * @param separator 拼接字符串
     * @return 拼接后的字符串
     */
    public static <E> String listToString(List<E> list, String separator) {
        // Each element is rendered with toString; an empty list yields an empty string.
        return list.stream().map(Object::toString).collect(Collectors.joining(separator));
    }

    /**
     * 转换2字节长度指定的十六进制字符串 如：转换的字符串 "0006" + "fe80" + "0000" + "0000" -->
     * fe8000000000
     *
     * @param value 输入数据
     * @return 根据指定长度的数据
     */
    public static byte[] convertSpecifiedLengthHex(Object value) {
        // Null or any non-String input returns null.
        if (!(value instanceof String)) {
            return null;
        }
        byte[] bytes = HexUtils.hexStringToBytes((String) value);
        if (bytes.length < 2) {
            return null;
        }
        // The first two bytes form a big-endian length, so bytes 00 06 mean six data bytes follow.
        int length = ((bytes[0] & 0xff) << 8) + (bytes[1] & 0xff);
        // A declared length larger than the remaining bytes returns null; bytes beyond the
        // declared length are ignored.
        if (length > bytes.length - 2) {
            return null;
        }

        return Arrays.copyOfRange(bytes, 2, 2 + length);
    }

    /**
     * 根据指定长度的数据显示为带2字节长度的十六进制字符串 如："fe8000000000" -->"0006" + "fe80" + "0000" + "0000"
     *
     * @param data 数据
     * @return 带有长度的数据
     */
    public static String revertSpecifiedLengthHex(byte[] data) {
        byte[] lengthBytes = new byte[2];
        // Null or empty data encodes only a zero length prefix.
        if (data == null || data.length == 0) {
            return HexUtils.bytesToHexString(lengthBytes);
        }
        // Writes the data length as two big-endian bytes, the inverse of the read in
        // convertSpecifiedLengthHex.
        lengthBytes[0] = (byte) (data.length >> 8 & 0xff);
        lengthBytes[1] = (byte) (data.length & 0xff);

        String lengthHex = HexUtils.bytesToHexString(lengthBytes);
        String dataHex = HexUtils.bytesToHexString(data);
        return lengthHex + dataHex;
    }

    /**
     * 指定列获取long值 没有或者无法解析 均返回0
     *
     * @param rowNode 节点
     * @param column  列
     * @return long值
     */
    public static long getLongValue(NodeDataBean rowNode, int column) {
        // A column index at or past the child count gives 0, as does an unparseable value.
        if (rowNode.getChildCount() <= column) {
            return 0;
        }
        Long longValue = SwitchHandleUtils.getLong(rowNode.getChildAt(column).getValue());
        return longValue != null ? longValue : 0;
    }

    /**
     * 指定列获取int值 没有或者无法解析 均返回0
     *
     * @param rowNode 节点
     * @param column  列
     * @return int值
     */
    public static int getIntValue(NodeDataBean rowNode, int column) {
        if (rowNode.getChildCount() <= column) {
            return 0;
        }
        Long longValue = SwitchHandleUtils.getLong(rowNode.getChildAt(column).getValue());
        // intValue keeps only the low 32 bits of the parsed long.
        return longValue != null ? longValue.intValue() : 0;
    }



    /**
     * 特定二进制值转换为对应的十六进制
     *
     * @param value 树节点列的值
     * @return 十六进制字符串
     */
    public static String bitsOfBinaryToStr(int[] value) {
        // 根据数组元素的值计算十六进制值
        StringBuffer valueStr = new StringBuffer();
        // Entries 1 to 4 add bit weights 8, 4, 2 and 1 to the current hex digit, and other
        // non-zero entries are ignored. A 0 entry closes the digit and appends it. After two or
        // more characters are built, the next 0 returns. For example, {1,4,0,2,0} gives "9" then
        // "94". Weights after the last 0 are never appended.
        int temp = 0;
        for (int i = 0; i < value.length; i++) {
            int v = value[i];
            if (v == 0) {
                if (valueStr.toString().length() >= 2) {
                    return valueStr.toString();
                }
                String hex = Integer.toHexString(temp);
                valueStr.append(hex);
                temp = 0;
                continue;
            }
            if (v == 1) {
                temp += 8;
            }
            if (v == 2) {
                temp += 4;
            }
            if (v == 3) {
                temp += 2;
            }
            if (v == 4) {
                temp += 1;
            }
        }

        return valueStr.toString();
    }

    /**
     * 对十六进制字符串进行计算得到二进制值
     *
     * @param numerStr  编辑的数据
     * @param origin    起始序号(未使用)
     * @param arrLeng 结果数组长度
     * @return 值为1的位序号(从1开始)组成的数组,其余元素为0
     */
    public static int[] bitsOfHex(String numerStr, int origin, int arrLeng) {
        // Removes colons, expands each hex digit to four bits, and fills results with the 1-based
        // positions of set bits in order. For example, "a0" becomes 10100000, giving {1,3,0,...}.
        // Non-hex characters throw NumberFormatException, and more set bits than arrLeng throw
        // ArrayIndexOutOfBoundsException.
        int totalnum = 0;
        String binaryStr = "";
        int[] results = new int[arrLeng];
        String hexStr = numerStr.replaceAll(":", "");
        for (int i = 0; i < hexStr.length(); i++) {
            int integer = Integer.parseInt(hexStr.substring(i, i + 1), 16);
            // Adding 16 forces five binary digits, so the substring keeps four digits including
            // leading zeros: 3 becomes 19, which is "10011", leaving "0011".
            String s = Integer.toBinaryString(integer + 16);
            binaryStr = binaryStr + s.substring(1, 5);
        }
        for (int i = 0; i < binaryStr.length(); i++) {
            if (binaryStr.charAt(i) == '1') {
                results[totalnum++] = i + 1;
            }
        }
        return results;
    }

}
