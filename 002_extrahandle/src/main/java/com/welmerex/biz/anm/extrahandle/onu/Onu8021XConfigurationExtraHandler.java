/*
 * Sets up two dropdowns in table 1 of configuration 5817. One holds LAN port numbers derived from
 * the ONU type's ports. The other holds WAN service names read from another configuration page.
 * preHandle fetches the static-data provider, builds the port items, and chooses page 3884 or
 * 19002. It then loads the WAN names. beforeEdit reloads them each time the WAN name column is
 * edited, so the list follows the other page.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class Onu8021XConfigurationExtraHandler extends AbstractExtraHandle {

	private static final int CONFIG_ID = 5817;

	private final int wanNameCol = 5;

	/**
	 * getWanNameItems reads this page. preHandle switches it to 19002 when the capability version
	 * is 1 or the NE-series check passes.
	 */
	private int wanServicePageId = 3884;

	private int boardType;

	/**
	 * 以太口号索引
	 */
	private static final int LAN_PORT_COL = 0;

	/**
	 * 厂商数据接口服务接口
	 */
	protected ICmStaticDataProvider provider;

	@Override
	public boolean preHandle() {
		boardType = business.getOnuType();
		// Must be assigned before getLanPortNoItems, which reads provider.
		this.provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
		int hasCapability = 0;
		CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
		// With no capability bean the version stays 0, and only the NE-type check can switch the
		// page.
		if(cap != null) {
			hasCapability = cap.getWanAndlanServiceVersion();
		} 
		if (hasCapability == 1 || NeObjectUtil.isAN6000Series(business.getNeType())) {
			wanServicePageId = 19002;
		} 
		setWanNameItems();
		return super.preHandle();
	}

	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		// Re-reads the other page on every edit of the WAN name column in table 1.
		if(tableIndex == 1 && curCol == wanNameCol) {
			setWanNameItems();
		}
		return super.beforeEdit(tableIndex, curRow, curCol);
	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * 设置绑定上行WAN服务name的下拉
	 * 
	 */
	private void setWanNameItems() {
		AbstractCellModel cellModel = getFieldElement(1, wanNameCol).getCellModel();
		// Reuses an existing SelectCellModel. Otherwise a new one is installed on the field.
		if(cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(getWanNameItems());
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(getWanNameItems());
			getFieldElement(1, wanNameCol).setCellModel(selectCellModel);
		}
	}

	/**
	 * 得到绑定到上行WAN服务下拉的items
	 * 
	 * @return
	 */
	private List<SelectItem> getWanNameItems() {
		List<SelectItem> items = new ArrayList<SelectItem>();
		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(wanServicePageId,
				business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
		// On failure the error is reported and an empty list is returned, so even the blank item
		// is missing.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return items;
		}
		PageDataBean pageDataBean = cfgBean.getPageData();
		TableDataBean tableDataBean = pageDataBean.getTableData(1);
		// A blank item valued 0 comes first. Each row of the other page's table 1 then adds an
		// item labelled by column 1 and valued by column 0. Column 0 must hold integer text for
		// parseInt.
		items.add(new SelectItem("", 0));
		for (int i = 0; i < tableDataBean.getRowCount(); i++) {
			NodeDataBean nodeDataIndex = tableDataBean.getNodeData(i, 0);
			NodeDataBean nodeDataValue = tableDataBean.getNodeData(i, 1);
			items.add(new SelectItem(nodeDataValue.getValue().toString(), Integer
					.parseInt(nodeDataIndex.getValue().toString())));
		}
		return items;
	}

	/**
	 * 得到端口号List
	 * 
	 * @return 端口号List
	 */
	private List<SelectItem> getLanPortNoItems() {
		List<PortBean> portBeans = provider.getPortsByType(boardType);
		List<SelectItem> list = new ArrayList<SelectItem>();
		int iCounter = 0;
		for (PortBean portBean : portBeans) {

			// 过滤lan端口
			if (CoreUtils.isLanPort(portBean.getPortTypeId())) {
				iCounter++;
				list.add(new SelectItem("LAN" + iCounter, iCounter));
			}
		}
		// Table 1 may hold at most one row per LAN port.
		getTableElement(1).setMaxrows(list.size());
		return list;
	}

	/**
	 * 为单元格(tableIndex,columnIndex)设置开关值选择模型
	 * 
	 * @param tableIndex表格索引
	 * @param columnIndex字段的列索引
	 */
	private void setCellItems(int tableIndex, int columnIndex, List<SelectItem> nameValues) {
		FieldElement fieldElement = getFieldElement(tableIndex, columnIndex);
		// Forces SELECT style, then reuses or installs a SelectCellModel, as setWanNameItems does.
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
}
