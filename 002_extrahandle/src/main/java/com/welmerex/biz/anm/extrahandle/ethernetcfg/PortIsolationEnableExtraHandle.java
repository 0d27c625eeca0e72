/*
 * Extends the default handler for configuration 3140 so that column 3 of table 0 offers an enable
 * choice stored as 1 and a disable choice stored as 0. Before saving, it fills empty values in the
 * third child of each row with 0, and on two customised platforms it gives field 3 a default of 0.
 * Before a send it shows a fixed message and still lets the send go ahead.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.List;

/**
 * @功能描述：端口隔离<br>
 *              描述：端口隔离<br>
 */
public class PortIsolationEnableExtraHandle extends DefaultHandler
{

	/**
	 * @return 配置ID
	 */
	public int getConfigId()
	{ 
		return 3140; 
	}

	private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues)
	{
		// Only a SelectCellModel receives the items; any other cell model is left as it is.
		FieldElement fieldElement = getFieldElement(tableIndex, col);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(nameValues);
		}
	}
	
	@Override
	public boolean updateData()
	{
		// 第3列未赋值时默认为禁用0
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
		for (NodeDataBean nodeDataBean : nodeDataBeans)
		{
			// Only null values are replaced, so values already entered are kept, and rows without
			// such a child are skipped.
			NodeDataBean rowData = nodeDataBean.getChildAt(2);
			if (rowData != null && rowData.getValue() == null)
			{
				rowData.setValue(0);
			}
		}
		
		return super.updateData();
	}
	
	public boolean preHandle()
	{
		// Labels come from the resource bundle; 1 and 0 are the values stored for each choice.
		setCellItems(0, 3, getSelectItem(ResourceManager.getMessage(PortIsolationEnableExtraHandle.class, "enable"), 1,
				ResourceManager.getMessage(PortIsolationEnableExtraHandle.class, "disable"), 0));
		return true;
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean)
	{
		boolean aisCustomized = PlatFormLoaderFilter.isAisCustomizedEnabled();
		boolean thailandTrueTest = PlatFormLoaderFilter.isThailandTrueTestEnabled();
		
		// Either platform flag is enough, and the default is set before the base initialisation
		// runs.
		if (aisCustomized || thailandTrueTest)
		{
			pageElement.getTableElement(0).getFieldElement(3).getAttribute().setDefaultValue(0);
		}
		 
		super.initConfigData(pageData, pageElement, bean);
	}

	public boolean needConfirmSend(boolean sendToDevice)
	{
		// The message is shown on every send, and the method always returns true.
		handErrorMag(ResourceManager.getMessage(PortIsolationEnableExtraHandle.class, "PortIsolationEnableMsg"));
		return true;
	}

}
