/*
 * Keeps the static-IP table (table 1) in step with the IP mode in column 5 of table 0. Mode 0
 * empties the selected row's static IP entries and sets table 1's row limit to 0. Any other mode
 * restores the limit read at start and adds one default row if there is none. preHandle must run
 * before any edit, because it records that limit and gives column 1 an IP model without a mask.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * ONU公网IP配置，IP模式为0时不允许配置静态IP
 */
public class ONUPublicIPExtraHandle extends AbstractExtraHandle
{
	private int defaultStaticMAXRows = 0;
	@Override
	public int getConfigId()
	{
		return 3623;
	}

	@Override
	public boolean preHandle()
	{
		// 设置GeneralIPCellModel 默认显示掩码的功能，当前模块不需要掩码
		final GeneralIPCellModel model = new GeneralIPCellModel();
		model.setUseMask(false);
		final FieldElement fieldElement = getFieldElement(1, 1);
		fieldElement.setCellModel(model);
		// Saved before any edit can set the limit to 0, so that it can be restored later.
		this.defaultStaticMAXRows = this.getPageElement().getTableElement(1).getMaxrows();
		return true;
	}

	@Override
	public boolean afterEdit(final int tableIndex, final int curRow, final int curCol)
	{
		// Only edits to the IP mode cell in table 0 are handled here.
		if (tableIndex != 0 || curCol != 5)
		{
			return true;
		}
		final Long ipMode = getTableLongValue(tableIndex, curRow, 5);
		final NodeDataBean rightTableDataNode = this.getPageData().getTableData(tableIndex)
				.getNodeData(curRow).getChildAt(8);
		
		if (MiscUtils.isZero(ipMode))
		{
			// Existing static entries are removed, not just hidden.
			rightTableDataNode.getNodes().clear();
			this.getPageElement().getTableElement(1).setMaxrows(0);
		} else {
			if (rightTableDataNode.getChildCount() == 0)
			{
				final TableElement tableElement = getPageElement().getTableElement(1);
				final List<FieldElement> elements = tableElement.getFieldElements();
				final List<NodeDataBean> columnNodes = new ArrayList<>();
				for (final FieldElement element : elements)
				{
					// The new row takes each column's default value and data style, so it matches
					// table 1's layout.
					columnNodes.add(new NodeDataBean(element.getDefaultValue(), element.getDataStyle().ordinal()));
				}
				final NodeDataBean rowNode = new NodeDataBean();
				rowNode.setNodes(columnNodes);
				rightTableDataNode.addNode(rowNode);
			}
			this.getPageElement().getTableElement(1).setMaxrows(this.defaultStaticMAXRows);
		}
		return true;
	}

	@Override
	public boolean afterSwitchTable(final int tableIndex, final int row)
	{
		// Switching rows only sets the limit from that row's mode; the row's nested entries are
		// left unchanged.
		final Long ipMode = getTableLongValue(tableIndex, row, 5);
		if (MiscUtils.isZero(ipMode))
		{
			this.getPageElement().getTableElement(1).setMaxrows(0);
		}
		else
		{
			this.getPageElement().getTableElement(1).setMaxrows(this.defaultStaticMAXRows);
		}
		return true;
	}
}
