/*
 * Turns cached migration results into the rows of a result table for a selected migration group or
 * migration task. queryData looks up the task's entry in MigrateTaskUtil's shared result map.
 * parseResultRowBeans rebuilds that entry's rows when it has no row list or when the current id is
 * in the shared empty-task set; it does this through initResultRowData for the execution result
 * and then the rollback result. After a rebuild it drops the cached OLT and board entries for the
 * OLTs involved. A group shows only its own rows and a task shows all of them, with failed rows
 * drawn in red and the reason column given a tooltip.
 */
package com.welmerex.biz.anm.migrate.group;

import com.welmerex.biz.anm.autoinspection.task.ExecuteResultTableReportCallBack;
import com.welmerex.biz.anm.migrate.MigrateDataProvider;
import com.welmerex.biz.anm.migrate.MigrateTaskUtil;
import com.welmerex.component.topcomponent.DefaultTableStyleProvider;
import com.welmerex.component.topcomponent.IDefaultDetailComponent;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.topcomponent.TableReportCallBack;
import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.anm.migrate.MigrateError;
import com.welmerex.interfaces.anm.migrate.MigrateGroupBean;
import com.welmerex.interfaces.anm.migrate.MigrateObjectBean;
import com.welmerex.interfaces.anm.migrate.MigrateObjectResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateRealTimeResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateResultBean;
import com.welmerex.interfaces.anm.migrate.MigrateResultRowBean;
import com.welmerex.interfaces.anm.migrate.MigrateTaskBean;
import com.welmerex.interfaces.anm.migrate.OnuObject;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.task.base.IDataProvider;
import com.welmerex.task.base.treetc.DefaultTreeDetailComponent;
import com.jidesoft.grid.CellStyle;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

public class MigrateResultComponent extends DefaultTreeDetailComponent<MigrateResultRowBean, Long> {

    private MigrateDataProvider dataProvider;
    private ResourceBundle databBundle = NbBundle.getBundle(MigrateResultComponent.class);
    /**
     * Key of the current selection in the shared empty-task set. It holds the group id for a group
     * or the task ID for a task, and queryData sets it before parseResultRowBeans and
     * initResultRowData read it.
     */
    private Long id = null;

    public MigrateResultComponent(IDataProvider dataProvider) {
        super();
        if (dataProvider != null) {
            // A provider of any other type is ignored and the field stays null.
            if (dataProvider instanceof MigrateDataProvider) {
                this.dataProvider = (MigrateDataProvider) dataProvider;
            }
        }
    }

    public void refresh() {

    }

    protected List<JButton> getBottomButtons() {
        return null;
    }

    protected IDefaultDetailComponent<Long> createDetailComponent() {
        return null;
    }

    public TableReportCallBack createReportCallBack() {
        return new ExecuteResultTableReportCallBack(this);
    }

    @Override
    protected IDefaultTableModel<MigrateResultRowBean, Long> createTableModel(List<MigrateResultRowBean> vevObj) {
        return new MigrateResultTableModel(vevObj, this);
    }

    protected String getTablePopupMenuPath() {
        return "Popup/migrate/result/table";
    }

    public String getTcId() {
        return "MigrateResultComponent";
    }

    /**
     * The caller's list is cleared first, so it holds only this query's rows. A fresh ErrorCode is
     * returned on every path, including when nothing is selected or the task has no entry in the
     * result map yet.
     */
    protected ErrorCode queryData(List<MigrateResultRowBean> vecData) {
        vecData.clear();
        if (getSelectObject() == null) {
            return new ErrorCode();
        }

        // 迁移组请求 数据
        if (getSelectObject() instanceof MigrateGroupBean) {
            MigrateGroupBean<Long> objectBean = (MigrateGroupBean<Long>) getSelectObject();
            id = objectBean.getId();
            // 任务已经被请求过了
            if (MigrateTaskUtil.getResultMap().containsKey(objectBean.getTaskID())) {
                // 如果result为空就需要解析
                MigrateRealTimeResultBean realTimeResultBean =
                        MigrateTaskUtil.getResultMap().get(objectBean.getTaskID());
                // result不为空且数据正常时不解析，只需check；如果为empty就重新解析
                boolean needCheck = false;
                // Cached rows are reused and only checked when they exist and this group is not
                // flagged empty. Otherwise they are rebuilt, which always leaves a non-null row
                // list, so the size() call below is reached with a list in both cases.
                if (realTimeResultBean.getResultRowsBean() != null
                        && !MigrateTaskUtil.getEmptyTask().contains(id)) {
                    needCheck = true;
                } else {
                    // 解析result
                    parseResultRowBeans(realTimeResultBean);
                }

                if (realTimeResultBean.getResultRowsBean().size() > 0) {
                    for (MigrateResultRowBean migrateResultRowBean : realTimeResultBean.getResultRowsBean()) {
                        // Row group ids are built in initResultRowData as mId * 1000 + groupId, so
                        // a group bean with id 3007 matches rows from result 3, group 7.
                        if (migrateResultRowBean.getGourpId().equals(objectBean.getId())) {
                            vecData.add(migrateResultRowBean);
                        }
                        // 需要check
                        if (needCheck) {
                            // The check covers every row of the task, not only this group's rows.
                            // The first row with an empty source or target flags the id and stops
                            // further checks, so the next query for this id takes the rebuild
                            // branch.
                            if (migrateResultRowBean.getSourceObject() == null || migrateResultRowBean.getSourceObject().isEmpty()
                                    || migrateResultRowBean.getTargetObject() == null || migrateResultRowBean.getTargetObject().isEmpty()) {
                                if (!MigrateTaskUtil.getEmptyTask().contains(id)) {
                                    MigrateTaskUtil.getEmptyTask().add(id);
                                }
                                needCheck = false;
                            }
                        }
                    }
                }
            }
        } else if (getSelectObject() instanceof MigrateTaskBean) {
            // 迁移任务请求数据
            MigrateTaskBean<Long> objectBean = (MigrateTaskBean<Long>) getSelectObject();
            // The task ID doubles as the key in the empty-task set, so task and group ids share
            // that set.
            id = objectBean.getTaskID();
            // 任务已经被请求过了
            if (MigrateTaskUtil.getResultMap().containsKey(objectBean.getTaskID())) {
                // 如果result为空就需要解析
                MigrateRealTimeResultBean realTimeResultBean =
                        MigrateTaskUtil.getResultMap().get(objectBean.getTaskID());
                // result为空或者需要check
                if (realTimeResultBean.getResultRowsBean() == null
                        || MigrateTaskUtil.getEmptyTask().contains(id)) {
                    // 解析result
                    parseResultRowBeans(realTimeResultBean);
                }

                // A task view copies every row of every group without filtering.
                if (realTimeResultBean.getResultRowsBean().size() > 0) {
                    // 将任务下所有组的数据存储起来，
                    vecData.addAll(realTimeResultBean.getResultRowsBean());
                }
            }
        }
        return new ErrorCode();
    }

    public void setComponentValueByObject(DefaultBean<Long> obj) {

    }

    public void reset() {

    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    /**
     * Builds execution rows first and rollback rows after them. The id is taken out of the
     * empty-task set before building, so it ends up flagged only if this rebuild still produces
     * empty objects.
     */
    private void parseResultRowBeans(MigrateRealTimeResultBean realTimeResultBean) {
        List<MigrateResultRowBean> resultRowBeans = new ArrayList<MigrateResultRowBean>();
        // 执行结果
        MigrateResultBean migrateResultBean = realTimeResultBean.getMigrateResultBean();
        // 回滚
        MigrateResultBean rollResultBean = realTimeResultBean.getRollBackResultBean();
        // 存储涉及的OLT
        Set<String> oltList = new HashSet<String>();

        if (id != null && MigrateTaskUtil.getEmptyTask().contains(id)) {
            MigrateTaskUtil.getEmptyTask().remove(id);
        }

        if (migrateResultBean != null) {
            initResultRowData(resultRowBeans, migrateResultBean, oltList);
        }

        if (rollResultBean != null) {
            initResultRowData(resultRowBeans, rollResultBean, oltList);
        }

        // 返回结果
        if (realTimeResultBean.getResultRowsBean() == null) {
            realTimeResultBean.setResultRowsBean(resultRowBeans);
        } else {
            realTimeResultBean.getResultRowsBean().clear();
            realTimeResultBean.getResultRowsBean().addAll(resultRowBeans);
        }

        // 删除数据
        Map<Integer, Map<Integer, BoardBean>> allboardMap = MigrateTaskUtil.getAllBoardMap();
        Map<Integer, String> alloltMap = MigrateTaskUtil.getAllOltMap();
        // Each OLT string that MigrateTaskUtil.isNumber accepts is parsed and its entries are
        // removed from the shared OLT and board maps. Other strings are skipped.
        for (String string : oltList) {
            if (MigrateTaskUtil.isNumber(string)) {
                Integer nInteger = Integer.parseInt(string);
                if (alloltMap.containsKey(nInteger)) {
                    alloltMap.remove(nInteger);
                }
                if (allboardMap.containsKey(nInteger)) {
                    allboardMap.remove(nInteger);
                }
            }
        }
    }

    /**
     * Appends one success row per OnuObject and one failed row per object in each error entry. It
     * also collects the OLTs involved into oltList and flags the id as empty when any row lacks
     * the text it needs.
     */
    private void initResultRowData(List<MigrateResultRowBean> resultRowBeans, MigrateResultBean migrateResultBean,
        Set<String> oltList) {
        List<MigrateObjectResultBean> objectResultBeans = migrateResultBean.getObjectBeans();
        boolean notEmptyObject = true;
        for (MigrateObjectResultBean objectResultBean : objectResultBeans) {
            // Null result entries are skipped and produce no rows.
            if (objectResultBean == null) {
                continue;
            }

            // The 1000L literal makes the product long arithmetic. For example, mId 12 and group 5
            // give 12005, which is the id queryData compares against.
            Long realGroupId = migrateResultBean.getmId() * 1000L + objectResultBean.getGroupId();

            List<OnuObject> onuObjects = objectResultBean.getOnuObjects();
            // ONU迁移成功
            for (OnuObject onuObject : onuObjects) {
                MigrateResultRowBean resultRowBean = new MigrateResultRowBean();
                // 添加经过处理过的OLT
                oltList.add(onuObject.getDstOlt());
                oltList.add(onuObject.getSrcOlt());
                // 设置groupiD
                resultRowBean.setGourpId(realGroupId);
                // 迁移结果
                resultRowBean
                        .setResult(databBundle.getString(migrateResultBean.getType()) + " " + databBundle.getString("success"));
                // 迁移对象
                resultRowBean.setSourceObject(MigrateTaskUtil.getResultText(onuObject.getSrcOlt(), onuObject.getSrcSlot(),
                        onuObject.getSrcPort(), onuObject.getSrcOnu()));
                // 目标对象值
                resultRowBean.setTargetObject(MigrateTaskUtil.getResultText(onuObject.getDstOlt(), onuObject.getDstSlot(),
                        onuObject.getDstPort(), onuObject.getDstOnu()));
                // A success row counts as empty when either its source or its target text is
                // missing.
                if (resultRowBean.getSourceObject() == null || resultRowBean.getSourceObject().isEmpty()
                        || resultRowBean.getTargetObject() == null || resultRowBean.getTargetObject().isEmpty()) {
                    notEmptyObject = false;
                }

                // 迁移结果
                resultRowBeans.add(resultRowBean);
            }

            // 迁移失败数据
            Map<Integer, MigrateError> errorMap = objectResultBean.getErrorMap();
            if (errorMap != null) {
                for (Map.Entry<Integer, MigrateError> entry : errorMap.entrySet()) {
                    MigrateError value = entry.getValue();
                    List<MigrateObjectBean> errorBeans = value.getObjectBeans();
                    if (errorBeans == null || errorBeans.size() <= 0) {
                        continue;
                    }
                    for (MigrateObjectBean errorObjectBean : errorBeans) {
                        // Failure rows get no target object, so only the source is checked for
                        // emptiness.
                        StringBuilder resultbBuilder = new StringBuilder();
                        MigrateResultRowBean resultRowBean = new MigrateResultRowBean();
                        // 设置组id
                        resultRowBean.setGourpId(realGroupId);
                        // 迁移结果
                        resultRowBean
                                .setResult(databBundle.getString(migrateResultBean.getType()) + " " + databBundle.getString("failed"));
                        // 迁移对象
                        resultRowBean.setSourceObject(MigrateTaskUtil.getSingleText(errorObjectBean));
                        if (resultRowBean.getSourceObject() == null || resultRowBean.getSourceObject().isEmpty()) {
                            notEmptyObject = false;
                        }
                        // 将OLT id保存下来
                        oltList.add(String.valueOf(errorObjectBean.getSrcOltID()));

                        // 失败原因
                        resultbBuilder.append(databBundle.getString("ERROR_" + value.getCode()));
                        // 附加消息
                        String addtion = errorObjectBean.getAdditionInfo();
                        if (addtion != null && !addtion.isEmpty()) {
                            // ,号隔开
                            resultbBuilder.append(",").append(addtion);
                        }
                        // 对象原因
                        resultRowBean.setDetailResult(resultbBuilder.toString());

                        resultRowBeans.add(resultRowBean);
                    }
                }
            }
        }

        // 是否为空
        if (id != null) {
            // This runs once for the execution result and again for the rollback result. The id is
            // cleared before both calls, and either call with empty objects adds it.
            if (!notEmptyObject && !MigrateTaskUtil.getEmptyTask().contains(id)) {
                MigrateTaskUtil.getEmptyTask().add(id);
            }
        }
    }

    /**
     * Columns 1 (result) and 3 (detail) turn red when the result text in column 1 holds a failure
     * word. Column 3 is always centred and every other column is left-aligned.
     */
    public DefaultTableStyleProvider createTableStyleProvider() {
        return new DefaultTableStyleProvider(this) {

            @Override
            public CellStyle getCellStyleAt(JTable jtable, int rowIndex, int columnIndex) {
                CellStyle centerCell = new CellStyle();
                centerCell.setHorizontalAlignment(SwingConstants.CENTER);

                CellStyle leftCell = new CellStyle();
                leftCell.setHorizontalAlignment(SwingConstants.LEFT);

                // 失败原因的显示为红色
                if (columnIndex == 3
                        || columnIndex == 1) {
                    String result = jtable.getValueAt(rowIndex, 1).toString();
                    if (result.contains("失败") || result.contains("Failed")) {
                        CellStyle redCell = new CellStyle();
                        redCell.setForeground(Color.RED);
                        redCell.setHorizontalAlignment(columnIndex == 3 ? SwingConstants.CENTER : SwingConstants.LEFT);
                        return redCell;
                    }
                }

                return columnIndex == 3 ? centerCell : leftCell;

            }
        };

    }

    @Override
    protected void onTableFirstCreate() {
        super.onTableFirstCreate();

        // 设置原因列Tips
        table.getColumnModel().getColumn(3).setCellRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value,
                    boolean isSelected,
                    boolean hasFocus,
                    int row,
                    int column) {

                JLabel component =
                        (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                component.setToolTipText(table.getValueAt(row, column) == null ? "" : table.getValueAt(row, column).toString());
                return component;
            }

        });
    }

}
