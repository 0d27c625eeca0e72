/*
 * Resource kinds for isAvailableCfgResource; only BOARD is defined.
 */
package com.welmerex.interfaces.anm.configmanager;

public enum CfgResourceType {
    BOARD;
}
