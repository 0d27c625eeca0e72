/*
 * The three VLAN handling modes an ONU setting can choose: tag, transparent or translate.
 */
package com.welmerex.interfaces.anm.onu;

public enum VlanMode {
    TAG_MODE, TRANSPARENT_MODE, TRANSLATE_MODE;
}
