package com.welmerex.component.util;

import com.welmerex.component.manager.ResourceManager;

/**
 * The platform's common texts (OK, Cancel, Close...); "&amp;" marks the mnemonic.
 */
public class CommonBundle {

    public static String getString(String key) {
        return ResourceManager.getMessage(CommonBundle.class, key);
    }

    public static String getStringWithoutMemoric(String key) {
        return MiscUtils.removeMnemonic(getString(key));
    }
}
