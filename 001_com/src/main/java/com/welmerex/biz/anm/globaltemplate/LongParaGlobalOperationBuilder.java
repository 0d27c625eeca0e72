/*
 * Supplies the button-bar operations for configuration pages whose edits go through dedicated
 * dialogs. Add and batch modify both end in showDialog, which chooses a dialog by the controller's
 * config ID. Add opens the dialog from a SwingWorker through invokeAndWait and reselects table
 * rows in done(), while batchModify opens it directly with the selected row. The modify operation
 * is always labelled from the bundle's "modify" text, whatever name is passed.
 */
package com.welmerex.biz.anm.globaltemplate;

import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslLineSpecProfileDialog;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileDialog;
import com.welmerex.biz.core.AbstractController;
import com.welmerex.biz.core.swing.AbstractBizDialog;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.component.table.NormalTable;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

/**
 * 配置模版dialog按钮栏
 */
public class LongParaGlobalOperationBuilder extends GlobalOperationBuilder {
    
    public LongParaGlobalOperationBuilder(GlobalConfigComponent handler) {
        super(handler);
    }

    @Override
    protected AbstractOperactionBuilder.Operation createModifyOperation(String name, Icon icon,
            OperationType operationType, boolean type) {
        // The name and type arguments are ignored: the label comes from the "modify" key of this
        // class's bundle, and the last argument is fixed at true.
        return new DefaultBizOperactionBuilder.DefaultOperation(NbBundle.getMessage(this.getClass(),"modify"),
                icon,
                operationType,
                true);
    }
    
    
    @Override
    protected void updateBatchModifyOperation(DefaultBizComponent configComponent){
        // Whether batch modify is enabled is decided by the row-count helper, with 1 as its count
        // argument.
        updateEditoperationByTableRowCount(configComponent,OperationType.BATCHMODIFY, 1);
    }
    
    /**
     * 增加操作
     */
    @Override
    public void add(final DefaultBizComponent component){
        // Editing is stopped first so no cell editor stays open while the dialog works on the
        // table data.
        stopTableEditing(component);
        int tableIndex = component.getSelectTableIndex();
        //关联表的首条数据新增
        if(component.isRelatedTable()&&component.getPageData().getTableData(0).getRowCount()==0){
            tableIndex = 0;
            component.setSelectTable(0);
        }
        //获取当前配置的Controller
        AbstractController controller = component.getController();
        
        final NormalTable selectTable = component.getTable(tableIndex);
        final TableElement selectTableElement = component.getPageElement().getTableElement(tableIndex);
        //第二个表且在canAddRow=false的情况下不能进行新增操作
        if(tableIndex == 1 && !selectTableElement.canAddRow()){
            return;
        }
        int addRowsCount = getAddRowsCount(component, controller, selectTable, tableIndex);
        // A count of zero or less ends the add before any dialog; the count is used only for this
        // check.
        if(addRowsCount <= 0){
            return;
        }
        //获取当前需新增的表格
        final TableDataBean selectedTableDataBean = component.getPageData().getTableData(tableIndex);
        SwingWorker<Void, Void> worker = new SwingWorker<Void,Void>(){
            @Override
            protected Void doInBackground() throws Exception {
                // The dialog is opened on the event thread while the worker waits for it. The
                // table refresh waits for done().
                SwingUtilities.invokeAndWait(
                        () -> showDialog(component, selectTableElement, selectedTableDataBean,null));
                return null;
            }
            
            @Override
            protected void done(){
                // Runs on the event thread after the dialog call returns. The selected index is
                // read again here, while the last-row selection below uses the table captured when
                // add began.
                int tableSize = component.getTableSize();
                int selectIndex = component.getSelectTableIndex();
                for(int i = 0;i < tableSize;i++){
                    NormalTable table = component.getTable(i);
                    // Selected rows are saved before setModel is called with the table's current
                    // model, so they can be restored afterwards.
                    int[] rows = table.getSelectedRows();
                    TableModel model = table.getModel();
                    table.setModel(model);
                    
                    if(selectIndex == i){
                        // For the captured table the last row is selected; for example, 5 rows
                        // selects row 4.
                        int rowCount = selectTable.getRowCount();
                        if(rowCount > 0){
                            selectTable.changeSelection(rowCount - 1, 0, false,false);
                        }
                        
                    }else{
                        // Other tables get their earlier selected rows back only where still in
                        // range: rows [1, 6] on a table now holding 4 rows restores only row 1.
                        for(int j = 0;j < rows.length;j++){
                            int row = rows[j];
                            if(row < table.getRowCount()){
                                table.getSelectionModel().addSelectionInterval(row, row);
                            }
                        }
                    }
                
                }
            }
        };
        worker.execute();
   }
    
    /**
     * 批量修改
     */
    @Override
    public void batchModify(final DefaultBizComponent component) {
        stopTableEditing(component);
        //获取当前选中的表格
        int tableIndex = component.getSelectTableIndex();
        final TableElement selectTableElement = component.getPageElement().getTableElement(tableIndex);
        final TableDataBean selectedTableDataBean = component.getPageData().getTableData(tableIndex);
        NormalTable selectTable = component.getTable(tableIndex);
        // getSelectedRow gives the first selected row, or -1 when none is selected, and that index
        // goes straight to getNodeData. Unlike add, the dialog is shown on the calling thread,
        // with no row reselection afterwards.
        NodeDataBean selectedRowDataBean = selectedTableDataBean.getNodeData(selectTable.getSelectedRow());
        showDialog(component, selectTableElement, selectedTableDataBean,selectedRowDataBean);
    }
    
    private void showDialog(final DefaultBizComponent component, final TableElement selectTableElement, final TableDataBean selectedTableDataBean, NodeDataBean selectedRowDataBean) {
        // Only config IDs 5716 and 5717 open a dialog; with any other config, add and batch modify
        // show nothing.
        int configId = component.getController().getConfigId();
        if(configId  == 5716){
            AbstractBizDialog dialog = new XdslModeProfileDialog(component, selectTableElement, selectedTableDataBean, selectedRowDataBean);
            dialog.setVisible(true);
        }else if(configId  == 5717){
            AbstractBizDialog dialog = new XdslLineSpecProfileDialog(component, selectTableElement, selectedTableDataBean, selectedRowDataBean);
            dialog.setVisible(true);
        }
    }
}
