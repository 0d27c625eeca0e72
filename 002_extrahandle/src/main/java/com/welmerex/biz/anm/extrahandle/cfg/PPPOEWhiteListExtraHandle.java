/*
 * Handles PPPoE whitelist configuration 1863, where column 1 of table 0 holds an ONU type and
 * column 2 an MD5 value. preHandle loads the network element's ONU-type-to-MD5 map and its
 * inverse, and fills the column 1 dropdown. updateData maps a loaded MD5 back to an ONU type, and
 * beforeSend does the reverse for type values above 50000 before sending.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.ONUCapabilityUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PPPOEWhiteListExtraHandle extends AbstractExtraHandle {
    
    @Override
    public int getConfigId() {
        return 1863;
    }
    
    public static final int ONU_TYPE_COL = 1;
    
    private Map<String, Integer> md5ProfileMap = new HashMap<String, Integer>();
    
    private Map<Integer, String> profileMd5Map = new HashMap<Integer, String>();
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        TableElement tableElement = this.getPageElement()
            .getTableElement(0);
        FieldElement fieldElement 
            = tableElement.getFieldElements().get(ONU_TYPE_COL);
        // Both maps are loaded here because updateData and beforeSend read them later.
        profileMd5Map = ONUCapabilityUtil.getOnuTypeToMD5Map(business.getNeID());
        md5ProfileMap = ONUCapabilityUtil.inverseMap(profileMd5Map);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // The array {2, 16} is passed as given to pick ONU types by PON. The items are set only
        // when the column already has a SelectCellModel.
        List<SelectItem> onuTypeItems 
            = ONUCapabilityUtil.getBizOnuTypeSelectItemsByPon(
                business.getNeID(), new int[]{2,16});
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel 
                = (SelectCellModel) cellModel;
            selectCellModel.setItems(onuTypeItems);
            fieldElement.setCellModel(selectCellModel);
        }
        return rtnValue;
    }
    
    @Override
    public boolean updateData() {
        TableDataBean tableDataBean = configuration.getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            NodeDataBean onuNode = getNodeDataBean(0, i, 1);
            NodeDataBean md5Node = getNodeDataBean(0, i, 2);
            Object md5Value = md5Node.getValue();
            // 空，则不处理
            if(!ONUCapabilityUtil.isEmptyMD5(md5Value)){
                onuNode.setValue(md5ProfileMap.get(md5Value.toString()));
            }
        }
        return super.updateData();
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        TableDataBean tableDataBean = this.getPageData().getTableData(0);
        int rowCount = tableDataBean.getRowCount();
        for(int i=0; i<rowCount; i++) {
            NodeDataBean onuNode = getNodeDataBean(0, i, 1);
            NodeDataBean md5Node = getNodeDataBean(0, i, 2);
            // For a type value such as 50001, column 2 receives profileMd5Map.get(50001) and
            // column 1 is replaced by 0xFFFF (65535). Values of 50000 or less are sent unchanged.
            if(onuNode != null &&
                    Integer.parseInt(onuNode.getValue().toString()) > 50000) {
                int onuValue = Integer.parseInt(onuNode.getValue()
                    .toString());
                // 转换为md5
                md5Node.setValue(profileMd5Map.get(onuValue));
                onuNode.setValue(0xFFFF);
                
            }
        }
        return super.beforeSend(sendToDevice, rows);
    }
}
