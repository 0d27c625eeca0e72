/*
 * Opens a BatchModifyDialog over the flow-upload window's FTP beans. If the user confirms, it
 * applies the single RowDataBean the dialog returns to every entry the window chooses through
 * batchModify.
 */
package com.welmerex.biz.anm.ponflowswitch.action;

import com.welmerex.biz.anm.ponflowswitch.component.BatchModifyDialog;
import com.welmerex.biz.anm.ponflowswitch.component.PmPonFlowUploadTopComponent;
import com.welmerex.biz.anm.ponflowswitch.component.RowDataBean;
import com.welmerex.component.action.AbstractFHTableAction;
import com.welmerex.component.util.NetBeansUtil;
import com.welmerex.component.util.WindowUtil;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTable;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 实现对批量修改操作，当用户选中了多个FTP后，该action可执行。<br>
 * 
 */
public class BatchModifyAction extends AbstractFHTableAction {

    /**
     * 构造<br>
     */
    public BatchModifyAction() {
        putValue(Action.NAME, NbBundle.getMessage(this.getClass(), "BatchModifyAction"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PmPonFlowUploadTopComponent tc = (PmPonFlowUploadTopComponent)NetBeansUtil
                .findTopComponent("PmPonFlowUploadTopComponent");
        BatchModifyDialog dlg = new BatchModifyDialog(WindowUtil.getCurrentComponent(),tc.getFtpbeans());
        // showDialog reports whether the user confirmed. A false result leaves the window
        // unchanged.
        boolean isConform = dlg.showDialog();
        if(isConform){
        	RowDataBean bean = dlg.getConfigData();
        	tc.batchModify(bean);
        }
    }

    @Override
    public Action createContextAwareInstance(Lookup actionContext) {
        Action action = super.createContextAwareInstance(actionContext);
        JTable table = this.getTable();
        int selectCount = table.getSelectedRowCount();
        boolean enable = (selectCount > 1) ? true : false;
        action.setEnabled(enable);
        return action;
    }

}
