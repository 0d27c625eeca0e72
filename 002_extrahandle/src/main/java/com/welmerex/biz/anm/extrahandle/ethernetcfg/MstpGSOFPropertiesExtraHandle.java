/*
 * Prepares the bridge port properties page (config 1939). preHandle reads the trunk page, gathers
 * every slot already used as a trunk's main port or member port, and offers only the unused slots
 * from 1 to 16 in column 0 of table 1. When the device's VLAN version is 1, it also adds trunk
 * groups (value 50 plus trunk id) to column 0 of table 0, makes columns 2 and 3 read-only, and
 * adds STP and RSTP to column 4. afterEdit uses the threshold of 50 to let child port rows be
 * edited only when a slot, not a trunk, is chosen.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.IObjectService2;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GSOF 桥端口属性
 */

public class MstpGSOFPropertiesExtraHandle extends AbstractExtraHandle {
	private static final int TRUNK_PAGE = 1945;
	/**
	 * Trunk page columns: this one holds a trunk's main port number, and SUB_PORT_COL holds its
	 * packed member list.
	 */
	private static final int MAIN_PORT_COL = 4;
	private static final int SUB_PORT_COL = 5;

	@Override
	public int getConfigId() {
		return 1939;
	}

	@Override
	public boolean preHandle() {
		// 过滤端口
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// If the trunk page cannot be read, the error is shown and the page is not prepared.
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(TRUNK_PAGE, business.getNeID(), business.getObjectID(), -1, -1), newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}

		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(0);
		List<Integer> slotList = new ArrayList<Integer>();
		List<SelectItem> trunks = new ArrayList<SelectItem>();
		for (int j = 0; j < dataBean.getRowCount(); j++) {
			NodeDataBean masterBean = dataBean.getNodeData(j, MAIN_PORT_COL);
			NodeDataBean memberBean = dataBean.getNodeData(j, SUB_PORT_COL);
			NodeDataBean trunkBean = dataBean.getNodeData(j, 0);

			if (masterBean != null) {
				// A trunk's main port counts as a used slot and is removed from the choices below.
				int masterNo = Integer.valueOf(masterBean.getValue().toString());
				slotList.add(masterNo);
			}

			if (memberBean != null) {
				int offSet = 0;
				Object value = memberBean.getValue();
				// The member value is decoded only when it is a byte array. DataInputStream reads
				// big-endian: first a short count, then for each member a short that is skipped, a
				// short port number, and 64 more bytes that are skipped, for 68 bytes per record.
				if (value instanceof byte[]) {
					DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[]) value));
					try {
						short numCount = inStream.readShort();
						for (int i = 0; i < numCount; i++) {
							inStream.readShort();
							int portNo = inStream.readShort();
							slotList.add(portNo);
							inStream.skipBytes(64);
						}
					} catch (IOException e) {
						LogUtil.error(e);
					} finally {
						try {
							inStream.close();
						} catch (IOException e) {
							LogUtil.error(e);
						}
					}
				}
			}

			if (trunkBean != null) {
				int trunkId = Integer.valueOf(trunkBean.getValue().toString());
				// As MstpGSOFBrigdeExtraHandle: a trunk's value is offset by 50, as afterEdit reads it.
				trunks.add(new SelectItem("Trunk" + trunkId, 50 + trunkId));
			}
		}

		List<SelectItem> slotItems = new ArrayList<SelectItem>();
		// For example, if a trunk uses main port 3 with members 4 and 5, the choices are 1, 2 and
		// 6 to 16.
		for (int i = 1; i <= 16; i++) {
			if (!slotList.contains(i)) {
				slotItems.add(new SelectItem(String.valueOf(i), i));
			}
		}

		FieldElement fieldElement = this.getFieldElement(1, 0);
		AbstractCellModel cellModel = fieldElement.getCellModel();
		if (cellModel instanceof SelectCellModel) {
			SelectCellModel selectCellModel = (SelectCellModel) cellModel;
			selectCellModel.setItems(slotItems);
			fieldElement.setCellModel(selectCellModel);
		}
		
		// 获取设备能力
		IObjectService2 objectService = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getObjectService();
		DeviceCapabilityBean cap = objectService.getData(DeviceCapabilityBean.class);
		// Unlike the other handlers, the VLAN version is kept in a local variable and used only
		// within this method.
		int hasCapability = 0;
		if (cap != null && cap.getCapability() != null)
			hasCapability = cap.getCapability().getVlanVersion();
		if (hasCapability == 1) {
			// VLAN
			FieldElement slotFieldElement = this.getFieldElement(0, 0);
			slotFieldElement.setName(ResourceManager.getMessage(getClass(), "slot/trunkNO"));
			slotFieldElement.setEName("Slot No/Trunk Group NO");
			AbstractCellModel slotCellModel = slotFieldElement.getCellModel();
			if (slotCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) slotCellModel;
				List<Serializable> items = selectCellModel.getItems();
				for (SelectItem item : trunks) {
					items.add(item);
				}
				selectCellModel.setItems(items);
			}
			// In VLAN mode, columns 2 and 3 of table 0 become read-only.
			this.getFieldElement(0, 2).setEditable(false) ;
			this.getFieldElement(0, 3).setEditable(false) ;
			
			FieldElement protocalFieldElement = this.getFieldElement(0, 4);
			AbstractCellModel protocalCellModel = protocalFieldElement.getCellModel();
			if (protocalCellModel instanceof SelectCellModel) {
				SelectCellModel selectCellModel = (SelectCellModel) protocalCellModel;
				List<Serializable> items = selectCellModel.getItems();
				// STP with value 1 and RSTP with value 3 are appended after the protocol column's
				// existing choices.
				items.add(new SelectItem(ResourceManager.getMessage(getClass(), "STP"), 1));
				items.add(new SelectItem(ResourceManager.getMessage(getClass(), "RSTP"), 3));
				selectCellModel.setItems(items) ;
			}
		}

		// Once the trunk page has loaded, preparation always succeeds, whether or not the columns
		// use select models.
		return true;
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		if (0 == tableIndex) {
			if (0 == curCol) {
				NodeDataBean slotDataBean = this.getNodeDataBean(tableIndex, curRow, curCol);
				if (null != slotDataBean && null != slotDataBean.getValue()) {
					int value = Integer.valueOf(slotDataBean.getValue().toString());
					// The rows of table 1 are children of the edited table-0 row, addressed by the
					// path curRow. Each child's column 0 port cell is editable only when the
					// chosen value is below 50.
					int rowCount = getTableRowCount(1, new int[] {curRow});
					for (int j = 0; j < rowCount; j++) {
						NodeDataBean portDataBean = this.getNodeDataBean(1, j, 0, new int[] { curRow });
						if (null != portDataBean) {
							// trunk组编号从50起, 端口只对槽位可编辑
							portDataBean.setEditable(value<50);
						}
					}
				}
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
}
