/*
 * Handles configs 3919 and 5871 for PON hand-in-hand protection rows. preHandle loads this
 * element's slot-to-PON-port map and turns the local slot column into a sorted dropdown of slots.
 * It gives the local PON column an empty dropdown and sets the allowed range of the remote slot
 * column. updateData and afterEdit rebuild each row's PON dropdown from the slot chosen in that
 * row. beforeSend reads the local IP from configuration 3921, copies it into every row, and then
 * checks the IP, slot and PON values of each row.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PonPortInfo;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * PON手拉手保护
 * 
 */
public class PonProtectHandInHandExtraHandle extends AbstractExtraHandle {
  	//本端设备IP列 
  	private static final int LOCAL_OLT_IP_COL = 4;
    //本端槽位列
    private static final int LOCAL_SLOT_COL = 5;
    //本端PON列
    private static final int LOCAL_PON_COL = 6;
    //对端IP列
  	private static final int REMOTE_OLT_IP_COL = 8;
  	
	/**
	 * Logs exceptions thrown while preHandle builds the dropdowns.
	 */
	private Logger logger = Logger.getLogger(PonProtectHandInHandExtraHandle.class);

	/**
	 * Maps slot number to that slot's PON ports. It is null until preHandle loads it, and
	 * updateLocalPonPorts checks for that.
	 */
	private Map<Integer, List<PonPortInfo>> ponPortMap;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 3919,5871};
	}
	
	@Override
	public boolean preHandle() {
		try {
			ponPortMap = AnmObjectAccess.getPonPortByNeId(business.getNeID());

			FieldElement localSlotField = getFieldElement(0, LOCAL_SLOT_COL);
			localSlotField.setStyle(FieldStyle.SELECT);
			
			SelectCellModel cellModel = new SelectCellModel();
			List<SelectItem> itemList = new ArrayList<SelectItem>();
			// Each key of the map becomes one slot option.
			for (Integer slot : ponPortMap.keySet()) {
				itemList.add(new SelectItem(slot.toString(), slot));
			}
			// The values are Integers, so the sort is numeric. Example: slots 2, 10, 1 become 1,
			// 2, 10, not the text order 1, 10, 2.
			Collections.sort(itemList, new SelectItemComparator());
			cellModel.setItems(itemList);
			localSlotField.setCellModel(cellModel);
			
			//本端PON下拉框
			FieldElement localPonField = getFieldElement(0, LOCAL_PON_COL);
			localPonField.setStyle(FieldStyle.SELECT);
			
			// Starts with no options; updateLocalPonPorts fills the options for each row once that
			// row has a slot.
			localPonField.setCellModel(new SelectCellModel());
			updateRmoteSlot();
			return super.preHandle();			
		} catch (Exception ex) {
			logger.error(ex, ex);
			return false;
		}
	}
	
	private class SelectItemComparator implements Comparator<SelectItem> {

		@Override
		public int compare(SelectItem o1, SelectItem o2) {
			// Two Integer values compare numerically; any other pair, mixed pairs included,
			// compares by display name.
			if (o1.getValue() instanceof Integer && o2.getValue() instanceof Integer) {
				Integer a = (Integer)(o1.getValue());
				Integer b = (Integer)(o2.getValue());
				return a.compareTo(b);
			}
			return o1.getName().compareTo(o2.getName());
		}
		
	}
	
	@Override
	public boolean updateData() {
		int mainRowCount = getTableRowCount(0);
		// Rebuilds the PON options of every row so loaded rows match their slot values.
		for (int row = 0; row < mainRowCount; row++) {
			updateLocalPonPorts(row);
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {	
		// Only a change to the local slot column affects the PON options.
		if (tableIndex == 0 && (curCol == LOCAL_SLOT_COL)) {
			updateLocalPonPorts(curRow);
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	private void updateLocalPonPorts(int row) {
		Long slotValue = getPageData().getTableLongValue(0, row, LOCAL_SLOT_COL);
		if (slotValue != null && ponPortMap != null) {
			// The Long is converted to int so it matches the map's Integer keys; a Long key would
			// never match.
			List<PonPortInfo> ponList = ponPortMap.get(slotValue.intValue());
			
			// For a slot with no known ports, the row keeps its current PON options.
			if (ponList == null) {
				return;
			}
			
			NodeDataBean ponNode = getNodeDataBean(0, row, LOCAL_PON_COL);
			if (ponNode == null) {
				return;
			}
			
			SelectCellModel cellModel = new SelectCellModel();
			List<SelectItem> itemList = new ArrayList<SelectItem>();
			for (PonPortInfo ponPort : ponList) {
				Integer ponNo = ponPort.getPortNo();
				itemList.add(new SelectItem(ponNo.toString(), ponNo));
			}
			Collections.sort(itemList, new SelectItemComparator());
			cellModel.setItems(itemList);
			// The model is set on this cell's own attribute, so different rows can offer different
			// PON lists.
			ponNode.getAtrribute().setCellModel(cellModel);
		}
	}
	
	private void updateRmoteSlot() {
		// Column 9 holds the remote slot.
		FieldElement rmoteSlotField = getFieldElement(0, 9);
		NumberCellModel cellModel = null;
		String toolTip = ResourceManager.getMessage(this.getClass(), "tip.number");
		
    	//5871
		if (this.business.getConfigID() == 5871) {
    		cellModel = new  NumberCellModel("(1~19)",false);
    		toolTip += "(1~19)";
    		rmoteSlotField.setCellModel(cellModel);
    		rmoteSlotField.getAttribute().setTooltip(toolTip);
    		return;
    	}
    	
		//按网元类型设置对端槽位范围
		switch(business.getNeType()){
    		case 220:
    		case 501:
    		case 505:
    			// The two-number form is used for unbroken ranges and the text form for ranges
    			// with a gap, matching the tooltip.
    			cellModel = new  NumberCellModel(1,2);
    			toolTip +="(1~2)";
    			break;
    		case 253:
    			cellModel = new  NumberCellModel("(1~8,11~19)",false);
    			toolTip +="(1~8,11~19)";
    			break;
    		case 113:
    			cellModel = new  NumberCellModel("(1~8,11~18)",false);
    			toolTip +="(1~8,11~18)";
    			break;
    		case 119:
    			cellModel = new  NumberCellModel(11,16);
    			toolTip +="(11~16)";
    			break;
    		case 500:
    			cellModel = new  NumberCellModel(1,1);
    			toolTip +="(1)";
    			break;
    		case 502:
    			cellModel = new  NumberCellModel("(1~8,11~18)",false);
    			toolTip +="(1~8,11~18)";
    			break;
    		case 503:
    			cellModel = new  NumberCellModel(1,7);
    			toolTip +="(1~7)";
    			break;
    		case 504:
    			cellModel = new  NumberCellModel("(1~7,10~17)",false);
    			toolTip +="(1~7,10~17)";
    			break;
    		// For other element types the model stays null, the tooltip gets no range, and the
    		// null model is still set on the column.
    		default:
    			break;
    	}
		rmoteSlotField.setCellModel(cellModel);
		rmoteSlotField.getAttribute().setTooltip(toolTip);
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// Starts false, so a failed 3921 read or an empty local IP rejects the send.
		boolean rtnValue = false;
		List<String> errorList = new ArrayList<String>();
		
		ConfigurationBean configurationBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(3921, business.getNeID(), business.getNeID(),
					-1, -1), configurationBean);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			TableDataBean tableDataBean = configurationBean.getPageData().getTableDatas().get(0);
			// The local IP is taken from row 0, column 1 of that configuration's first table.
			NodeDataBean nodeDataBean = tableDataBean.getNodeData(0, 1);
			if (nodeDataBean == null || nodeDataBean.getValue() == null || nodeDataBean.getValue().toString().isEmpty()) {
				String errorMsg = ResourceManager.getMessage(this.getClass(), "handInhandLocal");
				errorList.add(errorMsg);
			} else {
				int rowCount = getTableRowCount(0);
				for (int row = 0; row < rowCount; row ++) {
					NodeDataBean localIP = getNodeDataBean(0, row, LOCAL_OLT_IP_COL);
					// Every row's local IP is overwritten before validation, so the check below
					// sees the value just copied.
					localIP.setValue(nodeDataBean.getValue());
					// && short-circuits, so the slot and PON check runs only when the IP check
					// passes, giving at most one message per row.
					boolean rowValid = checkIpAddress(row, errorList) 
							&& checkLocalSlotAndPon(row, errorList);
					// Row 0 sets the result and later rows AND into it. Every row is still
					// checked, so all errors are collected. Example: valid, invalid, valid gives
					// true, false, false. With zero rows the result stays false.
					rtnValue = (row == 0 || rtnValue) && rowValid;
				}
			}
		}
		// Errors are shown only when the send is rejected.
		if (!rtnValue) {
			handErrorMag(errorList);
		}
		return rtnValue;
	}
	
	/**
     * 验证IP地址
     */
    private boolean checkIpAddress(int row, List<String> errorList) {
        NodeDataBean localIP = getNodeDataBean(0, row, LOCAL_OLT_IP_COL);
        NodeDataBean endIP = getNodeDataBean(0, row, REMOTE_OLT_IP_COL);
        Object localValue = localIP.getValue();
        Object endValue = endIP.getValue();
        //源IP，目标IP都不为空
        if((localValue == null) || (endValue == null)){
            String errorMsg = ResourceManager.getMessage(this.getClass(), "ipAddressNotNull");
            // The message uses 1-based row numbers.
            errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
            errorList.add(errorMsg);
            return false;
        }else {
        	String localIp = localValue.toString();
        	int index = localIp.indexOf("/");
        	// index > 0 strips a mask suffix only when text comes before the slash.
        	if (index > 0) {
        		//192.168.5.11/255.255.255.0 ->192.168.5.11
        		localIp = localIp.substring(0, localIp.indexOf("/"));
        	}
        	//如果源IP和目标IP相同则认为是配置错误
            if(localIp.equals(endValue)){
                String errorMsg = ResourceManager.getMessage(this.getClass(), "ipAddressIsSame");
                errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
                errorList.add(errorMsg);
                return false;
            }
        }
        return true;
    }
    
    private boolean checkLocalSlotAndPon(int row, List<String> errorList) {
        NodeDataBean localSlot = getNodeDataBean(0, row, LOCAL_SLOT_COL);
        NodeDataBean localPort = getNodeDataBean(0, row, LOCAL_PON_COL);
        Object localValue = localSlot.getValue();
        Object endValue = localPort.getValue();
        //槽位，端口都不为空
        if((localValue == null) || (endValue == null)){
            String errorMsg = ResourceManager.getMessage(this.getClass(), "slotAndPortNotNull");
            errorMsg = errorMsg.replace("{param1}", String.valueOf(row + 1));
            errorList.add(errorMsg);
            return false;
        }
        return true;
    }
}
