/*
 * Support states, with UNKOWN declared first so that it has ordinal zero.
 */
package com.welmerex.interfaces.anm.configmanager;

public enum CfgSupportType {
    UNKOWN, PREPARE, SUPPORT, UNSUPPORT;
}
