/*
 * The CVLAN choice carried by an SvlanModificationRule: AUTO or TRANSLATION.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public enum CvlanStrategy {
    AUTO, TRANSLATION;
}
