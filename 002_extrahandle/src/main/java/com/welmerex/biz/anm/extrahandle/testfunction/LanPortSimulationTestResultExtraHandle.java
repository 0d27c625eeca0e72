/*
 * For config 5357, fills the ONU port select list in column 3 of table 0 with the ports of
 * business type 0 from the first board view of the ONU type. After data loads, it derives a fault
 * code in column 15 of each row from the result in column 7 and the ping columns that start at
 * column 9. The result chooses a code through the switch, and meaningful ping values then override
 * it. A row with a null result ends the pass, and the base updateData runs afterwards in both
 * cases.
 */
package com.welmerex.biz.anm.extrahandle.testfunction;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.openide.util.Lookup;

/**
 * Oam_LAN口仿真结果 修改ONU端口的显示
 * 
 */
public class LanPortSimulationTestResultExtraHandle extends AbstractExtraHandle {

	/**
	 * Column indexes in table 0: ONU port, test result, the first and last ping columns, and the
	 * fault code.
	 */
	private static final int ONU_PORT_COL = 3;
	private static final int RESULT_COL = 7;
	private static final int IP1_COL = 9;
	private static final int IP5_COL = 13;
	private static final int FAULT_COL = 15;

	@Override
	public int getConfigId() {
		return 5357;
	}

	@Override
	public boolean preHandle() {
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		List<BoardViewBean> views = new ArrayList<>();
		ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			// When the board views cannot be read, the select list keeps its configured items.
			return super.preHandle();
		}
		List<PortBean> lstPorts;
		if (views.isEmpty()) {
			// With no board views, the list is replaced by an empty one.
			lstPorts = new ArrayList<>();
		} else {
			lstPorts = views.get(0).getPortBeans();
		}
		List<SelectItem> selectItems = new ArrayList<>();
		for (PortBean portBean : lstPorts) {
			ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
			// The provider is looked up for every port. Only ports whose ONU port business type is
			// 0 are kept.
			int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
			if (portBizType == 0) {
				selectItems.add(new SelectItem(portBean.getPortName(), portBean.getPortNo()));
			}
		}
		SelectCellModel selectCellModel = (SelectCellModel) getFieldElement(0, ONU_PORT_COL).getCellModel();
		// The list is replaced, not merged, so the configured items disappear.
		selectCellModel.setItems(selectItems);
		return super.preHandle();
	}
	
	@Override
	public boolean updateData() {
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		NodeDataBean nodeDataBean = tableDataBean.getNodeData();
		for (int rowIndex = 0; rowIndex < nodeDataBean.getChildCount(); rowIndex++) {
			NodeDataBean rowDataBean = nodeDataBean.getChildAt(rowIndex);
			// A null result ends processing for this row and every later row.
			if (rowDataBean.getChildAt(RESULT_COL).getValue() == null) {
				return super.updateData();
			}
			// The Long cell value is unboxed and narrowed to int, and a non-Long value would throw
			// ClassCastException.
			int dhcpResult = (int) (long) ((Long) rowDataBean.getChildAt(RESULT_COL).getValue());
			int pingResult = 0;
			Set<Boolean> pingResults = new HashSet<>();
			// For each ping column read here, 7 is ignored, 0 records success, and any other value
			// records failure.
			for (int i = IP1_COL; i < IP5_COL; i++) {
				pingResult = (int) (long) ((Long) rowDataBean.getChildAt(i).getValue());
				if (pingResult != 7) {
					if (pingResult == 0) {
						pingResults.add(Boolean.TRUE);
					} else {
						pingResults.add(Boolean.FALSE);
					}
				}
			}

			// The mapping here is 5 to 0, 2 and 6 to 1, 4 to 2, 9 to 6, and 8 to 7. Any other
			// result leaves column 15 as loaded.
			switch (dhcpResult) {
			case 5:
				rowDataBean.getChildAt(FAULT_COL).setValue(0);
				break;
			case 2:
			case 6:
				rowDataBean.getChildAt(FAULT_COL).setValue(1);
				break;
			case 4:
				rowDataBean.getChildAt(FAULT_COL).setValue(2);
				break;
			case 9:
				rowDataBean.getChildAt(FAULT_COL).setValue(6);
				break;
			case 8:
				rowDataBean.getChildAt(FAULT_COL).setValue(7);
				break;
			default:
				break;
			}
			// Example: result 4 first writes 2. If the pings read are 1, 7, 7 and 7, the set is
			// {FALSE}, so the code becomes 5. Pings mixing 0 and non-zero values give 4, and all 7
			// keep the switch's code.
			if (pingResults.size() == 2) {
				rowDataBean.getChildAt(FAULT_COL).setValue(4);
			} else if (pingResults.contains(Boolean.TRUE)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(3);
			} else if (pingResults.contains(Boolean.FALSE)) {
				rowDataBean.getChildAt(FAULT_COL).setValue(5);
			}
		}
		return super.updateData();
	}

}
