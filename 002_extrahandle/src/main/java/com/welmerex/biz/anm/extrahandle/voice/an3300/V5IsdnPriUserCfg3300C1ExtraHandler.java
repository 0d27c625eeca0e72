/*
 * Checks the PRI user rows of the page against data read from other configurations before they are
 * sent. initTabData reads several things. It takes the E1 numbers from configuration 852 and
 * removes those referenced by configurations 854 and 853. It fills the V5 name dropdown from
 * configuration 854. It records, per V5 name, every protocol address used by the BRI
 * configuration. beforeSend then checks each page row against these fields and the page's own
 * rows, so the fields must be loaded first. preHandle (through dealRelatedData) and afterTabChange
 * reload them before delegating to the superclass.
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

public class V5IsdnPriUserCfg3300C1ExtraHandler extends RelevanceAbstractExtraHandle
{
	/**
	 * 3300C1V5接口模拟局用户配置（ISDN PRI）
	 */
	public static final int CFG_ID_V5ISDN_PRI = 1017;
	/**
	 * Id of the BRI configuration whose rows supply the addresses that PRI rows must not reuse.
	 */
	public static final int CFG_ID_V5ISDN_BRI = 1016;
	
	/**
	 * Column indexes into table 0 of the page, read by beforeSend.
	 */
	public static final int COL_V5_NAME                    = 0;
	public static final int COL_START_PRO_ADDR             = 1;
	public static final int COL_E1_NO                      = 2;
	public static final int COL_START_USER_ID              = 3;
	public static final int COL_USER_NUM                   = 4;
	
	/**
	 * Maps each V5 name to every address taken by a BRI row, from its start address through start
	 * address plus user count minus one. It is rebuilt on each initTabData call.
	 */
	Map<String, Set<Long>> mapV5AddrGlobal = new HashMap<String, Set<Long>>();
	/**
	 * Holds the E1 numbers found in configuration 852 that no row of configurations 854 or 853
	 * references. beforeSend rejects a nonzero E1 value that is not in this set.
	 */
	Set<Long> setExistE1 = new HashSet<Long>();
	
	@Override
    public int[] getConfigIds()
	{
	    return new int[]{CFG_ID_V5ISDN_PRI};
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
		// Clears both fields first, so a reload after a tab change keeps nothing from an earlier
		// read.
		mapV5AddrGlobal.clear();
		setExistE1.clear();
		
		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = null;
		// Reads configuration 852 for this NE and object. Column 0 of each row is taken as the E1
		// and column 1 as the value commented as office direction.
		errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(852, business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
		if(ErrorCodeUtil.isSuccess(errorCode))
		{
			if(cfgBean.getPageData().getTableSize() > 0)
			{
				TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
				for(int i = 0; i < dataBean.getRowCount(); ++i)
				{
					Long dataE1 = 0L;       //E1
					Long dataSwitch = 0L;   //局向
					// Only columns 0 and 1 are read. A null or non-Long value leaves the default
					// 0, which makes the row skipped below.
					for(int j = 0; j < 2; ++j)
					{
						Object obj = dataBean.getNodeData(i, j).getValue();
						if(null == obj || !(obj instanceof Long))
						{
							continue;
						}
						
						switch(j)
						{
						case 0:
							dataE1 = (Long)obj;
							break;
						case 1:
							dataSwitch = (Long)obj;
							break;
					    default:
					    	break;
						}
					}
					// For example, a row (E1 3, direction 0) is skipped, while (3, 2) adds 3 to
					// setExistE1.
					if(dataE1 == 0 || dataSwitch == 0)
					{
						continue;
					}
					
					setExistE1.add(dataE1);
				}
			}
		}
		else
		{
			// On a read failure the message is shown and false is returned, so callers do not run
			// their super step.
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		// Gives the first field of table 0, the V5 name column, a new empty item list. Items are
		// added to this list from configuration 854 below.
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(0);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> itemsV5Name = new ArrayList<SelectItem>();
		if(cellModel instanceof SelectCellModel)
		{
			SelectCellModel selectCellModel = (SelectCellModel)cellModel;
			selectCellModel.setItems(itemsV5Name);
		}
		
		//过滤掉已经被配置的局向
		ConfigurationBean cfgBeanV5Data = new ConfigurationBean();
		// Configuration 854 is requested with the NE id in both id arguments, while 852 and 853
		// use the object id.
		errorCode = getOtherCfgByConfigId(true, 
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
				// Column 1 of each 854 row becomes one V5 name option, with the same text as value
				// and label.
				Object obj = dataBean.getNodeData(i, 1).getValue();
				String value = obj.toString();
				SelectItem selectItem = new SelectItem(value, value);
				itemsV5Name.add(selectItem);
				
				Long dataE1 = 0L;       //局向
				// Columns 5 to 20 hold E1 values. Any nonzero one still in setExistE1 is removed.
				// For example, if 852 gave {3, 4} and an 854 row has 4 in column 7, the set
				// becomes {3}.
				for(int j = 5; j <= 20; ++j)
				{
					obj = dataBean.getNodeData(i, j).getValue();
					if(null == obj || !(obj instanceof Long))
					{
						continue;
					}
					
					dataE1 = (Long)obj;
					if(dataE1 != 0 && setExistE1.contains(dataE1))
		        	{
		        		setExistE1.remove(dataE1);
		        	}
				}
			}
		}
		
		ConfigurationBean cfgBeanNodeData = new ConfigurationBean();
		errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(853, business.getNeID(), business.getObjectID(), -1, -1), cfgBeanNodeData);
		
		if(ErrorCodeUtil.isSuccess(errorCode))
		{
			if(cfgBeanNodeData.getPageData().getTableSize() > 0)
			{
				TableDataBean dataBean = cfgBeanNodeData.getPageData().getTableData(0);
				for(int i = 0; i < dataBean.getRowCount(); ++i)
				{
					Long dataE1 = 0L;       //局向
					// Does the same removal for columns 1 to 16 of configuration 853.
					for(int j = 1; j <= 16; ++j)
					{
						Object obj = dataBean.getNodeData(i, j).getValue();
						if(null == obj || !(obj instanceof Long))
						{
							continue;
						}
						
						dataE1 = (Long)obj;
						if(dataE1 != 0 && setExistE1.contains(dataE1))
			        	{
			        		setExistE1.remove(dataE1);
			        	}
					}
				}
			}
		}
		else
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		ConfigurationBean cfgBeanISDNBri = new ConfigurationBean();
		// In BRI rows, column 0 is the V5 name, column 1 the start address and column 4 the user
		// count.
		errorCode = getOtherCfgByConfigId(true, 
				buildOtherBusinessBean(CFG_ID_V5ISDN_BRI, business.getNeID(), business.getNeID(), -1, -1), cfgBeanISDNBri);
				
		if(!ErrorCodeUtil.isSuccess(errorCode))
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		pageDataBean = cfgBeanISDNBri.getPageData();
		if(pageDataBean.getTableSize() > 0)
		{
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); ++i)
			{
				Object obj = dataBean.getNodeData(i, 0).getValue();
				String v5Name = obj.toString();
				obj = dataBean.getNodeData(i, 1).getValue();
				Long startProAddr = (Long)obj;
				obj = dataBean.getNodeData(i, 4).getValue();
				Long userNum = (Long)obj;
				if(!mapV5AddrGlobal.containsKey(v5Name))
				{
					mapV5AddrGlobal.put(v5Name, new HashSet<Long>());
				}
				
				Set<Long> setProAddr = mapV5AddrGlobal.get(v5Name);
				// For example, start address 10 with user count 3 adds 10, 11 and 12 under that V5
				// name.
				for(int j = 0; j < userNum; ++j)
				{
					setProAddr.add(startProAddr + j);
				}
			}
		}
		return true;
	}
	
	@Override
    public boolean afterTabChange()
	{
		// Reloads the lookup data on every tab change before the superclass handling.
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
		// Scans every row of table 0, not only the rows passed in.
		for(int row = 0; row < getTableRowCount(0); ++row)
		{
			String v5Name = getTableStrValue(0, row, COL_V5_NAME);
			Long startProAddr = getTableLongValue(0, row, COL_START_PRO_ADDR);
			Long dataE1 = getTableLongValue(0, row, COL_E1_NO);
			Long startUserId = getTableLongValue(0, row, COL_START_USER_ID);
			// Skips a row that lacks a V5 name, start address or start user id. The E1 may be
			// empty and is checked separately.
			if(null == v5Name || null == startProAddr 
					|| null == startUserId )
			{
				continue;
			}
			
			if(!mapV5Addr.containsKey(v5Name))
			{
				mapV5Addr.put(v5Name, new HashSet<Long>());
			}
			
			Set<Long> setProAddr = mapV5Addr.get(v5Name);
			Set<Long> setProAddrPri = mapV5AddrGlobal.get(v5Name);  		//全局地址
			// Compares only the start address, so each PRI row occupies one address per V5 name. A
			// repeat within the page is an error.
			if(!setProAddr.contains(startProAddr))
			{
				setProAddr.add(startProAddr);
			}
			else
			{
				errors.add(String.format(ResourceManager.getMessage(getClass(), "startAddrSamePri"), 
						row + 1, startProAddr, v5Name));
				rtnValue = false;
			}
			
			// Is null when no BRI row uses this V5 name, which leaves nothing to clash with.
			if(null != setProAddrPri && setProAddrPri.contains(startProAddr))
			{
				errors.add(String.format(ResourceManager.getMessage(getClass(), "AddrSameGlobal"), 
						row + 1, v5Name));
				rtnValue = false;
			}
			
			// Checks the E1 only when it is set and nonzero.
			if(null != dataE1 && dataE1 != 0 && !setExistE1.contains(dataE1))
			{
				errors.add(String.format(ResourceManager.getMessage(getClass(), "E1Illegal"), 
						row + 1, dataE1));
				rtnValue = false;
			}
			
		}
		
		// Reports all collected errors together, after every row has been checked.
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
		// Registers one relevance bean, built from the NE id, 343 and 854.
		relevances.add(createRelevanceBean(business.getNeID(), 343, 854));
    	return relevances;
    }

}
