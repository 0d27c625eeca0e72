/*
 * Gives the action package typed access to its localized CliCommandWindowAction label through
 * NbBundle.
 */
package com.welmerex.biz.anm.core.action;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_CliCommandWindowAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_CliCommandWindowAction");
    }

    private Bundle() {

    }
}
