/*
 * For config 5355, rebuilds the ONU port select list in column 3 of table 0 and controls VLAN
 * editability. preHandle reads the board views for the business's ONU type and keeps the ports of
 * the first view whose ONU port business type is 0. If the lookup fails, the configured list
 * stays; if no views come back, the list becomes empty. afterEdit reacts only to the tag in column
 * 5 of row 0. Depending on the tag, it enables or locks the CVLAN column 6 and the SVLAN column 7.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * Oam_LAN口仿真测试 修改ONU端口的显示
 * 
 */
public class LanPortSimulationTestExtraHandle extends AbstractExtraHandle {

	private static final int ONU_PORT_COL = 3;

	@Override
	public int getConfigId() {
		return 5355;
	}

	@Override
	public boolean preHandle() {
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		List<BoardViewBean> views = new ArrayList<>();
		// getBoardViews fills the views list passed in and reports success or failure through the
		// returned ErrorCode.
		ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			return super.preHandle();
		}
		List<PortBean> lstPorts;
		if (views.isEmpty()) {
			lstPorts = new ArrayList<>();
		} else {
			// Only the first board view's ports are offered, and any other views are ignored.
			lstPorts = views.get(0).getPortBeans();
		}
		List<SelectItem> selectItems = new ArrayList<>();
		for (PortBean portBean : lstPorts) {
			ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
			int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
			if (portBizType == 0) {
				// Each item shows the port name and uses the port number as its value.
				selectItems.add(new SelectItem(portBean.getPortName(), portBean.getPortNo()));
			}
		}
		// The cast assumes the port column uses a select model; any other model throws
		// ClassCastException.
		SelectCellModel selectCellModel = (SelectCellModel) getFieldElement(0, ONU_PORT_COL).getCellModel();
		// setItems replaces the whole list, so the configured items are dropped.
		selectCellModel.setItems(selectItems);
		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		int tagCol = 5;
		if (tableIndex == 0 && curRow == 0 && curCol == tagCol) {
			int cVLanIdCol = 6;
			int sVLanIdCol = 7;
			NodeDataBean tagDataBean = getNodeDataBean(tableIndex, curRow, curCol);
			// The tag is unboxed, so a null tag value would throw NullPointerException.
			long tag = (Long) tagDataBean.getValue();
			// The editable flags are set on the field elements, so they apply to the whole column,
			// not one row. A tag other than 1, 2 or 3 leaves both columns as they were.
			if (tag == 1) {
				// 未标记，CVLan和SVLan都不可编辑
				getFieldElement(0, cVLanIdCol).setEditable(false);
				getFieldElement(0, sVLanIdCol).setEditable(false);
			} else if (tag == 2) {
				// 标记CVLan，CVLan可编辑，SVLan不可编辑
				getFieldElement(0, cVLanIdCol).setEditable(true);
				getFieldElement(0, sVLanIdCol).setEditable(false);
			} else if (tag == 3) {
				// 标记SVLan，CVLan和SVLan都可编辑
				getFieldElement(0, cVLanIdCol).setEditable(true);
				getFieldElement(0, sVLanIdCol).setEditable(true);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);

	}

}
