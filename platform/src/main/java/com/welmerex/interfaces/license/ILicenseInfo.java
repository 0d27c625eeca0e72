package com.welmerex.interfaces.license;

/**
 * What the installed licence allows. Looked up with
 * {@code Lookup.getDefault().lookup(ILicenseInfo.class)}.
 */
public interface ILicenseInfo {

    /** The licensed number of LAN (internet) users, or with {@code used} the number in use. */
    long getLicenseMaxLANUserCount(boolean used);

    /** The licensed number of IPTV users, or with {@code used} the number in use. */
    long getLicenseMaxIPTVUserCount(boolean used);

    /** The licensed number of VOIP users, or with {@code used} the number in use. */
    long getLicenseMaxVOIPUserCount(boolean used);

    /** Whether the licence enables the named item (feature). */
    boolean isLicenseItemEnabled(String item);

    /**
     * Whether the named validity item of the licence still holds; callers combine it with
     * {@link #isLicenseItemEnabled} to decide whether a feature may be used.
     */
    boolean getLicenseItemExpired(String item);
}
