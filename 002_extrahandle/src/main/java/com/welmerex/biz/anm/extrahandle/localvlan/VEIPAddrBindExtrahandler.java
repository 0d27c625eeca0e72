/*
 * Drives the config 16550 page, where each row binds an IP address to a VLAN. preHandle reads the
 * device capability to choose the related data-service page, the anti-spoofing page and the VLAN
 * column in the related table. These fields must be set before dealRelatedData,
 * createRelevanceBeans or afterSend use them. dealRelatedData turns column 5 into a selection list
 * of the related page's VLANs. afterEdit and beforeSend allow at most eight rows per VLAN and no
 * repeated IP other than 0.0.0.0. After a successful send, afterSend trims rows and locks the two
 * key columns.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class VEIPAddrBindExtrahandler extends RelevanceAbstractExtraHandle {

	/**
	 * Set in preHandle: 3582 when the capability flag is 1, otherwise 3791. It is used both as the
	 * page read for VLANs and as a relevance target.
	 */
	private int veipServiceCfg;
	/**
	 * Set in preHandle: 6278 for AN6000-series devices, otherwise 6280.
	 */
	private int antiSpoofingCfg;
	
	private static final int AN5000_VALN_BASED = 6280;//"基于VLAN"
	private static final int AN6000_VALN_BASED = 6278;//"基于VLAN"
	
	private static final int VEIP_ENABLED = 3582;//支持VEIP数据业务配置
	private static final int VEIP_DISABLED = 3791;//不支持VEIP数据业务配置
	
	/**
	 * The column of the related page's first table that holds the VLAN list. It is 8 when the
	 * capability flag is 1 and 7 otherwise, set from the same flag as veipServiceCfg so the two
	 * stay consistent.
	 */
	private int cvlanCol;
	
	private static final int VLAN_ID_COL = 5;
	private static final int IP_COL = 6;
	
	@Override
	public int getConfigId() {
		return 16550;
	}

	//关联配置
	@Override
	public boolean preHandle(){
		
		DeviceCapabilityBean bilityBean = NmWindowManager.getDefault().getNmFrame(getBusinessBean().getNeID()).
			getObjectService().getData(DeviceCapabilityBean.class);
		veipServiceCfg = bilityBean.getCapability().getVeipDataServiceConfig() == 1 ? VEIP_ENABLED : VEIP_DISABLED;
		antiSpoofingCfg = NeObjectUtil.isAN6000Series(business.getNeType()) ? AN6000_VALN_BASED:AN5000_VALN_BASED;
		cvlanCol =  bilityBean.getCapability().getVeipDataServiceConfig() == 1 ? 8 : 7;
		// The parent's preHandle runs first, and dealRelatedData is skipped if it returns false.
		return super.preHandle() && dealRelatedData();
	}

	//设置关联
	@Override
	public boolean dealRelatedData() {
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		//先读取数据业务对应的页面
		BusinessBean bean = buildOtherBusinessBean(veipServiceCfg, getBusinessBean().getNeID(),
				getBusinessBean().getObjectID(), getBusinessBean().getBoardType(), getBusinessBean().getPortNO());
		ErrorCode errorCode = getOtherCfgByConfigId(true, bean,
				newConfiguration);
		// The VLAN column becomes a select field whether or not the related read succeeds.
		FieldElement field = getPageElement().getFieldElement(0, VLAN_ID_COL);
		field.setStyle(FieldStyle.SELECT);
		//成功则返回所有的vlan
		if (ErrorCodeUtil.isSuccess(errorCode)) {
			// The choices are the Long values in column cvlanCol of the related page's first
			// table.
			List<Long> l = newConfiguration.getPageData().getTableLongColValue(0,
					cvlanCol);
			field.setCellModel(new SelectCellModel(l));
			return super.dealRelatedData();
		} else {
			// When the read fails, the list is left empty and false is returned without calling
			// the parent.
			field.setCellModel(new SelectCellModel(new ArrayList()));
			return false; //读取失败则vlan列表为空
		}
	}
	
	@Override
	 public boolean afterEdit(int tableIndex, int curRow, int curCol){
		
		if (curCol == VLAN_ID_COL) {
			List<String> strs = getTableStrColValue(0, VLAN_ID_COL);
			String curStr =  getTableStrValue(0, curRow, curCol, 0);//当前行的值
			// The count includes the edited row itself, so a ninth row with the same VLAN gives 9
			// > 8 and is cleared to "". The match here is exact, while beforeSend ignores case.
			if (strs.stream().filter(curStr::equals).count() > 8) {
				JideOptionPaneFactory
						.createDetailsDialog((ResourceManager.getBundle(this.getClass()).getString("eightMost")));
				setTableCellValue(0, curRow,curCol , "", 0);
				return false;
			}
		} else if (curCol == IP_COL) {
			List<String> strs = getTableStrColValue(0, IP_COL);
			String curStr =  getTableStrValue(0, curRow, IP_COL, 0);	
			
			if (!curStr.equals("0.0.0.0")) {
				long count = strs.stream().filter(curStr::equalsIgnoreCase).count();
				if (count>=2) {
					JideOptionPaneFactory.createDetailsDialog(
							(ResourceManager.getBundle(this.getClass()).getString("difIP")));
					setTableCellValue(0, curRow,curCol , "0.0.0.0", 0);
					return false;
				}
			}

		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows ){
		List<String> strs = getTableStrColValue(0, VLAN_ID_COL);
		// Values are grouped ignoring case. Any group larger than 8 blocks the send, and the
		// parent's beforeSend is not called.
		Map<String, List<String>> map = strs.stream().collect(Collectors.groupingBy(String::toUpperCase, Collectors.toList()));
		if (map.values().stream().anyMatch(o->o.size()>8)) {
			JideOptionPaneFactory.createDetailsDialog(
					(ResourceManager.getBundle(this.getClass()).getString("eightMost")));				
			return false;
		}
		strs = getTableStrColValue(0, IP_COL);
		map = strs.stream().collect(Collectors.groupingBy(String::toUpperCase, Collectors.toList()));
		boolean  flag = map.entrySet().stream().anyMatch(e->!e.getKey().equals("0.0.0.0") && e.getValue().size() >= 2);
		if (flag) {
			JideOptionPaneFactory.createDetailsDialog(
					(ResourceManager.getBundle(this.getClass()).getString("difIP")));	
			return false;
		}
		
		return super.beforeSend(sendToDevice, rows);
	}

	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		// Each relevance passes the same config ID as both of its ID arguments.
		relevances.add(createRelevanceBean(business.getNeID(),
				veipServiceCfg, veipServiceCfg));
		relevances.add(createRelevanceBean(business.getNeID(),
				antiSpoofingCfg, antiSpoofingCfg));
		return relevances;
	}
	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		// After a database read, only rows whose Long VLAN is still in the data service list are
		// kept, and the table is rebuilt from them. If that read fails, the table is left as
		// read.
		if (isSendSuccess && type.equals(OperationType.READ_DATABASE)) {
			ConfigurationBean newConfiguration = new ConfigurationBean();
			BusinessBean bean = buildOtherBusinessBean(veipServiceCfg, getBusinessBean().getNeID(),
					getBusinessBean().getObjectID(), getBusinessBean().getBoardType(), getBusinessBean().getPortNO());
			ErrorCode errorCode = getOtherCfgByConfigId(true, bean,
					newConfiguration);
			FieldElement field = getPageElement().getFieldElement(0, VLAN_ID_COL);
			field.setStyle(FieldStyle.SELECT);
			List<Long> l = new ArrayList<Long>();
			if (ErrorCodeUtil.isSuccess(errorCode)) {
				l = newConfiguration.getPageData().getTableLongColValue(0,
						cvlanCol);
			}
			int rowCount = getPageData().getTableData(0).getRowCount();
			// A new root is built, and only matching rows are attached to it.
			NodeDataBean node = new NodeDataBean(null, VLAN_ID_COL);
			for (int row = 0; row < rowCount; row++) {
				Object o = getPageData().getTableData(0).getNodeData(row, VLAN_ID_COL).getValue();
				// Cells that do not hold a Long are dropped, even if they hold numeric text.
				if (o instanceof Long) {
					if (l.contains((Long) o)) {
						node.addNode(getPageData().getTableData(0).getNodeData(row));
					}
				}

			}
			if (ErrorCodeUtil.isSuccess(errorCode)) {
				getPageData().getTableData(0).setNodeData(node);
			}
		}
		
		if (isSendSuccess) {
			int rowCount = getPageData().getTableData(0).getRowCount();
			for (int row = 0; row < rowCount; row++) {
				// After any successful send, including the pruning above, the VLAN and IP cells of
				// every row are locked.
				getPageData().getTableData(0).getNodeData(row, VLAN_ID_COL).setEditable(false);
				getPageData().getTableData(0).getNodeData(row, IP_COL).setEditable(false);
			}
			
		}
		
		return super.afterSend(isSendSuccess, type);
	}

}
