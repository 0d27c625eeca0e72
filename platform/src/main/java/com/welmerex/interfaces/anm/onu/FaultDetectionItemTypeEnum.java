/*
 * Item type of a detection item; ALARM is its only constant.
 */
package com.welmerex.interfaces.anm.onu;

public enum FaultDetectionItemTypeEnum {
    ALARM;
}
