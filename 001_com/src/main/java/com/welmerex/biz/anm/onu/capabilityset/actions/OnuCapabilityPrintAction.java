/*
 * Print entry for the table menu; all printing is inherited from PrintTableAction, and only the
 * label is set from the bundle key print.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.core.action.tabletemplate.PrintTableAction;

import javax.swing.Action;

import org.openide.util.NbBundle;

public class OnuCapabilityPrintAction extends PrintTableAction {

    public OnuCapabilityPrintAction() {
        putValue(Action.NAME, NbBundle.getMessage(getClass(), "print"));
    }
    
}
