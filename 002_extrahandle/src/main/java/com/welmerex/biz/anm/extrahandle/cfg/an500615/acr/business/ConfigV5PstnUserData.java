/*
 * Edit-time handling for a table whose rows each give a slot, a start port, a port count, a node
 * and a first user ID. Static helpers read the stored rows through IBusinessHelper and turn them
 * into slot-to-port entries or a set of user IDs. While a cell is being edited, the node column
 * takes its choices from ConfigNodeData. The slot column offers only slots 1–7 and 11–17 that are
 * not already stored in this table or in the FXO user table. After each edit the whole table is
 * checked for ports repeated within a slot, ports past 64 and overlapping user ID ranges.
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
import com.welmerex.interfaces.table.SelectItem;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.openide.util.Lookup;

public class ConfigV5PstnUserData extends DefaultHandler {

	/**
	 * Column indexes within a table-0 row: slot, start port, port count, node and first user ID.
	 */
	public final static int SLOT = 0;
	private final static int START_PORT = 1;
	private final static int PORT_NUM = 2;
	private final static int NODE = 3;
	private final static int USER_ID = 4;
	/**
	 * Localized pieces (portNum, userId, duplicateTip, moreThanMax) joined into the error messages
	 * that afterEdit builds.
	 */
	private ResourceBundle bundle = ResourceManager.getBundle(ConfigV5PstnUserData.class);
	
	@Override
	public int[] getConfigIds() {
		// Config IDs this handler reports to the DefaultHandler framework; readPageDataBean reads
		// stored rows under a different, board-dependent ID.
		return new int[]{1461, 873};
	}
	
	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
	
	/**
	 * Chooses the config ID for reading stored rows: board type 1108 gives 1462, 1083 gives 1040,
	 * and any other type gives 0.
	 */
	private static int getConfigId(int boardType) {
		if (boardType == 1108) {
			return 1462;
		} else if (boardType == 1083) {
			return 1040;
		}
		return 0;
	}
	
	/**
	 * 读取当前databean
	 */
	public static PageDataBean readPageDataBean(int neId, int objectId, int boardType) {
		// Builds a request from the NE id, object id and board-specific config ID, then reads the
		// database into a new page bean. Any error code is shown as an alert, and the bean is
		// returned either way.
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(neId);
		businessBean.setObjectID(objectId);
		businessBean.setConfigID(getConfigId(boardType));
		ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
		ErrorCodeUtil.showAlertMsg(errorCode);
		return pageDataBean;
	}
	
	/**
	 * Reads the stored rows and records every port each row covers under its slot. A row with slot
	 * 2, start 5 and count 3 adds ports 5, 6 and 7 under slot 2.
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
			// A count of 0 or less adds nothing for that row.
			for (long i = startPort; i < startPort + portNum; i++ ) {
				MapUtils.putToMap(portMap, slot, i, i);
			}
		}
		return portMap;
	}
	
	/**
	 * Collects every user ID the stored rows cover. A row with first user 100 and count 3 adds
	 * 100, 101 and 102, so the port count also sets the length of the user ID range.
	 */
	public static Set<Long> getUsers(int neId, int objectId, int boardType) {
		Set<Long> set = new HashSet<Long>();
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
			for (long i = user; i < user + portNum; i++ ) {
				set.add(i);
			}
		}
		return set;
	}
	
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		super.beforeEdit(tableIndex, curRow, curCol);
		// Node choices are read again each time a node cell is about to be edited.
		if (tableIndex == 0 && curCol == NODE) {
			List<SelectItem> nameItems = ConfigNodeData.readNodeData(business.getNeID(), business.getObjectID(), business.getBoardType());
			setSelectPair(0, NODE, nameItems);
		}
		if (tableIndex == 0 && curCol == SLOT) {
			// Slot choices come from freshly read stored rows of both tables, not from the grid
			// being edited.
			PageDataBean pageDataBean = readPageDataBean(business.getNeID(), business.getObjectID(), business.getBoardType());
			//获取已经使用的数据
			List<Long> usedSlotList = new LinkedList<Long>();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);
			for (int i = 0; i < getTableRowCount(tableDataBean); i++ ) {
				NodeDataBean slotBean = getNodeDataBean(tableDataBean, i, SLOT);
				long slot = getNodeLongValue(slotBean);
				usedSlotList.add(slot);
			}
			//fxo已经使用的slot
			PageDataBean fxopPageDataBean = ConfigZInterfaceFxoBoardUserData.readPageDataBean(business.getNeID(), business.getObjectID(), business.getBoardType());
			TableDataBean fxotTableDataBean = fxopPageDataBean.getTableData(0);
			for (int i = 0; i < getTableRowCount(fxotTableDataBean); i++ ) {
				NodeDataBean slotBean = getNodeDataBean(fxotTableDataBean, i, SLOT);
				long slot = getNodeLongValue(slotBean);
				usedSlotList.add(slot);
			}
			// The candidates are 1–7 and 11–17. If this table stores slot 3 and the FXO table
			// stores slot 12, the dropdown offers 1, 2, 4–7, 11 and 13–17.
			List<Long> allSlot = new LinkedList<Long>();
			for (int i = 1; i < 8; i++) {
				allSlot.add((long)i);
			}
			for (int i = 11; i < 18; i++) {
				allSlot.add((long)i);
			}
			// A slot that appears in both tables, or several times, is still removed just once
			// from the candidates.
			allSlot.removeAll(usedSlotList);
			
			//设置下拉列表
			List<SelectItem> leftSlotItems = new LinkedList<SelectItem>();
			for (long slot : allSlot) {
				// Each item shows the slot number as text and carries it as a Long value.
				leftSlotItems.add(new SelectItem(slot + "", slot));
			}
			setSelectPair(0, SLOT, leftSlotItems);
		}
		// Editing always goes ahead; only the dropdown choices change.
		return true;
	}
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		super.afterEdit(tableIndex, curRow, curCol);
		// First pass: a port that repeats within the same slot adds a duplicate message on the
		// later row, naming the port. For example, row 0 (slot 2, start 1, count 4) and row 1
		// (slot 2, start 3, count 2) report ports 3 and 4 on row 1.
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
    		// The last port a row uses is start + count − 1. Start 60 with count 6 ends at 65, so
    		// it is reported against the maximum of 64.
    		if (startPort + portNum - 1 > 64) {
    			errorInfo.add( getRowStr(fristRow) + getColStr(0, START_PORT) + "  " + startPort + ", " + getColStr(0, PORT_NUM) + "  " + portNum + bundle.getString("moreThanMax") + 64);
    		}	
    	}
    	// Third pass: user ID ranges must not overlap anywhere in the table, whatever their slot.
    	// First user 100 with count 3, followed by first user 102 with count 2, reports 102 on the
    	// second row.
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
		// All three passes run before this check, so every problem is collected; any message in
		// errorInfo makes the edit return false.
		if (!ArrayUtils.isNullOrEmpty(errorInfo)) {
			return false;
		}
		return true;
	}
}
