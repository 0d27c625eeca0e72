/*
 * Sets the enabled state of the toolbar operations for the hunting-group page and runs the
 * device-delete operation in the background. updateOperations keeps plain DELETE disabled and
 * enables DELETE_DEVICE only for selected rows that all came from the device, outside the main
 * table. deleteDevice gathers the selected row indexes and the first selected main-table row, then
 * hands them to HuntingGroupConfigDataBox.deleteDevice in a SwingWorker. done() maps the outcome
 * to an ErrorCode and updates the component, or refreshes and restores state when no delete ran.
 */
package com.welmerex.biz.anm.extraconfig.huntinggroupconfig;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.swing.AbstractConfigComponent;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.controls.MessageBox;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageStyle;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.openide.util.NbBundle;

/**
 * <pre>
 * Function: HuntingGroupConfigBuilder
 * Description: 重载GeneralOperactionBuilder，去掉更改按钮
 * </pre>
 */

public class HuntingGroupConfigBuilder extends GeneralOperactionBuilder {

    /**
     * 国际化资源文件.
     */
    private static ResourceBundle resource = NbBundle.getBundle(GeneralOperactionBuilder.class);

    public HuntingGroupConfigBuilder(GeneralConfigComponent component) {
        super(component);
    }

    @Override
    public void updateOperations(AbstractConfigComponent configComponent) {

        // Nothing is recomputed while the update status is off. handleCancelOperation sets it back
        // on before calling this method again.
        if (getUpdataStatus()) {

            if (cachedOperations != null) {

                // 支持导入导出时，添加导入命令;只有控制逻辑明确添加了该命令，才显示可以按钮
                if (configComponent.getBusinessBean().isSupportExcelImport()
                        && !configComponent.getPageElement().getOperations().contains(OperationType.IMPORT_EXCEL)) {
                    configComponent.getPageElement().getOperations().add(OperationType.IMPORT_EXCEL);
                }
                if (configComponent.getBusinessBean().isSupSameTypeDevice()
                        && !configComponent.getPageElement().getOperations().contains(OperationType.WRITE_SAMETYPE_DEVICE)) {
                    configComponent.getPageElement().getOperations().add(OperationType.WRITE_SAMETYPE_DEVICE);
                }

                // Availability means whether the page supports the operation at all. The enabled
                // calls below then decide whether it can be used for the current selection.
                for (AbstractOperactionBuilder.Operation operation : cachedOperations) {
                    // 不支持的的操作设为不可用
                    boolean avai = hasOperation((GeneralConfigComponent) configComponent, operation.getOperationType());
                    operation.setAvailable(avai);

                }

            }
            GeneralConfigComponent component = (GeneralConfigComponent) configComponent;

            int tableIndex = component.getSelectTableIndex();
            JTable table = component.getSelectTable();
            if (null != table) {
                boolean selectDeviceData = isSelectedDeviceData(component, table, tableIndex);
                // 设备数据不能直接移除
                getOperation(OperationType.DELETE).setEnabled(false);
                // 添加
                updateAddOperation(component, table, tableIndex);
                // 批量配置
                updateBatchModifyOperation(table);
                // 删除设备
                updateDeleteDeviceOperation(table, tableIndex, selectDeviceData);
            }

            // 查看历史记录
            AbstractOperactionBuilder.Operation operation = getOperation(OperationType.VIEW_HISTORY);
            if (operation != null) {
                operation.setEnabled(true);
            }
        }
    }

    /**
     * <pre>
     * 删除设备.
     * </pre>
     *
     * @param table
     * @param tableIndex
     */
    protected void updateDeleteDeviceOperation(JTable table, int tableIndex, boolean selectDeviceData) {
        // DELETE_DEVICE ends up enabled only when both conditions hold. For example, tableIndex 1
        // with all selected rows from the device gives enabled; tableIndex 0 always gives
        // disabled.
        if (selectDeviceData) {
            getOperation(OperationType.DELETE_DEVICE).setEnabled(true);
        } else {
            getOperation(OperationType.DELETE_DEVICE).setEnabled(false);
        }
        if (tableIndex == 0) {
            getOperation(OperationType.DELETE_DEVICE).setEnabled(false);
        }
    }



    /**
     * <pre>
     * 所选数据全部来自与设备.
     * </pre>
     *
     * @param component
     * @param table
     * @param tableIndex
     * @return 所选数据是全部来自与设备，返回true，否则，返回false
     */
    private boolean isSelectedDeviceData(GeneralConfigComponent component, JTable table, int tableIndex) {
        // An empty table gives false. A table with rows but no selection gives true, because the
        // loop does not run.
        if (table.getRowCount() == 0) {
            return false;
        }
        int rows[] = table.getSelectedRows();
        TableDataBean tableData = component.getPageData().getTableData(tableIndex);
        NodeDataBean root = tableData.getNodeData();
        for (int i = 0; i < rows.length; i++) {
            int row = rows[i];
            // 由于table有可能支持排序，这里得到的行号是视图行号，要转换成真实行号
            row = table.convertRowIndexToModel(row);
            if (null != root.getNodes() && root.getNodes().size() > row) {
                NodeDataBean rowNode = (root.getNodes().get(row));
                DataSourceType type = rowNode.getAtrribute().getDataSourceType();
                if (!type.equals(DataSourceType.DEVICE)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * <pre>
     * 添加.
     * </pre>
     *
     * @param component
     * @param table
     * @param tableIndex
     */
    private void updateAddOperation(GeneralConfigComponent component, JTable table, int tableIndex) {
        // 不能增行的表改为不可用
        TableElement element = component.getPageElement().getTableElement(tableIndex);
        // A table that cannot add rows disables ADD, if that operation exists, and skips the other
        // checks.
        if (!element.canAddRow()) {
            if (getOperation(OperationType.ADD) != null) {
                getOperation(OperationType.ADD).setEnabled(false);
            }
            return;
        }
        // 从表依赖主表
        if (0 != tableIndex) {
            // In a related page, a sub table cannot add rows while the main table is empty.
            if (component.isRelatedTable()) {
                if (component.getTable(0).getRowCount() == 0) {// 主表没有数据
                    getOperation(OperationType.ADD).setEnabled(false);
                    return;
                }
            }
        }

        // 是否可手动增加行
        int addRowsCount = getAddRowsCount(component, table, tableIndex);
        // 如果增加行数大于0，则用户增加添加按钮.
        if (addRowsCount > 0) {
            getOperation(OperationType.ADD).setEnabled(true);
        } else {
            getOperation(OperationType.ADD).setEnabled(false);

        }
    }

    @Override
    public boolean deleteDevice(final GeneralConfigComponent component) {

        // The operation label is the parent's "deleteDevice" text without its mnemonic, followed
        // by the configuration name in brackets.
        String operName = MiscUtils.removeMnemonic(HuntingGroupConfigBuilder.resource.getString("deleteDevice"))
                + "[" + getConfigName(component) + "]";
        // 获取要删除的行号，未选中任何行时为null
        final int[] rowIndexs = getDeleteIndex(component);
        if (rowIndexs == null) {
            return false;
        }
        // 主表被选中的行号
        final int[] mainRows = getSelectIndexs(component.getTable(0), component, 2);
        if (mainRows.length == 0) {
            component.printMessage(HuntingGroupConfigBuilder.resource.getString("tip.cantdelete"),
                    MessageBox.ERROR_TYPE);
            return false;
        }
        final int selectMainTableIndex = mainRows[0];
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            /**
             * 操作执行结果
             */
            ErrorCode errorCode = null;

            @Override
            protected Void doInBackground() throws Exception {
                if (component.getDataBox() instanceof HuntingGroupConfigDataBox) {
                    HuntingGroupConfigDataBox dataBox = (HuntingGroupConfigDataBox) component
                            .getDataBox();
                    // 选中的表的序号
                    int tableIndex = component.getSelectTableIndex();
                    boolean result = dataBox.deleteDevice(ClientInfoFactory.create(0), tableIndex,
                            selectMainTableIndex, rowIndexs);
                    if (!result) {
                        errorCode = new ErrorCode(120, 99999L);
                    } else {
                        errorCode = new ErrorCode(0, 0L);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // get() rethrows any exception from doInBackground. In that case the result is
                // replaced by the same failure code used when the data box reports false.
                try {
                    get();
                } catch (Exception e) {
                    errorCode = new ErrorCode(120, 99999L);
                }
                if (errorCode == null) {
                    handleCancelOperation(component);

                } else {
                    component.printErrorCode(errorCode);
                    boolean success = ErrorCodeUtil.isSuccess(errorCode);
                    component.completeOperation(success, true);

                    // The afterSend message and the relevance notification both run only after a
                    // successful delete. A null message means no dialog is shown.
                    if (success) {
                        String msg = component.getDataBox().afterSend(success,
                                OperationType.DELETE_DEVICE);
                        if (null != msg) {
                            JideOptionPaneFactory.createMessageDialog(msg, null);
                        }
                    }

                    if (success && relevanceHelper != null && component.getBusinessBean() != null) {
                        relevanceHelper.notifyRelevantDataChanged(component.getBusinessBean(), true);
                    }
                }
            }

        };

        // The component is put into its operation state before the worker starts. Returning true
        // means the delete was started, not that it succeeded.
        component.prepareOperation(operName, true);
        excuteWorker(worker);
        return true;
    }

    /**
     * 获取被删除的行号，未选中任何行时返回null.
     * @param component
     */
    private int[] getDeleteIndex(GeneralConfigComponent component) {
        // 检查页面是否有选中的行
        if (!hasSelectedRow(component)) {
            // In the RELATION page style, a selection in either table passes this check. The
            // indexes returned below still come only from the currently selected table, so they
            // can be an empty array.
            component.printMessage(HuntingGroupConfigBuilder.resource.getString("tip.cantdelete"),
                    MessageBox.ERROR_TYPE);
            return null;
        }
        // 对选中的表取所有选中行号.
        return getSelectIndexs(null, component, 2);
    }



    /**
     * <pre>
     * 检测是否有选中的行.
     * </pre>
     *
     * @param component
     */
    private boolean hasSelectedRow(GeneralConfigComponent component) {
        boolean has = false;
        PageStyle pageStyle = component.getPageStyle();

        if (pageStyle.equals(PageStyle.DEFAULT)) {
            int[] rows = component.getSelectTable().getSelectedRows();
            has = rows.length > 0;

        } else {
            // RELATION
            int[] rows1 = component.getTable(0).getSelectedRows();
            int[] rows2 = component.getTable(1).getSelectedRows();
            has = (rows1.length > 0 || rows2.length > 0);
        }
        return has;
    }

    /**
     * <p>
     * Description: 获取选中的行的序号.
     * </p>
     *
     * @param table
     *            table，如果为null的话，使用选中的表
     * @param component
     * @param optionType
     *            选中的行号的逻辑，0 ：返回空数组，1：选中行号数目等于1，2：返回全部选中行号
     * @return 选中的行的序号的数组
     */
    private int[] getSelectIndexs(JTable table, GeneralConfigComponent component, int optionType) {

        // Passing null uses the currently selected table. deleteDevice does this for the rows to
        // delete and passes table 0 explicitly for the main-table row.
        if (table == null) {
            table = component.getSelectTable();
        }
        // Mode 1 rejects a multiple selection with a message and returns null. Any mode other than
        // 0, 1 or 2 also returns null.
        if (optionType == 1 && table.getSelectedRowCount() > 1) {
            component.printMessage(HuntingGroupConfigBuilder.resource.getString("error.mutipleRow"),
                    MessageBox.ERROR_TYPE);
            return null;
        }
        int[] rowIndexs = null;
        if (optionType == 0) {
            rowIndexs = new int[0];
        } else if (optionType == 1) {
            int[] rows = table.getSelectedRows();
            rowIndexs = new int[1];
            // 由于table有可能支持排序，这里得到的行号是视图行号，要转换成真实行号
            rowIndexs[0] = table.convertRowIndexToModel(rows[rows.length - 1]);
        } else if (optionType == 2) {
            // Each view index is converted separately, so under sorting the result keeps the
            // selection order but holds model indexes. For example, view rows {1, 3} may map to
            // model rows {4, 0}.
            int[] rows = table.getSelectedRows();
            rowIndexs = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                // 由于table有可能支持排序，这里得到的行号是视图行号，要转换成真实行号
                rowIndexs[i] = table.convertRowIndexToModel(rows[i]);
            }
        }
        return rowIndexs;

    }

    /**
     * <p>
     * Description: 操作取消，做收尾工作.
     * </p>
     *
     * @param component
     */
    private void handleCancelOperation(GeneralConfigComponent component) {
        // 刷新数据
        component.getDataBox().updateData();

        // The order matters: data is refreshed and the selection restored first, then the update
        // status is turned back on so that updateOperations does not return early.
        component.recoverySelection();
        setUpdataStatus(true);
        enableOperations(true);
        updateOperations(component);
    }

}
