/*
 * Prepares the static MAC forwarding table for configuration 17233. preHandle fills the port
 * column's choices from another configuration's table, picked by NE type. beforeSend checks a
 * newly created row and fills in its index, packed FDB and per-byte MAC cells. beforeDelete
 * prepares the selected rows, and updateData keeps only rows whose forwarding type is 1. All of
 * them read the shared business bean's NE type and config type, and then hand over to the parent.
 * beforeSend parses the port cell as the integer logic index that preHandle stores as each select
 * item's value.
 */
package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.SwitchInterfaceListExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 静态MAC转发表
 * 
 */
public class StaticMACForwardTableExtraHandle extends SwitchInterfaceListExtraHandle
{

	/**
	 * VID索引列
	 */
	private static final int VID_INDEX_COL = 1;

	/**
	 * MAC索引列
	 */
	private static final int MAC_INDEX_COL = 2;

	/**
	 * MAC地址列
	 */
	private static final int MAC_ADDR_COL = 3;

	/**
	 * VLAN ID列
	 */
	private static final int VLAN_ID_COL = 4;

	/**
	 * 转发类型列
	 */
	private static final int FOWARDING_TYPE_COL = 5;

	/**
	 * 端口列
	 */
	private static final int PORT_COL = 9;

	/**
	 * FDB VPN ALL列
	 */
	private static final int FDB_ALL_COL = 10;

	/**
	 * FDB状态列
	 */
	private static final int FDB_ROW_STATUS_COL = 11;

	/**
	 * 转发操作类型
	 */
	private static final int FOWARDING_OPER_TYPE_COL = 12;

	/**
	 * MAC地址段列
	 */
	private static final int MAC_ADDR_ARRAY = 13;

	/**
	 * 逻辑索引转换器
	 */
	private ISwitchIndexConvertor converter = Lookup.getDefault().lookup(
	        ISwitchIndexConvertor.class);
	
	/**
	 * Configuration whose table lists the usable forwarding ports; preHandle overwrites this
	 * initial value with 17408 or 17214 before reading it.
	 */
	private int interafaceConfigId = 17431;

	@Override
	public int getConfigId()
	{
		return 17233;
	}

	@Override
	public boolean preHandle()
	{
		//静态MAC转发的端口是根据"可用转发端口"配置的LogicIndex来显示逻辑端口
		int neType = business.getNeType();
		// NE types 2000 to 2004, 2031 and 2032 take their ports from configuration 17408; every
		// other type uses 17214.
		if (neType != 2000 && neType != 2001) {
			if (neType != 2002 && neType != 2003 && neType != 2004 && neType != 2031 && neType != 2032) {
				interafaceConfigId = 17214;
			} else {
				interafaceConfigId = 17408;
			}
		} else {
			interafaceConfigId = 17408;
		}
		
		ConfigurationBean configurationBean = new ConfigurationBean();
		BusinessBean buildOtherBusinessBean = buildOtherBusinessBean(interafaceConfigId, business.getNeID(),
				business.getObjectID(), business.getBoardType(), business.getPortNO());
		// On failure the error message is shown and the port choices are left unchanged, but
		// preHandle still goes on to the parent.
		ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean, configurationBean);
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			TableDataBean tableData = configurationBean.getPageData().getTableData(0);
			
			List<SelectItem> items = new ArrayList<SelectItem>();
			for (int i=0;i<tableData.getRowCount();i++) {
				// Column 0 of each row holds the logic index; an empty or non-numeric cell throws
				// here.
				Long index = Long.parseLong(tableData.getNodeData(i, 0).getValue().toString());
				
				// A fresh info object carrying only the NE type goes to the converter, which turns
				// the index into the port label; the raw index stays as the item's value.
				SwitchInterfaceInfo switchIndexInfo = new SwitchInterfaceInfo();
				switchIndexInfo.setNeType(business.getNeType());
				String indexStr = converter.logicIndexToString(converter
				        .logicIndexToInfo(switchIndexInfo, index));
				SelectItem item = new SelectItem(indexStr, index) ;
				items.add(item);
			}
			// The items replace the port column's choices only when its cell model is a select
			// model; otherwise the column is untouched.
			AbstractCellModel cModel = getFieldElement(0, PORT_COL).getCellModel();
			if (cModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel)cModel;
				selectCellModel.setItems(items);
			}
		}else {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}
		
		return super.preHandle();
	}
	
	
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		// Only creation is prepared here, and only row 0 of table 0 is read and written.
		if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
			TableDataBean tableData = getPageData().getTableData(0);
			NodeDataBean vidIndexNode = tableData.getNodeData(0, VID_INDEX_COL);
			NodeDataBean macNode = tableData.getNodeData(0, MAC_ADDR_COL);
			NodeDataBean vlanIdNode = tableData.getNodeData(0, VLAN_ID_COL);
			NodeDataBean forwardOperTypeNode = tableData.getNodeData(0, FOWARDING_OPER_TYPE_COL);
			NodeDataBean portNode = tableData.getNodeData(0, PORT_COL);
			NodeDataBean fdbAllNode = tableData.getNodeData(0, FDB_ALL_COL);
			NodeDataBean macIndexNode =  tableData.getNodeData(0, MAC_INDEX_COL);
			
			Object macObj = macNode.getValue();
			// Required cells are checked one by one; the first empty one shows its message and
			// returns false, so the parent send is never reached.
			if (macObj == null || macObj.equals("")) {
				handErrorMag(ResourceManager.getMessage(this.getClass(), "macNotNull"));
				return false;
			}
			
			Object vlanIdObj = vlanIdNode.getValue();
			if (vlanIdObj == null || vlanIdObj.equals("")) {
				handErrorMag(ResourceManager.getMessage(this.getClass(), "vlanIdNotNull"));
				return false;
			}
			// The VLAN ID is copied into the VID index cell; a non-numeric VLAN ID throws
			// NumberFormatException.
			vidIndexNode.setValue(Integer.parseInt(vlanIdObj.toString()));
			
			Object forwardOperTypeObj = forwardOperTypeNode.getValue();
			if (forwardOperTypeObj == null || forwardOperTypeObj.equals("")) {
				handErrorMag(ResourceManager.getMessage(this.getClass(), "forwardOperTypeNotNull"));
				return false;
			}
			
			String macStr = macNode.getValue().toString();
			// The MAC text entered is also used as the row's MAC index value.
			macIndexNode.setValue(macStr);
			
			Object portObj = portNode.getValue();
			if (portObj == null || portObj.equals("")) {
				handErrorMag(ResourceManager.getMessage(this.getClass(), "forwardPortNotNull"));
				return false;
			}
			
			//根据设备返回的逻辑索引，获取拼接的端口信息
			String str = logicPortToStr(Integer.valueOf (portNode.getValue().toString()));
			
			// Builds the 8-byte FDB value: bytes 0 to 3 are 0, 6, the forwarding operation type
			// and 1, and bytes 4 to 7 are the port's logic index, high byte first. For example,
			// index 0x01020304 with type 2 gives 00 06 02 01 01 02 03 04. An operation type above
			// 127 wraps when cast to byte, and a port value beyond int range makes Integer.valueOf
			// above throw.
			byte[] fdbVpnAll = new byte[8];
			fdbVpnAll[0] = 0;
			fdbVpnAll[1] = 6;
			fdbVpnAll[2] = (byte) Integer.parseInt(forwardOperTypeObj.toString());
			fdbVpnAll[3] = 1;
			
			byte[] protIndex = new byte[str.length()/2];
			//将十六进制端口字符串（如00010203），按每两位转为字节数组00 01 02 03
			for (int i=0;i< str.length()/2;i++) {
				String substr = str.substring(i*2, i*2 +2) ;
				protIndex[i] = (byte) Integer.parseInt(substr, 16);
			}
			// logicPortToStr always yields eight hex digits, so exactly four bytes fill positions
			// 4 to 7.
			System.arraycopy(protIndex, 0, fdbVpnAll, 4, protIndex.length);	
			String fdbAllValue = HexUtils.bytesToHexString(fdbVpnAll);
			fdbAllNode.setValue(fdbAllValue);
			//网元类型2031、2032需下发mac地址段
			int neType = business.getNeType();
			if (neType == 2031 || neType == 2032) {
				// The MAC is split at each hyphen and the six parts, read as hex, go to columns 13
				// to 18; 00-1A-2B-3C-4D-5E gives 0, 26, 43, 60, 77, 94. Fewer than six parts
				// throws.
				String mac = macObj.toString();
				String[] macs = mac.split("-");
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY, new int[0]).setValue(Integer.parseInt(macs[0], 16));
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY+1, new int[0]).setValue(Integer.parseInt(macs[1], 16));
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY+2, new int[0]).setValue(Integer.parseInt(macs[2], 16));
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY+3, new int[0]).setValue(Integer.parseInt(macs[3], 16));
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY+4, new int[0]).setValue(Integer.parseInt(macs[4], 16));
				getNodeDataBean(0, 0, MAC_ADDR_ARRAY+5, new int[0]).setValue(Integer.parseInt(macs[5], 16));
			}
		}
		// Sends that are not creations skip the block above; rows that passed the checks continue
		// to the parent's send handling.
		return super.beforeSend(sendToDevice, rows);
	}
	
	
	@Override
	public boolean beforeDelete(int tableIndex, int[] rows, boolean deleteFromDevice) 
	{
		// Each selected row gets its VID index from its VLAN ID and its row status set to 4 before
		// the parent delete runs; an empty VLAN ID cell throws.
		for (int curRow = 0;curRow<rows.length;curRow++) {
			
			NodeDataBean vidIndexNode = getNodeDataBean(0,rows[curRow], VID_INDEX_COL, new int[0]);
			NodeDataBean vlanIdNode = getNodeDataBean(0, rows[curRow], VLAN_ID_COL, new int[0]);
			vidIndexNode.setValue(Integer.parseInt(vlanIdNode.getValue().toString()));
			
			NodeDataBean fdbRowStatusNode = getNodeDataBean(0, rows[curRow],
					FDB_ROW_STATUS_COL,new int[0]);
			fdbRowStatusNode.setValue(4);
			//网元类型2031、2032需下发mac地址段
			int neType = business.getNeType();
			if (neType == 2031 || neType == 2032) {
				// For deletion the MAC is taken from the MAC index cell and split into the same
				// six hex parts for columns 13 to 18.
				NodeDataBean macNode =  getNodeDataBean(0, rows[curRow], MAC_INDEX_COL, new int[0]);
				String mac = macNode.getValue().toString();
				String[] macs = mac.split("-");
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY, new int[0]).setValue(Integer.parseInt(macs[0], 16));
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY+1, new int[0]).setValue(Integer.parseInt(macs[1], 16));
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY+2, new int[0]).setValue(Integer.parseInt(macs[2], 16));
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY+3, new int[0]).setValue(Integer.parseInt(macs[3], 16));
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY+4, new int[0]).setValue(Integer.parseInt(macs[4], 16));
				getNodeDataBean(0, rows[curRow], MAC_ADDR_ARRAY+5, new int[0]).setValue(Integer.parseInt(macs[5], 16));
			}
		}
		
		
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
	
	

	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement,
			BusinessBean bean)
	{
		super.initConfigData(pageData, pageElement, bean);
		// On creation the MAC address field gets the MAC style; for other config types it keeps
		// its configured style.
		if (bean.getConfigType() == ConfigType.SWITCH_CREATE) {
			FieldElement macField = getFieldElement(0, MAC_ADDR_COL);
			macField.setStyle(FieldStyle.MAC);
		}
	}

	@Override
     public boolean updateData() {
		// On creation the loaded table is left as is and the parent update is skipped.
		if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
			return true;
		}
		
         List<NodeDataBean> nodes = getPageData().getTableData(0).getNodeData().getNodes();
         
         List<NodeDataBean> newNodes = new ArrayList<NodeDataBean>();
         
         for (int row = 0; row < nodes.size(); row++) {
		
			NodeDataBean forwardTypeNode = nodes.get(row).getChildAt(FOWARDING_TYPE_COL);
			Object forwardTypeObj = forwardTypeNode.getValue();
			// Rows with forwarding type 1 are kept; rows with an empty or other type are dropped.
			// For example, types 1, 2, empty, 1 keep the first and fourth rows. A non-numeric type
			// throws.
			if (forwardTypeObj != null && !forwardTypeObj.equals("")) {
				int type = Integer.parseInt(forwardTypeObj.toString());
				if (type == 1) {
					newNodes.add(nodes.get(row));
				}
			}
		}
         
         // The filtered list replaces the table's rows before the parent update sees them.
         getPageData().getTableData(0).getNodeData().setNodes(newNodes);
         
         return super.updateData();
     }
	
	/**
	 * Left-pads the index's hex form to eight digits and returns the digit pairs with no separator
	 * between them. For example, 258 becomes 102, which is padded to 00000102; a negative index
	 * yields its eight-digit two's-complement hex.
	 */
	private static String logicPortToStr(int logicIndex){
    	int count = 0;
    	String hexString="";
		//索引转化为16进制字符串
		String indexToHex = Integer.toHexString(logicIndex);
		String hex8 = "";
		
		//补齐8位
		for (int i=0;i< 8-indexToHex.length();i++) {
			hex8 += "0";
		}
		hex8 += indexToHex;
	    int len = hex8.length();
		int countRow = 0; 
	    for(int i =0; i < len/2 ; i++){
	    	String str = "";
	    	if(len - 2>0){
	    		str = hex8.substring(countRow, countRow+2);
	    		countRow += 2;
	    	}
	    	if(count == 0){
	    		hexString += str;
	    	}else{
	    		hexString += ":" + str;
	    		count++;
	    	}
	    }
	    return hexString;
    }
}
