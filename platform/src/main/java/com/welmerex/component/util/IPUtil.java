package com.welmerex.component.util;

import com.google.common.net.InetAddresses;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * IPv4 and IPv6 addresses as texts, bytes and numbers (no name is ever resolved).
 */
public class IPUtil {

    /** Type word of a general address holding an IPv4 address. */
    public static final int GENERAL_IPV4 = 1;

    /** Type word of a general address holding an IPv6 address. */
    public static final int GENERAL_IPV6 = 2;

    /**
     * The bytes of an address. A general address "IPv4;a.b.c.d[/prefix]" or "IPv6;x::y[/prefix]"
     * gives the device's general layout: the type word, the address, the prefix length and a
     * reserved word (16 bytes for IPv4, 28 for IPv6); "" gives an empty general address of 16
     * zero bytes; a plain literal gives its 4 or 16 address bytes.
     */
    public static byte[] generalIPToBytes(String ip) {
        String text = ip.trim();
        if (text.isEmpty()) {
            return new byte[16];
        }
        int semi = text.indexOf(';');
        if (semi < 0) {
            return InetAddresses.forString(text).getAddress();
        }
        String address = text.substring(semi + 1).trim();
        int prefix = 0;
        int slash = address.indexOf('/');
        if (slash >= 0) {
            prefix = Integer.parseInt(address.substring(slash + 1).trim());
            address = address.substring(0, slash).trim();
        }
        byte[] raw = text.substring(0, semi).trim().equalsIgnoreCase("IPv4")
                ? InetAddresses.forString(address).getAddress() : ipv6ToBytes(address);
        ByteBuffer general = ByteBuffer.allocate(4 + raw.length + 8);
        general.putInt(raw.length == 4 ? GENERAL_IPV4 : GENERAL_IPV6).put(raw).putInt(prefix);
        return general.array();
    }

    public static byte[] ipv4ToBytes(String ip) {
        return generalIPToBytes(ip);
    }

    /** The 16 bytes of an IPv6 literal. */
    public static byte[] ipv6ToBytes(String ip) {
        byte[] bytes = generalIPToBytes(ip);
        if (bytes.length == 16) {
            return bytes;
        }
        byte[] v6 = new byte[16];
        System.arraycopy(bytes, 0, v6, 12, bytes.length);
        return v6;
    }

    /**
     * The text of a general address (16 or 28 bytes led by its type word, see
     * {@link #generalIPToBytes}): "IPv4;a.b.c.d" or "IPv6;x::y", with "/prefix" when one is set.
     * Other bytes are read as a plain address of 4 or 16 bytes.
     */
    public static String generalIPToString(byte[] bytes, boolean full) {
        ByteBuffer in = ByteBuffer.wrap(bytes);
        int type = bytes.length >= 16 ? in.getInt() : 0;
        int len = type == GENERAL_IPV4 ? 4 : 16;
        if ((type == GENERAL_IPV4 || type == GENERAL_IPV6) && bytes.length == 4 + len + 8) {
            byte[] raw = new byte[len];
            in.get(raw);
            int prefix = in.getInt();
            return (len == 4 ? "IPv4;" : "IPv6;") + plainIPToString(raw, full) + (prefix > 0 ? "/" + prefix : "");
        }
        return plainIPToString(bytes, full);
    }

    /** The text of 4 or 16 address bytes; IPv6 in full (eight 4-digit groups) or in short form. */
    public static String plainIPToString(byte[] bytes, boolean full) {
        if (bytes.length == 16 && full) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i += 2) {
                sb.append(i == 0 ? "" : ":").append(String.format("%02x%02x", bytes[i] & 0xFF, bytes[i + 1] & 0xFF));
            }
            return sb.toString();
        }
        try {
            return InetAddresses.toAddrString(InetAddress.getByAddress(bytes));
        } catch (UnknownHostException ex) {
            throw new IllegalArgumentException("address of " + bytes.length + " bytes", ex);
        }
    }

    /** The number of an IPv4 or IPv6 literal. */
    public static BigInteger stringToBigInt(String ip) {
        return new BigInteger(1, generalIPToBytes(ip));
    }

    /** The text of an address number: dotted IPv4 (low 32 bits) or short-form IPv6. */
    public static String bigIntToString(boolean ipv4, BigInteger value) {
        int len = ipv4 ? 4 : 16;
        byte[] raw = value.toByteArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len && i < raw.length; i++) {
            bytes[len - 1 - i] = raw[raw.length - 1 - i];
        }
        return plainIPToString(bytes, false);
    }

    /** The prefix length of a dotted mask, e.g. "255.255.255.0" gives 24. */
    public static int maskStringToInt(String mask) {
        return Integer.bitCount(stringToBigInt(mask).intValue());
    }

    /** The dotted mask of a prefix length, e.g. 24 gives "255.255.255.0". */
    public static String maskIntToString(int prefix) {
        long mask = prefix <= 0 ? 0 : (0xFFFFFFFFL << (32 - Math.min(prefix, 32))) & 0xFFFFFFFFL;
        return bigIntToString(true, BigInteger.valueOf(mask));
    }

    /** True when both IPv6 addresses share the first {@code prefix} bits. */
    public static boolean inSameSubnetIPV6(String ip1, String ip2, int prefix) {
        BigInteger a = new BigInteger(1, ipv6ToBytes(ip1));
        BigInteger b = new BigInteger(1, ipv6ToBytes(ip2));
        int shift = 128 - Math.max(0, Math.min(prefix, 128));
        return a.shiftRight(shift).equals(b.shiftRight(shift));
    }
}
