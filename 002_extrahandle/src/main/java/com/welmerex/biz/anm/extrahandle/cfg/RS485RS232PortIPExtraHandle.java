/*
 * Keeps each table-0 row's nested sub-table in step with the IP mode in column 3. Mode 1 makes
 * sure at least one sub-row exists, and any other mode empties the sub-table. updateData applies
 * this to all rows, and afterEdit applies it to a row whose mode cell changed.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

import java.util.ArrayList;
import java.util.List;

public class RS485RS232PortIPExtraHandle extends AbstractExtraHandle{

	/** Ip模式所在列 */
	private static final int IP_CONFIG_MODE_COL = 3;
	/** 子表格数据所在列 */
	private static final int SUB_TABLE_DATA_COL = 6;
	
	@Override
	public int getConfigId() {
		return 4252;
	}

	@Override
	public boolean updateData() {
		for (int row = 0; row < getTableRowCount(0); row++) {
			updateSubTableData(row);
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(0 == tableIndex){
			if(IP_CONFIG_MODE_COL == curCol) {
				updateSubTableData(curRow);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	
	/**
	 * 检查当前行的ip地址配置是否为静态模式
	 * @param row
	 * @return 返回boolean,true,静态，false,动态
	 */
	private boolean isStaticMode(int row){
		// Only the value 1 counts as static mode; the Long is unboxed, so a null cell throws.
		return getPageData().getTableLongValue(0, row, IP_CONFIG_MODE_COL).longValue() == 1L;
	}
	
	/**
	 * 修改子表格数据，如为固定ip模式，子表格数据为空，则追加一行
	 */
	private void updateSubTableData(int row) {
		NodeDataBean subTableNode =  getNodeDataBean(0, row, SUB_TABLE_DATA_COL);
		if (subTableNode == null)
			return;
		
		// 是否为静态模式
		if (isStaticMode(row)) {
			//如果子表格没有数据，则追加一行
			if( subTableNode.getChildCount() == 0 ){
				TableElement tableElement = getPageElement().getTableElement(1);
				List<FieldElement> elements = tableElement.getFieldElements();
				List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
				for (FieldElement element : elements) {
					columnNodes.add(new NodeDataBean(element.getDefaultValue(), element
							.getDataStyle().ordinal()));
				}
				// 在父行上增加一行数据
				NodeDataBean subRowNode = new NodeDataBean();
				subRowNode.setNodes(columnNodes);
				subTableNode.addNode(subRowNode);
			}
		} else {
			// 非静态模式下，把子表格的数据清空
			subTableNode.getNodes().clear();
		}
	}

}
