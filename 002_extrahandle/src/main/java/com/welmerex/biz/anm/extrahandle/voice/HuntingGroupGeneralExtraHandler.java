/*
 * Loads the hunting group list of config 10211 for the current NE and object during preHandle, and
 * uses it to keep the group name column of this page's main table in step with each row's group
 * id. Both lookup maps are keyed by the first two cell values of a row joined with "/", and they
 * are rebuilt on every preHandle call. dealRelatedData fills in names from the map, and updateData
 * runs it before saving, so preHandle must have succeeded first or the maps stay empty and no
 * names change. Deleting main-table rows from the device is refused.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

public class HuntingGroupGeneralExtraHandler extends RelevanceAbstractExtraHandle {

    /**
     * Config read by getGroupInfosFromGroupParameterConfig;
     * HuntingGroupParameterConfigExtrahandler serves the same config id.
     */
    private final static int HUNTING_GROUP_PARAMETER_CONFIG_ID =  10211;
    protected final static int PROTOCAL_TYPE_COL_INDEX = 0;
    protected final static int ID_COL_INDEX = 1;
    /**
     * Group id and group name column positions in the main table, used by dealRelatedData; the key
     * columns there are addressed as the literals 0 and 1.
     */
    protected final static int GROUP_ID_INDEX = 2;
    protected final static int GROUP_NAME_INDEX = 3;

    //主控槽位和端口号的Hashmap
    protected HashMap<String, List<SelectItem>> mgIndexAndGroupInfoMap = new HashMap<String, List<SelectItem>>();

    //主备控槽位,端口号和其hunting mode的Hashmap
    protected HashMap<String, Integer> protocolIndexAndHuntingModeValueMap = new HashMap<String, Integer>();

    /**
     * Static, so one value is shared by every instance; it is passed unchanged as the first
     * argument of getOtherCfgByConfigId.
     */
    protected static boolean isReadFromDataBase = false;
    protected final ResourceBundle res = ResourceManager.getBundle(HuntingGroupGeneralExtraHandler.class);// 用于处理国际化

    @Override
    public boolean preHandle() {
        boolean bSuccess = true;
        // The && below short-circuits, so group data is loaded only when the parent's preHandle
        // succeeded.
        bSuccess &= super.preHandle();
        bSuccess = bSuccess && getGroupInfosFromGroupParameterConfig();

        return bSuccess;
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) {
        // Only a device delete on the main table is refused; deletes on other tables, or deletes
        // not sent to the device, pass.
        if(tableIndex == 0 && deleteFromDevice){
            handErrorMag(res.getString("deleteMainTableError"));
            return false;
        }
        return true;
    }


    @Override
    public boolean dealRelatedData() {
        PageDataBean pageDataBean = this.getPageData();
        TableDataBean mainTableDataBean = pageDataBean.getTableData(0);

        for(int i = 0; i<mainTableDataBean.getRowCount(); i++){
            String mgIndex = mainTableDataBean.getNodeData(i, 0).getValue() + "/" 
                    + mainTableDataBean.getNodeData(i, 1).getValue();
            // A row whose key has no loaded groups keeps its current name; for example, slot 3 and
            // port 2 give the key "3/2".
            if(mgIndexAndGroupInfoMap.keySet().contains(mgIndex)){
                Object groudId = mainTableDataBean.getNodeData(i, GROUP_ID_INDEX).getValue();
                NodeDataBean groupNameNode = mainTableDataBean.getNodeData(i, GROUP_NAME_INDEX);
                // Each item whose value equals the row's group id overwrites the name, so with
                // duplicate ids in one list the last match wins.
                for(SelectItem item : mgIndexAndGroupInfoMap.get(mgIndex)){
                    if(groudId.equals(item.getValue())){
                        groupNameNode.setValue(item.getName());
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean updateData() {
        // Names are refreshed before the parent saves, and the parent is skipped if
        // dealRelatedData returns false.
        return dealRelatedData() && super.updateData();
    }


    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        return null;
    }
    /*
     * 从群组参数配置中读取各槽位-端口号的群组信息及其hunting mode
     * @return boolean    读取是否成功
     */
    private boolean getGroupInfosFromGroupParameterConfig() {
        // Cleared first so repeated preHandle calls do not keep stale groups or modes.
        mgIndexAndGroupInfoMap.clear();
        protocolIndexAndHuntingModeValueMap.clear();
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean businessBean=buildOtherBusinessBean(HUNTING_GROUP_PARAMETER_CONFIG_ID, business.getNeID(),
                business.getObjectID(), -1, -1);
        businessBean.setNeType(business.getNeType());

        ErrorCode errorCode = getOtherCfgByConfigId(isReadFromDataBase, businessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        for(int i = 0; i < dataBean.getRowCount(); i++){

            // Same key format as dealRelatedData, so both sides must keep joining the first two
            // columns with "/".
            String mgIndex = dataBean.getNodeData(i, 0).getValue() + "/" + 
                    dataBean.getNodeData(i, 1).getValue();
            // The list is created for every key, even when none of its groups passes the filter
            // below.
            if(!mgIndexAndGroupInfoMap.keySet().contains(mgIndex)){
                mgIndexAndGroupInfoMap.put(mgIndex, new ArrayList<SelectItem>());

            }
            // Column 3 holds one child per group; each child's cells 0, 1 and 2 are the group id,
            // name and hunting mode.
            NodeDataBean groupInfoRowNode = dataBean.getNodeData(i, 3);
            for(int j = 0; j < groupInfoRowNode.getChildCount(); j++){
                Object groudId = groupInfoRowNode.getChildAt(j).getChildAt(0).getValue();
                Object groudNameValue = groupInfoRowNode.getChildAt(j).getChildAt(1).getValue();
                String groudName = groudNameValue == null ? null : groudNameValue.toString();
                // Groups lacking an id or a name are left out of the name list, but their hunting
                // mode is still recorded below.
                if((groudId != null) && (groudName != null)){
                    SelectItem item = new SelectItem(groudName, groudId);
                    mgIndexAndGroupInfoMap.get(mgIndex).add(item);
                }
                //添加此主备控槽位-端口号对应的hunting mode
                Object huntingModeValue = groupInfoRowNode.getChildAt(j).getChildAt(2).getValue();
                // A non-numeric mode makes Integer.valueOf throw NumberFormatException.
                Integer huntingMode = huntingModeValue == null ? null : Integer.valueOf(huntingModeValue.toString());
                if(huntingMode != null){
                    // Keyed by row key plus group id, so "3/2" with group 5 gives "3/2/5"; a later
                    // row with the same key and id replaces the mode.
                    protocolIndexAndHuntingModeValueMap.put(mgIndex+"/" + groudId, huntingMode);
                }
            }
        }

        return true;
    }
}
