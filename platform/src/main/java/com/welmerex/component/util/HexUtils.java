package com.welmerex.component.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex texts (two upper-case digits a byte, no separators) and bytes.
 */
public class HexUtils {

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** The bytes of a hex text; an odd length is read with a leading '0'. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String s = hex.length() % 2 == 0 ? hex : "0" + hex;
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The text whose ASCII bytes the hex text holds; trailing zero bytes are dropped. */
    public static String hexStringToString(String hex) {
        byte[] bytes = hexStringToBytes(hex);
        int len = bytes.length;
        while (len > 0 && bytes[len - 1] == 0) {
            len--;
        }
        return new String(bytes, 0, len, StandardCharsets.ISO_8859_1);
    }

    public static int hexStringToInt(String hex) {
        return (int) Long.parseLong(hex.trim(), 16);
    }
}
