/*
 * Fills two VLAN dropdowns for config 3903 from the NE's VLAN list and checks for repeated VLANs
 * before sending. dealRelatedData, also called from preHandle, queries the VLANs by NE id. Entries
 * whose role is 1 go into column 0 of table 0 and entries whose role is 0 go into column 1 of
 * table 1. beforeSend first requires super VLANs to be unique across the rows of table 0, then
 * requires normal VLANs in the nested loop rows to be unique across the whole table. Any failure
 * shows a message and blocks the send.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class SuperVLanBundleVLanExtraHandle extends RelevanceAbstractExtraHandle {
    private ResourceBundle resource = ResourceManager.getBundle(SuperVLanBundleVLanExtraHandle.class);
    /**
     * Table indexes: table 0 holds the super VLAN rows and table 1 the normal VLAN rows.
     */
    private int tableIndex1 = 0;
    private int tableIndex2 = 1;
    /**
     * Column indexes; normalVLanId also selects child 1 of each nested loop row in beforeSend.
     */
    private int superVLanId = 0;
    private int normalVLanId = 1;
    @Override
    public int getConfigId() {
        return 3903;
    }
    
    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;
        int neId = business.getNeID();
        rtnValue &= handVLanCols(neId, errorList);
        return rtnValue;
    }
    
    /**
     * If the query throws, the localized prefix plus the exception text is shown and false is
     * returned, leaving the dropdowns unchanged and skipping super.dealRelatedData.
     */
    private boolean handVLanCols(int neId, List<String> errorList){
        boolean rtnValue = true;
        List<Object[]> vlanArray = null;
        try {
            vlanArray = AnmObjectAccess.getVLanByNeId(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(this.getClass(),  "qureyVLanErrorMsg") + msg;
			errorList.add(errorMsg);
            this.handErrorMag(errorList);
            return false;
        }
        // Role 1 entries fill the super VLAN column and role 0 entries fill the normal VLAN
        // column.
        this.handVLanFiledElement(tableIndex1, superVLanId, 1, vlanArray);
        this.handVLanFiledElement(tableIndex2, normalVLanId, 0, vlanArray);
        return rtnValue && super.dealRelatedData();
    }
    
    private boolean handVLanFiledElement(int tableIndex, int col, int vlanRoleValue, List<Object[]> vlans) {
        boolean rtnValue = true;
        List<SelectItem> superVLanList = new ArrayList<SelectItem>();
        for (Object[] vlanObj : vlans) {
            // Element 4 is the role and is skipped when empty; element 0 is used both as the item
            // text and as its value, so an entry [10, ..., "1"] gives item "10" in the super VLAN
            // list.
            if (!("".equals(vlanObj[4].toString()))) {
                int vlanRole = Integer
                        .valueOf(vlanObj[4].toString());
                if (vlanRole == vlanRoleValue) {
                    String vlanId = vlanObj[0].toString();
                    superVLanList.add(new SelectItem(vlanId, vlanObj[0]));
                }
            }

        }
        FieldElement fieldElement = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(superVLanList);
        }
        return rtnValue;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableData = getPageData().getTableData(tableIndex1);
        NodeDataBean rootNode = tableData.getNodeData();
        int rowCount = getTableRowCount(tableIndex1);
        boolean returnValue = true;
        List<String> superVlanArray  = new ArrayList<String>();
        List<String> nomalVlanArray = new ArrayList<String>();
        List<String> errorList = new ArrayList<String>();
        //判断Super VLan需要唯一性
        for(int i = 0; i < rowCount; i++){
            NodeDataBean serNode = getNodeDataBean(0, i, superVLanId);
            if (serNode.getValue() != null) {
                if(i == 0){
                    superVlanArray.add(serNode.getValue().toString());
                }else{
                    if (superVlanArray.contains(serNode.getValue().toString())) {
                        returnValue = false;
                        errorList.add(resource.getString("superVlanNeedUniqueMsg").replace("{param}", i + 1 + ""));
                        this.handErrorMag(errorList);
                    } else {
                        superVlanArray.add(serNode.getValue().toString());
                    }
                }
            }
        }
        // Stops before the normal VLAN check, so only super VLAN errors are reported in that case.
        if(!returnValue){
            return false;
        }
        //判断普通VLAN需要唯一性
        for(int i = 0; i < rootNode.getChildCount(); i++){
            NodeDataBean rowDataBean = rootNode.getChildAt(i);
            if(rowDataBean != null){
                NodeDataBean loopNode = rowDataBean.getFirstLoopNode();
                if(loopNode != null){
                    for (int j = 0; j < loopNode.getChildCount(); j++) {
                        NodeDataBean rowNodeDataBean = loopNode.getChildAt(j);
                        if(rowNodeDataBean != null){
                            // Skips nested rows that have no child at index 1.
                            if (normalVLanId < rowNodeDataBean.getChildCount()) {
                                NodeDataBean cellDataBean = rowNodeDataBean
                                        .getChildAt(normalVLanId);
                                if (cellDataBean.getValue() != null) {
                                    if (nomalVlanArray.isEmpty()) {
                                        nomalVlanArray.add(cellDataBean.getValue().toString());
                                    } else{
                                        if (nomalVlanArray.contains(cellDataBean.getValue().toString())) {
                                            returnValue = false;
                                            String tipMsg = resource.getString("nomalVlanNeedUniqueMsg");
                                            // The message gives the parent row and the nested row,
                                            // both counted from 1.
                                            tipMsg = tipMsg.replace("{param1}", i +1+ "");
                                            tipMsg = tipMsg.replace("{param2}", j +1+ "");
                                            errorList.add(tipMsg);
                                            this.handErrorMag(errorList);
                                        } else {
                                            nomalVlanArray.add(cellDataBean.getValue()
                                                    .toString());
                                        }
                                    }                             
                                }
                            }
                        }
                    }
                }
            }
        }
        return returnValue;
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Links this NE's config 3900 data with 1251, so changes there are treated as related to
        // this page.
        relevances.add(createRelevanceBean(business.getNeID(), 1251, 3900));
        return relevances;
    }
}
