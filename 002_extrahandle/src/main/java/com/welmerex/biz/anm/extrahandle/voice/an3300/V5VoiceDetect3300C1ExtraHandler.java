/*
 * Builds the V5 name dropdown for column 0 of table 0 and caches PSTN and ISDN BRI address and
 * user-id ranges, all read from other configurations of the same network element, so that
 * beforeSend can check each edited row against them. initTabData fills these caches on preHandle
 * (through dealRelatedData) and again on afterTabChange. Each of those entry points calls the
 * superclass step only after the local step succeeds. beforeSend checks rows for duplicate and
 * conflicting addresses and user ids, and gathers every error before reporting them together.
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

public class V5VoiceDetect3300C1ExtraHandler extends RelevanceAbstractExtraHandle {

	public static final int CFG_ID_V5PSTN = 855;
	public static final int CFG_ID_V5ISDN_BRI = 1016;
	public static final int CFG_ID_V5VOICE_DET = 1038;
	
	public static final int COL_V5_NAME = 0;
	public static final int COL_PRO_ADDR = 1;
	public static final int COL_AGENT_USERID = 2;
	public static final int COL_USER_TYPE = 6;
	public static final int COL_TARGET_USERID = 8;
	
	/**
	 * Maps each V5 name to every protocol address covered by the PSTN ranges of that name.
	 */
	Map<String, Set<Long>> mapPSTNAddr = new HashMap<String, Set<Long>>();
	/**
	 * Maps each V5 name to every user id covered by the PSTN ranges of that name.
	 */
	Map<String, Set<Long>> mapPSTNUserId = new HashMap<String, Set<Long>>();
	/**
	 * Holds the PSTN user ids of all V5 names combined, used to check targets of user type 0.
	 */
	Set<Long> setPSTNUserId = new HashSet<Long>();
	/**
	 * Holds the ISDN BRI user ids without grouping by V5 name, used to check targets of user type
	 * 1.
	 */
	Set<Long> setISDNBRIUserId = new HashSet<Long>();
	
	public int getConfigId() {
	    return CFG_ID_V5VOICE_DET;
	}
	
	public boolean preHandle() {
		// A false from dealRelatedData stops the chain here, so super.preHandle is not reached.
		return dealRelatedData()
				&& super.preHandle();
	}
	
	public boolean dealRelatedData() {
		return initTabData() && super.dealRelatedData();
	}
	
	public boolean initTabData() {
		
		// The caches are cleared first because this runs again on every tab change; without it,
		// ranges that were read earlier and later removed would still block or allow rows.
		mapPSTNAddr.clear();
		mapPSTNUserId.clear();
		setPSTNUserId.clear();
		setISDNBRIUserId.clear();
		TableElement tableElement = this.getPageElement().getTableElement(0);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_V5_NAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		List<SelectItem> itemsV5Name = new ArrayList<SelectItem>();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel select = (SelectCellModel) cellModel;
			select.setItems(itemsV5Name);
		}
		//V5名称下拉选项
		ConfigurationBean cfgBeanV5Data = new ConfigurationBean();
		// Column 1 of each row in this configuration becomes both the label and the value of a V5
		// name option; if no table comes back, the dropdown stays empty.
		ErrorCode errorCode = getOtherCfgByConfigId(
				true,
				buildOtherBusinessBean(854, business.getNeID(),business.getNeID(), -1, -1),
				cfgBeanV5Data);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		PageDataBean pageDataBean = cfgBeanV5Data.getPageData();
		if(pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); i++) {
				String value = dataBean.getNodeData(i, 1).getValue().toString();
				if (value != null) {
					SelectItem selectItem = new SelectItem(value,value);
					itemsV5Name.add(selectItem);
				}
			}
		}
		
		//v5协议栈上电话用户
		ConfigurationBean cfgBeanPSTN = new ConfigurationBean();
		errorCode = getOtherCfgByConfigId(
				true,
				buildOtherBusinessBean(CFG_ID_V5PSTN, business.getNeID(),business.getNeID(), -1, -1),
				cfgBeanPSTN);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		pageDataBean = cfgBeanPSTN.getPageData();
		if(pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); i++) {
				// Each PSTN row is a range: a start address in column 1, a start user id in column
				// 3 and a count in column 4. For example, start 10, user 100 and count 3 add
				// addresses 10, 11, 12 and users 100, 101, 102 under that V5 name.
				String v5Name = dataBean.getNodeData(i, 0).getValue().toString();
				Long startProAddr = ((Long)dataBean.getNodeData(i, 1).getValue());
				Long startUserId = ((Long)dataBean.getNodeData(i, 3).getValue());
				Long userNum = ((Long)dataBean.getNodeData(i, 4).getValue());
				if(!mapPSTNAddr.containsKey(v5Name)) {
					mapPSTNAddr.put(v5Name, new HashSet<Long>());
				}
				Set<Long> setProAddr = mapPSTNAddr.get(v5Name);
				if(!mapPSTNUserId.containsKey(v5Name)) {
					mapPSTNUserId.put(v5Name, new HashSet<Long>());
				}
				Set<Long> setUserId = mapPSTNUserId.get(v5Name);
				// Overlapping ranges from different rows collapse into single entries because the
				// targets are sets.
				for(int j = 0; j < userNum; j++) {
					setProAddr.add(startProAddr + j);
					setUserId.add(startUserId + j);
					setPSTNUserId.add(startUserId + j);
				}
			}
		}
		
		//v5isdn用户
		ConfigurationBean cfgBeanISDNBri = new ConfigurationBean();
		errorCode = getOtherCfgByConfigId(
				true,
				buildOtherBusinessBean(CFG_ID_V5ISDN_BRI, business.getNeID(),business.getNeID(), -1, -1),
				cfgBeanISDNBri);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		pageDataBean = cfgBeanISDNBri.getPageData();
		if(pageDataBean.getTableSize() > 0) {
			TableDataBean dataBean = pageDataBean.getTableData(0);
			for(int i = 0; i < dataBean.getRowCount(); i++) {
				// Only the start user id and the count are read here, and they are expanded the
				// same way as the PSTN ranges.
				Long startUserId = ((Long)dataBean.getNodeData(i, 3).getValue());
				Long userNum = ((Long)dataBean.getNodeData(i, 4).getValue());
				for(int j = 0; j < userNum; j++) {
					setISDNBRIUserId.add(startUserId + j);
				}
			}
		}
		// True is returned only after all three reads succeed; any failed read shows its message
		// and returns false at once.
		return true;
	}
	
	/**
	 * 描述：选项卡改变后，刷新完成数据
	 */
	public boolean afterTabChange() {
		// The caches are rebuilt before the superclass refresh so that validation uses the data
		// just read.
		return initTabData() && super.afterTabChange();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();
		// Tracks addresses seen so far in this pass for each V5 name; the first row with an
		// address is accepted and each later row with that address is flagged.
		Map<String, Set<Long>> mapV5Addr = new HashMap<String, Set<Long>>();
		for(int row = 0; row < getTableRowCount(0); row++) {
			String v5Name = getTableStrValue(0,row,COL_V5_NAME);
			Long proAddr = getTableLongValue(0,row,COL_PRO_ADDR);
			Long agentUser = getTableLongValue(0,row,COL_AGENT_USERID);
			Long userType = getTableLongValue(0,row,COL_USER_TYPE);
			Long targetUser = getTableLongValue(0,row,COL_TARGET_USERID);
			if (v5Name != null && proAddr != null) {
				if(!mapV5Addr.containsKey(v5Name)) {
					mapV5Addr.put(v5Name, new HashSet<Long>());
				}
				Set<Long> setProAddr = mapV5Addr.get(v5Name);
				if(!setProAddr.contains(proAddr)) {
					setProAddr.add(proAddr);
				} else {
					errors.add(String.format(ResourceManager.getMessage(this.getClass(), "startAddrSamePri"),row + 1,proAddr,v5Name));
					rtnValue = false;
				}
				//本地地址和pstn地址不能相同
				Set<Long> setProAddrPSDN = mapPSTNAddr.get(v5Name);
				if(setProAddrPSDN != null) {
					if(setProAddrPSDN.contains(proAddr)) {
						errors.add(String.format(ResourceManager.getMessage(this.getClass(), "ProAddrSameBri"),row + 1,proAddr,v5Name));
						rtnValue = false;
					}
				}
			}
			
			// The agent user id may not be one of the PSTN user ids of the same V5 name.
			if (v5Name != null && agentUser != null) {
				Set<Long> setUserId = mapPSTNUserId.get(v5Name);
				if(setUserId != null) {
					if(setUserId.contains(agentUser)) {
						errors.add(String.format(ResourceManager.getMessage(this.getClass(), "AgentUserId"),row + 1,agentUser,v5Name));
						rtnValue = false;
					}
				}
			}
			
			// Type 0 targets must be an existing PSTN user of any V5 name, and type 1 targets must
			// be an ISDN BRI user; rows with other types are not checked.
			if (userType != null && targetUser != null) {
				if(userType == 0) {
					if(!setPSTNUserId.contains(targetUser)) {
						errors.add(String.format(ResourceManager.getMessage(this.getClass(), "TargetUserIdPSTN"),row + 1,targetUser));
						rtnValue = false;
					}
				} else if(userType == 1) {
					if(!setISDNBRIUserId.contains(targetUser)) {
						errors.add(String.format(ResourceManager.getMessage(this.getClass(), "TargetUserIdPRI"),row + 1,targetUser));
						rtnValue = false;
					}
				} 
			}
		}
		// Messages give 1-based row numbers (row + 1), and all of them are shown together.
		if(!errors.isEmpty()) {
			this.handErrorMag(errors);
		}
		// super.beforeSend runs only when no check failed.
		return rtnValue && super.beforeSend(sendToDevice, rows);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 343, 854));
		return relevances;
	}
	
}
