package com.welmerex.biz.anm.extrahandle.snm.earthernet;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ResourceBundle;

public class IPv4RouteInfoExtrahandler extends AbstractSwitchExtraHandle {

	/**
	 * The Constant CONFIG_ID.
	 */
	private static final int CONFIG_ID = 17280;
	/**
	 * Column positions in table 0; every node lookup in both hooks goes through these, so they
	 * must match the table layout.
	 */
	private static final int DEST_IP_COL = 0;
	private static final int DEST_MASK_COL = 1;
	private static final int PLACEHOLDER_COL = 2;
	private static final int NEXT_IP_COL = 3;
	private static final int OPER_COL = 4;

	/**
	 * Message bundle for this class, read with the keys nullNextIP and illegalMask when a row is
	 * rejected.
	 */
	private ResourceBundle res = ResourceManager.getBundle(IPv4RouteInfoExtrahandler.class);
	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		PageDataBean pageDataBean = this.getPageData();
		if(pageDataBean == null||pageDataBean.getTableData(0) == null){
			return false;
		}
		TableDataBean tableData = pageDataBean.getTableData(0);

		int rowCount = tableData.getRowCount();
		for(int i=0;i<rowCount;i++){
			// Each row gets placeholder 0 and operation 4 before it is checked, so earlier rows
			// keep these values even when a later row makes the method return false.
			tableData.getNodeData(i, PLACEHOLDER_COL).setValue(0);
			tableData.getNodeData(i, OPER_COL).setValue(4);

			NodeDataBean nextIPNode = tableData.getNodeData(i, NEXT_IP_COL);
			NodeDataBean destIPNode = tableData.getNodeData(i, DEST_IP_COL);
			// The next-hop check comes before the mask check, and one bad row stops the whole
			// send.
			if (nextIPNode == null || nextIPNode.getValue() == null||nextIPNode.getValue().equals("0.0.0.0")) {
				this.handErrorMag(res.getString("nullNextIP"));
				return false;
			}

			NodeDataBean maskNode = tableData.getNodeData(i, DEST_MASK_COL);
			// A row with no destination or mask skips the mask check but keeps the values written
			// above.
			if(destIPNode.getValue() == null || maskNode.getValue() == null){
				continue;
			}
			String destIP = (String)destIPNode.getValue();
			String mask = (String)maskNode.getValue();
			if(!isRightIPAndMask(destIP,mask)){
				this.handErrorMag(res.getString("illegalMask"));
				return false;
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}

	/**
	 * 判断IP和掩码是不是合法配置，比如192.168.3.5 , 255.255.0.0是不合法的
	 */
	private boolean isRightIPAndMask(String ip,String mask){
		// Returns true only when both strings split into exactly four dot-separated parts and, in
		// each octet, ANDing the address with the mask leaves the address unchanged.
		if(ip == null || mask == null){
			return false;
		}
		String[] ipArr = ip.split("\\.");
		String[] maskArr = mask.split("\\.");
		if(ipArr.length != 4 || maskArr.length!=4){
			return false;
		}
		for(int i=0;i<ipArr.length;i++){
			int ipNum = Integer.valueOf(ipArr[i]).intValue();
			int maskNum = Integer.valueOf(maskArr[i]).intValue();
			if((ipNum&maskNum)!=ipNum){
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,
			boolean deleteFromDevice) {
		// Only a delete sent to the device changes the selected rows before the superclass runs.
		if(deleteFromDevice&&rows.length>0){
			for(int i=0;i<rows.length;i++){
				this.getNodeDataBean(0, rows[i], PLACEHOLDER_COL).setValue(0);
				this.getNodeDataBean(0, rows[i], OPER_COL).setValue(6);
			}
		}
		return super.beforeDelete(tableIndex, rows, deleteFromDevice);
	}
}
