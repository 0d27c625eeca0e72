package com.welmerex.interfaces.bean.biz;

import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.am.BeanUtil;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Base of the device payload beans: each reads and writes its fields in the device's binary
 * layout (big-endian, as {@link DataInputStream} and {@link DataOutputStream} do). Strings travel
 * as fixed-length GBK byte fields, held as char arrays one byte per char.
 */
public abstract class BaseDataBean implements Serializable, Cloneable {
    private static final Charset TEXT_CHARSET = Charset.forName("GBK");

    /** Reads the bean's fields from the device layout. */
    public abstract void read(PayloadParm parm, DataInputStream is) throws IOException;

    /** Writes the bean's fields in the device layout. */
    public abstract void write(PayloadParm parm, DataOutputStream os) throws IOException;

    /** Reads the query form of the layout (the key fields); by default the whole layout. */
    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        read(parm, is);
    }

    /** Writes the query form of the layout (the key fields); by default the whole layout. */
    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        write(parm, os);
    }

    /** The bean in the device layout (with no business). */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(out);
        try {
            write(new PayloadParm(), os);
            os.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The number of bytes the bean takes in the device layout. */
    public int getSize() {
        return toBytes().length;
    }

    /** Reads the bean's fields from data in the device layout (with no business). */
    public void fromBytes(byte[] data) {
        try {
            read(new PayloadParm(), new DataInputStream(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A deep copy of the bean. */
    @Override
    public Object clone() {
        return BeanUtil.clone(this);
    }

    /** Reads a fixed-length text field of len bytes, one char per byte. */
    public static char[] readCharArray(DataInputStream is, int len) throws IOException {
        byte[] bytes = new byte[len];
        is.readFully(bytes);
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }

    /** Writes a text field, one byte per char. */
    public static void writeCharArray(DataOutputStream os, char[] chars) throws IOException {
        if (chars == null) {
            return;
        }
        for (char c : chars) {
            os.writeByte(c);
        }
    }

    /** Fills target with the GBK bytes of str, cut to len bytes and padded with zeros. */
    public static void setCharFromStr(String str, char[] target, int len) {
        byte[] bytes = str == null ? new byte[0] : str.getBytes(TEXT_CHARSET);
        int n = Math.min(len, target.length);
        for (int i = 0; i < n; i++) {
            target[i] = i < bytes.length ? (char) (bytes[i] & 0xFF) : 0;
        }
    }

    /** The text of a field: its bytes up to the first zero, decoded as GBK. */
    public static String charToString(char[] chars) {
        if (chars == null) {
            return "";
        }
        int len = 0;
        while (len < chars.length && chars[len] != 0) {
            len++;
        }
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) chars[i];
        }
        return new String(bytes, TEXT_CHARSET);
    }

    /** What a bean's layout may depend on: the business it belongs to and the command it travels in. */
    public static class PayloadParm implements Serializable {
        public BusinessBean business;
        public int cmdCode;
        public boolean isForDB;
    }

    /** Reads and writes a bean whose layout a plain read/write cannot express. */
    public interface ISpecialPayloadParser {
        void read(PayloadParm parm, DataInputStream in, BaseDataBean data) throws IOException;

        void write(PayloadParm parm, DataOutputStream out, BaseDataBean data) throws IOException;
    }

    /** An IPv4 address held as an int: 4 bytes. */
    public static class IPInt extends BaseDataBean {
        public int value;

        @Override
        public void read(PayloadParm parm, DataInputStream is) throws IOException {
            value = is.readInt();
        }

        @Override
        public void write(PayloadParm parm, DataOutputStream os) throws IOException {
            os.writeInt(value);
        }

        public long getLongIP() {
            return value & 0xFFFFFFFFL;
        }

        /** The address as dotted text, e.g. "10.0.0.1". */
        public String getIP() {
            return ((value >>> 24) & 0xFF) + "." + ((value >>> 16) & 0xFF) + "."
                    + ((value >>> 8) & 0xFF) + "." + (value & 0xFF);
        }

        @Override
        public String toString() {
            return getIP();
        }
    }

    /**
     * An IPv4 or IPv6 address in the device's general layout (as {@code IPUtil.generalIPToBytes}
     * gives it): a type word (1 IPv4, 2 IPv6), the 4 or 16 address bytes, the prefix length and a
     * reserved word.
     */
    public static class IP extends BaseDataBean {
        public byte[] ipAddress = new byte[4];
        public int ipPrefix;

        @Override
        public void read(PayloadParm parm, DataInputStream is) throws IOException {
            int type = is.readInt();
            ipAddress = new byte[type == IPUtil.GENERAL_IPV6 ? 16 : 4];
            is.readFully(ipAddress);
            ipPrefix = is.readInt();
            is.readInt();
        }

        @Override
        public void write(PayloadParm parm, DataOutputStream os) throws IOException {
            boolean v6 = ipAddress != null && ipAddress.length == 16;
            os.writeInt(v6 ? IPUtil.GENERAL_IPV6 : IPUtil.GENERAL_IPV4);
            os.write(Arrays.copyOf(ipAddress == null ? new byte[0] : ipAddress, v6 ? 16 : 4));
            os.writeInt(ipPrefix);
            os.writeInt(0);
        }

        /** The IPv4 address as an unsigned number (0 for IPv6). */
        public long getLongIP() {
            if (ipAddress.length != 4) {
                return 0;
            }
            return ((ipAddress[0] & 0xFFL) << 24) | ((ipAddress[1] & 0xFFL) << 16) | ((ipAddress[2] & 0xFFL) << 8)
                    | (ipAddress[3] & 0xFFL);
        }

        /** The address as text: dotted IPv4 or colon-separated IPv6. */
        public String getStrIP() {
            StringBuilder sb = new StringBuilder();
            if (ipAddress.length == 16) {
                for (int i = 0; i < 16; i += 2) {
                    int group = ((ipAddress[i] & 0xFF) << 8) | (ipAddress[i + 1] & 0xFF);
                    sb.append(i == 0 ? "" : ":").append(Integer.toHexString(group));
                }
            } else {
                for (int i = 0; i < ipAddress.length; i++) {
                    sb.append(i == 0 ? "" : ".").append(ipAddress[i] & 0xFF);
                }
            }
            return sb.toString();
        }

        @Override
        public String toString() {
            return getStrIP();
        }
    }

    /** A decimal travelling as fixed-width text: width bytes, precision digits after the point. */
    public static class BDouble implements Serializable {
        private int width;
        private final int precision;
        private String value;

        public BDouble(int width, int precision) {
            this(width, precision, "0");
        }

        public BDouble(int width, int precision, String value) {
            this.width = width;
            this.precision = precision;
            this.value = value;
        }

        /** Reads the value; parm is not used (callers may pass null). */
        public void read(Object parm, DataInputStream is) throws IOException {
            value = charToString(readCharArray(is, width)).trim();
        }

        public void write(Object parm, DataOutputStream os) throws IOException {
            char[] chars = new char[width];
            setCharFromStr(toString(), chars, width);
            writeCharArray(os, chars);
        }

        public double toDouble() {
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException | NullPointerException e) {
                return 0;
            }
        }

        /** Sets the width and the value from its text. */
        public void setValueFromString(int width, String text) {
            this.width = width;
            this.value = text;
        }

        /** The value with precision digits after the point. */
        @Override
        public String toString() {
            return BigDecimal.valueOf(toDouble()).setScale(precision, RoundingMode.HALF_UP).toPlainString();
        }
    }

    /** A date and time: year (2 bytes), month, day, hour, minute, second (1 byte each). */
    public static class BDate extends BaseDataBean {
        public short year;
        public byte month;
        public byte day;
        public byte hour;
        public byte minute;
        public byte second;

        @Override
        public void read(PayloadParm parm, DataInputStream is) throws IOException {
            year = is.readShort();
            month = is.readByte();
            day = is.readByte();
            hour = is.readByte();
            minute = is.readByte();
            second = is.readByte();
        }

        @Override
        public void write(PayloadParm parm, DataOutputStream os) throws IOException {
            os.writeShort(year);
            os.writeByte(month);
            os.writeByte(day);
            os.writeByte(hour);
            os.writeByte(minute);
            os.writeByte(second);
        }

        /** As "yyyy-MM-dd HH:mm:ss". */
        @Override
        public String toString() {
            return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
        }
    }

    /** A MAC address: 6 bytes. */
    public static class BMacAddress extends BaseDataBean {
        public byte[] mac = new byte[6];

        @Override
        public void read(PayloadParm parm, DataInputStream is) throws IOException {
            mac = new byte[6];
            is.readFully(mac);
        }

        @Override
        public void write(PayloadParm parm, DataOutputStream os) throws IOException {
            os.write(Arrays.copyOf(mac, 6));
        }

        /** As "00:1a:2b:3c:4d:5e". */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                sb.append(i == 0 ? "" : ":").append(String.format("%02x", mac[i] & 0xFF));
            }
            return sb.toString();
        }
    }
}
