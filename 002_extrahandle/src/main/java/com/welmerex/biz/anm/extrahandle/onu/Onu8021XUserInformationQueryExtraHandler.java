/*
 * Sets up table 0 of configuration 5819 before it is shown. preHandle first reads the ONU type
 * from the business bean and looks up the static-data provider. It then turns column 3 into a
 * drop-down of LAN port numbers built from that provider, and caps the table's row count at the
 * number of LAN ports found. getLanPortNoItems reads boardType and provider, so both fields must
 * be set before it runs.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 
 * <p>
 * 功能：ONU 8021X认证查询扩展处理类
 * </p>
 * 
 */
public class Onu8021XUserInformationQueryExtraHandler extends AbstractExtraHandle {

	private static final int CONFIG_ID = 5819; 
	private int boardType;
	private final static int LAN_PORT_COL = 3;
	protected ICmStaticDataProvider provider;

	@Override
	public boolean preHandle() {
		boardType = business.getOnuType();//获取ONU设备类型
		// Must run before getLanPortNoItems below, which calls the provider for the port list.
		provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
		//LAN口序号下拉列表
		setCellItems(0,LAN_PORT_COL, getLanPortNoItems());
		return super.preHandle();

	}

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * 
	 * 获取ONU设备LAN口序号下拉项，并按LAN口数量限制表格最大行数
	 */
	private List<SelectItem> getLanPortNoItems() {
		// Numbering counts LAN ports only, not list positions; for ports LAN, other, LAN the items
		// are "LAN1"→1 and "LAN2"→2.
		List<PortBean> portBeans = provider.getPortsByType(boardType);
		List<SelectItem> list = new ArrayList<SelectItem>();
		int iCounter = 0;
		for (PortBean portBean : portBeans) {
			if (CoreUtils.isLanPort(portBean.getPortTypeId())) {
				iCounter++;
				list.add(new SelectItem("LAN"+iCounter,iCounter));
			}
		}
		// One row per LAN port, so a device type with no LAN ports gets a maximum of 0 rows.
		this.getTableElement(0).setMaxrows(list.size());
		return list;
	}

	/**
	 * 
	 * 方法注释: 将单元格设置为下拉框并设置其可选项
	 * 
	 * @param nameValues
	 */
	private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
		FieldElement fieldElement = this.getFieldElement(tableIndex, col);//获取单元格控件
		fieldElement.setStyle(FieldStyle.SELECT);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		// An existing select model is reused and only its items are replaced; any other model type
		// is swapped for a new SelectCellModel.
		if (cellModel instanceof SelectCellModel) {
			((SelectCellModel) cellModel).setItems(nameValues);
		} else {//重新设置SelectCellModel的数据
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(nameValues);
			fieldElement.setCellModel(selectCellModel);
		}
	}

}
