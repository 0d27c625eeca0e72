/*
 * Which SVLAN command an SvlanConfigError came from; ONU_BATCH_CFG is the only one.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public enum SvlanCmdType {
    ONU_BATCH_CFG;
}
