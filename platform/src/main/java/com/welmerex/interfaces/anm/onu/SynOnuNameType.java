/*
 * The kinds of ONU name sync a task can request; SYN_ONUNAME_DB is the only one.
 */
package com.welmerex.interfaces.anm.onu;

public enum SynOnuNameType {
    SYN_ONUNAME_DB;
}
