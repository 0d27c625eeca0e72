/*
 * Stand-in for the management server's licence service (ILicenseInfo). No licence is installed:
 * it always refuses (no user allowed, no item enabled, no validity period in force).
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.license.ILicenseInfo;

/** A server without a licence. */
public class LicenseInfo implements ILicenseInfo {

    @Override
    public long getLicenseMaxLANUserCount(boolean used) {
        return 0;
    }

    @Override
    public long getLicenseMaxIPTVUserCount(boolean used) {
        return 0;
    }

    @Override
    public long getLicenseMaxVOIPUserCount(boolean used) {
        return 0;
    }

    @Override
    public boolean isLicenseItemEnabled(String item) {
        return false;
    }

    /** No validity period holds: callers read true as "still valid". */
    @Override
    public boolean getLicenseItemExpired(String item) {
        return false;
    }
}
