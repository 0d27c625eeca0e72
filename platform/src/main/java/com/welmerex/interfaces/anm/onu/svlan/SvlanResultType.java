/*
 * The overall outcome of an ONU in an SVLAN run: success, failure or not configured.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public enum SvlanResultType {
    SUCCESS, FAILURE, NOT_CONFIG;
}
