/*
 * Static helpers that convert between text and bit forms. They join list elements and strip or add
 * a two-byte big-endian length header on hex text. They also pack bit positions 1 to 5 into hex
 * digits and expand hex digits back into bit positions. Positions map so that hex "1F" expands to
 * positions 1 to 5, and those positions pack back to "1f".
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.component.util.HexUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class EDFAHandleUtils {
    /**
     * List转换为String
     * 
     * @param list
     *            原始list
     * @param sep
     *            分隔符
     * @param <E>
     *            list内的泛型
     * @return String
     */
    public static <E> String listToString(List<E> list, String sep) {
        // An empty list gives an empty string, and a null element makes Object::toString throw
        // NullPointerException.
        return list.stream().map(Object::toString).collect(Collectors.joining(sep));
    }

    /**
     * 带两字节的数据长度的二进制数据转换
     * 
     * @param orig
     *            原始数据
     * @return byte[]
     */
    public static byte[] convertSpecifiedLengthHex(Object orig) {
        // Any non-String input, null included, gives null.
        if (!(orig instanceof String))
            return null;
        byte[] bytes = HexUtils.hexStringToBytes((String) orig);
        if (bytes.length < 2)
            return null;
        // The first two bytes form a big-endian length. For example, bytes 00 03 give 3, and bytes
        // 01 00 give 256.
        int len = ((bytes[0] & 0xff) << 8) + (bytes[1] & 0xff);
        // A declared length longer than the remaining bytes gives null, while bytes beyond the
        // declared length are dropped by the copy.
        if (len > bytes.length - 2)
            return null;

        bytes = Arrays.copyOfRange(bytes, 2, 2 + len);
        return bytes;
    }

    /**
     * 加两字节的数据长度
     * 
     * @param bytes
     *            原始二进制数组
     * @return String
     */
    public static String revertSpecifiedLengthHex(byte[] bytes) {
        byte[] byteArr = new byte[2];
        if (bytes == null || bytes.length == 0) {
            // A null or empty array gives only a header whose length is 0.
            return HexUtils.bytesToHexString(byteArr);
        }
        // Only the low 16 bits of the length fit the header, so an array of 65536 bytes is written
        // with length 0.
        byteArr[0] = (byte) (bytes.length >> 8 & 0xff);
        byteArr[1] = (byte) (bytes.length & 0xff);
        String header = HexUtils.bytesToHexString(byteArr);
        String content = HexUtils.bytesToHexString(bytes);
        return header + content;
    }

    /**
     * 根据位序号数组生成十六进制字符串
     * 
     * @param nums
     *            存放位序号（1~5）的数组，0为分隔
     * @return String
     */
    public static String bitsOfBinaryToStr(int[] nums) {
        StringBuffer sb = new StringBuffer();
        int sum = 0;
        // Position 1 adds 16, 2 adds 8, 3 adds 4, 4 adds 2 and 5 adds 1, and other values add
        // nothing. A 0 closes a group and appends its hex. Once the text has two characters, the
        // next 0 returns it: {5,0,2,0} gives "18", while {1,5,0,2,0} gives "11". A sum not
        // followed by a 0 is never appended.
        for (int i = 0; i < nums.length; i++) {
            if (nums[i] != 0) {
                switch (nums[i]) {
                case 1:
                    sum = sum + 16;
                    break;
                case 2:
                    sum = sum + 8;
                    break;
                case 3:
                    sum = sum + 4;
                    break;
                case 4:
                    sum = sum + 2;
                    break;
                case 5:
                    sum = sum + 1;
                    break;
                }
            } else {// 当二进制位数组中的某位为‘0’时
                String hex = Integer.toHexString(sum);
                if (sb.toString().length() < 2) {
                    sb.append(hex);
                    sum = 0;
                } else {
                    return sb.toString();
                }
            }
        }
        return sb.toString();

    }

    /**
     * 16进制转二进制位串
     * 
     * @param numerStr
     *            需要转换的用冒号间隔的16进制数据
     * @param origin
     *            偏移位（未使用）
     * @param arrLeng
     *            生成数组长度
     * @return int[]
     */
    public static int[] bitsOfHex(String numerStr, int origin, int arrLeng) {
        int totalnum = 0;
        String realBinary = "";
        int[] array = new int[arrLeng];

        // Each hex digit becomes four bits; adding 16 forces a five-character binary string, so
        // substring(1,5) keeps leading zeros. For example, digit 3 becomes 19, then "10011", then
        // "0011".
        String temp = numerStr.replaceAll(":", "");
        for (int i = 0; i < temp.length(); i++) {
            int integer = Integer.parseInt(temp.substring(i, i + 1), 16);
            String s = Integer.toBinaryString(integer + 16);
            realBinary = realBinary + s.substring(1, 5);
        }
        // The first three bits are skipped, and a set bit at index i is stored as position i - 2.
        // For example, "1F" is "00011111", which gives 1 to 5. Unused slots stay 0, and more set
        // bits than arrLeng throw ArrayIndexOutOfBoundsException. The origin argument is never
        // read.
        for (int i = 3; i < realBinary.length(); i++) {
            if (realBinary.charAt(i) == '1') {
                array[totalnum++] = i - 2;
            }
        }
        return array;
    }
}
