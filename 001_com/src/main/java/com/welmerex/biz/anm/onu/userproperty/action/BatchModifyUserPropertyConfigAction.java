/*
 * Renumbers one chosen text column across every selected row with the pattern prefix + counter +
 * suffix, then refreshes those rows in the table model.
 */
package com.welmerex.biz.anm.onu.userproperty.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.core.batchmodify.BatchModifyRuleBean;
import com.welmerex.biz.core.batchmodify.SelectableBatchModifyDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.UserPropertyBean;

import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.ResourceBundle;

public class BatchModifyUserPropertyConfigAction extends AbstractPortUserPropertyAction {

    /**
     * The same labels are offered as column choices and compared against dialog.getEditColName(),
     * so a label doubles as the column key.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(BatchModifyUserPropertyConfigAction.class);

    public BatchModifyUserPropertyConfigAction() {
        putValue(NAME, ResourceManager.getMessage(BatchModifyUserPropertyConfigAction.class, "BatchModify"));
    }

    @Override
    public boolean accept() {
        // Uses the same permission code as the save action, since the edits here are sent by
        // saving.
        return CurrentUser.isHasPermission(820106);

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Map<Integer, UserPropertyBean> selectedBeans = getComp().getSelectedData();
        String uniqIdStr = bundle.getString("uniqueId");
        String accoNoStr = bundle.getString("accountNO");
        String transIdStr = bundle.getString("transactionID");
        // The dialog receives the number of selected rows and the three column labels.
        SelectableBatchModifyDialog dialog = new SelectableBatchModifyDialog(selectedBeans.entrySet().size(), new String[]{uniqIdStr, accoNoStr, transIdStr});
        dialog.showDialog();
        if (dialog.isIsClickedOKButton()) {
            BatchModifyRuleBean bean = dialog.getBean();
            int startNo = bean.getStartNo();
            int stepNo = bean.getStep();
            String editColName = dialog.getEditColName();
            // Numbering follows the iteration order of the map from getSelectedData; e.g. prefix
            // "A", start 5, step 2, suffix "-x" over three rows gives "A5-x", "A7-x", "A9-x".
            for (Map.Entry<Integer, UserPropertyBean> entry : selectedBeans.entrySet()) {
                UserPropertyBean theBean = entry.getValue();
                String prexStr = bean.getPrexStr();
                String endStr = bean.getEndStr();
                String newContent = prexStr + startNo + endStr;
                // 填充内容
                if (editColName.equals(uniqIdStr)) {
                    theBean.setUniqueId(newContent);
                } else if (editColName.equals(accoNoStr)) {
                    // The account number label writes the port identifier field.
                    theBean.setPortIdentifier(newContent);
                } else if (editColName.equals(transIdStr)) {
                    theBean.setTransactionID(newContent);
                }
                // The counter advances even when the chosen name matches none of the labels.
                startNo += stepNo;
            }
            // 刷新选中的数据
            getComp().getTableModel().refreshEditableData(selectedBeans, editColName);
        }
    }
}
