/*
 * Shows config-sync network element tasks in a table with a row of action buttons. getButtons
 * builds the buttons once and caches them. queryData fills the table from
 * helper.getCfgSyncTaskList. initButtonsEnable then sets which buttons are enabled from the result
 * codes in the rows. When isNe is set, endDataLoad merges reloaded rows into the existing ones and
 * recomputes the buttons. Row selection is forwarded to every registered IChangeListener as the
 * selected row's object id, which drives the linked detail component.
 */
package com.welmerex.biz.anm.configsync.component;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.configsync.action.AddNeAction;
import com.welmerex.biz.anm.configsync.service.IChangeListener;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.uitl.TableUtils;
import com.welmerex.component.tabletopcomponent.UpdateOptType;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.ListSelectionListener;

import unmapi.cfgsync.CfgSyncResult;

/**
 * 
 * 配置同步, 网元table组件
 * 
 */
public class ConfigSyncNeComponent<ConfigSyncNe> extends AbstractConfigSyncComponent<ConfigSyncNe> {
    /**
     * Built on the first call to getButtons and returned as-is afterwards, so the fromNe argument
     * of later calls has no effect.
     */
    private JButton[] bts;
    /**
     * Chooses the button layout in initButtonsEnable and the reload path in endDataLoad.
     */
    private boolean isNe;

    public ConfigSyncNeComponent(Class<ConfigSyncNe> clazz, boolean isNe) {
        super(clazz, isNe);
        this.isNe = isNe;
    }

    /**
     * 
     * @param fromNe 是否是从网元上获取的配置。
     */
    @Override
    protected JButton[] getButtons(boolean fromNe) {

        if (bts == null) {

            ResourceBundle actionResource = ResourceManager.getBundle(AddNeAction.class);
            List<String> actions = new LinkedList<>();
            // With fromNe false there are five buttons: Add, Compare, Upload, Download,
            // RetryAllFailure. With fromNe true the Add button is absent and there are four.
            // initButtonsEnable depends on these positions: retry is index 3 when isNe and index 4
            // otherwise.
            if (!fromNe) {
                // 已配置的无添加按钮
                actions.add(actionResource.getString("AddItemAction"));
            }
            actions.add(actionResource.getString("CompareAction"));
            actions.add(actionResource.getString("UploadAction"));
            actions.add(actionResource.getString("DownloadAction"));
            actions.add(actionResource.getString("RetryAllFailureAction"));

            bts = new JButton[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                bts[i] = JButtonFactory.createButton(actions.get(i));
            }
        }

        return bts;
    }

    /**
     * 配置已配置、未配置网元配置的所有Action 按钮的状态
     * 
     * 表中存在失败或部分成功的任务时，重试全部失败任务按钮才可用
     */
    @Override
    protected void initButtonsEnable() {

        JButton[] buttons = this.getButtons(isNe);
        // Set when at least one row's result is FAIL or PARTIALSUCCESS. Rows with a null result
        // are ignored, so an empty table leaves it false and the retry button disabled.
        boolean existsFilue = false;

        int count = this.tableModel.getRowCount();
        for (int i = 0; i < count; i++) {

            com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe ne = (com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe) this.tableModel.getObjectByRow(i);

            // The stored Integer result is compared with enum ordinals, so this check depends on
            // the declaration order of CfgSyncResult.
            if (ne.getResult() != null && (ne.getResult() == CfgSyncResult.CFGSYNCRESULT_FAIL.ordinal() || ne.getResult() == CfgSyncResult.CFGSYNCRESULT_PARTIALSUCCESS.ordinal())) {
                existsFilue = true;
            }
        }

        if (isNe) {
            buttons[0].setEnabled(true);
            buttons[1].setEnabled(true);
            buttons[2].setEnabled(true);
            buttons[3].setEnabled(existsFilue);

            // 选中第一行。
            this.table.getSelectionModel().setSelectionInterval(0, 0);

        }
        else {
            // Here only the Add button can be enabled, and only when the current user passes the
            // permission check. Compare, upload and download stay disabled.
            buttons[0].setEnabled(CurrentUser.isHasPermission(800272));
            buttons[1].setEnabled(false);
            buttons[2].setEnabled(false);
            buttons[3].setEnabled(false);
            buttons[4].setEnabled(existsFilue);
        }
    }

    /**
     * @return 工具栏标签
     */
    @Override
    protected String getToolBarLabel() {

        return resource.getString("CfgSyncNeList");
    }

    @Override
    protected Boolean isTableStatusShow() {
        return true;
    }

    @Override
    protected String getMenuPath() {
        return "ConfigSync/action/tablepopup";
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected ErrorCode queryData(Object param, Vector vecData) {

        try {
            List<com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe> results = new LinkedList<>();
            // The helper fills results. On failure an alert is shown and vecData is left
            // unchanged. Either way the helper's ErrorCode is returned. An exception is logged and
            // yields null. param is not used.
            ErrorCode errorCode = helper.getCfgSyncTaskList(results);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                ErrorCodeUtil.showAlertMsg(errorCode);
            }
            else {
                vecData.addAll(results);
            }
            return errorCode;
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
        return null;
    }

    // 点击table时，跟详细信息组件产生联动
    @Override
    public ListSelectionListener getListSelectionListener() {
        // The selection is read again for each listener. With no selection, every listener gets
        // change(0). Otherwise the view row is converted to a model row through TableUtils, so
        // sorting or filtering does not shift the id. A negative model row skips that listener.
        return e -> {
            for (IChangeListener listener : listeners) {

                int row = table.getSelectedRow();
                if (row == -1) {
                    listener.change(0);
                    continue;
                }
                else {
                    int actualRow = TableUtils.getActualRow(table, row);
                    if (actualRow > -1) {
                        listener.change(tableModel.getObjectIdByRow(actualRow));
                    }
                }
            }
        };
    }

    /**
     * 根据isNe的值判断是否是从网元上获取数据，重新确定按钮的冻结或者失效
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void endDataLoad(ErrorCode errorCode, Vector<ConfigSyncNe> vevObj) {
        // On success the table is updated only for rows it already holds (UPDATEONEXISTS). On
        // failure an alert is shown only if isAlertErrorCode allows it. Button states are then
        // recomputed. A null tableModel returns early and skips that recomputation.
        if (isNe) {

            if (ErrorCodeUtil.isSuccess(errorCode)) {
                if (this.tableModel == null) {
                    return;
                }
                // isNe时，updateOptType必须为UPDATEONEXISTS
                this.tableModel.update(vevObj, UpdateOptType.UPDATEONEXISTS);
            }
            else {
                if (this.isAlertErrorCode()) {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                }
            }
            this.initButtonsEnable();
        }
        else {
            super.endDataLoad(errorCode, vevObj);
        }
    }
}
