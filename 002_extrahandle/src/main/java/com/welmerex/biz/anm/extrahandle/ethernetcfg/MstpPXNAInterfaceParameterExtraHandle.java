/*
 * Refreshes the port choices on the MSTP interface parameter pages (config ids 6211, 6213, 6214,
 * 6285 and 6286) when a slot is picked. preHandle loads the boards of the network element into a
 * field. afterEdit looks up the board in the chosen slot and fills the port select from that board
 * type's ports. afterEdit relies on the board list loaded earlier.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.api.CmService;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.google.common.collect.Lists;

import java.util.List;

import org.openide.util.Lookup;

public class MstpPXNAInterfaceParameterExtraHandle extends AbstractExtraHandle {

	private List<BoardBean> boards ;
	private ICmStaticDataProvider cmStaticDataProvider;
	
	public MstpPXNAInterfaceParameterExtraHandle() {
		cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	}
	

	@Override
	public int[] getConfigIds() {
		return new int[]{
		6211,
		6213,
		6214,
		6285,
		6286 };

	}

	@Override
	public boolean preHandle() {
		try {
			//获取所有槽位信息
			boards = CmService.queryBoardsByNeId(business.getNeID());
		} catch (Exception e) {
			LogUtil.error(e);
		} 
		return true;
	}
	


    /**
     * 编辑完成后执行
     * 
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return boolean
     */
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		// Only edits to table 0, column 0 (the slot) change the port list; every edit still goes
		// on to the base class.
		if ( 0 == tableIndex && 0 == curCol){
			NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			
			if (slotDataBean!=null&&null!=slotDataBean.getValue()){
				List<Integer> portItems= Lists.newArrayList();
				// The cell value is read through its text form; for example, a slot value of 5
				// selects the board in slot 5.
				int value = Integer.valueOf((slotDataBean.getValue()).toString());
				
				BoardBean boardBean =  AnmObjectAccess.getBoardBeanBySlotNo(boards,value);
				List<PortBean> portsByType = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
				for(PortBean portBean:portsByType) {
					portItems.add(portBean.getPortNo());
				}
				// Column 1 of the same table is the port field; its items are replaced with the
				// port numbers of that board type.
				FieldElement fieldElement = getFieldElement(0, 1);
				AbstractCellModel cellModel = fieldElement.getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(portItems);
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}


}
