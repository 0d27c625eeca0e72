/*
 * Adds port-forwarding rules to the page's table 1 and keeps them consistent with the device's WAN
 * connections. preHandle reads the device capability to choose the related page and command ids,
 * fills the WAN-name dropdown from that page, and then runs the base related-data handling. The
 * same ids feed createRelevanceBeans. beforeEdit refreshes the dropdown, afterEdit rejects a port
 * range whose end is below its start, and beforeSend refuses to send when two rows match on every
 * compared field. Page and command ids are instance state, so preHandle must run before the
 * dropdown or relevance beans are built.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortForwardingExtraHandle extends RelevanceAbstractExtraHandle {
	
	//WAN连接名称列在表格中的索引位置
	private final int wanNameCol = 0;
	//外部起始端口列在表格中的索引位置
	private final int startPublicPortCol = 1;
	//ip地址索引位置
 	private final int ipAdressCol = 3;
	//起始内部端口
	private final int startPrivatePortCol = 4;
	//协议名称 下拉列表的索引位置
	private final int protocolCol = 6;
	
	/**
	 * 关联的页面
	 */
	private int wanServicePageId = 3884;
	/**
	 * Related page id (above) and command id both default to 3884; preHandle replaces them with
	 * 19002 and 63 when the capability version is 1, and both getWanNameItems and
	 * createRelevanceBeans read them afterwards.
	 */
	private int wanServicecommandId = 3884;

	/**
	 * Single config id reported through getConfigId.
	 */
	private static final int CONFIG_ID = 5922;
	
	

	/**
	 * 返回配置ID
	 */
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	/**
	 * 根据设备能力确定关联页面，并初始化WAN连接名称下拉列表
	 */
	@Override
	public boolean preHandle(){
		//从能力表中获取WAN/LAN服务版本
		int hasCapability = 0;
		// A null capability bean leaves hasCapability at 0, which keeps the default ids.
		CapabilityBean cap=DeviceCapUtil.getCapabilityBean(business.getNeID());
		if (cap != null) {
			hasCapability = cap.getWanAndlanServiceVersion();
		} 
		// Only a version of exactly 1 switches pages; 0, 2 or any other value keeps 3884.
		if(hasCapability == 1){
			wanServicePageId = 19002;
			wanServicecommandId = 63;
		}
		//初始化下拉列表
		this.setWanNameCombox();
		// The result of preHandle is whatever the base related-data handling returns.
		return super.dealRelatedData();
	}

	
	
	/**
	 * 编辑时触发的回调方法
	 */
	public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 1){
			// The dropdown is rebuilt each time the WAN-name column of table 1 is edited. Each
			// rebuild queries the related page again, so the choices track its current rows.
			if(curCol == wanNameCol){
			   this.setWanNameCombox();
			}
		}
		return super.beforeEdit(tableIndex, curRow, curCol);
	}

	

	/**  
	 *  配置项编辑后调用，校验端口是否合适 
	 *  @param：tableIndex 订阅表格索引
	 *	@param： curRow  订阅表格当前行值 
	 *	@param： curCol 订阅表格当前列值
	 *  @return flag true为校验通过  false为校验未通过
	 */
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if(tableIndex == 1){
			//内部结束端口不能小于内部起始端口
			if(curCol == startPrivatePortCol || curCol == startPrivatePortCol + 1){
				// Columns 4 and 5 hold the internal start and end ports, so editing either one
				// rechecks the pair. Example: start 8080 and end 8000 gives 8000 < 8080, which
				// reports portCheck2 and rejects the edit.
				Long startValue = getTableLongValue(tableIndex, curRow, startPrivatePortCol, new int[0]);
				Long endValue = getTableLongValue(tableIndex, curRow, startPrivatePortCol + 1, new int[0]);
				// If either port is still empty there is nothing to compare. The method returns
				// true at once, without calling the base afterEdit.
				if(startValue == null || endValue == null)return true;
				if(endValue < startValue){
					this.handErrorMag(ResourceManager.getMessage(PortForwardingExtraHandle.class, "portCheck2"));
					return false;
				}
			}else if(curCol == startPublicPortCol || curCol == startPublicPortCol + 1){
				// Columns 1 and 2 hold the public start and end ports. The same
				// end-not-below-start rule applies, and a failure reports portCheck1.
				Long startValue = getTableLongValue(tableIndex, curRow, startPublicPortCol, new int[0]);
				Long endValue = getTableLongValue(tableIndex, curRow, startPublicPortCol + 1, new int[0]);
				if(startValue == null || endValue == null)return true;
				if(endValue < startValue){
					this.handErrorMag(ResourceManager.getMessage(PortForwardingExtraHandle.class, "portCheck1"));
					return false;
				}
			}
		}
		// Other tables and columns, and ranges that pass, are handed to the base class.
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * 获取"WAN连接名称"列的下拉列表数据
	 * 
	 * @return
	 */
	private List<SelectItem> getWanNameItems() {

		List<SelectItem> items = new ArrayList<SelectItem>();
		ConfigurationBean cfgBean = new ConfigurationBean();
		// Fetches the related page's data with the current NE and object ids, passing -1 for the
		// remaining two arguments.
		ErrorCode errorCode = this.getOtherCfgByConfigId(true, 
				this.buildOtherBusinessBean(this.wanServicePageId, 
						business.getNeID(), business.getObjectID(), -1, -1), cfgBean);
		
		// On failure the error is shown and an empty list is returned, so the dropdown ends up
		// with no choices instead of stale ones.
		if(!ErrorCodeUtil.isSuccess(errorCode)){
			this.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return items;
		}
		
		PageDataBean pageDataBean = cfgBean.getPageData();
		// Options come from table 1 of the related page. Column 1 of each row supplies both the
		// shown text and the stored value, and duplicate names are not removed.
		TableDataBean tableDataBean = pageDataBean.getTableData(1);
		
		//取关联页面表格中每行的WAN连接名称作为下拉选项
		NodeDataBean nodeData;
		for (int row = 0; row < tableDataBean.getRowCount(); row++) {
			
			nodeData = tableDataBean.getNodeData(row, 1);
			items.add(new SelectItem(nodeData.getValue().toString(),nodeData.getValue().toString()));
		}
		return items;
	}

	
	

	/**
	 * 创建关联关系beans
	 * 
	 * @return
	 */
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Registers a single relevance built from the command and page ids chosen in preHandle.
		relevances.add(createRelevanceBean(business.getNeID(), business
				.getObjectID(), this.wanServicecommandId, this.wanServicePageId, true));
		
		return relevances;
	}

	/**
	 * 设置"WAN连接名称"列下拉值
	 */
	private void setWanNameCombox() {
		//设置WAN连接列的下拉选项
		AbstractCellModel cellModel = this.getFieldElement(1, wanNameCol).getCellModel();
		// An existing select model has its items replaced in place. Any other model is swapped for
		// a new SelectCellModel holding the same items.
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(this.getWanNameItems());
		} else {
			SelectCellModel selectCellModel = new SelectCellModel();
			selectCellModel.setItems(this.getWanNameItems());
			this.getFieldElement(1, wanNameCol).setCellModel(selectCellModel);
		}
	}
	
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		//校验端口转发表格中是否存在相同的行
		int rowCount = getTableRowCount(1);
		
		// Compares each pair of rows once (i < j). The first match found is reported with 1-based
		// row numbers, for example rows 0 and 2 appear as "1" and "3", and sending stops.
		for (int i = 0; i < rowCount; i++) {
			for (int j = i + 1; j < rowCount; j++) {
				if(isIdetical(i, j)){
					this.handErrorMag(ResourceManager.getMessage(PortForwardingExtraHandle.class, "ideticalError").replace("{param1}",i + 1 + "").replace("{param2}", j + 1 + ""));
					return false;
				}
			}
		}
		// When no duplicate pair is found, the decision passes to the base beforeSend.
		return super.beforeSend(sendToDevice, rows);
	}
	
	/**
	 * Compares two cell values, treating two empty cells as equal.
	 */
	private static boolean sameValue(Long a, Long b){
		return a == null ? b == null : a.equals(b);
	}
	
	/**
	 * 判断两个单元行的值是否一样
	 * @param row1
	 * @param row2
	 * @return
	 */
	private boolean isIdetical(int row1, int row2){
		// Two rows count as identical only if all of these match: WAN name (exact), public start
		// and end, IP address (ignoring case), private start and end, and protocol text (exact).
		// Empty ports match only other empty ports.
		String name1 = getTableStrValue(1, row1, wanNameCol, 0);
		String name2 = getTableStrValue(1, row2, wanNameCol, 0);
		Long startValue1 = getTableLongValue(1, row1, startPublicPortCol, new int[]{});
		Long startValue2 = getTableLongValue(1, row2, startPublicPortCol, new int[]{});
		Long endValue1 = getTableLongValue(1, row1, startPublicPortCol + 1);
		Long endValue2 = getTableLongValue(1, row2, startPublicPortCol + 1);
		
		if(name1.equals(name2)){
			//连接名称相同再判断端口号
			if(sameValue(startValue1, startValue2) && sameValue(endValue1, endValue2)){
				// Private ports, IP and protocol are read only after the name and public range
				// already match. The start and end variables are reused here for the private
				// range.
				String ipString1 = getTableStrValue(1, row1, ipAdressCol, 0);
				String ipString2 = getTableStrValue(1, row2, ipAdressCol, 0);
				startValue1 = getTableLongValue(1, row1, startPrivatePortCol);
				startValue2 = getTableLongValue(1, row2, startPrivatePortCol);
				endValue1 = getTableLongValue(1, row1, startPrivatePortCol + 1);
				endValue2 = getTableLongValue(1, row2, startPrivatePortCol + 1);
				String protocolString1 = getTableStrValue(1, row1, protocolCol, 0);
				String protocolString2 = getTableStrValue(1, row2, protocolCol, 0);
				if(ipString1.equalsIgnoreCase(ipString2) 
					 && sameValue(startValue1, startValue2) && sameValue(endValue1, endValue2)
					 && protocolString1.equals(protocolString2)){
					return true;
				}
			}
		}
		return false;
	}
	
}
