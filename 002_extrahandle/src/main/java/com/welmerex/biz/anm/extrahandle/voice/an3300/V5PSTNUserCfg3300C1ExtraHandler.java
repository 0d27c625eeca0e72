/*
 * Validates user rows for PSTN configuration 855 and also serves BRI configuration 1016, choosing
 * behaviour by the current config id. initTabData fills the V5 name dropdown from configuration
 * 854 and the relative node dropdown from configuration 853. Only for BRI, it also maps each V5
 * name to the start addresses of PRI rows. beforeSend expands each row into consecutive addresses
 * and user ids and checks them for repeats in the page and clashes with those PRI addresses.
 * preHandle (through dealRelatedData) and afterTabChange reload this data before the superclass.
 */
package com.welmerex.biz.anm.extrahandle.voice.an3300;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V5PSTNUserCfg3300C1ExtraHandler extends RelevanceAbstractExtraHandle
{
	/**
	 * 3300C1V5接口PSTN用户配置
	 */
	public static final int CFG_ID_V5PSTN = 855;
	/**
	 * Id of the PRI configuration, read only when the page shows the BRI configuration.
	 */
	public static final int CFG_ID_V5ISDN_PRI = 1017;
	public static final int CFG_ID_V5ISDN_BRI = 1016;
	
	public static final int COL_V5_NAME                    = 0;
	public static final int COL_START_PRO_ADDR             = 1;
	public static final int COL_RELATIVE_NODE              = 2;
	public static final int COL_START_USER_ID              = 3;
	public static final int COL_USER_NUM                   = 4;
	
	/**
	 * Maps each V5 name to the PRI start addresses. It stays empty unless the current
	 * configuration is BRI, so the global clash check in beforeSend can only fire for BRI.
	 */
	Map<String, Set<Long>> mapV5AddrGlobal = new HashMap<String, Set<Long>>();
	
	@Override
    public int[] getConfigIds()
	{
	    // Returns both ids because this handler serves two configurations, and initTabData
	    // branches on business.getConfigID().
	    return new int[]{CFG_ID_V5PSTN, CFG_ID_V5ISDN_BRI};
    }
	
	/**
	 * 页面启动
	 */
	@Override
    public boolean preHandle()
	{
		// Short-circuits, so a failed data load returns false without calling super.preHandle.
		return dealRelatedData() && super.preHandle();
	}

	@Override
    public boolean dealRelatedData()
	{
		return initTabData() && super.dealRelatedData();
	}
	
	/**
	 * 初始化数据接口数据
	 * 获取V5名称和可用的局向列表
	 * 获取全局用户的V5地址列表
	 * @return 成功返回true
	 */
	public boolean initTabData()
	{
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(0);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> itemsV5Name = new ArrayList<SelectItem>();
		// Binds a new item list to the V5 name column. The list is filled from column 1 of
		// configuration 854 below.
		if(cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(itemsV5Name);
		}
		
		ConfigurationBean cfgBeanV5Data = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(854, business.getNeID(), business.getNeID(), -1, -1), cfgBeanV5Data);
				
		if(!ErrorCodeUtil.isSuccess(errorCode))
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		PageDataBean pageDataBean = cfgBeanV5Data.getPageData();
		if(pageDataBean.getTableSize() > 0)
		{
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); ++i)
			{
				Object obj = dataBean.getNodeData(i, 1).getValue();
				String value = obj.toString();
				SelectItem selectItem = new SelectItem(value, value);
				itemsV5Name.add(selectItem);
			}
		}
		
		// Field index 2 is the relative node column. Its options come from column 0 of
		// configuration 853.
		fieldElement = tableElement.getFieldElements().get(2);
		cellModel = fieldElement.getCellModel();
		List<SelectItem> itemsNode = new ArrayList<SelectItem>();
		if(cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(itemsNode);
		}
		
		ConfigurationBean cfgBeanNode = new ConfigurationBean();
		// Configuration 853 is requested with the NE id in both id arguments.
		errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(853, business.getNeID(), business.getNeID(), -1, -1), cfgBeanNode);
				
		if(!ErrorCodeUtil.isSuccess(errorCode))
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		pageDataBean = cfgBeanNode.getPageData();
		if(pageDataBean.getTableSize() > 0)
		{
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); ++i)
			{
				Object obj = dataBean.getNodeData(i, 0).getValue();
				String value = obj.toString();
				SelectItem selectItem = new SelectItem(value, value);
				itemsNode.add(selectItem);
			}
		}
		
		// Clears the map in every mode, so PSTN pages never check against PRI addresses left from
		// an earlier read.
		mapV5AddrGlobal.clear();
		if(business.getConfigID() == CFG_ID_V5ISDN_BRI)   //BRI
		{
			ConfigurationBean cfgBeanISDNPri = new ConfigurationBean();
			errorCode = getOtherCfgByConfigId(true, 
					buildOtherBusinessBean(CFG_ID_V5ISDN_PRI, business.getNeID(), business.getNeID(), -1, -1), cfgBeanISDNPri);
					
			if(!ErrorCodeUtil.isSuccess(errorCode))
			{
				handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
				return false;
			}
			
			pageDataBean = cfgBeanISDNPri.getPageData();
			if(pageDataBean.getTableSize() > 0)
			{
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for(int i = 0; i < dataBean.getRowCount(); ++i)
				{
					// Records only each PRI row's start address, not a range.
					Object obj = dataBean.getNodeData(i, 0).getValue();
					String v5Name = obj.toString();
					obj = dataBean.getNodeData(i, 1).getValue();
					Long startProAddr = (Long)obj;
					
					if(!mapV5AddrGlobal.containsKey(v5Name))
					{
						mapV5AddrGlobal.put(v5Name, new HashSet<Long>());
					}
					
					Set<Long> setProAddr = mapV5AddrGlobal.get(v5Name);
					setProAddr.add(startProAddr);
				}
			}
		}
		
		return true;
	}
	
	@Override
    public boolean afterTabChange()
	{
		return initTabData() && super.afterTabChange();
	}
	
	/**
	 * 在下发前，检测数据是否合法
	 * @param sendToDevice - 下发到设备
	 * @param rows - 配置选中的行
	 * @return 合法返回true
	 */
	@Override
    public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();
		
		Map<String, Set<Long>> mapV5Addr = new HashMap<String, Set<Long>>();   //本页地址
		Set<Long> setUserId = new HashSet<Long>();    							//本页用户ID
		// Scans every row of table 0, not only the rows passed in.
		for(int row = 0; row < getTableRowCount(0); ++row)
		{
			String v5Name = getTableStrValue(0, row, COL_V5_NAME);
			Long startProAddr = getTableLongValue(0, row, COL_START_PRO_ADDR);
			Long startUserId = getTableLongValue(0, row, COL_START_USER_ID);
			Long userNum = getTableLongValue(0, row, COL_USER_NUM);
			// Skips a row unless its V5 name, start address, start user id and user count are all
			// present.
			if(null == v5Name || null == startProAddr 
					|| null == startUserId || null == userNum )
			{
				continue;
			}
			
			if(!mapV5Addr.containsKey(v5Name))
			{
				mapV5Addr.put(v5Name, new HashSet<Long>());
			}
			
			Set<Long> setProAddr = mapV5Addr.get(v5Name);
			Set<Long> setProAddrPri = mapV5AddrGlobal.get(v5Name);  		//全局地址
			// Bit 0x01 marks a repeated address in the page, 0x02 a clash with PRI addresses and
			// 0x04 a repeated user id. Each message is added at most once per row.
			int flagErr = 0;
			// For example, start address 10, count 3 and start user 100 claim addresses 10 to 12
			// and user ids 100 to 102. A later row with start 12 and count 2 repeats 12 and
			// reports "startAddrSame" with its row number, 12, 14 and the name. A count of 0 or
			// less checks nothing.
			for(int i = 0; i < userNum; ++i)
			{
				if(!setProAddr.contains(startProAddr + i))
				{
					setProAddr.add(startProAddr + i);
				}
				else if((flagErr & 0x01) == 0)
				{
					errors.add(String.format(ResourceManager.getMessage(getClass(), "startAddrSame"), row + 1, startProAddr, startProAddr + userNum, v5Name));
					flagErr |= 0x01;
				}
				
				if(null != setProAddrPri && setProAddrPri.contains(startProAddr + i)  && (flagErr & 0x02) == 0)
				{
					errors.add(String.format(ResourceManager.getMessage(getClass(), "AddrSameGlobal"), row + 1, v5Name));
					flagErr |= 0x02;
				}
				
				// User ids are collected across all V5 names, so a repeat under a different name
				// is still an error.
				if(!setUserId.contains(startUserId + i))
				{
					setUserId.add(startUserId + i);
				}
				else if((flagErr & 0x04) == 0)
				{
					errors.add(String.format(ResourceManager.getMessage(getClass(), "startUserSame"), row + 1, startUserId, startUserId + userNum));
					flagErr |= 0x04;
				}
			}
			
			// Any flagged row makes the result false, but later rows are still checked so that all
			// errors are listed.
			rtnValue = rtnValue && (flagErr == 0);
		}
		
		if(!errors.isEmpty())
		{
			handErrorMag(errors);
		}
		
		// Calls super.beforeSend only when every row passed.
		return rtnValue && super.beforeSend(sendToDevice, rows);
	}
	
	@SuppressWarnings("deprecation")
    @Override    
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
    	List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 343, 854));

		// Adds a second relevance bean with the same NE id and 343, this time for 853.
		relevances.add(createRelevanceBean(business.getNeID(), 343, 853));
    	return relevances;
    }

}
