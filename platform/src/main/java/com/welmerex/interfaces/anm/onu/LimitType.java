/*
 * Scope of an ONU count limit rule: global or per PON.
 */
package com.welmerex.interfaces.anm.onu;

public enum LimitType {
    GLOBAL, PON;
}
