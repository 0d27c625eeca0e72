/*
 * Configures a GPON data service profile page with two tables: table 0 holds port settings and
 * table 1 holds service flows. dealRelatedData reads the device capability to pick a service VLAN
 * page, loads that page's rows and turns one column of them into the option list of the service
 * name column. afterEdit, validateData and updateData keep dependent cells editable or locked and
 * check flows for bad tag/C-VLAN/QinQ combinations and duplicate VLAN IDs. createRelevanceBeans
 * links this profile to the same VLAN page chosen by capability.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class GponDataServiceProfileExtraHandle extends RelevanceAbstractExtraHandle {
	public static final int CONFIG_ID = 3213;
	/**
	 * Column constants up to COL_DOWNSTREAM_PORT_RATE_LIMIT index table tableIndex1; those from
	 * COL_TAG_MODE on index tableIndex2, so equal numbers, such as 3, name different columns in
	 * the two tables.
	 */
	private int tableIndex1 = 0;
	private int tableIndex2 = 1;
	public static final int COL_AUTO_NEGOTIATTION = 3;
	public static final int COL_SPEED = 4;
	public static final int COL_DUPLEX = 5;
	public static final int COL_PORT_RATE_LIMIT = 7;
	public static final int COL_UPSTREAM_PORT_RATE_LIMIT = 8;
	public static final int COL_DOWNSTREAM_PORT_RATE_LIMIT = 9;
	public static final int COL_TAG_MODE = 1;
	public static final int COL_COS = 2;
	public static final int COL_VLAN_ID = 3;
	public static final int COL_CVLAN_MODE = 5;
	public static final int COL_QINQ_STATE = 8;
	public static final int COL_SERVICE_NAME = 10;
	public static final int COL_PON_COS = 12;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		// Runs the same option loading as dealRelatedData, including its result and error message.
		return dealRelatedData();
	}

	@Override
	public boolean dealRelatedData() {
		// 调用根类数据初始化
		boolean rtnValue = super.dealRelatedData();
		// The service name cell model is taken first so the loaded VLAN names can be written into
		// it once the remote page is read.
		TableElement tableElement = getPageElement().getTableElement(tableIndex2);
		FieldElement fieldElement = tableElement.getFieldElements().get(COL_SERVICE_NAME);
		AbstractCellModel cellModel = fieldElement.getCellModel();

		ConfigurationBean newConfiguration = new ConfigurationBean();

		// Stays 0 when no frame exists for the NE, which selects page 1251 and column 0.
		int vlanCapability = 0;
		// 根据能力集判断VLAN属于哪个版本
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}
		int serviceVlanPageId = (vlanCapability == 1) ? 2896 : 1251;
		// The column read for VLAN names equals the capability value: version 1 reads column 1 of
		// page 2896, version 0 reads column 0 of page 1251.
		int serviceVlanNameCol = vlanCapability;

		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(serviceVlanPageId, business.getNeID(), business.getNeID(), -1, -1),
				newConfiguration);

		// On failure the error is shown and false is returned, leaving the service name options as
		// they were.
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			// 提示用户
			rtnValue = false;
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			// 获取远端页面数据
			List<SelectItem> vlanNameItems = new ArrayList<>();
			PageDataBean pageBean = newConfiguration.getPageData();
			TableDataBean dataBean = pageBean.getTableData(0);
			// Each row of the first table of the fetched page yields one option whose label is the
			// value's string form and whose data is the value itself.
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				NodeDataBean nodeBean = dataBean.getNodeData(i, serviceVlanNameCol);
				Object value = nodeBean.getValue();
				SelectItem item = new SelectItem(value.toString(), value);
				vlanNameItems.add(item);
			}

			// 设置界面项
			if (cellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) cellModel;
				selectCellModel.setItems(vlanNameItems);
				fieldElement.setCellModel(selectCellModel);
			}
		}
		return rtnValue;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		if (tableIndex == tableIndex1) {
			// 端口值修改后
			if (curCol == COL_AUTO_NEGOTIATTION) {
				// Passes trigger value 1 with the speed and duplex columns, the same pairing
				// updateData uses when it locks those cells for auto-negotiation 1.
				updateCellEditableStatus(tableIndex, curRow, curCol, 1L, new int[] { COL_SPEED, COL_DUPLEX });
			}
			if (curCol == COL_PORT_RATE_LIMIT) {
				updateCellEditableStatus(tableIndex, curRow, curCol, 0L,
						new int[] { COL_UPSTREAM_PORT_RATE_LIMIT, COL_DOWNSTREAM_PORT_RATE_LIMIT });
			}
		}
		if (tableIndex == tableIndex2) {
			// 服务流编辑后
			if (curCol == COL_TAG_MODE) {
				updateCellEditableStatus(tableIndex, curRow, curCol, 0l, new int[] { COL_COS, COL_VLAN_ID });
			}
			if (curCol == COL_QINQ_STATE) {
				updateCellEditableStatus(tableIndex, curRow, curCol, 0l,
						new int[] { COL_SERVICE_NAME, COL_PON_COS });
			}
			// A duplicate VLAN ID returns false at once, skipping the base class afterEdit.
			if (curCol == COL_VLAN_ID) {
				boolean result = checkVid(tableIndex, curRow, curCol);
				if (!result) {
					return false;
				}
			}

		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	/**
	 * Collects the VLAN ID of every row whose tag mode is not 0 and fails on the first repeat;
	 * rows with tag mode 0 are skipped. Example: tag modes 1, 0, 1 with VIDs 100, 100, 100 add 100
	 * at row 0, skip row 1 and fail at row 2, adding the err.uniqueVid message.
	 */
	private boolean checkVid(int tableIndex, int curRow, int curCol) {
		if (curCol == COL_VLAN_ID) {
			List<Long> list = new ArrayList<>();
			int count = getTableRowCount(tableIndex2);
			for (int i = 0; i < count; i++) {
				NodeDataBean tagModeNode = getNodeDataBean(tableIndex, i, COL_TAG_MODE);
				Long tagMode = (Long) tagModeNode.getValue();
				NodeDataBean dataBean = getNodeDataBean(tableIndex, i, curCol);
				Long vid = (Long) dataBean.getValue();
				if (tagMode != 0) {
					if (list.contains(vid)) {
						getErrorInfo().add(ResourceManager.getMessage(this.getClass(), "err.uniqueVid"));
						return false;
					} else {
						list.add(vid);
					}
				}
			}
		}
		return true;
	}

	@Override
	public boolean validateData(int tableIndex, int curRow, int curCol) {
		boolean rtnValue = true;
		List<String> errorList = new ArrayList<>();
		// Combination errors are reported through handErrorMag before the VID check, which reports
		// through getErrorInfo instead.
		rtnValue &= checkData(tableIndex, curRow, curCol, errorList);
		handErrorMag(errorList);
		if (tableIndex == tableIndex2) {
			if (curCol == COL_VLAN_ID) {
				boolean result = checkVid(tableIndex, curRow, curCol);
				if (!result) {
					return false;
				}
			}
		}
		return rtnValue;
	}

	/**
	 * Sets editable flags for every row from the current values, whereas afterEdit reacts only to
	 * the edited cell.
	 */
	@Override
	public boolean updateData() {
		boolean rtnValue = true;
		// 根据协商模式值更新协商速率或工作模式是否可编辑
		int rowCount = getTableRowCount(tableIndex1);
		for (int i = 0; i < rowCount; i++) {
			NodeDataBean engotiattionNode = getNodeDataBean(tableIndex1, i, COL_AUTO_NEGOTIATTION);
			// Covers columns 4 and 5; they are editable unless auto-negotiation equals Long 1, and
			// equals needs a Long to match.
			for (int col = COL_SPEED; col <= COL_DUPLEX; col++) {
				boolean enable = !engotiattionNode.getValue().equals(1L);
				getNodeDataBean(tableIndex1, i, col).setEditable(enable);
			}
			NodeDataBean portRateLimitNode = getNodeDataBean(tableIndex1, i, COL_PORT_RATE_LIMIT);
			// Upstream and downstream limits, columns 8 and 9, stay editable unless the port rate
			// limit equals Long 0.
			for (int col = COL_UPSTREAM_PORT_RATE_LIMIT; col <= COL_DOWNSTREAM_PORT_RATE_LIMIT; col++) {
				boolean enable = !portRateLimitNode.getValue().equals(0L);
				getNodeDataBean(tableIndex1, i, col).setEditable(enable);
			}
		}
		// 根据标记模式值更新C-Tag COS和VLAN-ID是否可编辑
		int tableCount = getTableRowCount(tableIndex1);
		for (int i = 0; i < tableCount; i++) {
			// Service flow rows are counted and read per row i of tableIndex1, passing i as the
			// extra argument.
			int tableRowCount = getTableRowCount(tableIndex2, i);
			for (int j = 0; j < tableRowCount; j++) {
				NodeDataBean tagModeNode = getNodeDataBean(tableIndex2, j, COL_TAG_MODE, i);
				for (int col = COL_COS; col <= COL_VLAN_ID; col++) {
					boolean enable = !tagModeNode.getValue().equals(0L);
					getNodeDataBean(tableIndex2, j, col, i).setEditable(enable);
				}
				NodeDataBean qinqStateNode = getNodeDataBean(tableIndex2, j, COL_QINQ_STATE, i);
				// The range 10 to 12 also includes column 11, which has no constant, so it is
				// locked together with service name and PON COS when QinQ state is 0.
				for (int col = COL_SERVICE_NAME; col <= COL_PON_COS; col++) {
					boolean enable = !qinqStateNode.getValue().equals(0L);
					getNodeDataBean(tableIndex2, j, col, i).setEditable(enable);
				}
			}
		}
		return rtnValue;
	}

	/**
	 * Only tableIndex2 rows are checked; any other table returns true with no errors.
	 */
	private boolean checkData(int tableIndex, int curRow, int curCol, List<String> errorList) {
		boolean rtnValue = true;
		if (tableIndex2 == tableIndex) {
			NodeDataBean tagModeDataBean = getNodeDataBean(tableIndex, curRow, COL_TAG_MODE);
			NodeDataBean cvlanModeDataBean = getNodeDataBean(tableIndex, curRow, COL_CVLAN_MODE);
			NodeDataBean qinqStateDataBean = getNodeDataBean(tableIndex, curRow, COL_QINQ_STATE);
			Integer tagMode = null;
			Integer cvlanMode = null;
			if (tagModeDataBean != null) {
				tagMode = Integer.valueOf(tagModeDataBean.getValue().toString());
			}
			if (cvlanModeDataBean != null) {
				cvlanMode = Integer.valueOf(cvlanModeDataBean.getValue().toString());
			}

			Integer qinqState = Integer.valueOf(qinqStateDataBean.getValue().toString());
			// 校验TAG模式值与C-VLAN模式值的组合
			if (tagModeDataBean != null && cvlanModeDataBean != null && qinqState != null) {
				// Three combinations are rejected: tag 0 with C-VLAN 2, tag 1 with C-VLAN 1, and
				// tag 0 with C-VLAN 3 while QinQ is 1.
				if (tagMode.intValue() == 0 && cvlanMode.intValue() == 2) {
					String tipMsg = ResourceManager.getMessage(this.getClass(), "tagCvlanMode");
					// The message shows a 1-based row number, so curRow 4 prints 5.
					errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
					rtnValue &= false;

				} else if (tagMode.intValue() == 1 && cvlanMode.intValue() == 1) {
					String tipMsg = ResourceManager.getMessage(this.getClass(), "cvlanTagMode");
					errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
					rtnValue &= false;
				} else if (tagMode.intValue() == 0 && cvlanMode.intValue() == 3 && qinqState.intValue() == 1) {
					String tipMsg = ResourceManager.getMessage(this.getClass(), "tagCvlanModeQinq");
					errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
					rtnValue &= false;
				}
			}
		}
		return rtnValue;
	}

	/**
	 * 建立关系
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

		int vlanCapability = 0;
		// 根据能力集判断VLAN属于哪个版本
		AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
		if (frame != null) {
			DeviceCapabilityBean capabilityBean = frame.getObjectService()
					.getData(DeviceCapabilityBean.class);
			vlanCapability = capabilityBean.getCapability().getVlanVersion();
		}
		// Same capability lookup as dealRelatedData, so both use the same VLAN page.
		int serviceVlanPageId = (vlanCapability == 1) ? 2896 : 1251;
		// Service vlan
		relevances.add(createRelevanceBean(business.getNeID(), 1251, serviceVlanPageId));
		return relevances;
	}

}
