package com.welmerex.interfaces.anm.iptv;

/** Where a video quality task measures; the value is the id the server stores. */
public enum DetectionPoint {
    TRUNK_GROUP, UPLINK_PORT, OLT_PORT, ONU_PON, ONU_LAN, INNER_PORT, FLOW, GEMPORT;

    public int getValue() {
        return ordinal();
    }

    /** The value as text, which is how tables show and read a point. */
    @Override
    public String toString() {
        return String.valueOf(getValue());
    }

    /** The point with the given value, or null. */
    public static DetectionPoint getDetectionPoint(int value) {
        for (DetectionPoint p : values()) {
            if (p.getValue() == value) {
                return p;
            }
        }
        return null;
    }
}
