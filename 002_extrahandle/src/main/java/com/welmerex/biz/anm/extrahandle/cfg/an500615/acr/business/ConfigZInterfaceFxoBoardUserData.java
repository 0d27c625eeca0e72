/*
 * Edit-time handling for the FXO board user table, whose rows have the same columns as the PSTN
 * user table: slot, start port, port count, node and first user ID. readPageDataBean reads the
 * stored rows with a fixed config ID, and getPortMap turns them into slot-to-port entries.
 * ConfigV5PstnUserData calls readPageDataBean to leave these slots out of its own slot dropdown.
 * After each edit the whole table is checked for ports repeated within a slot, ports past 32 and
 * overlapping user ID ranges, with messages gathered in errorInfo.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615.acr.business;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MapUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

public class ConfigZInterfaceFxoBoardUserData extends DefaultHandler {

	/**
	 * Column indexes within a table-0 row, in the same order as the PSTN user table.
	 */
	public final static int SLOT = 0;
	private final static int START_PORT = 1;
	private final static int PORT_NUM = 2;
	private final static int NODE = 3;
	private final static int USER_ID = 4;
	/**
	 * Localized pieces (portNum, userId, duplicateTip, moreThanMax) joined into afterEdit's error
	 * messages.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ConfigZInterfaceFxoBoardUserData.class);
	
	@Override
	public int[] getConfigIds() {
		// The same config ID 3431 is used by readPageDataBean to read the stored rows.
		return new int[]{3431};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
	/**
	 * 读取当前databean
	 */
	public static PageDataBean readPageDataBean(int neId, int objectId, int boardType) {
		// Reads with config 3431 whatever the board type. Any error code is shown as an alert, and
		// the page bean is returned either way.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(neId);
		businessBean.setObjectID(objectId);
		businessBean.setConfigID(3431);
		ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
		ErrorCodeUtil.showAlertMsg(errorCode);
		return pageDataBean;
	}
	
	/**
	 * Records every port each stored row covers under its slot. Slot 4 with start 10 and count 2
	 * adds ports 10 and 11 under slot 4, and a count of 0 or less adds nothing.
	 */
	public static Map<Long, Map<Long, Long>> getPortMap(int neId, int objectId, int boardType){
		Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>();
		PageDataBean pageDataBean = readPageDataBean(neId, objectId, boardType);
		TableDataBean tableDataBean = pageDataBean.getTableData(0);
		for (int fristRow = 0; fristRow < getTableRowCount(tableDataBean); fristRow++) {
			NodeDataBean slotBean = getNodeDataBean(tableDataBean, fristRow, SLOT);
			NodeDataBean startPortBean = getNodeDataBean(tableDataBean, fristRow, START_PORT);
			NodeDataBean portNumBean = getNodeDataBean(tableDataBean, fristRow, PORT_NUM);
			NodeDataBean userBean = getNodeDataBean(tableDataBean, fristRow, USER_ID);
			long slot = getNodeLongValue(slotBean);
			long startPort = getNodeLongValue(startPortBean);
			long portNum = getNodeLongValue(portNumBean);
			long user = getNodeLongValue(userBean);
			for (long i = startPort; i < startPort + portNum; i++ ) {
				MapUtils.putToMap(portMap, slot, i, i);
			}
		}
		return portMap;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);
		// First pass: a port that repeats within the same slot adds a duplicate message naming the
		// port on the later row. For example, row 0 (slot 1, ports 1–4) and row 1 (slot 1, start
		// 4, count 1) report port 4 on row 1.
		Map<Long, Map<Long, Long>> portMap = new ConcurrentHashMap<Long, Map<Long, Long>>();
		for(int fristRow = 0; fristRow < getTableRowCount(0); fristRow++) {
    		NodeDataBean slotBean = getNodeDataBean(tableIndex , fristRow, SLOT);
    		NodeDataBean startPortBean = getNodeDataBean(tableIndex , fristRow, START_PORT);
    		NodeDataBean portNumBean = getNodeDataBean(tableIndex , fristRow, PORT_NUM);
    		NodeDataBean userBean = getNodeDataBean(tableIndex , fristRow, USER_ID);
    		long slot = getNodeLongValue(slotBean);
    		long startPort = getNodeLongValue(startPortBean);
    		long portNum = getNodeLongValue(portNumBean);
    		long user = getNodeLongValue(userBean);
    		for (long i = startPort; i < startPort + portNum; i++ ) {
    			Long value = MapUtils.getFromMap(portMap, slot, i);
    			if (value != null) {
    				errorInfo.add(getRowStr(fristRow) + bundle.getString("portNum") + value + bundle.getString("duplicateTip"));
    			}
    			MapUtils.putToMap(portMap, slot, i, i);
    		}
    		
    	} 
    	for(int fristRow = 0; fristRow < getTableRowCount(0); fristRow++) {
    		NodeDataBean slotBean = getNodeDataBean(tableIndex , fristRow, SLOT);
    		NodeDataBean startPortBean = getNodeDataBean(tableIndex , fristRow, START_PORT);
    		NodeDataBean portNumBean = getNodeDataBean(tableIndex , fristRow, PORT_NUM);
    		NodeDataBean userBean = getNodeDataBean(tableIndex , fristRow, USER_ID);
    		long slot = getNodeLongValue(slotBean);
    		long startPort = getNodeLongValue(startPortBean);
    		long portNum = getNodeLongValue(portNumBean);
    		// The last port is start + count − 1. Start 30 with count 4 ends at 33, so it is
    		// reported against the maximum of 32.
    		if (startPort + portNum - 1 > 32) {
    			errorInfo.add( getRowStr(fristRow) + getColStr(0, START_PORT) + "  " + startPort + ", " + getColStr(0, PORT_NUM) + "  " + portNum + bundle.getString("moreThanMax") + 32);
    		}	
    	}
    	// Third pass: user ID ranges must not overlap across the whole table, whatever their slot.
    	// First user 50 with count 2, followed by first user 51, reports 51.
    	Map<Long, Long> userMap = new ConcurrentHashMap<Long, Long>();
    	for(int fristRow = 0; fristRow < getTableRowCount(0); fristRow++) {
    		NodeDataBean slotBean = getNodeDataBean(tableIndex , fristRow, SLOT);
    		NodeDataBean startPortBean = getNodeDataBean(tableIndex , fristRow, START_PORT);
    		NodeDataBean portNumBean = getNodeDataBean(tableIndex , fristRow, PORT_NUM);
    		NodeDataBean userBean = getNodeDataBean(tableIndex , fristRow, USER_ID);
    		long slot = getNodeLongValue(slotBean);
    		long startPort = getNodeLongValue(startPortBean);
    		long portNum = getNodeLongValue(portNumBean);
    		long user = getNodeLongValue(userBean);
    		for (long i = user; i < user + portNum; i++ ) {
    			Long value = userMap.get(i);
    			if (value != null) {
    				errorInfo.add(getRowStr(fristRow) + bundle.getString("userId") + value + bundle.getString("duplicateTip"));
    			}
    			userMap.put(i, i);
    		}
    	} 
		// All passes run before this check, so every message is collected; any entry in errorInfo
		// makes the edit return false.
		if (!ArrayUtils.isNullOrEmpty(errorInfo)) {
			return false;
		}
		return true;
	}
}
