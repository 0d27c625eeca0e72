/*
 * Handles RIP authentication for configurations 3907 and 3908, where each row is bound to a VLAN.
 * Before the page opens, dealRelatedData queries configuration 3742 on the main control board of
 * the same network element, turns column 0 of its first table into VLAN choices for column 0 here,
 * then runs the base related-data handling. Column 1 is made read-only after rows are added and on
 * update, and afterEdit rejects an empty or repeated VLAN ID. createRelevanceBeans names the same
 * configuration 3742 as the related business.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述：RIP路由认证<br>
 *              描述：RIP路由认证<br>
 */
public class RipAuthCfgExtraHandle extends RelevanceDefaultHandler
{	
	private int vlanIdColIndex = 0;
	private int vlanIpColIndex = 1;
	/**
	 * Configuration queried for the VLAN list; createRelevanceBeans uses the same number.
	 */
	private int cfgVlanIp = 3742;
	/**
	 * Refilled on every dealRelatedData call and passed to a new cell model when one is created.
	 */
	private List<SelectItem> vlanList = new ArrayList<SelectItem>();
	
	
	/**
	 * 获取配置id,与存储过程的配置ID保持一致
	 * @return 配置ID
	 */
	public int[] getConfigIds()
	{ 
		return new int[]{3907, 3908};
	}
	
	public boolean preHandle()
	{
		return dealRelatedData();
	}
	
	/**
	 * <p>
	 * Title: 查询VLAN相关数据<br>
	 * </p>
	 * <p>
	 * 描述:查询VLAN相关数据<br>
	 * </p>
	 *
	 */
	public boolean dealRelatedData()
	{
		boolean rtnResult = true;
		
		// Cleared first so repeated calls do not append the same VLANs again.
		vlanList.clear();
		
		ConfigurationBean configurationBean = new ConfigurationBean();
		BusinessBean newBusinessBean = new BusinessBean();
		newBusinessBean.setNeID(business.getNeID());
		newBusinessBean.setObjectID(this.getMainControlBoard().getId());
		newBusinessBean.setConfigID(cfgVlanIp);
		
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,newBusinessBean, configurationBean);
		
		// A failed query shows a message, but the cell model step below still runs with an empty
		// list.
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			handErrorMag(ResourceManager.getMessage(this.getClass(), "RipAuthCfgExtraMsg"));
			rtnResult = false;
		}else{
			PageDataBean pageDataBean= configurationBean.getPageData();
			if(pageDataBean != null){
				List<Long> list = pageDataBean.getTableLongColValue(0, 0);
				
				for(Long value:list)
				{
					if(value == null)
					{
						continue;
					}
					// Each VLAN ID becomes a choice labelled with its text and valued as an
					// Integer, e.g. 100L gives label "100" and value 100.
					vlanList.add(new SelectItem(value.toString(), Integer.valueOf(value.intValue())));
				}
			}
		}
		
		// 处理vlan绑定的单元格模型
		NodeAttribute attribute = this.getTableElement(0).getFieldElement(vlanIdColIndex).getAttribute();
		AbstractCellModel cellModel = attribute.getCellModel();
		SelectCellModel selectCellModel = null;
		if(cellModel instanceof SelectCellModel)
		{
			selectCellModel = (SelectCellModel) cellModel;
			// An existing non-empty choice list is kept and only an empty one is replaced; if the
			// model is not a SelectCellModel, the attribute is given null.
			if(selectCellModel.getItems().isEmpty())
			{
				selectCellModel = new SelectCellModel(vlanList);
			}
		}
		attribute.setCellModel(selectCellModel);
		
		// With a failed query the base dealRelatedData is not called, because && short-circuits.
		return rtnResult && super.dealRelatedData();
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex, int rowCount)
	{
		this.setColEditable(0, vlanIpColIndex, false);
		return true;
	}

	@Override
	public boolean updateData()
	{
		this.setColEditable(0, vlanIpColIndex, false);
		// Only locks column 1 and returns true; the base updateData is not called.
		return true;
	}
	
	/**
	 * 编辑后事件
	 * 
	 * @param tableIndex 表
	 * @param curRow 编辑行
	 * @param curCol 编辑列
	 * @return boolean true表示继续处理，false表示不需要继续
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		boolean rtnValue = true;
		
		TableDataBean tableDataBean = this.getPageData().getTableData(0);
		// 修改VLANID
		if(vlanIdColIndex == curCol)
		{
			NodeDataBean nodeDataBean = tableDataBean.getNodeData(curRow, curCol);
			Object curVlanId = nodeDataBean.getValue();
			// An empty VLAN ID stops the check with false after the message.
			if(curVlanId == null || "".equalsIgnoreCase(curVlanId.toString())){
				String tipMsg = ResourceManager.getMessage(this.getClass(), "RipAuthCfgExtraVlanIdEmpMsg"); 
				 handErrorMag(tipMsg);
				 rtnValue = false;
				 return rtnValue;
			}
			for(int i=0; i<tableDataBean.getRowCount(); i++)
			{
				if(i != curRow)
				{
					NodeDataBean  theNodeDataBean= tableDataBean.getNodeData(i, curCol);
					Object theVlanId = theNodeDataBean.getValue();
					// Values are compared as text ignoring case, e.g. setting row index 2 to 100
					// while row 0 holds 100 fails, and {param1} becomes 3, the one-based edited
					// row.
					if(curVlanId.toString().equalsIgnoreCase(String.valueOf(theVlanId))){
						String tipMsg = ResourceManager.getMessage(this.getClass(), "RipAuthCfgExtraVlanIdMsg"); 
						 handErrorMag(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
						 rtnValue = false;
						 return rtnValue;
					}
				}
			}
		}
		
		return rtnValue;
	}
	
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans()
	{
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		
		// 注意确保获取相关业务树中正确
		relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(this.business.getNeID(),
				1251,
				3742));
		return relevances;
	}
}
