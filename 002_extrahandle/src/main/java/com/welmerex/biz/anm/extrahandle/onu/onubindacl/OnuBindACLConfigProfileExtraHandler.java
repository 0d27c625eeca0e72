/*
 * Builds the ONU-to-ACL-profile binding page by turning column 5 of the first table into a profile
 * picker filled from the ACL profile table (6116) of the same NE. initItemMap reads that table and
 * fills two shared maps, itemMap (name to id) and idNameMap (id to name), along with the select
 * list. preHandle, afterTabChange and afterSend each reload the profiles. beforeSend swaps each
 * displayed name for its id, and afterSend swaps the returned ids back to names. beforeSend
 * therefore depends on an earlier successful initItemMap, or every name turns into null.
 */
package com.welmerex.biz.anm.extrahandle.onu.onubindacl;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.OnuVersionBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OnuBindACLConfigProfileExtraHandler extends RelevanceAbstractExtraHandle {


    protected Vector<OnuVersionBean> vecSelectedOnu = new Vector<>();
    /**
     * Config id of the ACL profile table, used both to query the profiles and to build the
     * relevance bean.
     */
    private static final int ACL_CONFIG_PROFILE = 6116;
    /**
     * Column of the first table that holds the profile, as a name while shown and as an id while
     * being sent.
     */
    private static final int COL_PROFILE_NAME = 5;

    /**
     * Maps a profile name to its id for beforeSend; idNameMap holds the reverse for afterSend.
     * Both are refilled by initItemMap each time a profile table is loaded.
     */
    private final Map<String, Object> itemMap = new HashMap<String, Object>();
    private final Map<Object, String> idNameMap = new HashMap<Object, String>();

    @Override
    public int getConfigId() {
        return 6117;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // 批量编辑按钮设置为可进入
        if (!getPageElement().getOperations().contains(OperationType.BATCHMODIFY)) {
            getPageElement().getOperations().add(OperationType.BATCHMODIFY);
        }
    }

    @Override
    public boolean preHandle() {
        // 最多ONU数量
        int maxRows = NeObjectUtil.getMaxOnuNum(business);
        // A limit of 0 leaves the table's own max row setting unchanged.
        if (maxRows != 0)
            getTableElement(0).setMaxrows(maxRows);
        // The profiles load first, so the select list and maps exist before any row is shown.
        return dealRelatedData();
    }

    /**
     * 发送数据到设备前的处理
     *
     * @return boolean
     */
    @Override
    public boolean beforeSend(boolean sendToDevice,int[] rows) {
        TableDataBean tableBean = getPageData().getTableData(0);
        // A row showing "acl1" with itemMap {"acl1"=3} is sent as 3, while a name missing from
        // itemMap becomes null because HashMap.get returns null for it.
        for (int i = 0; i < tableBean.getRowCount(); i++) {
            if (tableBean.getNodeData(i, COL_PROFILE_NAME).getValue() == null) {
                tableBean.getNodeData(i, COL_PROFILE_NAME).setValue(null);
            } else {
                String profileName = tableBean.getNodeData(i, COL_PROFILE_NAME).getValue().toString();
                tableBean.getNodeData(i, COL_PROFILE_NAME).setValue(itemMap.get(profileName));
            }
        }
        return super.beforeSend(sendToDevice,rows);
    }

    @Override
    public boolean dealRelatedData() {
        // The && short-circuits, so the superclass related-data handling is skipped when the
        // profile query fails.
        return updateProfiles() && super.dealRelatedData();
    }

    @Override
    public boolean afterTabChange() {
        // The profiles are reloaded on every tab change so that the picker follows the current
        // profile table on the device.
        return updateProfiles();
    }

    private boolean updateProfiles() {
        // 更新模板列表
        return initItemMap();
    }

    /**
     * 创建关联管理信息
     *
     * @return List
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // 关联表ID,行值所在ID
        relevances.add(createRelevanceBean(business.getNeID(), ACL_CONFIG_PROFILE, ACL_CONFIG_PROFILE));
        return relevances;
    }

    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
        // The maps are refreshed before the ids are translated back, and a failed query returns
        // false without calling super.afterSend.
        if (!initItemMap()) {
            return false;
        }
        for (int i = 0; i < this.getPageData().getTableData(0).getRowCount(); i++) {
            NodeDataBean nodeBean = this.getPageData().getTableData(0).getNodeData(i, 5);
            // Each id read back becomes its profile name; an id that is no longer in the profile
            // table becomes null, and a null id becomes "".
            nodeBean.setValue(idNameMap.get(nodeBean.getValue()));
        }
        return super.afterSend(isSendSuccess, type);
    }

    public boolean initItemMap() {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Queries the ACL profile configuration of the current NE into cfgBean, and the result
        // code decides whether anything below runs.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(ACL_CONFIG_PROFILE,
                business.getNeID(), business.getNeID(), -1, -1), cfgBean);

        PageDataBean pageDataBean = cfgBean.getPageData();
        if (ErrorCodeUtil.isSuccess(errorCode) == false) {
            // The error text goes to handErrorMag and false tells callers such as dealRelatedData
            // and afterSend to stop.
            this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElements().get(COL_PROFILE_NAME);

        List<SelectItem> items = new ArrayList<SelectItem>();
        // When the query returns no table, the maps, the select items and the field style keep
        // their previous state and the method still returns true.
        if (pageDataBean.getTableSize() > 0) {
            TableDataBean dataBean = pageDataBean.getTableData(0);
            idNameMap.clear();
            itemMap.clear();
            for (int i = 0; i < dataBean.getRowCount(); i++) {
                // Column 0 of the profile table is the id and column 1 the name; a name that
                // appears twice keeps the id of its last row in itemMap.
                Object ivalue = dataBean.getNodeData(i, 1).getValue();
                String strvalue = dataBean.getNodeData(i, 1).getValue().toString();
                SelectItem selectItem = new SelectItem(strvalue, ivalue);
                items.add(selectItem);
                idNameMap.put(dataBean.getNodeData(i, 0).getValue(), strvalue);
                itemMap.put(strvalue, dataBean.getNodeData(i, 0).getValue());
            }
            // 添加空行
            items.add(new SelectItem("", 65535));
            idNameMap.put(null, "");
            itemMap.put("", null);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // The items are set only when the cell already uses a SelectCellModel, but the field
            // style becomes EDITSELECT in either case.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
            fieldElement.setStyle(FieldStyle.EDITSELECT);
        }
        return true;
    }

}
