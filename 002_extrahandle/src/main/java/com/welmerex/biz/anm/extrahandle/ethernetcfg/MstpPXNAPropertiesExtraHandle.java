/*
 * Refreshes the port choices on the MSTP bridge-properties page (config 6201) when a slot is
 * picked. preHandle loads the boards of the network element. afterEdit uses that list to find the
 * board in the chosen slot and fills a port select from that board type's ports. afterEdit relies
 * on the board list that preHandle loaded.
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

/**
 *
 * Title: MSTP桥属性 		
 * 
 */
public class MstpPXNAPropertiesExtraHandle extends AbstractExtraHandle {

	// 生成树桥属性配置
	private static final int BRIDGE_PROPERTIES = 6201;
	
	private List<BoardBean> boards ;
	
	private ICmStaticDataProvider cmStaticDataProvider;
	
	public MstpPXNAPropertiesExtraHandle() {
		cmStaticDataProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
	}
	

	@Override
	public int getConfigId() {
		
		return BRIDGE_PROPERTIES;
	}

	@Override
	public boolean preHandle() {
		//获取所有槽位信息
		try {
			// An exception here is only logged; preHandle still returns true and boards stays null
			// if it was never loaded.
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
		// Only an edit to column 0 of table 0 triggers the refresh; the base class always runs
		// afterwards.
		if (0 == tableIndex && 0 == curCol){
			NodeDataBean slotDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			
			if (slotDataBean!=null&&null!=slotDataBean.getValue()){
				List<Integer> portItems= Lists.newArrayList();
				int value = Integer.valueOf((slotDataBean.getValue()).toString());
				
				// The slot is parsed from the cell's text; for example, "4" picks the board in
				// slot 4 from boards.
				BoardBean boardBean =  AnmObjectAccess.getBoardBeanBySlotNo(boards,value);
				List<PortBean> ports = cmStaticDataProvider.getPortsByType(boardBean.getBoardType());
				for(PortBean portBean:ports) {
					portItems.add(portBean.getPortNo());
				}
				// The port field sits in table 1, column 0, so a slot edit in table 0 refreshes a
				// select in the other table.
				FieldElement fieldElement = getFieldElement(1, 0);
				AbstractCellModel cellModel = fieldElement.getCellModel();
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(portItems);
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
