/*
 * Enumerates three item kinds: PROJECT, GROUP and ITEM.
 */
package com.welmerex.biz.anm.autoinspection.profile.nodes;

public enum ItemType {

    PROJECT,
    GROUP,
    ITEM
}
