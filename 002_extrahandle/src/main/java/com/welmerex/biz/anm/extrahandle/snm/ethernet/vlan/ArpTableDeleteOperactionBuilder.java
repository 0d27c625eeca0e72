/*
 * Builds the popup menu operations for the ARP table and replaces delete with a range-choice flow.
 * A confirm dialog offers four radio buttons: selected row, all dynamic, all static or all
 * entries. After confirmation a SwingWorker runs the delete off the event thread. For the three
 * bulk modes it switches the business bean's config ID and writes a mode value into the first
 * table; otherwise it passes the selected row. When the worker finishes it prints the result and
 * completes the operation, and on success it runs afterSend and notifies related data.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.NbBundle;

/**
 * ArpTableDeleteOperactionBuilder.java
 * 功能：ARP表删除操作POPMENU构建
 */
public class ArpTableDeleteOperactionBuilder extends GeneralOperactionBuilder {

    /**
     * Labels, the dialog title and the operation name come from the bundle of this class's
     * package.
     */
    private static ResourceBundle resource = NbBundle.getBundle(ArpTableDeleteOperactionBuilder.class);

    /**
     * The four buttons are created anew by getPanel on each delete and read later by the worker,
     * so getPanel must run before the worker starts.
     */
    private JRadioButton delDynamicButton;

    private JRadioButton delStaticButton;

    private JRadioButton delAllButton;

    private JRadioButton selectButton;

    public ArpTableDeleteOperactionBuilder(GeneralConfigComponent component) {
        super(component);
    }

    @Override
    public void add(GeneralConfigComponent component) {
        // The flag is set before super.add runs, so the base add already sees it.
        component.getBusinessBean().setNeedCreate(true);
        super.add(component);
    }

    @Override
    public boolean deleteDevice(final GeneralConfigComponent component) {
        String operName = MiscUtils.removeMnemonic(resource.getString("deleteDevice")) + "[" + //$NON-NLS-1$  //$NON-NLS-2$
                resource.getString("arpTable") + "]"; //$NON-NLS-1$ //$NON-NLS-2$

        // YES_OPTION and OK_OPTION share the value 0, so Yes passes the check below; No or closing
        // the dialog ends the delete and returns false.
        int result = JOptionPane.showConfirmDialog(WindowUtil.getCurrentFrame(), this.getPanel(),
                resource.getString("configRangeSelect"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
                JOptionPane.PLAIN_MESSAGE, null);

        if (result != JOptionPane.OK_OPTION) {
            return false;
        }
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            // Stays null only if doInBackground throws before assigning it; done() reads that as a
            // cancelled operation.
            ErrorCode errorCode = null;

            @Override
            protected Void doInBackground() throws Exception {
                BusinessDataBox dataBox = component.getDataBox();
                PageDataBean pageData = dataBox.getPageData();
                BusinessBean bean = dataBox.getController().getBusinessBean();
                int tableIndex = component.getSelectTableIndex();
                int[] rowIndexs = null;

                // Only the selected-range mode supplies row indices; the bulk modes leave
                // rowIndexs null and instead set the config ID and the mode value in row 0, column
                // 6 of the first table, e.g. delete-static uses config 17030 and value 1.
                if (selectButton.isSelected()) {
                    rowIndexs = getSelectIndexs(component);
                } else if (delDynamicButton.isSelected()) {
                    bean.setConfigID(17029);
                    pageData.getTableData(0).getNodeData(0, 6).setValue(2);
                } else if (delStaticButton.isSelected()) {
                    bean.setConfigID(17030);
                    pageData.getTableData(0).getNodeData(0, 6).setValue(1);
                } else if (delAllButton.isSelected()) {
                    bean.setConfigID(17031);
                    pageData.getTableData(0).getNodeData(0, 6).setValue(4);
                }

                // The boolean result is mapped to an ErrorCode so done() can use the common
                // printErrorCode and isSuccess handling: 0/0 for success, 120/99999 for failure.
                boolean result = dataBox.deleteDevice(ClientInfoFactory.create(0), tableIndex, rowIndexs);
                if (!result) {
                    errorCode = new ErrorCode(120, 99999L);
                } else {
                    errorCode = new ErrorCode(0, 0L);
                }
                return null;
            }

            @Override
            protected void done() {
                // A null code means the background work threw, so the view is reloaded and its
                // controls restored instead of a result being reported.
                if (errorCode == null) {
                    handleCancelOperation(component);
                    return;
                }
                component.printErrorCode(errorCode);
                boolean success = ErrorCodeUtil.isSuccess(errorCode);
                component.completeOperation(success, true);

                if (success) {
                    String msg = component.getDataBox().afterSend(success, OperationType.DELETE_DEVICE);
                    if (msg != null) {
                        JideOptionPaneFactory.createMessageDialog(msg, null);
                    }
                }
                if (success && relevanceHelper != null && component.getBusinessBean() != null) {
                    relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
                }
            }
        };

        // The view is put into its in-progress state before the worker is queued; the true return
        // only means the delete was started, not that it succeeded.
        component.prepareOperation(operName, true);
        excuteWorker(worker);

        return true;
    }

    private void handleCancelOperation(GeneralConfigComponent component) {
        // Reloads the data, restores the earlier selection and re-enables the operations after an
        // aborted delete.
        component.getDataBox().updateData();
        component.recoverySelection();
        setUpdataStatus(true);
        enableOperations(true);
        updateOperations(component);
    }

    /**
     * 显示radiobutton.
     */
    private JPanel getPanel() {
        ButtonGroup buttonGroup = new ButtonGroup();
        delDynamicButton = new JRadioButton(resource.getString("deleteDynamic")); //$NON-NLS-1$
        delStaticButton = new JRadioButton(resource.getString("deleteStatic")); //$NON-NLS-1$
        delAllButton = new JRadioButton(resource.getString("deleteAll"));//$NON-NLS-1$
        selectButton = new JRadioButton(resource.getString("selectedRange"));//$NON-NLS-1$
        buttonGroup.add(delDynamicButton);
        buttonGroup.add(delStaticButton);
        buttonGroup.add(delAllButton);
        buttonGroup.add(selectButton);
        selectButton.setSelected(true);

        // A narrow 10dlu first column indents the buttons, which sit one per row in the second
        // column.
        FormLayout layout = new FormLayout("10dlu, f:p:g", //$NON-NLS-1$
                "p, p, p, p"); //$NON-NLS-1$
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(delDynamicButton, cc.xy(2, 1));
        builder.add(delStaticButton, cc.xy(2, 2));
        builder.add(delAllButton, cc.xy(2, 3));
        builder.add(selectButton, cc.xy(2, 4));
        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createTitledBorder(resource.getString("selectRange"))); //$NON-NLS-1$

        return panel;
    }

    /**
     * Only the last selected row is used, converted from view to model order; e.g. with view rows
     * 2 and 5 selected under a sort, just row 5's model index is returned.
     */
    private int[] getSelectIndexs(GeneralConfigComponent component) {
        JTable table = component.getSelectTable();
        int[] rows = table.getSelectedRows();
        if (rows == null) {
            return null;
        }

        int[] rowIndexs = new int[1];
        rowIndexs[0] = table.convertRowIndexToModel(rows[rows.length - 1]);
        return rowIndexs;
    }
}
