/*
 * Field-copy entry for the table's right-click menu; it reuses FieldCopyAction as it is and only
 * sets its label from the bundle key fieldCopy.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.core.action.tabletemplate.FieldCopyAction;

import javax.swing.Action;

import org.openide.util.NbBundle;

/**
 * 字挦复制，用于表格页右键中的字挦复制
 */
public class OnuCapabilityFileCopyAction extends FieldCopyAction {
    
    public OnuCapabilityFileCopyAction() {
        putValue(Action.NAME, NbBundle.getMessage(getClass(), "fieldCopy"));
    }
    
}
