/*
 * Fills the LAN port column of table 1 on configuration page 15779 with a drop-down list of LAN
 * ports for the current ONU type. preHandle records the ONU type and looks up the port data
 * provider. It then builds the port items, installs them in that column's select cell model and
 * hands over to the parent. The number of items also becomes the table's row limit. For capability
 * ONUs, only LAN ports numbered up to the capability port count plus one are offered.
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

public class PoEConfigExtraHandle extends AbstractExtraHandle {
	private final Logger logger = Logger
			.getLogger(PoEPortStatusExtraHandle.class);

	private final IOnuCapStaticDataProvider onuCapStaticDataProvider = Lookup
			.getDefault().lookup(IOnuCapStaticDataProvider.class);
	private final IOnuCapabilitySetHelper onuCapabilityHelper = Lookup
			.getDefault().lookup(IOnuCapabilitySetHelper.class);

	@Override
	public int getConfigId() {
		return 15779;
	}

	private int boardType;
	private static final int LAN_PORT_COL = 0;
	protected ICmStaticDataProvider provider;

	@Override
	public boolean preHandle() {
		// boardType and provider are set before getLanPortNoItems runs, because it reads both.
		boardType = business.getOnuType();
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
		return super.preHandle();
	}

	/**
	 * Items are numbered in the order the kept ports appear, not by their port numbers. For
	 * example, if lanFeedPorts is 2 and LAN ports 1 to 4 are present, only ports 1 to 3 pass the
	 * test "<= 3", giving LAN1 to LAN3 with values 1 to 3.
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
					// The pre-increment runs before the second argument is read, so each label and
					// value match, e.g. "LAN1" with value 1.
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

		// The table may hold no more rows than there are selectable ports; an empty list sets the
		// limit to 0.
		this.getTableElement(1).setMaxrows(list.size());
		return list;
	}

	/**
	 * Forces the column into SELECT style. If the column already has a SelectCellModel, its items
	 * are replaced; otherwise a new model holding the items is installed.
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
	 * Gives the PS port count from the ONU type's capability template, or 0 when no template is
	 * mapped. With 0, only LAN ports numbered 1 or lower pass the capability filter.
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
