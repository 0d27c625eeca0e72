/*
 * Enumerates IP configuration modes; only NONE_MODE is defined.
 */
package com.welmerex.interfaces.anm.onu;

public enum IpConfigModeBean {
    NONE_MODE;
}
