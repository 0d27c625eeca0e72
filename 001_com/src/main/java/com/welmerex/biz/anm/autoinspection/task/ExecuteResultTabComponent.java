/*
 * Shows every execution of one inspection task as a table, with select-all, export and delete
 * buttons and no north panel. Passing a TaskBean builds the query condition that holds the task
 * id. Rows are wrapped by ExecuteResultTableModel, and ExecuteResultTableReportCallBack keeps them
 * up to date. The check-result column is drawn and edited as a link: a click reads the execution
 * index from the same row, finds the task's right-hand component and switches it to the details
 * tab for that execution. The export-path column shows its full text as a tooltip.
 */
package com.welmerex.biz.anm.autoinspection.task;

import com.welmerex.biz.anm.autoinspection.InspectionUtil;
import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.task.base.TaskResultTopComponent;
import com.jidesoft.grid.CellStyle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

/**
 *
 *         task execute result table component
 */
public class ExecuteResultTabComponent extends TaskResultTopComponent {

    /**
     * Set once in the constructor and only handed back through getTaskType.
     */
    private TaskType taskType;

    public ExecuteResultTabComponent(TaskType taskType) {
        super();
        this.taskType = taskType;
    }

    public TaskType getTaskType() {
        return taskType;
    }
    private JButton exportButton = JButtonFactory.createButton(thisBundle.getString("button.exportReport"));
    private JButton deleteButton = JButtonFactory.createButton(thisBundle.getString("button.delete"));
    private JButton selectButton = JButtonFactory.createButton(thisBundle.getString("button.selectAll"));
    /**
     * This is static, so it is set before the instance button fields above it are initialised, and
     * those fields can read it. Its keys come from ExecuteResultTableModel's bundle.
     */
    private static ResourceBundle thisBundle = NbBundle.getBundle(ExecuteResultTableModel.class);

    public String getTcId() {
        return "ExecuteResultTabComponent";
    }

    protected String getTablePopupMenuPath() {
        return  "Popup/AutoInspection/Task/Component/Result/Table";
    }

    public TableReportCallBack createReportCallBack() {
        return new ExecuteResultTableReportCallBack(this);
    }

    protected boolean showNorthPanel() {
        return false;
    }

    /**
     * Beans of any other type are ignored, and the previous taskBean and condition stay in place.
     * The condition takes the Long id narrowed to an int, with its query-last flag turned off.
     */
    @Override
    public void setComponentValueByObject(DefaultBean obj) {
        if (obj instanceof TaskBean) {
            this.taskBean = (TaskBean) obj;
            this.taskQueryConditionBean = new TaskQueryConditionBean();
            this.taskQueryConditionBean.setId(((Long) taskBean.getId()).intValue());
            this.taskQueryConditionBean.setIsQueryLast(false);
        }
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    protected List<JButton> getBottomButtons() {
        // Builds a new list on each call, and the buttons come back in this order: select, export,
        // delete.
        return new ArrayList<JButton>(Arrays.asList(selectButton, exportButton, deleteButton));
    }

    @Override
    protected IDefaultTableModel<TaskResultBean, Long> createTableModel(List<TaskResultBean> vevObj) {
        return new ExecuteResultTableModel(vevObj, this);
    }

    @Override
    public void setTableStyle() {
        // The base styling runs first, so the renderers and editor set below replace it for these
        // columns only.
        super.setTableStyle();
        LinkerCellRender linkerCellRender=new LinkerCellRender();
        table.getColumnModel().getColumn(ExecuteResultTableModel.CHECK_RESULT).setCellRenderer(linkerCellRender);
        table.getColumnModel().getColumn(ExecuteResultTableModel.CHECK_RESULT).setCellEditor(new DetailsHyperEditor(table, this));
        table.getColumnModel().getColumn(ExecuteResultTableModel.EXPORT_PATH).setCellRenderer(new ExportPathRenderer());
    }
    
    /**
     * Bound to the CHECK_RESULT column, so only clicks on the check-details link reach
     * onHyperLink.
     */
    class DetailsHyperEditor extends LinkerCellEditor {
    
        public DetailsHyperEditor(JTable table, DefaultTableTopComponent parent) {
            super(table, parent);
        }

        @Override
        public int getRenderColumn() {
            return ExecuteResultTableModel.CHECK_RESULT;
        }

        @Override
        public void onHyperLink() {
            JTable table = ExecuteResultTabComponent.this.table;
            // The selected row is the clicked row. The model index EXECUTE_INDEX is converted to a
            // view index because JTable.getValueAt works in view coordinates.
            int row = table.getSelectedRow();
            Object exeIndex = table.getValueAt(row, table.convertColumnIndexToView(ExecuteResultTableModel.EXECUTE_INDEX));
            long taskId = (Long)ExecuteResultTabComponent.this.taskBean.getId();         
            InspectionTaskRightTc rightTc = InspectionUtil.getInspectionTaskRightTc(taskId);
            // The index is parsed from its text. For example, a cell holding 3 sets execution 3 on
            // the details tab, and then tab 0 of the right-hand component is selected.
            rightTc.getTaskDetailsResultTab().setExecuteIndex(Integer.valueOf(exeIndex.toString()));
            rightTc.getTabbedPane().setSelectedIndex(0);
        }
        
    }
    
    public DefaultTableStyleProvider createTableStyleProvider() {
        return new DefaultTableStyleProvider(this) {

            @Override
            public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
                // Two new styles are built on each call. The check-result column is centred and
                // every other column is left-aligned.
                CellStyle uifCenter = new CellStyle();
                uifCenter.setHorizontalAlignment(SwingConstants.CENTER);
                
                CellStyle uifBlue = new CellStyle();
                uifBlue.setHorizontalAlignment(SwingConstants.LEFT);
                return (columnIndex == ExecuteResultTableModel.CHECK_RESULT ? uifCenter : uifBlue);
            }
        };
    }

    private class ExportPathRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable aTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A null or empty path clears the tooltip, so the renderer, which is shared by every
            // cell, does not keep a path left over from an earlier cell.
            if (value != null&&!value.toString().isEmpty()) {
                this.setToolTipText(value.toString());
            } else {
                this.setToolTipText(null);
            }
            return super.getTableCellRendererComponent(aTable, value, isSelected, hasFocus, row, column);
        }
    }
}
