package com.welmerex.interfaces.anm.inspection;

/** Kind of inspection template; the ordinal is the template type id. */
public enum CheckType {
    OLT_CHECK, MDU_CHECK, EMS_CHECK;
}
