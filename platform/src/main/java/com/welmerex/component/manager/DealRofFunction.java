package com.welmerex.component.manager;

/**
 * Switch for the ROF display format of threshold values; set by the system property
 * {@code welmerex.rofFormat}.
 */
public class DealRofFunction {

    public static boolean isRofForMat = Boolean.getBoolean("welmerex.rofFormat");
}
