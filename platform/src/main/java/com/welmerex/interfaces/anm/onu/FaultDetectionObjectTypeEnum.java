package com.welmerex.interfaces.anm.onu;

/** The stages of a fault detection, from the OLT down to the ONU. */
public enum FaultDetectionObjectTypeEnum {
    OLT, PON, ODN, ONU;
}
