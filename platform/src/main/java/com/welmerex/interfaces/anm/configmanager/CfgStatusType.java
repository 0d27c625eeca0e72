/*
 * Seven status values; their declared order fixes their ordinal numbers.
 */
package com.welmerex.interfaces.anm.configmanager;

public enum CfgStatusType {
    PREPARE, DONE, FAIL, STOP, PARTSUCCESS, SAME, DIFFERENT;
}
