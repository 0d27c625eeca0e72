/*
 * Adjusts the SNMP trap receiver IP pages before they are shown, edited and sent. Under global
 * configuration, initConfigData registers a GlobalDeleteSnmpTrapAction for device deletion. Under
 * general configuration, preHandle calls setIPv6HeadData for the first two page ids. updateData
 * then sets whether column 0 of table 0 is editable, based on where each row's data came from.
 * beforeSend refuses to send when more than four rows have column 4 set to 1.
 */
package com.welmerex.biz.anm.extrahandle.snmptrap;

import com.welmerex.biz.anm.globaltemplate.actions.GlobalDeleteSnmpTrapAction;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Trap接收站IP
 */
@SuppressWarnings("deprecation")
public class SnmpTrapReceiverIpExtraHandle extends AbstractExtraHandle {
	/**
	 * Page ids checked against business.getConfigID(). preHandle covers only the first two, and
	 * updateData covers all four. beforeSend covers every id except 10199.
	 */
	private static final int TRAP_PAGEINDEX = 3037;
	private static final int TRAP_PAGEINDEX_IPV4 = 3237;
	private static final int TRAP_PAGEINDEX_NEW = 10141;
	private static final int TRAP_PAGEINDEX_600017 = 10199;
	/**
	 * Bundle for this class, read only for the trapErrorMessage text in beforeSend.
	 */
	private ResourceBundle resource = ResourceManager.getBundle(SnmpTrapReceiverIpExtraHandle.class);

	public int[] getConfigIds() {
		return new int[] { 1569, 2633, TRAP_PAGEINDEX, TRAP_PAGEINDEX_IPV4, TRAP_PAGEINDEX_NEW,
				TRAP_PAGEINDEX_600017 };
	}

	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
		super.initConfigData(pageData, pageElement, bean);
		if (ConfigType.GLOBAL_CONFIG.equals(business.getConfigType()))
			addExtraHandleAction(OperationType.DELETE_DEVICE, new GlobalDeleteSnmpTrapAction());
	}

	public boolean preHandle() {
		if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())
				&& (TRAP_PAGEINDEX == business.getConfigID() || TRAP_PAGEINDEX_IPV4 == business.getConfigID()))
			setIPv6HeadData();
		return super.preHandle();
	}

	public boolean updateData() {
		// Reference comparison of the ConfigType value. Any type other than general configuration
		// goes through unchanged and skips super.updateData().
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG)
			return true;
		if (TRAP_PAGEINDEX == business.getConfigID() || TRAP_PAGEINDEX_IPV4 == business.getConfigID()
				|| TRAP_PAGEINDEX_NEW == business.getConfigID() || TRAP_PAGEINDEX_600017 == business.getConfigID()) {
			TableDataBean tableData = getPageData().getTableData(0);
			NodeDataBean root = tableData.getNodeData();
			if (root != null) {
				int rowCount = root.getNodes().size();
				for (int i = 0; i < rowCount; i++) {
					NodeDataBean rowNode = root.getNodes().get(i);
					NodeDataBean colNode = rowNode.getChildAt(0);
					// Rows read from the device or the database get a locked column 0. Rows of
					// type NEW stay editable, and any other source type keeps its current setting.
					if (colNode.getAtrribute().getDataSourceType().equals(DataSourceType.DEVICE)
							|| colNode.getAtrribute().getDataSourceType().equals(DataSourceType.DATABASE)) {
						colNode.getAtrribute().setEditable(false);
					} else if (colNode.getAtrribute().getDataSourceType().equals(DataSourceType.NEW)) {
						colNode.getAtrribute().setEditable(true);
					}
				}
			}
		}
		return super.updateData();
	}

	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		if (ConfigType.GENERAL_CONFIG.equals(business.getConfigType())
				&& (TRAP_PAGEINDEX == business.getConfigID() || TRAP_PAGEINDEX_IPV4 == business.getConfigID()
						|| TRAP_PAGEINDEX_NEW == business.getConfigID())) {
			TableDataBean tableData = getPageData().getTableData(0);
			int rowCnt = tableData.getRowCount();
			int iCount = 0;
			for (int i = 0; i < rowCnt; i++) {
				// Column 4 must hold a Long; only rows whose value is exactly 1 are counted.
				long value = ((Long) tableData.getNodeData(i, 4).getValue()).longValue();
				if (value == 1L) {
					iCount++;
				}
			}
			// For example, five rows with value 1 give iCount 5, so the error is shown and false
			// is returned without calling super.beforeSend. Four such rows pass.
			if (iCount > 4) {
				List<String> errorList = new ArrayList();
				errorList.add(this.resource.getString("trapErrorMessage"));
				handErrorMag(errorList);
				return false;
			}

		}

		return super.beforeSend(sendToDevice, rows);
	}
}
