package com.welmerex.interfaces.anm.bizextra;

/**
 * Circuit ID (remote ID) format of an NE: template, format string and the DSLAM and LAN pass-through parameters.
 * The text fields keep the device's fixed lengths.
 */
public class CircuitIDFormatBean {
    public byte formatTemplate = 1;
    public char[] strFormat = new char[256];
    public char ipDslamParm = 66;
    public char[] strIpDslamId = new char[16];
    public char lamParm = 66;
    public char[] strLanId = new char[16];
    private boolean trustIpDslam;
    private boolean trustLan;

    public String getstrFormat() {
        return toText(strFormat);
    }

    public void setstrFormat(String text) {
        strFormat = toChars(text, strFormat.length);
    }

    public String getstrIpDslamId() {
        return toText(strIpDslamId);
    }

    public void setstrIpDslamId(String text) {
        strIpDslamId = toChars(text, strIpDslamId.length);
    }

    public String getstrLanId() {
        return toText(strLanId);
    }

    public void setstrLanId(String text) {
        strLanId = toChars(text, strLanId.length);
    }

    public boolean isTrustIpDslam() {
        return trustIpDslam;
    }

    public void setTrustIpDslam(boolean trustIpDslam) {
        this.trustIpDslam = trustIpDslam;
    }

    public boolean isTrustLan() {
        return trustLan;
    }

    public void setTrustLan(boolean trustLan) {
        this.trustLan = trustLan;
    }

    /** The text up to the first NUL. */
    private static String toText(char[] chars) {
        int end = 0;
        while (end < chars.length && chars[end] != 0) {
            end++;
        }
        return new String(chars, 0, end);
    }

    /** The text in a NUL-padded array of the given length (cut when longer). */
    private static char[] toChars(String text, int length) {
        char[] chars = new char[length];
        if (text != null) {
            text.getChars(0, Math.min(text.length(), length), chars, 0);
        }
        return chars;
    }
}
