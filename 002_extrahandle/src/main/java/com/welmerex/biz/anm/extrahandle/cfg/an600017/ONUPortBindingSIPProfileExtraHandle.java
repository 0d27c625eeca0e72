/*
 * Binds ONU voice ports to SIP profiles. preHandle loads relevance data and sizes the port table
 * from the ONU's voice-port count. updateData and beforeEdit refill the profile drop-down from the
 * SIP profile configuration each time they run. The port range and table row limit come from the
 * first board view for the ONU type. createRelevanceBeans ties this configuration to the SIP
 * configuration on the same network element.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * @ClassName: ONUPortBindingSIPProfileExtraHandle
 * @Description: ONU话音端口绑定SIP用户配置
 */
public class ONUPortBindingSIPProfileExtraHandle extends RelevanceAbstractExtraHandle
{
	
	private static final int CONFIG_ID = 5902;
	
	private static final int SIP_CONFIG_ID = 5901;
	
	/**
	 * Column indexes into table 0 of the SIP profile configuration, read by getSIPUserItems.
	 */
	private int sipIdCol;
	
	private int sipNameCol;
	
	/**
	 * Column indexes into table 1 of this page; bindSipProfileIdCol and sipNameCol are both 1 but
	 * index different tables.
	 */
	private int bindSipProfileIdCol;
	
	private int portCol;
	
	public ONUPortBindingSIPProfileExtraHandle()
	{
		super();
		this.sipIdCol = 0;
		this.sipNameCol = 1;
		this.bindSipProfileIdCol = 1;
		this.portCol = 0;
	}
	
	@Override
	public int getConfigId()
	{
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle()
	{
		boolean rtnValue = true;
		
		// The non-short-circuit &= runs setPortRanger even when dealRelatedData fails, and the
		// result is true only if both succeed.
		rtnValue &= super.dealRelatedData();
		rtnValue &= setPortRanger();
		return rtnValue;
	}
	
	@Override
	public boolean updateData()
	{
		// The items are re-read through getSIPUserItems on every refresh; a cell model that is not
		// a select model is replaced by a new one.
		FieldElement fieldElement = getFieldElement(1,
				bindSipProfileIdCol);
		
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel)
		{
			SelectCellModel model = (SelectCellModel) cellModel;
			model.setItems(getSIPUserItems());
		} else
		{
			SelectCellModel model = new SelectCellModel();
			model.setItems(getSIPUserItems());
			fieldElement.setCellModel(model);
		}
		
		return super.updateData();
	}
	
	@Override
	public boolean beforeEdit(int tableIndex, int curRow, int curCol)
	{
		// Same refresh as updateData, so the list is current when a cell is opened for editing.
		FieldElement fieldElement = getFieldElement(1,
				bindSipProfileIdCol);
		
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel)
		{
			SelectCellModel model = (SelectCellModel) cellModel;
			model.setItems(getSIPUserItems());
		} else
		{
			SelectCellModel model = new SelectCellModel();
			model.setItems(getSIPUserItems());
			fieldElement.setCellModel(model);
		}
		
		return super.beforeEdit(tableIndex, curRow, curCol);
	}
	
	/**
	 * 根据ONU类型动态取ONU话音端口数量
	 */
	private boolean setPortRanger()
	{
		boolean rtnValue = true;
		
		// 取得面板图的列表
		IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
		List<BoardViewBean> views = new ArrayList<BoardViewBean>();
		// If the board views cannot be read, the ranges are left as they were and the method still
		// returns true.
		ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(),
				views);
		if (!ErrorCodeUtil.isSuccess(errorCode))
		{
			return rtnValue;
		}
		
		List<PortBean> lstPorts;
		// With no board view the port list is empty, so the voice-port count below becomes 0.
		if (views.isEmpty())
		{
			lstPorts = new ArrayList<PortBean>();
		} else
		{
			lstPorts = views.get(0).getPortBeans();
		}
		List<PortBean> voicePorts = new ArrayList<PortBean>();
		for (PortBean portBean : lstPorts)
		{
			ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(
					ICmStaticDataProvider.class);
			int portBizType = cmProvider.getONUPortBizType(portBean
					.getPortTypeId());
			// Only ports whose type maps to business type 1 are counted as voice ports.
			if (portBizType == 1)
			{
				// 话音业务
				voicePorts.add(portBean);
			}
		}
		
		// With N voice ports the port column accepts 1 to N; 4 ports give "1~4" on the attribute,
		// "(1~4)" on the cell model and at most 4 rows, while 0 ports give "1~0" and a row limit
		// of 0.
		getPageElement().getFieldElement(1, portCol).getAttribute()
				.setRangeStr("1~" + voicePorts.size());
		
		NumberCellModel cellModel = (NumberCellModel) getPageElement()
				.getFieldElement(1, portCol).getAttribute()
				.getCellModel();
		
		String minValue = "1";
		String maxValue_value = voicePorts.size() + "";
		cellModel.setRange("(" + minValue + "~" + maxValue_value + ")");
		
		getPageElement().getTableElement(1).setMaxrows(
				voicePorts.size());
		
		return rtnValue;
	}
	
	private List<SelectItem> getSIPUserItems()
	{
		// 下拉列表框
		List<SelectItem> items = new ArrayList<SelectItem>();
		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(SIP_CONFIG_ID, business.getNeID(),
						business.getNeID(), -1, -1), con);
		// On failure the error is shown and an empty list is returned, so the drop-down has no
		// choices.
		if (!ErrorCodeUtil.isSuccess(errorCode))
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return items;
		}
		
		PageDataBean sipPageData = con.getPageData();
		TableDataBean tableData = sipPageData.getTableData(0);
		
		int index = 0;
		int row = 0;
		// A row with an id uses that id as its value and sets the running index to id plus one; a
		// row without an id takes the running index. Ids 3, empty, 7 give values 3, 4 and 7, and a
		// leading empty id starts at 0.
		while (row < tableData.getRowCount())
		{
			NodeDataBean ipBean = tableData.getNodeData(row, sipIdCol);
			NodeDataBean nameBean = tableData.getNodeData(row, sipNameCol);
			if (ipBean.getValue() != null)
			{
				index = Integer.parseInt(ipBean.getValue().toString());
				items.add(new SelectItem(nameBean.getValue().toString(), Integer.valueOf(index)));
				index++;
			} else
			{
				items.add(new SelectItem(nameBean.getValue().toString(), Integer.valueOf(index)));
				index++;
			}
			
			row++;
		}
		return items;
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans()
	{
		List<BusinessRelevanceBean> relevances = new ArrayList<>();
		relevances.add(createRelevanceBean(business.getNeID(), 3509, SIP_CONFIG_ID));
		return relevances;
	}
	
}
