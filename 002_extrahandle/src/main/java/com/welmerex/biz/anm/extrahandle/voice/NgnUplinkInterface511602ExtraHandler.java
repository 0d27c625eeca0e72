/*
 * Manages the uplink interface table of config 722. It fills the service-name choices from config
 * 663, locks names already used by config 723, switches MGC3 and SIP column editability by
 * protocol type and fills default ports. dealRelatedData loads both the choices and the used-name
 * list, which startEdit and beforeDelete read, so those checks depend on it having run. afterEdit
 * reacts to a protocol change on one row, while updateData and afterAddNewRows reset editability
 * for every row. beforeSend requires a service name and a protocol type on each row.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class NgnUplinkInterface511602ExtraHandler extends RelevanceDefaultHandler{
	
	public static final int CONFIG_ID=722;

	/**
	 * Column indexes in table 0. The setColsEditable calls treat columns 6 to 7 (MGC3) and 12 to
	 * 16 (SIP registrar through expires) as groups.
	 */
	public static final int COL_SERVICE_NAME = 0;
	public static final int COL_PROTOCOL_TYPE = 1;
	public static final int COL_MGC1_IP_ADDRESS = 2;
	public static final int COL_MGC1_PORT_NO = 3;
	public static final int COL_MGC2_IP_ADDRESS = 4;
	public static final int COL_MGC2_PORT_NO = 5;
	public static final int COL_MGC3_IP_ADDRESS = 6;
	public static final int COL_MGC3_PORT_NO = 7;
	public static final int COL_MASTER_DNS_SERVER = 9;
	public static final int COL_SLAVE_DNS_SERVER = 10;
	public static final int COL_SIP_REGISTRAR_SERVER_ADDRESS = 12;
	public static final int COL_SIP_REGISTRAR_SERVER_PORT = 13;
	public static final int COL_SIP_PROXY_SERVER_ADDRESS = 14;
	public static final int COL_SIP_PROXY_SERVER_PORT = 15;
	public static final int COL_SIP_EXPIRES = 16;
	
	/**
	 * Values of the protocol type cell, which afterEdit and updateCellEditableStatus read as a
	 * Long.
	 */
	public static final int PROTOCOL_TYPE_MGCP = 0;
	public static final int PROTOCOL_TYPE_H248 = 1;
	public static final int PROTOCOL_TYPE_SIP = 2;
	
	/**
	 * Port defaults that afterEdit writes into the MGC port columns when the protocol type
	 * changes.
	 */
	public static final int DEFAULT_VALUE_MGCP = 2727;
	public static final int DEFAULT_VALUE_H248 = 2944;
	public static final int DEFAULT_VALUE_SIP = 5060;
	
	/**
	 * Service names found in column 0 of config 723; dealRelatedData rebuilds this list, and
	 * startEdit and beforeDelete consult it.
	 */
	private List<String> usedServiceNames = new ArrayList<String>();
	
	@Override
	public int getConfigId(){
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle(){
		// dealRelatedData runs first, and super.preHandle is always called because it stands first
		// in the &&, so both run even when loading fails.
		boolean rtnValue = this.dealRelatedData();
		return super.preHandle() && rtnValue;
	}
	
	@Override
	public boolean dealRelatedData(){
		// Here the parent's related-data handling runs before the read, and a failed read can only
		// turn its result to false.
		boolean rtnValue = super.dealRelatedData();
		IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
		BusinessBean businessBean = new BusinessBean();
		PageDataBean pageDataBean = new PageDataBean();
		businessBean.setNeID(this.business.getNeID());
		businessBean.setObjectID(this.business.getNeID());
		businessBean.setConfigID(663);
		ErrorCode errorCode = businessHelper.readDatabaseConfiguration(ClientInfoFactory.create(0), businessBean,
				pageDataBean);
		int tableIndex = 0;
		// The choices come from column 1 of config 663, not from column 0.
		int vlanServieName = 1;
		// 判断读取配置数据是否成功
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			rtnValue = false;
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}else{
			TableElement tableElement = this.getPageElement().getTableElement(tableIndex);
			FieldElement fieldElement = tableElement.getFieldElements().get(0);
			List<SelectItem> items = new ArrayList<>();
			// When no table is returned, the select items stay as they were.
			if(pageDataBean.getTableSize() > 0){
				TableDataBean dataBean = pageDataBean.getTableData(0);
				for(int i = 0;i < dataBean.getRowCount();i++){
					String value = dataBean.getNodeData(i, vlanServieName).getValue().toString();
					SelectItem selectItem = new SelectItem(value, value);
					items.add(selectItem);
				}
				AbstractCellModel cellModel = fieldElement.getCellModel();
				if(cellModel instanceof SelectCellModel){
					SelectCellModel selectCellModel = (SelectCellModel)cellModel;
					selectCellModel.setItems(items);
				}
			}
		}
		//获取已被引用的业务名称
		this.usedServiceNames.clear();
		ConfigurationBean cfgBean = new ConfigurationBean();
		errorCode=this.getOtherCfgByConfigId(true, this.buildOtherBusinessBean(723, business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);
		if(ErrorCodeUtil.isSuccess(errorCode)&&cfgBean.getPageData().getTableSize()>0){
			TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
			for(int i=0; i<dataBean.getRowCount();i++){
				this.usedServiceNames.add(dataBean.getNodeData(i, 0).getValue().toString());
			}
		}
		return rtnValue;
	}
	
	@Override
	public boolean afterAddNewRows(int tableIndex,int rowCount){
		// New rows need their MGC3 and SIP columns set by protocol type, so editability is
		// recomputed for all rows.
		return this.updateData();
	}
	
	@Override
	public boolean startEdit(int tableIndex,int curRow,int curCol){
		boolean rtnValue = true;
		// Only the service name column is guarded, and an empty name is never treated as used.
		if(curCol == COL_SERVICE_NAME){
			String serviceName = this.getTableStrValue(tableIndex, curRow, COL_SERVICE_NAME);
			if(!MiscUtils.isNullOrEmpty(serviceName)&&this.usedServiceNames.contains(serviceName)){
				rtnValue = false;
				this.handErrorMag(ResourceManager.getMessage(NgnUplinkInterface511602ExtraHandler.class,
						"ngnUplinkInterfaceErrorMsg"));
			}
		}
		return rtnValue;
	}
	
	@Override
	public boolean beforeDelete(int tableIndex,int[] rows,boolean deleteFromDevice){
		boolean rtnValue = true;
		// Every selected row is checked and each used name shows the message again, so two used
		// rows show it twice; a single used row blocks the whole delete.
		for(int row : rows){
			String serviceName = this.getTableStrValue(tableIndex, row, COL_SERVICE_NAME);
			if(!MiscUtils.isNullOrEmpty(serviceName) && this.usedServiceNames.contains(serviceName)){
				rtnValue = false;
				this.handErrorMag(ResourceManager.getMessage(NgnUplinkInterface511602ExtraHandler.class,
						"ngnUplinkInterfaceErrorMsg"));
			}
		}
		return rtnValue;
	}
	
	@Override
	public boolean afterEdit(int tableIndex,int curRow,int curCol){
		boolean rtnValue = true;
		if(curCol == COL_PROTOCOL_TYPE){
			// 根据协议类型的选择设置相关列的可编辑性
			NodeDataBean dataBean = this.getNodeDataBean(tableIndex, curRow, curCol, new int[]{});
			// A missing cell or a value that is not a Long leaves the row untouched.
			if(dataBean != null && dataBean.getValue() instanceof Long){
				long value = (Long)dataBean.getValue();
				
				// SIP locks the MGC3 address and port and opens the SIP registrar through expires
				// range. Only the MGC1 and MGC2 ports get 5060; the MGC3 port keeps its value.
				if(value == PROTOCOL_TYPE_SIP){
					this.setColsEditable(tableIndex, curRow, COL_MGC3_IP_ADDRESS, COL_MGC3_PORT_NO, false);
					this.setColsEditable(tableIndex, curRow, COL_SIP_REGISTRAR_SERVER_ADDRESS, COL_SIP_EXPIRES, true);
					
					this.getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_SIP);
					this.getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_SIP);
				}else{
					this.setColsEditable(tableIndex, curRow, COL_MGC3_IP_ADDRESS, COL_MGC3_PORT_NO, true);
					this.setColsEditable(tableIndex, curRow, COL_SIP_REGISTRAR_SERVER_ADDRESS, COL_SIP_EXPIRES, false);
					if(value == PROTOCOL_TYPE_MGCP){
						this.getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_MGCP);
						this.getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_MGCP);
						this.getNodeDataBean(tableIndex, curRow, COL_MGC3_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_MGCP);
					}else if(value == PROTOCOL_TYPE_H248){
						this.getNodeDataBean(tableIndex, curRow, COL_MGC1_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_H248);
						this.getNodeDataBean(tableIndex, curRow, COL_MGC2_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_H248);
						this.getNodeDataBean(tableIndex, curRow, COL_MGC3_PORT_NO, new int[]{}).setValue(DEFAULT_VALUE_H248);
					}
				}
			}
		}
		return rtnValue;
	}
	
	@Override
	public boolean updateData(){
		boolean rtnValue = true;
		this.updateCellEditableStatus();
		return rtnValue;
	}
	
	/**
	 * 更新相关单元格的可编辑状态
	 * 
	 */
	private void updateCellEditableStatus(){
		// Unlike afterEdit, this pass writes no port defaults, so stored port values are kept; the
		// literal 2 matches PROTOCOL_TYPE_SIP.
		int tableIndex = 0;
		for(int i = 0;i < this.configuration.getPageData().getTableData(tableIndex).getRowCount();i++){
			NodeDataBean dataBean = this.getNodeDataBean(tableIndex, i, COL_PROTOCOL_TYPE, new int[]{});
			if(dataBean != null && dataBean.getValue() instanceof Long){
				long value = (Long)dataBean.getValue();
				if(value == 2){
					this.setColsEditable(tableIndex, i, COL_MGC3_IP_ADDRESS, COL_MGC3_PORT_NO, false);
					this.setColsEditable(tableIndex, i, COL_SIP_REGISTRAR_SERVER_ADDRESS, COL_SIP_EXPIRES, true);
				}else{
					this.setColsEditable(tableIndex, i, COL_MGC3_IP_ADDRESS, COL_MGC3_PORT_NO, true);
					this.setColsEditable(tableIndex, i, COL_SIP_REGISTRAR_SERVER_ADDRESS, COL_SIP_EXPIRES, false);
				}
			}
		}
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows){
		boolean rtnValue = true;
		// Both checks run for every row, so a row missing both values yields two messages; for
		// example, row index 0 puts 1 in place of {row} in each message.
		int rowCount = this.configuration.getPageData().getTableData(0).getNodeData().getChildCount();
		if(rowCount > 0){
			List<String> errorList = new ArrayList<>();
			for(int row = 0;row < rowCount;row++){
				boolean rtnValue1 = !this.checkValueNull(0, row, COL_SERVICE_NAME, errorList);
				if(!rtnValue1){
					errorList.add(ResourceManager
							.getMessage(NgnUplinkInterface511602ExtraHandler.class, "nullSericeTypeErrorMsg")
							.replace("{row}", String.valueOf(row + 1)));
				}
				boolean rtnValue2 = !this.checkValueNull(0, row, COL_PROTOCOL_TYPE, errorList);
				if(!rtnValue2){
					errorList.add(ResourceManager
							.getMessage(NgnUplinkInterface511602ExtraHandler.class, "nullProtocolTypeErrorMsg")
							.replace("{row}", String.valueOf(row + 1)));
				}
			}
			// Messages from all rows are shown at once, and any message refuses the send.
			if(!MiscUtils.isNullOrEmpty(errorList)){
				rtnValue = false;
				this.handErrorMag(errorList);
			}
		}
		return rtnValue;
	}
		
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans(){
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Links config 1403 with 663 for this NE, the same table the service-name choices are read
		// from.
		relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), 1403, 663));
		return relevances;
	}

}
