/*
 * Read-only table component behind the IGMP source dialog. Update, add, delete and refresh are all
 * disabled. queryData returns an empty ErrorCode without filling the list, and addData and
 * editData return null. Rows come only from MainBoardIgmpCellModel.setDataNow filling the data
 * list of the MainBoardIgmpTableModel created here.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.topcomponent.DefaultAddTopComponent;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.List;

public class MainBoardIgmpTopcomponent extends DefaultAddTopComponent<MainBoardIgmpBean,Integer>
{
	private BusinessBean businessBean;

	@Override
	public void setTableStyle()
	{
		super.setTableStyle();
	}

	public void setTitleAndTooltip()
	{
	}

	public boolean hasAddPrivilege()
	{
		return true;
	}

	public boolean hasEditPrivilege()
	{
		return false;
	}

	@Override
	public String getTcId()
	{
		// Both the id and the tab title are the simple class name, so every instance shares them.
		return getClass().getSimpleName();
	}

	@Override
	protected String getTabTitle()
	{
		return getClass().getSimpleName();
	}

	@Override
	protected boolean canUpdate()
	{
		return false;
	}

	@Override
	protected boolean canAdd()
	{
		return false;
	}

	@Override
	protected boolean canDelete()
	{
		return false;
	}

	@Override
	public boolean canRefresh()
	{
		return false;
	}

	@Override
	public ErrorCode editData(List<MainBoardIgmpBean> vecRow)
	{
		return null;
	}

	@Override
	public ErrorCode addData(List<MainBoardIgmpBean> vecRow)
	{
		return null;
	}

	@Override
	protected ErrorCode queryData(List<MainBoardIgmpBean> vecData)
	{
		return new ErrorCode();
	}

	@Override
	protected DefaultDetailComponent createDetailComponent()
	{
		return null;
	}

	@Override
	protected DefaultTableTCModel createTableModel(List<MainBoardIgmpBean> vevObj)
	{
		return new MainBoardIgmpTableModel(vevObj, this);
	}

	@Override
	protected String getTablePopupMenuPath()
	{
		return null;
	}

	public BusinessBean getBusinessBean() {
		return businessBean;
	}

	public void setBusinessBean(BusinessBean businessBean) {
		this.businessBean = businessBean;
	}
}
