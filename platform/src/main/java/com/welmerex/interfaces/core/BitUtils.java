package com.welmerex.interfaces.core;

/** Packs small numbers into one long, 16 bits each, the first part highest. */
public final class BitUtils {
    private static final int PART_BITS = 16;

    private BitUtils() {
    }

    /** E.g. (1, 2, 3) gives 0x0001_0002_0003. Each part after the first keeps its low 16 bits. */
    public static long convertToLong(long first, long... rest) {
        long value = first;
        for (long part : rest) {
            value = (value << PART_BITS) | (part & 0xFFFFL);
        }
        return value;
    }
}
