package com.welmerex.biz.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Codecs of the switch pages' member lists. A list is a bitmap read left to right: the most
 * significant bit of byte 0 stands for member 1, the next bit for member 2, and so on. Its text
 * form is a range string such as "1-5,8".
 */
public final class GreenNetConfigUtil {

    private static final String PORT_PREFIX = "e0/";

    private GreenNetConfigUtil() {
    }

    /** The members set in the first len bytes of the bitmap as a range string ("" when none). */
    public static String vlanListToVlanStr2(byte[] data, int len) {
        List<Integer> values = new ArrayList<Integer>();
        for (int bit = 0; bit < len * 8 && bit / 8 < data.length; bit++) {
            if ((data[bit / 8] & (0x80 >> (bit % 8))) != 0) {
                values.add(bit + 1);
            }
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            int start = values.get(i);
            int end = start;
            while (i + 1 < values.size() && values.get(i + 1) == end + 1) {
                end = values.get(++i);
            }
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(start == end ? String.valueOf(start) : start + "-" + end);
        }
        return text.toString();
    }

    /**
     * Sets the members of the range string in the first len bytes of data; members above
     * maxValue or beyond the bytes are left out. False when the text is not a range string.
     */
    public static boolean vlanStrToVlanListl2r(String text, byte[] data, int len, int maxValue) {
        int[] values = stringRangeToIntArr(text);
        if (values == null) {
            return false;
        }
        for (int value : values) {
            int bit = value - 1;
            if (value >= 1 && value <= maxValue && bit / 8 < Math.min(len, data.length)) {
                data[bit / 8] |= (byte) (0x80 >> (bit % 8));
            }
        }
        return true;
    }

    /** The bitmap of a range string, just long enough for its largest member; null when invalid. */
    public static byte[] convertToByte(String text) {
        int[] values = stringRangeToIntArr(text);
        if (values == null) {
            return null;
        }
        int max = 0;
        for (int value : values) {
            if (value < 1) {
                return null;
            }
            max = Math.max(max, value);
        }
        byte[] data = new byte[max == 0 ? 0 : (max - 1) / 8 + 1];
        vlanStrToVlanListl2r(text, data, data.length, max);
        return data;
    }

    /** The members of a range string in ascending order; null when the text is not one. */
    public static int[] stringRangeToIntArr(String text) {
        TreeSet<Integer> values = new TreeSet<Integer>();
        if (text == null) {
            return null;
        }
        for (String part : text.split(",")) {
            String item = part.trim();
            if (item.isEmpty()) {
                continue;
            }
            try {
                int dash = item.indexOf('-');
                int start = Integer.parseInt((dash < 0 ? item : item.substring(0, dash)).trim());
                int end = dash < 0 ? start : Integer.parseInt(item.substring(dash + 1).trim());
                if (end < start) {
                    return null;
                }
                for (int v = start; v <= end; v++) {
                    values.add(v);
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        int[] result = new int[values.size()];
        int i = 0;
        for (int value : values) {
            result[i++] = value;
        }
        return result;
    }

    /** True when the text is a range string whose members all lie in min..max. */
    public static boolean checkVlanStr(String text, int min, int max) {
        int[] values = stringRangeToIntArr(text);
        if (values == null || values.length == 0) {
            return false;
        }
        return values[0] >= min && values[values.length - 1] <= max;
    }

    /** The label of a port number, e.g. "e0/3". */
    public static String greentnetPortFormat(String portNo) {
        return PORT_PREFIX + portNo;
    }

    /** The bits of the bytes, most significant first, one int (0 or 1) each. */
    public static int[] byteArrToBinaryIntArr(byte[] data) {
        int[] bits = new int[data.length * 8];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = (data[i / 8] >> (7 - i % 8)) & 1;
        }
        return bits;
    }

    /** The inverse of byteArrToBinaryIntArr; a last partial byte is filled from its high bit. */
    public static byte[] binaryIntArrTobyteArr(int[] bits) {
        byte[] data = new byte[(bits.length + 7) / 8];
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] != 0) {
                data[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        return data;
    }
}
