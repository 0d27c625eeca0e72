/*
 * Shows the pre-migration check results of one migration task as a table.
 * setComponentValueByObject picks the task. queryData reads that task's real-time result from
 * MigrateTaskUtil's result map and turns each MigrateError into one MigrateCheckItem row, which
 * MigrateCheckResultTableModel renders. There is no detail component, no bottom buttons, and
 * refresh and reset do nothing. Column 2, the result text, is drawn in red and repeats its text as
 * a tooltip.
 */
package com.welmerex.biz.anm.migrate.task;

import com.welmerex.biz.anm.autoinspection.task.ExecuteResultTableReportCallBack;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.biz.anm.migrate.group.MigrateResultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateCheckItem;
import com.welmerex.interfaces.anm.migrate.MigrateCheckResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateError;
import com.welmerex.interfaces.anm.migrate.MigrateObjectBean;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.task.base.treetc.DefaultTreeDetailComponent;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

public class MigrateCheckResultComponent
        extends
        DefaultTreeDetailComponent<MigrateCheckItem, Long> {

    /**
     * Set only by setComponentValueByObject or setTaskBean. queryData dereferences it, so one of
     * these must run before any query.
     */
    private MigrateTaskBean<Long> taskBean;

    private static ResourceBundle resultBundle = NbBundle
            .getBundle(MigrateResultDetailComponent.class);

    @Override
    public String getTcId() {
        return "MigrateCheckResultComponent";
    }

    @Override
    protected String getTablePopupMenuPath() {
        return "";
    }

    @Override
    public TableReportCallBack createReportCallBack() {
        return new ExecuteResultTableReportCallBack(this);
    }

    @Override
    public void setComponentValueByObject(DefaultBean obj) {
        // Beans of other types, and null, are ignored, and the previous task stays selected.
        if (obj instanceof MigrateTaskBean) {
            taskBean = (MigrateTaskBean<Long>) obj;
        }
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    protected List<JButton> getBottomButtons() {
        return new ArrayList<>();
    }

    @Override
    public void setTableStyle() {
        super.setTableStyle();
    }
    
    

    @Override
    public DefaultTableStyleProvider createTableStyleProvider() {
        return new DefaultTableStyleProvider(this) {

            @Override
            public CellStyle getCellStyleAt(javax.swing.JTable jtable, int rowIndex, int columnIndex) {
                CellStyle centerCellStyle = new CellStyle();
                centerCellStyle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                CellStyle leftCellStyle = new CellStyle();
                leftCellStyle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
                if (columnIndex == 2) {
                    CellStyle redCellStyle = new CellStyle();
                    redCellStyle.setForeground(Color.RED);
                    return redCellStyle;
                }else if(columnIndex==8){ 
                    return centerCellStyle;
                }
                return leftCellStyle;

            }

        };
    }
    

    @Override
    protected IDefaultTableModel<MigrateCheckItem, Long> createTableModel(List<MigrateCheckItem> vevObj) {
        return new MigrateCheckResultTableModel(vevObj,
                this);
    }

    @Override
    protected IDefaultDetailComponent<Long> createDetailComponent() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    protected ErrorCode queryData(
            List<MigrateCheckItem> vecData) {
        // With no entry for the task id, a null check result or an empty error map, vecData stays
        // empty. Every path returns a new ErrorCode.
        if (MigrateTaskUtil.getResultMap()
                .containsKey(taskBean.getTaskID())) {
            MigrateRealTimeResultBean realTimeResultBean = MigrateTaskUtil
                    .getResultMap().get(taskBean.getTaskID());
            MigrateCheckResultBean checkResultBean = realTimeResultBean
                    .getCheckResultBean();
            if (checkResultBean == null) {
                return new ErrorCode();
            }
            Map<Integer, MigrateError> checkMap = checkResultBean
                    .getErrorMap();
            if (checkMap == null || checkMap.isEmpty()) {
                return new ErrorCode();
            } else {
                // Adds one row per map entry, in the map's iteration order; the Integer key is not
                // used.
                for (Map.Entry<Integer, MigrateError> entry : checkMap
                        .entrySet()) {
                    MigrateError value = entry.getValue();
                    MigrateCheckItem checkItem = new MigrateCheckItem();
                    checkItem.setCode(value.getCode());
                    checkItem.setObjectBeans(value.getObjectBeans());
                    // The type chosen from the code selects the checkItem and checkContent bundle
                    // keys in the table model.
                    checkItem.setType(
                            MigrateTaskUtil.getTypeByCode(value.getCode()));
                    if (value.getObjectBeans() != null) {
                        // Join the affected objects as "name[:info]" separated by ';'
                        StringBuilder builder = new StringBuilder();
                        for (MigrateObjectBean objectBean : value
                                .getObjectBeans()) {
                            // Example: objects A with info x, then B with no info. The first pass
                            // adds no separator and gives "A:x"; the second adds ';' and then B,
                            // giving "A:x;B".
                            if (builder.length() > 0) {
                                builder.append(";");
                            }
                            String objectStr = MigrateTaskUtil
                                    .getSingleText(objectBean);
                            // A null or empty label becomes the bundle's object.empty text, so
                            // every object still has a slot between separators.
                            if (objectStr == null || objectStr.isEmpty()) {
                                builder.append(
                                        resultBundle.getString("object.empty"));
                            } else {
                                builder.append(objectStr);
                            }
                            if (objectBean.getAdditionInfo() != null
                                    && !objectBean.getAdditionInfo().isEmpty()) {
                                builder.append(":");
                                builder.append(objectBean.getAdditionInfo());
                            }

                        }
                        // Set only when the error lists objects; otherwise the item keeps whatever
                        // additionInfo MigrateCheckItem starts with.
                        checkItem.setAdditionInfo(builder.toString());
                    }

                    vecData.add(checkItem);
                }

            }
        }
        return new ErrorCode();
    }

    @Override
    public void reset() {
    }

    @Override
    protected boolean isSyn() {
        return true;
    }

    public MigrateTaskBean<Long> getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(MigrateTaskBean<Long> taskBean) {
        this.taskBean = taskBean;
    }

    @Override
    protected void onTableFirstCreate() {
        super.onTableFirstCreate();
        // Runs when the table is first built, and column index 2 is the check result. The tooltip
        // shows the full cell text, or an empty string for null.
        table.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(
                    JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row, int column) {
                // The cast holds because DefaultTableCellRenderer is a JLabel and returns itself.
                JLabel component = (JLabel) super.getTableCellRendererComponent(table, value,
                        isSelected, hasFocus, row, column);
                component.setToolTipText(table.getValueAt(row, column) == null ? "" : table.getValueAt(row, column).toString());
                return component;
            }
        });
    }
    
    
}
