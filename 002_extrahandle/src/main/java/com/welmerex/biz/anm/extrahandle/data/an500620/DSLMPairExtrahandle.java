/*
 * Edits DSLM pairings: main table 0 picks a slot and a master port, and each row's nested table in
 * column 4 lists slave ports. preHandle loads each slot's port list for the allowed board types,
 * records each slot's board type, and turns the three columns into select lists. Edits and
 * updateData narrow the master port choices to the chosen slot's ports and the slave choices to
 * the other ports in the master port's group. They also cap the nested table at 3 rows for board
 * type 10124 and 1 row otherwise. curMainRow follows the main row last switched to.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IBoardFilter;
import com.welmerex.interfaces.cm.IPortFilter;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DSLM绑定
 *
 */
public class DSLMPairExtrahandle extends AbstractExtraHandle{
	
	/**
	 * The main table row last switched to, starting at 0; the nested table's row limit and newly
	 * added nested rows follow this row.
	 */
	private int curMainRow =0;
	
	//保存槽位及其端口列表
	
	protected Map<Integer,List<Integer>> ponInfoMap = new HashMap<Integer,List<Integer>>();
	
	private static final int SLOT_COL = 1; //主表上槽位列
			
	private static final int MASTER_PORT_COL = 2;//主表上主端口列
	
	private static final int SUB_DATA_COL = 4;//主表上的子表
	
	private static final int SLAVE_PORT_COL = 0;//子表上的备端口列
	
	/**
	 * The allowed board types, chosen in preHandle from the NE type (115, 219, 113 or 119) and
	 * read by SlotFilter.
	 */
	private List<Integer> boardTypes;
	
	/**
	 * This map is filled by SlotFilter during the slot query and then by the direct board query,
	 * whose entries overwrite those for the same slot. It decides each slot's group size.
	 */
	private Map<Integer,Integer> boardTypeMap = new HashMap<Integer,Integer>();

	@Override
	public boolean preHandle() {
		//槽位上板卡类型使用过滤器
		
		ponInfoMap.clear();
		
		if(this.business.getNeType() == 115){
			boardTypes = Arrays.asList(1047,2009,1048,2112,10122);
		}
		else if(this.business.getNeType() == 219){  //LA1
			boardTypes = Arrays.asList(1047,2009,2112,10122);
		}
		else if(this.business.getNeType() == 113||this.business.getNeType() == 119){
			boardTypes = Arrays.asList(9621,9638,9633,4024,4023,9632,9622,10124,9688,8110);
		}
		// boardTypes must be set before this call because SlotFilter reads it while the query
		// runs; slots holding other board types are filtered out.
		ponInfoMap = AnmObjectAccess.getSlotDataByObjType(this.business.getNeID(), new SlotFilter(), new PortFilter());
		//查询
		try {
			// If the query fails, the error is only logged, and the board types recorded by
			// SlotFilter are kept.
			List<BoardBean> boardBeans = CmService.queryBoardsByNeId(this.business.getNeID());
			for(BoardBean board : boardBeans){
				this.boardTypeMap.put(board.getSlotNo(), board.getBoardType());
			};
		} catch (Exception ex) {
			LogUtil.error(ex);
		}
		
		// This runs after ponInfoMap is loaded because the slot choices come from its keys. The
		// master and slave port lists start empty and are filled per row later.
		doPreSetSlotPon();
		return super.preHandle();
	}

	private void doPreSetSlotPon(){
		FieldElement slotField =this.getFieldElement(0, SLOT_COL);
		slotField.setStyle(FieldStyle.SELECT);
		FieldElement portField = this.getFieldElement(0, MASTER_PORT_COL);
		portField.setStyle(FieldStyle.SELECT);
		FieldElement subPortField = this.getFieldElement(1, SLAVE_PORT_COL);
		subPortField.setStyle(FieldStyle.SELECT);
		List<Integer> slotList = new ArrayList<Integer>();
		slotList.addAll(ponInfoMap.keySet());
		slotField.setCellModel(new SelectCellModel(slotList));
		portField.setCellModel(new SelectCellModel());
		subPortField.setCellModel(new SelectCellModel());
	}
	
	
	public int[] getConfigIds() {
		return new int[]{4452,4562,10036};
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex ==0){
			if(curCol == SLOT_COL){
				// A slot change rebuilds the master port choices for the edited row, but the row
				// limit is taken from curMainRow, not curRow. Slave choices are then rebuilt with
				// auto-selection enabled.
				doSetPort(0, curRow,SLOT_COL,MASTER_PORT_COL);
				//修改子表最大行数
				updateSubTableMaxRows();
				//修改子表可填数据
				updateSubTableData(curRow,true);
			}
			else if(curCol == MASTER_PORT_COL){
				//修改对端端口列表
				updateSubTableData(curRow,true);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean afterSwitchTable(int tableIndex, int row) {
		if(tableIndex == 0){
			curMainRow = row;
			//修改子表最大行数
			updateSubTableMaxRows();
		}
		return super.afterSwitchTable(tableIndex, row);
	}

	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		int rowCount = tableDataBean.getRowCount();
		// Loaded rows are refreshed without auto-selection, so stored slave port values are not
		// overwritten.
		for(int row = 0 ;row < rowCount ; row++){
			doSetPort(0,row,SLOT_COL,MASTER_PORT_COL);
			updateSubTableData(row,false);
		}
		updateSubTableMaxRows();
		return super.updateData();
	}

	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount) {
		if(tableIndex ==1){
			// New nested rows belong to curMainRow, so their slave port choices are taken from
			// that main row.
			updateSubTableData(curMainRow,false);
		}
		return super.afterAddNewRows(tableIndex, rowCount);
	}

	/**
	 * 设置端口列表
	 * @param tableIndex
	 * @param curRow
	 * @param slotCol 槽位列
	 * @param portCol 端口列
	 */
	private void doSetPort(int tableIndex,int curRow,int slotCol,int portCol){
		NodeDataBean slotBean =  this.getNodeDataBean(tableIndex, curRow, slotCol);
		if(ponInfoMap == null || slotBean ==null){
			return;
		}
		List<Integer> portList = null;
		Object slotNO = slotBean.getValue();
		// The slot is used only when it is a Long or an Integer. A slot that is null, of another
		// type, or missing from the map gives an empty list, which makes the port cell
		// non-editable.
		if(slotNO instanceof Long || slotNO instanceof Integer){
			portList = ponInfoMap.get(Integer.valueOf(slotNO.toString()));
		}
		
		if(portList == null){
			portList = new ArrayList<Integer>();
		}
		List<Integer> selectPortList =  new ArrayList<Integer>();
		for(int i =0; i< portList.size();i++){
			selectPortList.add(portList.get(i));
		}
		
		// The port cell is always read from table 0, whatever tableIndex is passed.
		NodeDataBean portBean = this.getNodeDataBean(0,curRow, portCol);
		portBean.getAtrribute().setCellModel(new SelectCellModel(selectPortList));
		portBean.setEditable(!portList.isEmpty());
	}
	
	/**
	 * 获取与主端口同组的可用备端口
	 * @param slotNo
	 * @param masterPort
	 */
	private List<Integer> getSlavePorts(int slotNo,int masterPort){
		List<Integer> subPorts = new ArrayList<Integer>();
		Integer boardType = this.boardTypeMap.get(slotNo);
		// Ports form groups of 4 on board type 10124 and 2 otherwise. For example, master port 6
		// on a 10124 board gives section (6-1)/4 = 1, candidates 5 to 8, and result 5, 7, 8. On
		// another board it gives section 2 and result 5.
		int range = boardType!=null && boardType == 10124 ? 4 : 2;
		int section = (masterPort - 1) / range; 		
		for(int i=1;i<=range;i++){
			int slavePort = range*section + i;
			if(slavePort!=masterPort){
				subPorts.add(slavePort);
			}
		}
		return subPorts;
	}
	
	/**
	 * 获取一行最大的DLSM数量
	 * @param slotNo
	 * @return
	 */
	private int getMaxSlavePort(int slotNo){
		// The result is the group size minus the master port, so it equals the length of the list
		// returned by getSlavePorts.
		Integer boardType = this.boardTypeMap.get(slotNo);
		//10124板卡最大分组4个，其他最大2个
		return (boardType!=null && boardType == 10124)?3:1;
	}
	
	private void updateSubTableMaxRows(){
		// If the slot is null, the previous row limit is kept.
		Long slotNo= this.getPageData().getTableLongValue(0, curMainRow, SLOT_COL);
		if(slotNo !=null){
			this.getTableElement(1).setMaxrows(getMaxSlavePort(slotNo.intValue()));
		}
	}
	
	private void updateSubTableData(int mainRow,boolean autoSelectDefault){
		/**
		 * 子表动态变化
		 */
		NodeDataBean subTableData = this.getNodeDataBean(0, mainRow, SUB_DATA_COL);
		Long slotNo= this.getPageData().getTableLongValue(0, mainRow, SLOT_COL);
		Long masterPort= this.getPageData().getTableLongValue(0, mainRow, MASTER_PORT_COL);
		// Without both a slot and a master port, nothing is trimmed and the slave choices are left
		// unchanged.
		if(slotNo ==null || masterPort ==null){
			return;
		}
		
		int maxSlavePort = getMaxSlavePort(slotNo.intValue());
		int subRowCount = subTableData.getChildCount();
		if(subRowCount > maxSlavePort){
			// Rows are removed from the end so that the remaining indices stay valid; for example,
			// 5 rows with a limit of 3 loses rows 4 and 3.
			for(int subRow = subRowCount-1;subRow > maxSlavePort-1;subRow--){
				subTableData.removeNode(subRow);
			}
		}

		for(int subRow=0;subRow < subTableData.getChildCount();subRow++){
			/**
			 * 备端口可填数据变化
			 */
			NodeDataBean slavePortData = subTableData.getChildAt(subRow).getChildAt(0);
			if(slavePortData !=null){
				// Every slave row gets the same choice list. A single choice, as in a 2-port
				// group, is selected automatically only on edits; for example, master port 6 sets
				// the slave to 5.
				List<Integer> slotList = getSlavePorts(slotNo.intValue(), masterPort.intValue());
				slavePortData.getAtrribute().setCellModel(new SelectCellModel(slotList));
				if(autoSelectDefault && slotList.size()==1){
					slavePortData.setValue(slotList.get(0));
				}
			}
		}
	
	}
	
	/**
	 * 槽位过滤器
	 *
	 */
	private class SlotFilter implements IBoardFilter{
		/**
		 * This records every board's type, including boards that end up filtered out, and returns
		 * true to drop a slot whose type is not in boardTypes.
		 */
		public boolean shouldFilter(BoardBean bean) {
			int boardType = bean.getBoardType();
			boardTypeMap.put(bean.getSlotNo(), boardType);
			return ! boardTypes.contains(boardType);
		}
	}
	 
	/**
	 * 端口过滤器
	 *
	 */
	private class PortFilter implements IPortFilter{
		
		/**
		 * No port is filtered out, so each listed slot carries its full port list.
		 */
		public boolean shouldFilter(PortBean bean) {
			return false;
		}
	}
	
}
