/*
 * Prepares port status page 15780. preHandle turns table 1's LAN port column into a drop-down list
 * of the ONU type's LAN ports and caps the table's rows at that count. updateData scans every row
 * of table 1 and rewrites any PD class cell holding 255 as -1. The handler reads the ONU type and
 * the port data provider during preHandle, and the port list depends on both.
 */
package com.welmerex.biz.anm.extrahandle.poe;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.Lookup;

public class PoEPortStatusExtraHandle extends AbstractExtraHandle {
	private final Logger logger = Logger
			.getLogger(PoEPortStatusExtraHandle.class);
	private final IOnuCapStaticDataProvider onuCapStaticDataProvider = Lookup
			.getDefault().lookup(IOnuCapStaticDataProvider.class);
	private final IOnuCapabilitySetHelper onuCapabilityHelper = Lookup
			.getDefault().lookup(IOnuCapabilitySetHelper.class);

	@Override
	public int getConfigId() {
		return 15780;
	}

	private int boardType;
	private static final int LAN_PORT_COL = 0;
	private static final int PD_CLASS_COL = 2;
	protected ICmStaticDataProvider provider;

	@Override
	public boolean preHandle() {
		// Both fields must be set here, because getLanPortNoItems reads boardType and provider.
		boardType = business.getOnuType();
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		// An empty table skips the loop. Rows whose class value is anything other than 255 are
		// left as they are, and the method returns true in every case.
		int rowCounter = getTableRowCount(1);
		if(rowCounter>0){
			for(int ii = 0;ii<rowCounter;ii++){
				getNodeDataBean(1, ii, PD_CLASS_COL);
				if(getTableLongValue(1, ii, PD_CLASS_COL)==255){
					// Writes -1 into the same row and column, passing the currently selected main
					// row along with it.
					setTableCellValue(1, ii, PD_CLASS_COL, -1, getSelectMainRow());
				}
			}
		}
		return true;
	}

	/**
	 * Labels and values come from a running counter over the LAN ports kept, not from port
	 * numbers. For example, if the capability count is 1, only LAN ports numbered 1 and 2 qualify,
	 * giving LAN1/1 and LAN2/2.
	 */
	private List<SelectItem> getLanPortNoItems() {
		List<PortBean> portBeans = provider.getPortsByType(boardType);
		List<SelectItem> list = new ArrayList<>();
		int iCounter = 0;

		int onuType = business.getOnuType();
		boolean isCapOnu = onuCapabilityHelper.isCapOnu(onuType);
		if (isCapOnu) {
			int lanFeedPorts = getLanFeedCapPortNumByOnuType();
			for (PortBean portBean : portBeans) {
				if (CoreUtils.isLanPort(portBean.getPortTypeId())
						&& portBean.getPortNo() <= lanFeedPorts + 1) {
					list.add(new SelectItem("LAN" + ++iCounter, iCounter));
				}
			}
		} else {
			for (PortBean portBean : portBeans) {
				if (CoreUtils.isLanPort(portBean.getPortTypeId())) {
					list.add(new SelectItem("LAN" + ++iCounter, iCounter));
				}
			}
		}

		// The item count caps the rows of table 1, so each row can take a distinct port.
		this.getTableElement(1).setMaxrows(list.size());
		return list;
	}

	/**
	 * Puts the column into SELECT style. An existing SelectCellModel gets its items replaced; any
	 * other model is swapped for a new SelectCellModel.
	 */
	private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
		FieldElement fieldElement = getFieldElement(tableIndex, col);
		fieldElement.setStyle(FieldStyle.SELECT);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			((SelectCellModel) cellModel).setItems(nameValues);
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(nameValues);
			fieldElement.setCellModel(selectCellModel);
		}
	}

	/**
	 * Returns 0 when the ONU type has no capability template, which narrows the capability filter
	 * to port numbers of 1 or lower.
	 */
	private int getLanFeedCapPortNumByOnuType() {
		int onuType = business.getOnuType();
		int LanFeedCapPortNum = 0;
		OnuCapabilityTemplateBean capaBean = onuCapStaticDataProvider.getOnuCapsMap().get(onuType);
		if (capaBean != null) {
			LanFeedCapPortNum = onuCapStaticDataProvider.getOnuCapsMap().get(onuType).getPsPort();
		}
		return LanFeedCapPortNum;
	}

}
