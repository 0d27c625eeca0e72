/*
 * Handles configs 6307 and 5320. For 6307 on a non-global configuration, it checks that enabling
 * ports does not add more LAN or IPTV users than the license headroom allows. preHandle builds an
 * ONUBizDataProvider for the NE and snapshots the page data as deviceDataBean. updateData counts
 * baseline users from that snapshot once after each device read; beforeRead sets the isUpdated
 * flag that allows this. beforeSend counts users on the current page, compares the growth with the
 * license headroom, and after a successful device send makes the current page the new snapshot.
 * For a global configuration, table 1 is held to one row and the slot and port columns are hidden.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.onuport.ONUBizDataProvider;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.am.BeanUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

public class SetaSHDSLPortExtraHandle extends AbstractExtraHandle {
	
	/**
	 * Starts true so the first updateData computes baseline counts. beforeRead sets it true again
	 * after each successful device read of config 6307.
	 */
	private boolean isUpdated = true;
	private int iptvUserCount;
	private int lanUserCount;
	private ONUBizDataProvider dataProvider;
	private PageDataBean deviceDataBean;
	/**
	 * Counts updateData calls; only the first one replaces the snapshot taken in preHandle.
	 */
	private int times;
	
	public boolean preHandle(){
		NEBean ne = new NEBean();
		ne.setNeType(business.getNeType());
		ne.setObjId(business.getNeID());
		// The message printer ignores every message.
		dataProvider = new ONUBizDataProvider(ne,new ONUBizDataProvider.IMsgPrinter() {
			public void print(int level, String msg) {
			}
		},null);
		// In global mode the provider's data is not loaded here. checkUserLimit is never reached
		// in that mode.
		if (!isGlobalConfig()) {
			dataProvider.loadAllData();
		}
		// Baseline page state that updateData counts users from.
		deviceDataBean = (PageDataBean)BeanUtil.clone(this.getPageData());
		return super.preHandle();
	}

	public int[] getConfigIds() {
		return new int[]{DATA_ENABLE_CONFIG_ID, 5320};
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
		super.initConfigData(pageData, pageElement, business);
		if(isGlobalConfig()) {
			TableElement subTableElement = getTableElement(1);
			subTableElement.setMaxrows(1);
			subTableElement.setInitRowsType(InitRowsType.MAXROWCOUNT);
			
			getFieldElementByGeneralIndex(0, SLOT_COL).setHide(true);
			getFieldElementByGeneralIndex(0, PORT_COL).setHide(true);
			getFieldElementByGeneralIndex(0, PORT_COL).setUnique(false);	
		}
		
		int boardType = business.getBoardType();
		// A board type of 0 stops here, so the row setup for board 10123 is skipped.
		if(boardType == 0){
			return;
		}
		if(business.getBoardType() == 10123){
			getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
			getTableElement(0).setMaxrows(SETA_SHDSL_PORT_NO);
		}
	}
	
	public boolean isGlobalConfig(){
		return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
	}
	
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		
		// Calling beforeRead with sendToDevice marks counts stale when sending. updateData then
		// recounts the baseline from the last device snapshot before the limit check.
		beforeRead(sendToDevice);
		updateData();
		if (business.getConfigID() == DATA_ENABLE_CONFIG_ID && !isGlobalConfig()) {
			List<String> errorList = new ArrayList<String>();
			// &= always evaluates its right side, so super.beforeSend runs even when the license
			// check has failed. Both failures are folded into the result.
			rtnValue &= checkUserLimit(errorList);
			rtnValue &= super.beforeSend(sendToDevice, rows);
			
			handErrorMag(errorList);
			// Only a successful device send makes the current page the new baseline.
			if(sendToDevice && rtnValue) {
				deviceDataBean = (PageDataBean) BeanUtil.clone(this.getPageData());
			}
		}
		return rtnValue;
	}
	
	public boolean updateData() {
		times++;
		if (times == 1 && business.getConfigID() == DATA_ENABLE_CONFIG_ID && !isGlobalConfig()) {
			deviceDataBean = (PageDataBean) BeanUtil.clone(this.getPageData());
		}
		if (isUpdated && business.getConfigID() == DATA_ENABLE_CONFIG_ID && !isGlobalConfig()) {
			iptvUserCount = getUserCount(1,deviceDataBean);
			lanUserCount = getUserCount(0,deviceDataBean);
			isUpdated = false;
		}
		return super.updateData();
	}
	
	public boolean beforeRead(boolean readFromDevice) {
		boolean rtnValue = super.beforeRead(readFromDevice);
		if(rtnValue && readFromDevice && business.getConfigID() == DATA_ENABLE_CONFIG_ID) {
			isUpdated = true;
		}
		return rtnValue;
	}
	
	private boolean checkUserLimit(List<String> errorList) {
		dataProvider.loadAllData();
		boolean rtnValue = true;
		int curIPTVUserCount =  getUserCount(1,this.getPageData());
		int curLANUserCount = getUserCount(0,this.getPageData());
		
		// A positive difference is the number of newly enabled user ports since the baseline. For
		// example, a baseline of 3 and 5 now gives an addition of 2.
		int addIPTVCount = curIPTVUserCount - iptvUserCount;
		int addLANCount = curLANUserCount - lanUserCount;
		
		ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
		// Headroom is the LAN maximum for false minus the LAN maximum for true. For example, 100
		// and 90 give 10, so adding 11 LAN users fails.
		long unicastAddLimit = info.getLicenseMaxLANUserCount(false) - info.getLicenseMaxLANUserCount(true);
		long multicastAddLimit = info.getLicenseMaxIPTVUserCount(false) - info.getLicenseMaxIPTVUserCount(true);

	
		// The addLANCount > 0 guard means a zero or negative change never fails, even when
		// headroom is negative.
		if (addLANCount > unicastAddLimit && addLANCount > 0) {
			errorList.add(ResourceManager.getMessage(SetaSHDSLPortExtraHandle.class, "licenseLanUserLimit"));
			rtnValue = false;
		}
		if (addIPTVCount > multicastAddLimit && addIPTVCount > 0) {
			errorList.add(ResourceManager.getMessage(SetaSHDSLPortExtraHandle.class, "licenseIPTVLimit"));
			rtnValue = false;
		}
		return rtnValue;
	}

	/**
	 * Counts the rows of table 0 that are enabled (column 6 equal to 1) and whose port has a
	 * positive user count in the provider's map. Row i is matched to port key i+1. For example,
	 * enables [1,0,1] with map {1:2, 2:5, 3:0} give 1: port 2 is disabled and port 3 has no users.
	 * A null page returns -1.
	 */
	private int getUserCount(int mode, PageDataBean pageDataBean) {
		int count = 0;

		Map<Integer, Integer> slotPortUserCountMap = dataProvider.getPortDataUserCount(mode, business.getNeType(), business.getBoardNo());//全局数据
		
		Map<Integer, Integer> portEnableMap = new HashMap<Integer, Integer>();//当前网元
		if(pageDataBean ==null){
			return -1;
		}
		else{
			TableDataBean mainTable = pageDataBean.getTableData(0);
			for(int i = 0; i < mainTable.getRowCount();i ++){
				Long enable = getLongValue(mainTable.getNodeData(i,ENABLE_COL));
				portEnableMap.put(i+1, enable.intValue());
			}
		}
		
		for (Map.Entry<Integer, Integer> portEnableEntry : portEnableMap.entrySet()) {
			boolean isUser = false;
			// This linear scan over map entries matches by key; it stops at the first match that
			// counts.
			for (Map.Entry<Integer, Integer> slotUserEntry : slotPortUserCountMap.entrySet()) {
				if (portEnableEntry.getKey().intValue() == slotUserEntry.getKey().intValue()) {
					if (portEnableEntry.getValue().intValue() == 1 && slotUserEntry.getValue().intValue() > 0) {//说明该slot的user被启用
						isUser = true;
						break;
					}
				}
			}
			if (isUser) {
				count ++;
			}
		}
		return count;
	}

	private static final int SETA_SHDSL_PORT_NO = 16;
	private static final int SLOT_COL = 0;
	private static final int PORT_COL = 1;
	private static final int ENABLE_COL = 6;

	private static final int DATA_ENABLE_CONFIG_ID = 6307;
	
}
