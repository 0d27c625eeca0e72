/*
 * Adjusts a flow-policy table for the four config IDs keyed in CONFIG_MAP, in one of two modes. In
 * global template mode the row layout is shifted two columns right, the policy columns are hidden
 * and the rule-ID column offers template names from the global template service. In ordinary mode
 * the rule-ID column is fed from a related config page, and a relevance to a command config is
 * registered. preHandle sets up the mode and the rule choices, afterAddNewRows and afterEdit
 * recompute which columns are editable, beforeDelete refuses rows with policy ID 0, and beforeSend
 * fills the hidden policy columns.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.openide.util.Lookup;

public class FlowPolicyAN550620Handle extends RelevanceAbstractExtraHandle {
	/**
	 * Index of the policy table in ordinary mode; it is 0, the same table that global mode
	 * addresses directly.
	 */
	private int tableIndex1 = 0;
	/**
	 * Columns in the global-template layout that beforeSend writes; their difference, 1, is the
	 * column the policy name is read from.
	 */
	private static final int GLOABALCONFIG_POLICY_ID_COL = 2;
	private static final int GLOABALCONFIG_POLICY_NAME_COL = 3;
	/**
	 * Column indices in the ordinary layout; global template mode adds 2 to each (see colOffset in
	 * updateTableRowStatus).
	 */
	private int policyIdCol = 0;
	private int policyNameCol = 1;
	private int ruleIdCol = 2;
	private int aclEnableCol = 4;
	private int forwardCol = 5;
	private int rateLimitCol = 6;
	private int cirCol = 7;
	private int cbsCol = 8;
	private int queueEnableCol = 10;
	private int queueMappedCol = 11;
	private int cosRemarkCol = 12;
	private int cosCol = 13;
	
	/**
	 * Maps each handled config ID to a second ID, which serves as the rule-list page in ordinary
	 * mode, as the template type in global mode, and as the key into CMD_CONFIG_MAP.
	 */
	private static final Map<Integer, Integer> CONFIG_MAP = new HashMap<Integer, Integer>();
	/**
	 * Maps each second ID to its command config; all four entries lead to 3359.
	 */
	private static final Map<Integer, Integer> CMD_CONFIG_MAP = new HashMap<Integer, Integer>();
	static{
		CONFIG_MAP.put(1784, 1783);
		CMD_CONFIG_MAP.put(1783, 3359);
		
		CONFIG_MAP.put(1916, 1915);
		CMD_CONFIG_MAP.put(1915, 3359);
		
		CONFIG_MAP.put(2270, 3972);
		CMD_CONFIG_MAP.put(3972, 3359);
		
		CONFIG_MAP.put(4242, 4241);
		CMD_CONFIG_MAP.put(4241, 3359);
	}
	/**
	 * Registers this handler for the keys of CONFIG_MAP, in HashMap iteration order.
	 */
	@Override
	public int[] getConfigIds(){
		Set<Integer> keySet = CONFIG_MAP.keySet();
		return ArrayUtils.toPrimitive(keySet.toArray(new Integer[keySet.size()]));
	}
	/**
	 * Set by preHandle and read by dealRelatedData; the other callbacks compute the mode again
	 * into a local of the same name.
	 */
	private boolean isGlobalConfig ;
	@Override
	public boolean preHandle() {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		if(isGlobalConfig){
			//隐藏第2和3列
			FieldElement polcyIdElement = this.getFieldElement(0, policyIdCol + 2);
			polcyIdElement.setHide(true);
			FieldElement polcyNameElement = this.getFieldElement(0, policyNameCol + 2);
			polcyNameElement.setHide(true);
			// The mapped ID, for example 1783 for config 1784, is queried as template type, and
			// the returned template names become the choices of the shifted rule-ID column 4.
			int configId = CONFIG_MAP.get(this.business.getConfigID());
			List<SelectItem> existItems = getTemplateIds(configId);
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(existItems);
			FieldElement fieldElement = this.getFieldElement(0, ruleIdCol + 2);
			fieldElement.setCellModel(selectCellModel);
			
		}else{
			// isGlobalConfig was just set to false, so dealRelatedData loads the rule list instead
			// of returning early.
			rtnValue &= dealRelatedData();
		}
		handErrorMag(errorList);
		return rtnValue;
	}
	
	@Override
	public boolean dealRelatedData() {
		// In global mode preHandle has already set the template choices; otherwise the rule list
		// must load before the inherited related-data handling runs, because && short-circuits.
		if(this.isGlobalConfig){
			return true;
		}
		boolean rtnValue = initRuleItems(new ArrayList<String>());
		return rtnValue&&super.dealRelatedData();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		if(isGlobalConfig){
			// A null rows means all rows: it is expanded to 0..rowCount-1 so the loop and the
			// super call both get an explicit list.
			if(null == rows){
				TableDataBean tableDataBean = this.getPageData().getTableData(0);
				int rowCount = tableDataBean.getRowCount();
				rows = new int[rowCount];
				for(int i = 0 ; i < rowCount ; i++){
					rows[i] = i ;
				}
			}
			int rowCount = rows.length;
			for(int rowIndex = 0 ; rowIndex < rowCount ; rowIndex++){
				int rowId = rows[rowIndex];
				// Each row gets its policy ID cleared, and its name column 3 receives the value
				// held in column 1 (3 - 2) of the same row.
				this.setTableCellValue(0, rowId, GLOABALCONFIG_POLICY_ID_COL, null);
				NodeDataBean nameObject = this.getNodeDataBean(0,rowId, GLOABALCONFIG_POLICY_NAME_COL - GLOABALCONFIG_POLICY_ID_COL, new int[0]);
				this.setTableCellValue(0, rowId, GLOABALCONFIG_POLICY_NAME_COL, nameObject.getValue());
			}
		}
		return super.beforeSend(sendToDevice, rows);
	}
	@Override
	public boolean afterAddNewRows(int tableIndex,int rowCount) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		if(isGlobalConfig){
			// In global mode only table 0 has switch columns to update.
			if(0 != tableIndex){
				return rtnValue;
			}
			int tableSize = getTableRowCount(0, new int[0]);
			// New rows sit at the end, so with 5 rows after adding 2 the loop updates rows 3 and
			// 4.
			for(int row = tableSize - rowCount ; row < tableSize ; row++){
				updateTableRowStatus(isGlobalConfig,0, row);
			}
		}else{
			int tableSize = getTableRowCount(tableIndex1, new int[0]);
			for(int row = tableSize - rowCount ; row < tableSize ; row++){
				updateTableRowStatus(isGlobalConfig,tableIndex1, row);
			}
		}
		handErrorMag(errorList);
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		if(isGlobalConfig){
			if (tableIndex == 0) {
				updateTableRowStatus(isGlobalConfig, 0,curRow);
			}
		}else{
			if (tableIndex == tableIndex1) {
				Long policyId = getTableLongValue(tableIndex1,curRow, policyIdCol);
				// A row with policy ID 0 has every column from the name column to the last field
				// of table 0 locked; other rows get their dependent columns recomputed.
				if (Long.valueOf(0).equals(policyId)) {
					setColsEditable(tableIndex1, curRow, policyNameCol, getTableElement(0).getFieldCount() - 1, false);
				} else {
					updateTableRowStatus(isGlobalConfig, tableIndex1,curRow);
				}
			}
		}
		return true;
	}

	@Override
	public boolean beforeDelete(int tableIndex, int[] rows,boolean deleteFromDevice) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		boolean isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
		// Deletion is checked only for table 0 in ordinary mode; every other case is allowed.
		if (isGlobalConfig || 0 != tableIndex) {
			return rtnValue;
		}
		for (int row : rows) {
			Long policyId = getTableLongValue(tableIndex1,row, policyIdCol);
			// The first row with policy ID 0 blocks the whole delete and adds one message; rows
			// with a null ID pass.
			if (policyId != null && policyId == 0) {
				String errorMsg = ResourceManager.getMessage(getClass(), "cannotDeleteDefaultPolicy");
				errorList.add(errorMsg);
				rtnValue &= false;
				break;
			}
		}
		handErrorMag(errorList);
		return rtnValue;
	}

	/**
	 * Makes each dependent column editable only when its switch column is nonzero, shifting every
	 * index by 2 in global template mode.
	 */
	private void updateTableRowStatus(boolean isGlobalConfig,int tableIndex, int row) {
		int colOffset = 0;
		if(isGlobalConfig){
			colOffset = 2;
		}
		long aclEnableValue = getTableLongValue(tableIndex,row, aclEnableCol + colOffset);
		if (aclEnableValue == 0) {
			setColEditable(tableIndex,row, forwardCol + colOffset, false);
		} else {
			setColEditable(tableIndex,row, forwardCol + colOffset, true);
		}
		// Config 1916 uses fixed switch/value pairs in which switch column n governs column n+1,
		// with a separate pair set for NE type 0xfc.
		if (business.getConfigID() == 1916) {
			if (business.getNeType() == 0xfc) {
				setColEditable(tableIndex,row, 4 + 1 + colOffset, getTableLongValue(tableIndex, row, 4 + colOffset)!=0);
				setColEditable(tableIndex,row, 6 + 1 + colOffset, getTableLongValue(tableIndex, row, 6 + colOffset)!=0);
				setColEditable(tableIndex,row, 8 + 1 + colOffset, getTableLongValue(tableIndex, row, 8 + colOffset)!=0);
				setColEditable(tableIndex,row, 10 + 1 + colOffset, getTableLongValue(tableIndex, row, 10 + colOffset)!=0);
				// Switch 10 also governs column 12, so in the 0xfc layout in global mode, column
				// 12 decides columns 13 and 14.
				setColEditable(tableIndex,row, 11 + 1 + colOffset, getTableLongValue(tableIndex, row, 10 + colOffset)!=0);
			} else {
				setColEditable(tableIndex,row, 6 + 1 + colOffset, getTableLongValue(tableIndex, row, 6 + colOffset)!=0);
				setColEditable(tableIndex,row, 8 + 1 + colOffset, getTableLongValue(tableIndex, row, 8 + colOffset)!=0);
				setColEditable(tableIndex,row, 10 + 1 + colOffset, getTableLongValue(tableIndex, row, 10 + colOffset)!=0);
				setColEditable(tableIndex,row, 12 + 1 + colOffset, getTableLongValue(tableIndex, row, 12 + colOffset)!=0);
				setColEditable(tableIndex,row, 14 + 1 + colOffset, getTableLongValue(tableIndex, row, 14 + colOffset)!=0);
				setColEditable(tableIndex,row, 16 + 1 + colOffset, getTableLongValue(tableIndex, row, 16 + colOffset)!=0);
				setColEditable(tableIndex,row, 18 + 1 + colOffset, getTableLongValue(tableIndex, row, 18 + colOffset)!=0);
				// Likewise switch 18 governs both column 19 and column 20.
				setColEditable(tableIndex,row, 19 + 1 + colOffset, getTableLongValue(tableIndex, row, 18 + colOffset)!=0);
			}
		} else {
			long rateLimitValue = getTableLongValue(tableIndex,row, rateLimitCol + colOffset);
			if (rateLimitValue == 0) {
				// A rate limit of 0 locks the range from cirCol to cbsCol; a nonzero one unlocks
				// it.
				setColsEditable(tableIndex,row, cirCol + colOffset, cbsCol + colOffset, false);
			} else {
				setColsEditable(tableIndex,row, cirCol + colOffset, cbsCol + colOffset, true);
			}
			long queueEnableValue = getTableLongValue(tableIndex,row, queueEnableCol + colOffset);
			if (queueEnableValue == 0) {
				setColEditable(tableIndex,row, queueMappedCol + colOffset, false);
			} else {
				setColEditable(tableIndex,row, queueMappedCol + colOffset, true);
			}

			long cosRemarkValue = getTableLongValue(tableIndex,row, cosRemarkCol + colOffset);
			if (cosRemarkValue == 0) {
				setColEditable(tableIndex,row, cosCol + colOffset, false);
			} else {
				setColEditable(tableIndex,row, cosCol + colOffset, true);
			}
		}
	}
	
	  /**
     * 初始化规则ID列的下拉数据源
     */
    private boolean initRuleItems(List<String> errorList) {
    	// Points the rule-ID column's choices at the mapped config page, for example 1783 for
    	// 1784, of the same object and NE.
    	BusinessBean bizBean = new BusinessBean();
		bizBean.setObjectID(this.business.getObjectID());
		bizBean.setNeID(this.business.getNeID());
		bizBean.setConfigID(CONFIG_MAP.get(this.business.getConfigID()));
		setFieldDataSrc(getFieldElement(tableIndex1, ruleIdCol), bizBean,
                0, 0, 1, null);
        // The result depends only on the list passed in; dealRelatedData passes a new empty one.
        return MiscUtils.isNullOrEmpty(errorList);
    }
    
    private List<SelectItem> getTemplateIds( int pageIndex ){
    	List<SelectItem> templateIds = new ArrayList<SelectItem>();
    	// A template type of -1 yields an empty list without any query.
    	if( pageIndex != -1 ){
    		try{
	    		// The helper comes from the NetBeans Lookup, and the query asks for templates of
	    		// this NE type and the given template type.
	    		IGlobalTemplateHelper globalTemplateHelper = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
	    		List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<GlobalTemplateBean>();
	    		ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0), getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans );
	    		// On a failing error code the list stays empty; caught exceptions are only logged,
	    		// and the list is returned as it stands.
	    		if( ErrorCodeUtil.isSuccess(errorCode)){
	    			for( GlobalTemplateBean bean : globalTemplateBeans ){
	    				// Each template becomes a choice labelled with its name, whose value is
	    				// the template ID.
	    				templateIds.add(new SelectItem( bean.getTemplateBaseInfoBean().getTemplateName(), bean.getTemplateBaseInfoBean().getTemplateId()));
	    			}
	    		}
    		}catch(UnsupportedEncodingException ex){
    			LogUtil.error(ex);
    		} catch (Ice.UnsupportedEncodingException e) {
				LogUtil.error(e);
			} catch (InvalidProtocolBufferException e) {
				LogUtil.error(e);
			} catch (GlobalTemplateErrException e) {
				LogUtil.error(e);
			}
    	}
    	return templateIds;
    }
    
    /**
     * pageIndex is used as the template type of the query.
     */
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean( int pageIndex ){
    	GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
    	bean.setDeviceType(business.getNeType());
    	bean.setTemplateType(pageIndex);
    	bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
    	return bean;
    }
    @Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Only general config registers a relevance. Following the maps, config 1784 gives page
		// 1783 and command config 3359, which yields one bean (NE ID, 3359, 1783); an unmapped ID
		// yields an empty list.
		if(this.business.getConfigType() == ConfigType.GENERAL_CONFIG){
			Integer pageIndex = CONFIG_MAP.get(this.business.getConfigID());
			if(null != pageIndex){
				Integer commandConfigId = CMD_CONFIG_MAP.get(pageIndex);
				if(null != commandConfigId){
					relevances.add(createRelevanceBean(business.getNeID(), commandConfigId, pageIndex));
				}
			}
		}
		return relevances;
	}
}
