/*
 * Sets up a local VLAN table page. In preHandle it caps the service-name column at 22 characters,
 * then dealRelatedData fills the uplink-port drop-down with the device's ports and trunks and
 * shows any query errors. After data is read, updateData splits a combined "type_name" service
 * name into the type and name columns when the prefix is a known service type. beforeSend joins
 * them back into the name column, so a row that is read, split and sent again keeps its combined
 * name. The page also declares one relevance link to other configuration data.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalVLan5116ExtraHandle extends RelevanceAbstractExtraHandle {
    
    /**
     * Table used for all cell access here; updateData and beforeSend take their row count from
     * table 0 directly, so the two only agree while this stays 0.
     */
    private int tableIndex = 0;
    /**
     * Column of the table whose select model receives the port items built in handPortCol.
     */
    private int upLinkPortCol = 4;
    public static final int COL_SERVICE_TYPE = 0;
    public static final int COL_SERVICE_NAME = 1;
    /**
     * Known service-type prefixes, filled on the first successful updateData and kept afterwards
     * so the list is built only once.
     */
    private List<String> listSerName = new ArrayList<String>();
    public static final int SERVICE_NAME_LENGTH = 22;
    
    @Override
    public int getConfigId() {
        return 663;
    }
    
    @Override
    public boolean preHandle() {
    	// 业务名称的长度设为22
    	TableElement tableElement = getPageElement().getTableElement(tableIndex);
    	// The cast below assumes column 1 uses a StringCellModel; any other model throws
    	// ClassCastException, and the length has to be set on both the field element and the cell
    	// model.
    	FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
    	fieldElement.setDataLength(SERVICE_NAME_LENGTH);
    	StringCellModel cellModel = (StringCellModel) fieldElement.getCellModel();
    	cellModel.setDataLenth(SERVICE_NAME_LENGTH);
    
    	return dealRelatedData();
    }
    
    public boolean dealRelatedData() {
        // The results are combined with &=, so a failure in the base handling or the port handling
        // makes the result false, yet both still run; collected errors are shown together
        // afterwards.
        boolean rtnValue = super.dealRelatedData();
        List<String> errorList = new ArrayList<String>();
        rtnValue &= handPortCol(errorList);
        handErrorMag(errorList);
        return rtnValue;
    }
    
    @Override
    public boolean updateData() {
    	boolean rtnValue = super.updateData();
	    if (rtnValue) {
	    	if (listSerName.isEmpty()) {
		    	listSerName.add("data");
		    	listSerName.add("iptv");
		    	listSerName.add("ngn");
		    	listSerName.add("voip");
		    	listSerName.add("vod");
		    	listSerName.add("cncview");
		    	listSerName.add("system");
	    	}
	    	int rowCount = configuration.getPageData().getTableData(0).getNodeData().getChildCount();
	    	if (rowCount > 0) {
		    	for (int row = 0; row < rowCount; row++) {
		    		// The name value is converted with toString without a null check, so a row
		    		// with no name throws NullPointerException.
		    		String strSerName = getNodeDataBean(tableIndex, row, COL_SERVICE_NAME).getValue().toString();
		    		String strSerType ="";
		    		// Only the first underscore splits: "iptv_video" gives type "iptv" and name
		    		// "video", and "data_a_b" gives "data" and "a_b". With no underscore, or one
		    		// at index 0, the type stays empty and the row is left as it is.
		    		int iIndex = strSerName.indexOf('_');
		    		if (iIndex > 0) {
		    			strSerType = strSerName.substring(0, iIndex);
		    			strSerName = strSerName.substring(iIndex + 1);
		    		}
		    		if (!strSerType.isEmpty()) {
		    			// An unknown prefix such as "foo_bar" leaves both cells unchanged, even
		    			// though the value was split locally.
		    			if (listSerName.contains(strSerType)){
		    				getNodeDataBean(tableIndex, row, COL_SERVICE_TYPE).setValue(strSerType);
		    				getNodeDataBean(tableIndex, row, COL_SERVICE_NAME).setValue(strSerName);
		    			}
		    		}
		    	}
	    	}
	    }
    	
    	return rtnValue;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
    	int rowCount = configuration.getPageData().getTableData(0).getNodeData().getChildCount();
    	if (rowCount > 0) {
        	for (int row = 0; row < rowCount; row++) {
        		NodeDataBean node = getNodeDataBean(tableIndex, row, COL_SERVICE_TYPE);
        		String strSerType ="";
        		// The type may be null and is treated as empty; the name is not checked and is
        		// assumed non-null.
        		if ( node.getValue() != null) strSerType = node.getValue().toString();
        		String strSerName = getNodeDataBean(tableIndex, row, COL_SERVICE_NAME).getValue().toString();
        		if (!strSerType.isEmpty()) {
        			// Type "voip" and name "line1" become "voip_line1". This overwrites the name
        			// cell in place, so the page holds the combined value afterwards. Rows with an
        			// empty type are sent unchanged.
        			strSerName = strSerType + "_" + strSerName; 
        			getNodeDataBean(tableIndex, row, COL_SERVICE_NAME).setValue(strSerName);
        		}
        	}
    	}
    	return super.beforeSend(sendToDevice, rows);
    }
    
    private boolean handPortCol(List<String> errorList) {
        boolean rtnValue = true;
        // Each failed query adds a message and lets the method go on; a null map is then simply
        // skipped. The method itself always returns true.
        int neId = business.getNeID();
        String errorMsg = "";
        Map<Integer, String> portMap = null;
        try {
            portMap = AnmObjectAccess.getUpLinkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(getClass(), "qureyUplinkPortErrorMsg") + msg;
        }

        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
            errorMsg = "";
        }
        Map<Integer, List<Integer>> trunkMap = null;
        try {
            trunkMap = AnmObjectAccess.getTrunkPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            errorMsg = ResourceManager.getMessage(getClass(), "qureyTrunkPortErrorMsg") + msg;
        }
        if (!errorMsg.isEmpty()) {
            errorList.add(errorMsg);
        }
        List<SelectItem> ports = new ArrayList<SelectItem>();
        // Member ports of every trunk, gathered so they can be taken out of the individual port
        // list.
        List<Integer> portSet = new ArrayList<Integer>();
        Set<SelectItem> trunkList = new HashSet<SelectItem>();

        if (trunkMap != null) {
            for (Map.Entry<Integer, List<Integer>> entry : trunkMap.entrySet()) {
                String name = "Trunk" + entry.getKey();
                // Trunk items are valued key plus 50: trunk 3 becomes "Trunk3" with value 53.
                Integer value = entry.getKey() + 50;
                trunkList.add(new SelectItem(name, value));
                portSet.addAll(entry.getValue());
            }
        }
        if (portMap != null) {
            for (Integer portNo : portSet) {
                // Each trunk member port is removed from the map returned by getUpLinkPorts, so a
                // port is offered either on its own or through its trunk, never both.
                portMap.remove(portNo);
            }
            for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
                String name = entry.getValue();
                Integer value = entry.getKey();
                ports.add(new SelectItem(name, value));
            }
        }
        // Item order is plain ports in portMap iteration order, then trunks in HashSet order (not
        // defined), then a blank-named item with value 0xFFFF last.
        ports.addAll(trunkList);
        ports.add(new SelectItem("", 0xFFFF));
        FieldElement fieldElement = getFieldElement(tableIndex, upLinkPortCol);
        // 获取列对应的模型
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // If the column does not use a select model, the items are silently not applied.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(ports);
        }
        return rtnValue;
    }

    /**
     * 定义关联配置数据
     */
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // A single relevance bean, built from the NE id and two fixed configuration numbers.
        relevances.add(createRelevanceBean(business.getNeID(), 556, 672));
        return relevances;
    }
}
