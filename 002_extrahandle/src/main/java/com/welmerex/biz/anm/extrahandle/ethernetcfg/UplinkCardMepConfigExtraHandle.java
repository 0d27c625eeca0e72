/*
 * Configures the MEP table of configuration 1397 by filling its drop-down columns from other
 * configurations of the same NE and keeping two forms of the MD/MA reference in step.
 * dealRelatedData runs from preHandle. It loads the port choices (uplink ports plus trunk groups
 * from 1277) and builds the MD/MA and VLAN choices by joining rows of 1396 with rows of 1395. The
 * MD/MA column stores a 1-based row position in 1396. afterEdit turns a chosen position into the
 * MD and MA index cells, and updateData turns those cells back into the position. startEdit passes
 * row values to the loopback and test-result dialogs, and beforeSend rejects rows whose primary
 * VLAN differs from the VLAN of their matching 1396 row.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * desc：上行板卡mep配置
 * cls：UplinkCardMepConfigExtraHandle
 *
 */
public class UplinkCardMepConfigExtraHandle extends RelevanceAbstractExtraHandle {
	
	public final static int	CONFIG_ID	= 1397;
	
	/**
	 * Column numbers within table 0 of this page. mdMaName holds a row position in 1396, while
	 * mdIndex and maIndex hold the index values that position resolves to, so these three columns
	 * must agree.
	 */
	private int				tableIndex1		= 0;
	private int				mdMaName		= 1;
	private int				mdIndex			= 2;
	private int				maIndex			= 3;
	private int				mepId			= 4;
	private int				mepPortNo		= 5;
	private int				mepPrimaryVid	= 7;
	private int				loopBack		= 17;
	private int				testResult		= 18;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = true;
		
		// 相关数据处理
		rtnValue = dealRelatedData();
		// The two dialog columns are set up even when dealRelatedData returned false. The dialogs
		// receive the NE and object ids here and the row values later, in startEdit.
		FieldElement field1 = getFieldElement(tableIndex1, loopBack);
		field1.setStyle(FieldStyle.DIALOG);
		field1.setCellModel(new LoopBackDialog(business.getNeID(), business.getObjectID()));
		FieldElement field2 = getFieldElement(tableIndex1, testResult);
		field2.setStyle(FieldStyle.DIALOG);
		field2.setCellModel(new TestResultDialog(business.getNeID(), business.getObjectID()));
		return rtnValue;
	}
	
	@Override
	public boolean dealRelatedData() {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		
		// A failure here does not stop the remaining steps. The false is carried in rtnValue and
		// only keeps super.dealRelatedData from running at the end.
		rtnValue &= getUpLinkPorts(errorList);
		
		// 获取MD、MA表数据
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// Both sources are read once before the loop. 1396 supplies the MA side (index in column
		// 1, name in column 4, VLAN in a nested node). 1395 supplies the MD side (index in column
		// 0, name in column 2).
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		ConfigurationBean newConfiguration1 = new ConfigurationBean();
		ErrorCode errorCode1 = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1395, business.getNeID(), business.getNeID(), -1, -1), newConfiguration1);
		// 定义下拉框数据
		List<SelectItem> mdMaList = new ArrayList<SelectItem>();
		List<SelectItem> vlanIdList = new ArrayList<SelectItem>();
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			rtnValue = false;
			super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		}
		else {
			// Only table 0 of 1396 is used. If it is absent, both lists stay empty and the two
			// drop-downs below are set to empty lists.
			TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
			if (dataBean != null) {
				NodeDataBean tableNodeData = dataBean.getNodeData();
				for (int i = 0; i < dataBean.getRowCount(); i++) {
					long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
					String maName = newConfiguration.getPageData().getTableStrValue(0, i, 4);
					String vlan = null;
					// The VLAN comes from the first child of the first child of the row's first
					// loop node. When any of these is missing, vlan stays null and the item gets
					// value 0 and a null name.
					if (tableNodeData != null) {
						NodeDataBean rowNode = tableNodeData.getChildAt(i);
						NodeDataBean nodeData = rowNode.getFirstLoopNode();
						if (nodeData != null && nodeData.getChildCount() > 0) {
							NodeDataBean rowDataBean = nodeData.getChildAt(0);
							if (rowDataBean != null) {
								if (0 < rowDataBean.getChildCount()) {
									NodeDataBean vlaNodeDataBean = rowDataBean.getChildAt(0);
									//赋值
									vlan = vlaNodeDataBean.getValue().toString();
								}
							}
						}
					}
					
					// Integer.valueOf parses the node's text, so a present VLAN value must be a
					// decimal integer string.
					int vlanId = 0;
					if (vlan != null) {
						vlanId = Integer.valueOf(vlan);
					}
					//赋值
					SelectItem vlanIdItem = new SelectItem(vlan, vlanId);
					// Items are de-duplicated by name, so several 1396 rows sharing a VLAN give
					// one choice. For example, VLANs 100, 100 and 200 yield two items.
					if (vlanIdList.isEmpty()) {
						vlanIdList.add(vlanIdItem);
					}
					else {
						List<String> strNames = new ArrayList<>();
						for (SelectItem selectItem : vlanIdList) {
							strNames.add(selectItem.getName());
						}
						if (!strNames.contains(vlanIdItem.getName())) {
							vlanIdList.add(vlanIdItem);
						}
					}
					
					// This check sits inside the row loop, so a failed 1395 read reports its
					// message once for every 1396 row.
					if (!ErrorCodeUtil.isSuccess(errorCode1)) {
						rtnValue = false;
						super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
					}
					else {
						TableDataBean dataBean1 = newConfiguration1.getPageData().getTableData(0);
						if (dataBean1 != null) {
							for (int j = 0; j < dataBean1.getRowCount(); j++) {
								Long index2 = newConfiguration1.getPageData().getTableLongValue(0, j, 0);
								// Every 1395 row whose index equals this row's column-1 index adds
								// one choice valued i + 1. For example, 1396 row 0 with index 3
								// and MA name a, joined with a 1395 row with index 3 and MD name
								// b, gives "[MD:b][MA:a]" with value 1.
								if (index1 == index2) {
									String mdName = newConfiguration1.getPageData().getTableStrValue(0, j, 2);
									Long value = (long) (i + 1);
									//赋值
									SelectItem mdMaItem = new SelectItem("[MD:" + mdName + "][MA:" + maName + "]", value);
									mdMaList.add(mdMaItem);
								}
							}
						}
					}
				}
			}
			
			// The items are replaced only when the column's model is a SelectCellModel, and only
			// on a successful 1396 read. After a failed read the earlier items stay.
			FieldElement mdMaFieldElement = this.getPageElement().getTableElement(tableIndex1).getFieldElements().get(mdMaName);
			AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
			if (mdMaCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) mdMaCellModel;
				selectCellModel.setItems(mdMaList);
			}
			
			FieldElement vlanIdFieldElement = this.getPageElement().getTableElement(tableIndex1).getFieldElements().get(mepPrimaryVid);
			AbstractCellModel vlanIdCellModel = vlanIdFieldElement.getCellModel();
			if (vlanIdCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) vlanIdCellModel;
				selectCellModel.setItems(vlanIdList);
			}

		}
		// Short-circuit: the base handling runs only when every earlier step succeeded.
		rtnValue = rtnValue && super.dealRelatedData();
		return rtnValue;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		TableDataBean tableDataBean = this.getPageData().getTableData(tableIndex1);
		// For each row, the stored MD and MA indexes are matched against columns 1 and 2 of 1396,
		// and the mdMaName cell is set to the matching 1-based row position, the inverse of
		// afterEdit. With no match the cell keeps its value; with several matches the last one
		// wins.
		for (int i = 0; i < tableDataBean.getRowCount(); i++) {
			Long mdIndexLong = this.getTableLongValue(tableIndex1, i, mdIndex);
			Long maIndexLong = this.getTableLongValue(tableIndex1, i, maIndex);
			NodeDataBean mdMaNodeDataBean = tableDataBean.getNodeData(i, mdMaName);
			// The failure check is inside the row loop, so a failed 1396 read is reported once per
			// row and the result is false.
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				rtnValue = false;
				super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else {
				TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
				if (newDataBean != null) {
					for (int j = 0; j < newDataBean.getRowCount(); j++) {
						Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
						Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
						if (mdIndexLong != null && maIndexLong != null && mdIndexLong.equals(mdIndex2) && maIndexLong.equals(maIndex2)) {
							mdMaNodeDataBean.setValue((long) (j + 1));
						}
					}
				}
			}
		}
		return rtnValue;
	}
	
	@SuppressWarnings({ "static-access", "unchecked" })
	@Override
	public boolean startEdit(int tableIndex, int curRow, int curCol) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		// Only the loopback and test-result columns of table 0 are handled. Any other cell returns
		// true with nothing done.
		if (tableIndex == tableIndex1 && curCol == loopBack) {
			List<Object> loopBackupList = new ArrayList<>();
			Long mdIndexLong = this.getTableLongValue(tableIndex, curRow, mdIndex);
			Long maIndexLong = this.getTableLongValue(tableIndex, curRow, maIndex);
			Long mepIdLong = this.getTableLongValue(tableIndex, curRow, mepId);
			Long mepPrimaryVidLong = this.getTableLongValue(tableIndex, curRow, mepPrimaryVid);
			
			// A missing MD index or primary VLAN stops the edit. {param1} in the message becomes
			// the 1-based row, so row 0 is shown as 1.
			if (mdIndexLong == null) {
				String tipMsg = ResourceManager.getMessage(this.getClass(), "mdIndexError");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
				this.handErrorMag(errorList);
				return false;
			}
			else if(mepPrimaryVidLong == null){
				String tipMsg = ResourceManager.getMessage(this.getClass(), "mepPrimaryVidError");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
				this.handErrorMag(errorList);
				return false;
			}
			
			// The loopback dialog's init receives md, ma, mep id and VLAN in this order.
			loopBackupList.add(mdIndexLong);
			loopBackupList.add(maIndexLong);
			loopBackupList.add(mepIdLong);
			loopBackupList.add(mepPrimaryVidLong);
			
			FieldElement field = this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
			// init runs only when the cell has a node and the column still holds the dialog model
			// set in preHandle.
			if (nodeDataBean != null) {
				if (field.getCellModel() != null && field.getCellModel() instanceof LoopBackDialog) {
					LoopBackDialog cellModel = (LoopBackDialog) field.getCellModel();
					cellModel.init(loopBackupList);
				}
			}
		}
		else if (tableIndex == tableIndex1 && curCol == testResult) {
			// The test-result dialog gets md, ma and mep id only, so an empty primary VLAN does
			// not block it.
			List<Object> testResultList = new ArrayList<>();
			Long mdIndexLong = this.getTableLongValue(tableIndex, curRow, mdIndex);
			Long maIndexLong = this.getTableLongValue(tableIndex, curRow, maIndex);
			Long mepIdLong = this.getTableLongValue(tableIndex, curRow, mepId);

			if (mdIndexLong == null) {
				String tipMsg = ResourceManager.getMessage(this.getClass(), "mdIndexError");
				errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
				this.handErrorMag(errorList);
				return false;
			}
			testResultList.add(mdIndexLong);
			testResultList.add(maIndexLong);
			testResultList.add(mepIdLong);

			FieldElement field = this.getFieldElement(tableIndex, curCol);
			NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
			if (nodeDataBean != null) {
				if (field.getCellModel() != null && field.getCellModel() instanceof TestResultDialog) {
					TestResultDialog cellModel = (TestResultDialog) field.getCellModel();
					cellModel.init(testResultList);
				}
			}
		}
		return rtnValue;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		if (tableIndex == tableIndex1 && curCol == mdMaName) {
			NodeDataBean mdMaNameModeBean = this.getPageData().getTableData(tableIndex).getNodeData(curRow, curCol);
			// An empty selection needs no lookup and is accepted as is.
			if(mdMaNameModeBean == null || mdMaNameModeBean.getValue() == null) {
				return true;
			}
			
			// The cast relies on dealRelatedData having built each MD/MA item with a Long row
			// position.
			Long mdMaIndex = (Long) mdMaNameModeBean.getValue();
			
			NodeDataBean mdIndexNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(curRow, mdIndex);
			NodeDataBean maIndexNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(curRow, maIndex);
			ConfigurationBean newConfiguration = new ConfigurationBean();
			
			ErrorCode errorCode = this.getOtherCfgByConfigId(true,
					this.buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				rtnValue = false;
				super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else {
				TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
				if (dataBean != null) {
					for (int i = 0; i < dataBean.getRowCount(); i++) {
						Long itemIndex1 = (long) (i + 1);
						// The chosen value is matched against the 1-based row position in 1396,
						// as the items are numbered. Columns 1 and 2 of the matching row are
						// copied into this row's MD and MA index cells.
						if (mdMaIndex.equals(itemIndex1)) {
							Long index = newConfiguration.getPageData().getTableLongValue(0, i, 2);
							Long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
							maIndexNodeBean.setValue(index);
							mdIndexNodeBean.setValue(index1);
						}
					}
				}
			}
		}
		return rtnValue;
	}
	
	@SuppressWarnings({ "static-access", "rawtypes" })
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		List<String> errorList = new ArrayList<String>();
		boolean rtnValue = true;
		ConfigurationBean newConfiguration = new ConfigurationBean();
		ErrorCode errorCode = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
		

		TableDataBean dataBean = this.getPageData().getTableData(tableIndex1);
		// Every row of the page is checked, not only those listed in rows, and sendToDevice is not
		// read.
		for (int i = 0; i < dataBean.getRowCount(); i++) {
			Long mdIndex1 = this.getPageData().getTableLongValue(tableIndex1, i, mdIndex);
			Long maIndex1 = this.getPageData().getTableLongValue(tableIndex1, i, maIndex);
			Long vlanIndex1 = this.getPageData().getTableLongValue(tableIndex1, i, mepPrimaryVid);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				rtnValue = false;
				super.handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			}
			else {
				// 获取表数据
				TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
				if (newDataBean != null) {
					// 获取当前标签头下面表格的每一行数据
					NodeDataBean tableNodeData = newDataBean.getNodeData();
					for (int j = 0; j < newDataBean.getRowCount(); j++) {
						Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
						Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
						// Only rows whose MD and MA indexes match a 1396 row are compared, so a
						// row with no match passes.
						if (mdIndex2.equals(mdIndex1) && maIndex1.equals(maIndex2)) {
							if (tableNodeData != null) {
								NodeDataBean rowNode = tableNodeData.getChildAt(j);
								NodeDataBean nodeData = rowNode.getFirstLoopNode();
								if (nodeData != null) {
									NodeDataBean rowDataBean = nodeData.getChildAt(0);
									if (rowDataBean != null) {
										if (0 < rowDataBean.getChildCount()) {
											NodeDataBean vlaNodeDataBean = rowDataBean.getChildAt(0);
											//赋值
											Long vlanIndex2 = (Long) vlaNodeDataBean.getValue();
											// The first row whose primary VLAN is empty or differs
											// from its 1396 row's VLAN aborts the send with
											// mepMainVlan for row i + 1. For example, a row with
											// VLAN 10 against a 1396 VLAN of 20 stops the whole
											// send.
											if (vlanIndex1 == null || !vlanIndex1.equals(vlanIndex2)) {
												String tipMsg = ResourceManager.getMessage(this.getClass(), "mepMainVlan");
												errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
												this.handErrorMag(errorList);
												return false;
											}
											else {
												rtnValue = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return rtnValue;
	}

	/**
	 * 获取所有的上行板卡，再获取所有的包含以太网端口的上行板卡
	 */
	@SuppressWarnings("static-access")
	private boolean getUpLinkPorts(List<String> errorList) {
		boolean rtnValue = true;
		int neId = business.getNeID();
		String errorMsg = "";
		Map<Integer, String> portMap = null;
		// If the query throws, portMap stays null, so the list then holds only trunk items, and
		// the method reports the message with the exception text appended and returns false.
		try {
			portMap = AnmObjectAccess.getUpLinkPortsWithEthernet(neId);
		}
		catch (Exception ex) {
			String msg = ExceptionUtils.getExceptionMsg(ex);
			errorMsg = ResourceManager.getMessage(this.getClass(), "qureyUplinkPortErrorMsg") + msg;
		}
		if (!errorMsg.isEmpty()) {
			errorList.add(errorMsg);
			this.handErrorMag(errorList);
			rtnValue = false;
			errorMsg = "";
		}
		List<SelectItem> ports = new ArrayList<SelectItem>();
		if (portMap != null) {
			// Map keys become item values and map values become item names. Ports keep the map's
			// iteration order, and trunk items follow after them.
			for (Map.Entry<Integer, String> entry : portMap.entrySet()) {
				String name = entry.getValue();
				Integer value = entry.getKey();			
				ports.add(new SelectItem(name, value));
			}
		}
		// 添加Trunk
		ports.addAll(getTrunkItems());
		FieldElement flowPortFieldElement = this.getFieldElement(tableIndex1, mepPortNo);
		AbstractCellModel cellModel = flowPortFieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(ports);
		}
		return rtnValue;
	}
	
	private List<SelectItem> getTrunkItems(){
		List<SelectItem> list = new ArrayList<SelectItem>();
		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode error = this.getOtherCfgByConfigId(true,
				this.buildOtherBusinessBean(1277, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
		// On a failed 1277 read the error is reported and an empty list is returned, so the port
		// list carries no trunks.
		if (!ErrorCodeUtil.isSuccess(error)) {
			this.handErrorMag(error.toString());
			return list;
		}
		else {
			if (cfgBean.getPageData().getTableSize() == 0) {
				return list;
			}
			NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
			if (node != null && node.getNodes() != null) {
				List<NodeDataBean> nodeDatabeans = node.getNodes();
				for (NodeDataBean nodeDataBean : nodeDatabeans) {
					// Only the first child value of each node is read, and values that are not all
					// digits are skipped. For example, a value of 3 becomes an item named with the
					// trunkGroup text followed by 3 and valued 53.
					Object obj1 = nodeDataBean.getNodes().get(0).getValue();
					if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
						String prefixTrunk = ResourceManager.getMessage(this.getClass(), "trunkGroup");
						// Trunk组编号偏移50作为端口值
						list.add(new SelectItem(prefixTrunk + obj1.toString(), Integer.parseInt(obj1.toString()) + 50 ));
					}
				}
				// Sorted by the comparator below; every value here is an Integer, so the order is
				// numeric.
				Collections.sort(list, new SelectItemComparator());
				return list;
			}
			else {
				return list;
			}
		}
	}
	
	/**
	 * Compares Integer values numerically when both items hold Integers, otherwise compares names
	 * as text. Numerically 52 precedes 60, whereas text ordering would put a name ending in 10
	 * before one ending in 2.
	 */
	private class SelectItemComparator implements Comparator<SelectItem> {
		@Override
		public int compare(SelectItem o1, SelectItem o2) {
			if (o1.getValue() instanceof Integer && o2.getValue() instanceof Integer) {
				Integer a = (Integer) o1.getValue();
				Integer b = (Integer) o2.getValue();
				return a.compareTo(b);
			}
			else {
				return o1.getName().compareTo(o2.getName());
			}
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// Returns one relevance, built from the NE id with 4278 and 1396. 1396 is also the
		// configuration whose rows feed the MD/MA and VLAN choices here.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), 4278, 1396));
		return relevances;
	}
	
}
