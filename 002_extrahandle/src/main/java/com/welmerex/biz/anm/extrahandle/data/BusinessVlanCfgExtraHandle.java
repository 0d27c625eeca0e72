/*
 * Handles a two-level business VLAN table: rows of table 0 carry a name, a start and end VLAN and
 * a port, and each row owns a nested table whose column 0 is a service id. The behaviour splits on
 * business.isGeneralConfig(). In general config, preHandle runs dealRelatedData, which resets the
 * port field through PortFilter, and createRelevanceBeans may add one relevance bean. Otherwise,
 * nested column 0 is made editable, and service ids are required both when a cell is edited and
 * for every nested row before a send. validateData also checks that start VLAN is not greater than
 * end VLAN in table 0. Each check fills a local error list that is handed to handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @type 业务VLAN配置.
 */
public class BusinessVlanCfgExtraHandle extends RelevanceAbstractExtraHandle {
	
	/** 表的编号. */
	private int tableIndex1 = 0;
	
	/** 表格属性的索引*/
	public static final int SERVICEIDCOL = 0;
	public static final int SERVICENAMECOL = 1;
	public static final int STARTVLANCOL = 2;
	public static final int ENDVLANCOL = 3;
	public static final int PORT_NO = 4;

	/**
	 * The value in this column, followed by a comma, prefixes service-id errors found during a
	 * send.
	 */
	private int configNameCol=SERVICENAMECOL;

	private int tagCol = 5;



	public static final int CONFIGID = 2265;
	


	@Override
	public int getConfigId() {
		return CONFIGID;
	}

	@Override
	public boolean preHandle() {
		//委管委垮设置默认端口，集团管理时不能设置默认端口
		if(!business.isGeneralConfig()){
			setColEditable(1, 0, true);  // 设置表1的第0列为可编辑状态
			return true;
		}
		return dealRelatedData();
	}
	/**
	 * 处理关联值.
	 *
	 * @return true, if successful
	 * {@inheritDoc}
	 * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#dealRelatedData()
	 */
	@Override
	public boolean dealRelatedData() {
		// Same guard as preHandle, so non-general configs never reach the port reset.
		if(!business.isGeneralConfig()){
			return true;
		}
		List<String> errorList = new ArrayList<String>();
		//默认端口
		boolean rtnValue = AnmTableExtraHandleUtil.resetVlanUplinkPortByFilter(business.getNeID(),
				getFieldElement(tableIndex1, PORT_NO),
				new PortFilter(), errorList);
		if(!rtnValue) {
			handErrorMag(errorList);
			return false;
		}
		return super.dealRelatedData();
	}
	
	@Override
	public boolean beforeSend(boolean readFromDevice, int[] rows) {
		
		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		if(!business.isGeneralConfig()){
			int[] toSendRows = null; //需要下发的行
			// A null array means no selection, so every row of table 0 is checked; an empty array
			// is used as given and checks nothing.
			if (null != rows) { // 按勾选的列表的
				toSendRows = rows;
			} else { // 没有勾选任何行，按照全选的方式处理
				int rowCount = getTableRowCount(tableIndex1);
				toSendRows = new int[rowCount];
				for (int i = 0; i < rowCount; i++) {
					toSendRows[i] = i;
				}
			}
			int toSendRowCount = toSendRows.length;
			for (int row = 0; row < toSendRowCount; row++) {
				int rowIndex = toSendRows[row];
				String name = this.getTableStrValue(tableIndex1, rowIndex, configNameCol);
				// A row named "a" prefixes its errors with "a,".
				name = name+",";
				// The nested table of that row is fetched by path; a row without one is skipped.
				NodeDataBean table2 = getTableNodeDataByPath(tableIndex1,rowIndex);
				if(table2!=null){
					int table2RowCount = table2.getChildCount();
					for(int row2=0;row2<table2RowCount;row2++){
						NodeDataBean table2Row =  table2.getChildAt(row2);
						NodeDataBean serviceIdNodeDataBean = table2Row.getChildAt(0);
						// Table index 1 is passed so messages show table 2 and row row2+1.
						rtnVlan &= checkServiceId(name, serviceIdNodeDataBean, 1, row2, errorList);
					}
				}
			}
		}
		handErrorMag(errorList);
		return rtnVlan;
	}
	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {

		boolean rtnVlan = true;
		List<String> errorList = new ArrayList<String>();
		int tableIndex1Id = getTableIndexOffset() + tableIndex1;
		
		if (tableIndex == tableIndex1Id) { // table 1
			if (curCol == STARTVLANCOL || curCol == ENDVLANCOL) { // 起始VLAN，结束VLAN
				// 起始VLAN列值
				NodeDataBean startValue = getNodeDataBean(tableIndex, curRow
						, STARTVLANCOL);
				// 结束VLAN列值
				NodeDataBean endValue = getNodeDataBean(tableIndex, curRow
						, ENDVLANCOL);
				String globleCfgName = "";
				// The currentCfgStr prefix is added only outside general config.
				if (!business.isGeneralConfig()) {
					globleCfgName = ResourceManager.getMessage(this.getClass(),"currentCfgStr") ;
				}
				rtnVlan &= checkVLanRange(globleCfgName, startValue, endValue,
						curRow, errorList);
			}
		}else if(tableIndex==1 && 
				curCol == SERVICEIDCOL &&
				!business.isGeneralConfig()){
			String currentCfgStr = ResourceManager.getMessage(this.getClass(),"currentCfgStr") ;
			NodeDataBean serviceIdNodeDataBean = getNodeDataBean(tableIndex, curRow, SERVICEIDCOL);
			rtnVlan &= checkServiceId(currentCfgStr, serviceIdNodeDataBean, tableIndex, curRow, errorList);
		}
		handErrorMag(errorList);
		return rtnVlan;
	}

	/**
	 * 校验起始VLAN，结束VLAN.起始VLAN不能大于结束VLAN
	 * @param globleCfgName    String 前缀
	 * @param startValueBean   NodeDataBean 起始VLAN值
	 * @param endValueBean     NodeDataBean 结束VLAN值
	 * @param row              int 行索引
	 * @param errorList        List 错误列表
	 * @return    boolean 校验结果
	 */
	private boolean checkVLanRange(String globleCfgName, NodeDataBean startValueBean, 
			NodeDataBean endValueBean, int row, List<String> errorList) {

		Object startValue = startValueBean.getValue();
		Object endValue = endValueBean.getValue();
		// Same rule as in the other VLAN handler: the range is checked only when both cells are
		// filled.
		if (startValue != null && endValue != null) {
			if(getLong(startValue)>getLong(endValue) ){
				String msg =  ResourceManager.getMessage(this.getClass(),"startVlanCannotGreaterThanEndValn");
				msg = msg.replace("{param1}", String.valueOf(row+1));
				errorList.add(globleCfgName  + msg);
				return false;
			}
		}
		return true;
	}
	
	private long getLong(Object value){
		// A value that is not a Long counts as 0.
		if(value!=null && value instanceof  Long){
			return (long)(Long)value;
		}
		return 0L;
	}
	/**
	 * 校验serviceId不能为空
	 * @param globleCfgName String 前缀
	 * @param serviceIdNodeDataBean NodeDataBean serviceId值
	 * @param tableIndex            int 模板索引
	 * @param rowIndex              int 行索引
	 * @param errorList             List 错误列表
	 * @return  boolean 校验结果
	 */
	private boolean checkServiceId(String globleCfgName,
			NodeDataBean serviceIdNodeDataBean,int tableIndex,int rowIndex,
			List<String> errorList) {
		// A missing bean or a null value adds a message whose format arguments are the 1-based
		// table and row numbers.
		if (serviceIdNodeDataBean == null 
				|| serviceIdNodeDataBean.getValue() == null) {
			String msg =  ResourceManager.getMessage(this.getClass(),"serviceIdNotNull");
			msg = String.format(msg, tableIndex+1,rowIndex+1);
			errorList.add(globleCfgName+msg);
		}
		// The result reflects the whole shared list: once any earlier error is in it, every later
		// call also returns false.
		return errorList.isEmpty();
	}
	private class PortFilter implements IPortFilter{
		
		@Override
		public boolean shouldFilter(PortBean bean) {
			// Only ports whose type id is one of the three listed survive; any other id, including
			// null, is filtered out.
			Integer portType = bean.getPortTypeId();
			//仅保留指定类型的端口
			return !Arrays.asList(2096,1069,1125).contains(portType);
		}
		
	}
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// 集团管理且网元类型为219时添加关联表
		if(business.isGeneralConfig() && business.getNeType() == 219) {
			relevances.add(createRelevanceBean(business.getNeID(),3172,2276));
		}
		return relevances;
	}

}
