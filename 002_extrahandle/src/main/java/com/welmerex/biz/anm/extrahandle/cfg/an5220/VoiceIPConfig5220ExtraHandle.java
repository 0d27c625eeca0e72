/*
 * Keeps the editability of the VoIP IP configuration columns in line with the IP acquisition mode
 * and its sub-options. It also blocks a send when a row's signalling and RTP addresses fall in the
 * same subnet. updateData and afterEdit both lead into updateByIPConfigMode, which sets the
 * address columns and then hands off to updateByPPPoEOperation or updateByDHCPOperation; the DHCP
 * path goes on to updateByDHCPOption60Enable. Each step reads the editability set by the step
 * before it, so the order of calls matters. Table indexes are shifted by getTableIndexOffset().
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.BizTableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.IPUtil;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * VOIP配置相关规则
 */
public class VoiceIPConfig5220ExtraHandle extends AbstractExtraHandle{
	
	private ResourceBundle resource = ResourceManager.getBundle(VoiceIPConfig5220ExtraHandle.class);
	
	/**
	 * Several of these constants mark the ends of spans passed to setColsEditable, so their
	 * numeric order matters. For example, the Static mode passes 2..7 and 8..16.
	 */
	private static final int IP_CONFIG_MODE_COL = 1;
	private static final int SIGNAL_IP_COL = 2;
	private static final int RTP_IP_COL = 4;
	private static final int SECOND_DNS_COL = 7;
	private static final int PPPOE_OPERATION_COL = 8;
	private static final int PPPOE_USERNAME_COL = 9;
	private static final int PPPOE_AUTH_COL = 11;
	private static final int DHCP_OPEARATION_COL = 13;
	private static final int DHCP_OPTION60_ENABLE_COL = 14;
	private static final int DHCP_OPTION60_BASE_COL = 15;
	private static final int DHCP_OPTION60_VALUE_COL = 16;
	
	@Override
	public int getConfigId() {
		return 0x1616;
	}
	
	/**
	 * Recomputes editability for every row before the base update, so loaded data gets the same
	 * locks as manual edits. Cell values are rewritten only after a manual edit.
	 */
	@Override
	public boolean updateData() {
		for (int i = 0; i < getTableRowCount(0); i++) {
			updateByIPConfigMode(i);
		}
		return super.updateData();
	}

	/**
	 * 1.IP获取方式：
	 * 	   Static: 信令地址至DNS可编辑，PPPoE和DHCP相关列只读；
	 *     PPPoE、Keep PPPoE：信令地址至DNS及DHCP相关列只读，PPPoE Operation可编辑，PPPoE账号和认证列根据其值而编辑；
	 *     DHCP、Keep DHCP：信令地址至PPPoE相关列只读，DHCP Operation可编辑，Option60相关列根据其值而编辑；
	 */
	@Override
	public boolean afterEdit(int arrIndex, int rowIndex, int colIndex) {
		// Each trigger column recomputes only the columns that depend on it. Every edit, handled
		// here or not, still reaches the base afterEdit.
		if(arrIndex == 0 + getTableIndexOffset()){
			if(colIndex == IP_CONFIG_MODE_COL){
				updateByIPConfigMode(rowIndex);
			} else if(colIndex == PPPOE_OPERATION_COL){
				updateByPPPoEOperation(rowIndex);
			} else if(colIndex == DHCP_OPEARATION_COL){
				updateByDHCPOperation(rowIndex);
			} else if(colIndex == DHCP_OPTION60_ENABLE_COL){
				updateByDHCPOption60Enable(rowIndex);
			}
		}
		return super.afterEdit(arrIndex, rowIndex, colIndex);
	}
	
	/**
	 * In general-config mode only row 0 is checked. Otherwise every row is checked, and the loop
	 * keeps going after a failure so that each failing row reports its own message.
	 */
	@Override
	public boolean beforeSend(boolean syncDevice, int[] selectaRows) {
		boolean valid = true;
		if(this.business.isGeneralConfig()){
			valid = validateSameIp(0);
		} else{
			int tableCount = getTableRowCount(0 + getTableIndexOffset());
			for (int i = 0; i < tableCount; i++) {
				if(!validateSameIp(i)){
					valid = false;
				}
			}
		}
		if(!valid){
			return false;
		}
		return super.beforeSend(syncDevice, selectaRows);
	}

	/**
	 * Missing or null address cells pass the check. row+1 gives the message a row number that
	 * starts at 1.
	 */
	private boolean validateSameIp(int row) {
		NodeDataBean signalIPNode = getNodeDataBean(0 + getTableIndexOffset(), row, SIGNAL_IP_COL, getSelectMainRow());
		NodeDataBean rtpIPNode = getNodeDataBean(0 + getTableIndexOffset(), row, RTP_IP_COL, getSelectMainRow());
		if(signalIPNode == null || signalIPNode.getValue() == null || rtpIPNode == null || rtpIPNode.getValue() == null){
			return true;
		}
		String signalIP = signalIPNode.getValue().toString();
		String rtpIP = rtpIPNode.getValue().toString();
		if(inSameNetworkSegment(signalIP, rtpIP)){
			handErrorMag(resource.getString("sameNetworkSegmentTip").replace("{row}", row+1+""));
			return false;
		}
		return true;
	}

	private void updateByIPConfigMode(int row) {
		// Read once here. Default operation values are written only after a manual edit, so a
		// refresh at load time does not overwrite stored values.
		boolean isManualEdit = BizTableUtil.isAfterManualEdit();
		Long ipConfigMode = getTableLongValue(0 + getTableIndexOffset(), row, IP_CONFIG_MODE_COL, getSelectMainRow());
		if(ipConfigMode == null){
			return;
		}
		// Value 0 takes the static branch, 1 and 3 the PPPoE branch, and 2 and 4 the DHCP branch;
		// any other value changes nothing. The DHCP branch locks columns 2..11 and leaves the DHCP
		// columns to updateByDHCPOperation.
		switch (ipConfigMode.intValue()) {
			case 0:
				setColsEditable(0 + getTableIndexOffset(), row, SIGNAL_IP_COL, SECOND_DNS_COL, true, getSelectMainRow());
				setColsEditable(0 + getTableIndexOffset(), row, PPPOE_OPERATION_COL, DHCP_OPTION60_VALUE_COL, false, getSelectMainRow());
				break;
				
			case 1:
			case 3:
				setColsEditable(0 + getTableIndexOffset(), row, SIGNAL_IP_COL, SECOND_DNS_COL, false, getSelectMainRow());
				setColEditable(0 + getTableIndexOffset(), row, PPPOE_OPERATION_COL, true, getSelectMainRow());
				if(isManualEdit){
					setTableCellValue(0 + getTableIndexOffset(), row, PPPOE_OPERATION_COL, 1, getSelectMainRow());
				}
				// Called after the operation column is made editable, because
				// updateByPPPoEOperation reads the value only from an editable node.
				updateByPPPoEOperation(row);
				setColsEditable(0 + getTableIndexOffset(), row, DHCP_OPEARATION_COL, DHCP_OPTION60_VALUE_COL, false, getSelectMainRow());
				break;
				
			case 2:
			case 4:
				setColsEditable(0 + getTableIndexOffset(), row, SIGNAL_IP_COL, PPPOE_AUTH_COL, false, getSelectMainRow());
				setColEditable(0 + getTableIndexOffset(), row, DHCP_OPEARATION_COL, true, getSelectMainRow());
				if(isManualEdit){
					setTableCellValue(0 + getTableIndexOffset(), row, DHCP_OPEARATION_COL, 1, getSelectMainRow());
				}
				// Runs once DHCP_OPEARATION_COL has been made editable, for the same reason.
				updateByDHCPOperation(row);
				break;
	
			default:
				break;
		}
	}
	
	/**
	 * When the operation column is editable, a value of 1 unlocks columns 9..11 and any other
	 * value locks them. A null value leaves them unchanged.
	 */
	private void updateByPPPoEOperation(int row) {
		NodeDataBean pppoeOperationNode = getNodeDataBean(0 + getTableIndexOffset(), row, PPPOE_OPERATION_COL, getSelectMainRow());
		if(pppoeOperationNode == null){
			return;
		}
		if(pppoeOperationNode.getEditable()){
			//可编辑时根据PPPoE Operation的值决定账号和认证列的编辑属性，否则置为只读
			Long pppoeOperation = getLongValue(pppoeOperationNode);
			if(pppoeOperation == null){//编辑值为空，不处理
				return;
			}
			boolean editable = pppoeOperation.equals(1L);
			setColsEditable(0 + getTableIndexOffset(), row, PPPOE_USERNAME_COL, PPPOE_AUTH_COL, editable, getSelectMainRow());
		} else{
			setColsEditable(0 + getTableIndexOffset(), row, PPPOE_USERNAME_COL, PPPOE_AUTH_COL, false, getSelectMainRow());
		}
	}

	/**
	 * A value of 1 unlocks the Option60 enable column and then passes on to it; any other value
	 * locks 14..16 together.
	 */
	private void updateByDHCPOperation(int row) {
		NodeDataBean dhcpOperationNode = getNodeDataBean(0 + getTableIndexOffset(), row, DHCP_OPEARATION_COL, getSelectMainRow());
		if(dhcpOperationNode == null){
			return;
		}
		if(dhcpOperationNode.getEditable()){
			//可编辑时根据DHCP Operation的值决定Option60相关列的编辑属性，否则置为只读
			Long dhcpOperation = getLongValue(dhcpOperationNode);
			if(dhcpOperation == null){//编辑值为空，不处理
				return;
			}
			if(dhcpOperation.equals(1L)){
				setColEditable(0 + getTableIndexOffset(), row, DHCP_OPTION60_ENABLE_COL, true, getSelectMainRow());
				updateByDHCPOption60Enable(row);
			} else{
				setColsEditable(0 + getTableIndexOffset(), row, DHCP_OPTION60_ENABLE_COL, DHCP_OPTION60_VALUE_COL, false, getSelectMainRow());
			}
		} else{
			setColsEditable(0 + getTableIndexOffset(), row, DHCP_OPTION60_ENABLE_COL, DHCP_OPTION60_VALUE_COL, false, getSelectMainRow());
		}
	}
	
	/**
	 * The same rule one level down: an enable value of 1 unlocks columns 15..16.
	 */
	private void updateByDHCPOption60Enable(int row) {
		NodeDataBean option60EnableNode = getNodeDataBean(0 + getTableIndexOffset(), row, DHCP_OPTION60_ENABLE_COL, getSelectMainRow());
		if(option60EnableNode == null){
			return;
		}
		if(option60EnableNode.getEditable()){
			//可编辑时根据DHCP Option60 Enable的值决定其它列的编辑属性，否则置为只读
			Long option60Enable = getLongValue(option60EnableNode);
			if(option60Enable == null){//编辑值为空，不处理
				return;
			}
			boolean editable = option60Enable.equals(1L);
			setColsEditable(0 + getTableIndexOffset(), row, DHCP_OPTION60_BASE_COL, DHCP_OPTION60_VALUE_COL, editable, getSelectMainRow());
		} else{
			setColsEditable(0 + getTableIndexOffset(), row, DHCP_OPTION60_BASE_COL, DHCP_OPTION60_VALUE_COL, false, getSelectMainRow());
		}
	}
	
	/**
	 * 判断信令地址和媒体地址是否同网段（地址相同时不算同网段）
	 */
	private boolean inSameNetworkSegment(String ipStr1, String ipStr2){
		String[] arr1 = splitIP(ipStr1);
		String[] arr2 = splitIP(ipStr2);
		if(arr1 == null || arr2 == null || arr1.length < 2 || arr2.length < 2){
			return false;
		}
		
		String maskString1;
		String maskString2;
		long segment1;
		long segment2;
		try{
			maskString1 = IPUtil.maskIntToString(Integer.parseInt(arr1[1]));
			maskString2 = IPUtil.maskIntToString(Integer.parseInt(arr2[1]));

			segment1 = ConfigUtils.ipv4ToLong(arr1[0]) & ConfigUtils.ipv4ToLong(maskString1);
			segment2 = ConfigUtils.ipv4ToLong(arr2[0]) & ConfigUtils.ipv4ToLong(maskString2);
			return segment1 == segment2 && !arr1[0].equals(arr2[0]);
		} catch (Exception ex) {
			return false;
		}
	}
	
	/**
	 * Upper-cases the text before the first ';' and uses it as the type, then splits the rest at
	 * '/'. Null or empty input, or a type that the IPV4 check rejects, returns null.
	 */
	private String[] splitIP(String value)
	{
		if (value == null || "".equals(value)) 
		{
			return null;
		}
		String text = value.toString();
		String[] parts = text.split(";");

		String typeStr = parts[0].toUpperCase();
		if ("IPV4".endsWith(typeStr)) 
		{
			return parts[1].split("/");
		}
		return null;
	}
	
}
