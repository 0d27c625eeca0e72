package com.welmerex.interfaces.anm.onu;

/** The detection items; the ordinal is the item id. */
public enum FaultDetectionItemIDEnum {
    DETECT_ID_PON_UP_SPEEDID,
    DETECT_ID_PON_DOWN_SPEEDID,
    DETECT_ID_ONU_UP_SPEEDID,
    DETECT_ID_ONU_DOWN_SPEEDID,
    DETECT_ID_ODN_OPTICAL_MODULE_STATE_PONID,
    DETECT_ID_ODN_OPTICAL_MODULE_STATE_ONUID,
    DETECT_ID_ONU_EMLUATOR_TESTID,
    SECONDARY_BRANCH_PON_LINK_LOSS;
}
