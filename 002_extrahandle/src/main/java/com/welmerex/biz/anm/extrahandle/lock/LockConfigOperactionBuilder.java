/*
 * Builds the toolbar and popup operations of the lock configuration window. On top of the base
 * operations it adds a delete-all entry whose enabled state follows the base delete operation, and
 * it allows writing only with exactly one selected row. Delete-all replaces the page data with a
 * single row carrying the lock address from the first row and a fixed second value, then hands the
 * window to the builder's deleteDevice.
 */
package com.welmerex.biz.anm.extrahandle.lock;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.GeneralOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * 电子锁配置表菜单创建
 *
 */
public class LockConfigOperactionBuilder extends GeneralOperactionBuilder {
    /**
     * Window this builder serves; DeleteAll reads and rewrites its data box.
     */
    private GeneralConfigComponent component;
    private static ResourceBundle bundle = ResourceManager
            .getBundle(LockStateOperactionBuilder.class);
    
    private DeleteAll deleteAll;
    
    public LockConfigOperactionBuilder(GeneralConfigComponent component) {
        super(component);
        this.component = component;
    }
    
    @Override
    protected void initPageOperation(
            GeneralConfigComponent generalConfigComponent) {
        super.initPageOperation(generalConfigComponent);
        
        // Created here, after the base operations exist; updateDeleteDeviceOperation dereferences
        // deleteAll, so it relies on this step having run first.
        deleteAll = new DeleteAll(bundle.getString("deleteAllLockCard"),
                getOperationIcon(OperationType.DELETE_DEVICE), null, true);
        addToolBarButton(deleteAll);
        addPopupMenuItem(deleteAll);
        toolBar.addSeparator();
    }
    
    @Override
    protected void updateDeleteDeviceOperation(JTable table, int tableIndex,
            boolean selectDeviceData) {
        super.updateDeleteDeviceOperation(table, tableIndex, selectDeviceData);
        // Delete-all is enabled exactly when the base DELETE_DEVICE operation is.
        deleteAll.setEnabled(getOperation(OperationType.DELETE_DEVICE).isEnabled());
        // Zero or several selected rows disable writing.
        getOperation(OperationType.WRITE_DEVICE).setEnabled(
                table.getSelectedRowCount() == 1);
    }
    
    /**
     * Indices of the selected rows in the window's first table.
     */
    public int[] getWriteIndexs(GeneralConfigComponent generalConfigComponent) {
        return generalConfigComponent.getTable(0).getSelectedRows();
    }
    
    private class DeleteAll extends AbstractOperactionBuilder.Operation {
        
        public DeleteAll(String name, Icon icon, OperationType type,
                boolean selectEnable) {
            super(name, icon, type, selectEnable);
        }
        
        @Override
        public void actionPerformed(ActionEvent e) {
            NodeDataBean rootBean = component.getDataBox().getPageData()
                    .getTableData(0).getNodeData();
            // The address comes from the first cell of the first row, so the table must hold at
            // least one row; the cast fails unless that cell holds a Long, and a null value fails
            // on unboxing when passed to deleteAllDevice.
            Long address = (Long) rootBean.getChildAt(0).getChildAt(0).getValue();
            deleteAllDevice(address);
        }
        
        private void deleteAllDevice(long address) {
            BusinessDataBox dataBox = component.getDataBox();
            PageDataBean pageData = dataBox.getPageData();
            List<TableDataBean> tableDataBeans = pageData.getTableDatas();
            // Clears the list from getTableDatas, then builds one table with a single row: the
            // address in the first cell and a fixed string in the second, so the page data handed
            // to deleteDevice carries just that row.
            tableDataBeans.clear();
            
            TableDataBean tableDataBean = new TableDataBean();
            pageData.addTableData(tableDataBean);
            
            NodeDataBean rowNodeDataBean = new NodeDataBean();
            tableDataBean.getNodeData().addNode(rowNodeDataBean);
            rowNodeDataBean.addNode(new NodeDataBean(address, 1));
            rowNodeDataBean.addNode(new NodeDataBean("0000000000",4));
            
            component.getOperactionBuilder().deleteDevice(component);
        }
    }
}
