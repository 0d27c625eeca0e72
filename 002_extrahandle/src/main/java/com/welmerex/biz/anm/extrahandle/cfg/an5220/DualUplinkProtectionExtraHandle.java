/*
 * Drives the edit table of a dual uplink protection configuration, where each row pairs a master
 * port with a member port. The port type chosen on each side decides which choices that side's
 * slot/trunk and port cells offer. preHandle and updateData rebuild those choices for every row of
 * table 0, and afterEdit rebuilds them for the edited cell only. beforeSend rejects the data when
 * any port number repeats across the table. Uplink type takes its options from the network
 * element's uplink ports and the business board number; aggregation type reads its options from
 * the aggregation port configuration, which is also declared as related configuration.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.NullValueException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

public class DualUplinkProtectionExtraHandle extends RelevanceAbstractExtraHandle {

	private static final int CONFIG_ID = 5746;// 配置编号
	/**
	 * Column indexes in table 0: the master side uses 3/6/7 and the member side 9/12/13 for type,
	 * slot/trunk and port, so each helper reads only its own three cells.
	 */
	private static final int MASTER_COL = 3;// 主端口类型
	private static final int MASTER_SLOT_TRUNK_COL = 6;// 主槽
	private static final int MASTER_PORT_COL = 7;// 主端口
	private static final int MEMBER_COL = 9;// 辅端口类型
	private static final int MEMBER_SLOT_TRUNK_COL = 12;// 辅槽
	private static final int MEMBER_PORT_COL = 13;// 辅端口
	/**
	 * Configuration number of the aggregation port table; it is queried for trunk options and also
	 * registered as related configuration.
	 */
	private static final int AGGREGATION_CONFIG_ID = 5525;// Aggregation Port
															// Config
	private ResourceBundle resource = ResourceManager.getBundle(DualUplinkProtectionExtraHandle.class);

	public int getConfigId() {
		return CONFIG_ID;
	}

	/**
	 * 通过配置编号初始化数据
	 */
	public boolean preHandle() {

		int rowCount = getTableRowCount(0);
		if (rowCount > 0) {
			for (int row = 0; row < rowCount; row++) {

				// Passing the type column as curCol makes each helper act as if that cell had just
				// been edited, so every row gets options matching its stored type before display.
				changeByMasterPortType(row, MASTER_COL);

				changeByMemberPortType(row, MEMBER_COL);

			}

		}

		// Because of &&, super.preHandle runs only when dealRelatedData returns true.
		return this.dealRelatedData() && super.preHandle();
	}

	/**
	 * 校验下配置下发的端口
	 * 
	 * @return boolean
	 */
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean bool = true;
		List<Long> portList = getPortNo();
		// The guard matters because inGroupUniquePort reads indexes 0 and 1 without checking size,
		// so an empty table would fail there.
		if (!portList.isEmpty()) {
			if (!inGroupUniquePort(portList)) {
				// The message comes from the "inSameGroup" bundle key, and returning false stops
				// the send.
				handErrorMag(resource.getString("inSameGroup"));
				bool = false;
			}
		}
		return bool;
	}

	// 获取端口号
	private List<Long> getPortNo() {
		// Builds a flat list with the master port then the member port for each row, so two rows
		// give [master0, member0, master1, member1].
		List<Long> portList = new ArrayList<Long>();
		Long mastValue;
		Long memberValue;
		int i = 0, tableCount = getTableRowCount(0);
		NodeDataBean mastPort, memberPort;
		for (i = 0; i < tableCount; i++) {
			mastPort = getNodeDataBean(0, i, MASTER_PORT_COL);
			memberPort = getNodeDataBean(0, i, MEMBER_PORT_COL);
			mastValue = getLongValue(mastPort);
			memberValue = getLongValue(memberPort);
			portList.add(mastValue);
			portList.add(memberValue);
		}
		return portList;
	}

	@Override
	public boolean updateData() {
		TableDataBean tableData = getPageData().getTableData(0);
		// Options are rebuilt for every row before the base update runs, so refreshed rows offer
		// lists matching their type values.
		for (int i = 0; i < tableData.getRowCount(); i++) {
			changeByMasterPortType(i, MASTER_COL);
			changeByMemberPortType(i, MEMBER_COL);
		}
		return super.updateData();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {

		// Both helpers are called on every edit; each returns at once unless curCol is its own
		// type column, so edits to other cells leave the lists alone.
		changeByMasterPortType(curRow, curCol);

		changeByMemberPortType(curRow, curCol);

		return super.afterEdit(tableIndex, curRow, curCol);
	}

	private void changeByMasterPortType(int curRow, int curCol) {
		if (curCol == MASTER_COL) {
			NodeDataBean porttypeDataBean = getNodeDataBean(0, curRow, MASTER_COL);
			NodeDataBean slottrunkDataBean = getNodeDataBean(0, curRow, MASTER_SLOT_TRUNK_COL);
			NodeDataBean portDataBean = getNodeDataBean(0, curRow, MASTER_PORT_COL);
			// An empty or missing type leaves the slot/trunk and port cells exactly as they were.
			if (porttypeDataBean.getValue() == null || porttypeDataBean.getValue().toString().equals("")) {
				return;
			}
			// Type 0 selects uplink handling and 1 selects aggregation handling; any other number
			// changes nothing.
			int porttypeValue = Integer.parseInt(porttypeDataBean.getValue() + "");
			// 上行端口
			if (porttypeValue == 0) {
				try {
					// The map is keyed by port number with the display label as value; each entry
					// becomes a SelectItem of (label, number).
					Map<Integer, String> uplinkPorts = AnmObjectAccess.getUpLinkPorts(business.getNeID());
					// 含有PON端口的设备，删除pon端口
					if (business.getBoardType() == 8100) {
						uplinkPorts.remove(1);
						uplinkPorts.remove(2);
					}
					List<SelectItem> items = new ArrayList<SelectItem>();
					for (Map.Entry<Integer, String> entry : uplinkPorts.entrySet()) {
						items.add(new SelectItem(entry.getValue(), entry.getKey()));
					}

					// An existing select model is reused and refilled; otherwise a new one is
					// installed so the cell becomes a drop-down.
					AbstractCellModel cellModel = portDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items);
						portDataBean.getAtrribute().setCellModel(selectCellModel);
					}

					// 槽道
					int boardNO = business.getBoardNo();
					List<SelectItem> items2 = new ArrayList<SelectItem>();
					// The slot list holds only the business board number, and the value is set to
					// it, so an uplink row always uses this board.
					items2.add(new SelectItem(boardNO + "", boardNO));

					cellModel = slottrunkDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items2);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items2);
						slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
					}
					slottrunkDataBean.setValue(boardNO);
					portDataBean.setEditable(true);
				} catch (IceException e) {
					LogUtil.error(e);
				} catch (BeanAdaptException e) {
					LogUtil.error(e);
				} catch (QueryException e) {
					LogUtil.error(e);
				} catch (NullValueException e) {
					LogUtil.error(e);
				}
				// 聚合端口
			} else if (porttypeValue == 1) {
				ConfigurationBean newConfiguration = new ConfigurationBean();
				// Reads the aggregation port configuration of the same network element into
				// newConfiguration.
				ErrorCode errorCode = getOtherCfgByConfigId(true,
						buildOtherBusinessBean(AGGREGATION_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1),
						newConfiguration);
				// Only an error code of type 0 refills the trunk list; otherwise the slot/trunk
				// cell keeps its previous options.
				if (errorCode.getType() == 0) {
					PageDataBean pageDataBean = newConfiguration.getPageData();
					// Column 0 of the aggregation table supplies the group numbers as strings.
					List<String> aggregationList = pageDataBean.getTableStrColValue(0, 0);

					List<SelectItem> items = new ArrayList<SelectItem>();
					for (String str : aggregationList) {
						// A null or empty string maps to value 0, and a non-numeric one makes
						// Integer.valueOf throw NumberFormatException.
						items.add(new SelectItem(str, str != null && !str.isEmpty() ? Integer.valueOf(str) : 0));
					}
					AbstractCellModel cellModel = slottrunkDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items);
						slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
					}

				}
				// An aggregation row picks only a trunk, so the port list is cleared and the port
				// cell is locked.
				if (portDataBean.getAtrribute().getCellModel() instanceof SelectCellModel) {
					((SelectCellModel) portDataBean.getAtrribute().getCellModel()).setItems(null);
				}
				portDataBean.setEditable(false);
			}

		} else if (curCol != MASTER_COL) {
			return;
		}

	}

	private void changeByMemberPortType(int curRow, int curCol) {
		// Mirrors changeByMasterPortType on the member columns, so a change to one side's logic
		// needs the same change here.
		if (curCol == MEMBER_COL) {
			NodeDataBean porttypeDataBean = getNodeDataBean(0, curRow, MEMBER_COL);
			NodeDataBean slottrunkDataBean = getNodeDataBean(0, curRow, MEMBER_SLOT_TRUNK_COL);
			NodeDataBean portDataBean = getNodeDataBean(0, curRow, MEMBER_PORT_COL);
			if (porttypeDataBean.getValue() == null || porttypeDataBean.getValue().toString().equals("")) {
				return;
			}
			int porttypeValue = Integer.parseInt(porttypeDataBean.getValue() + "");
			// 上行端口
			if (porttypeValue == 0) {
				try {
					Map<Integer, String> uplinkPorts = AnmObjectAccess.getUpLinkPorts(business.getNeID());
					// 含有PON端口的设备，删除pon端口
					if (business.getBoardType() == 8100) {
						uplinkPorts.remove(1);
						uplinkPorts.remove(2);
					}
					List<SelectItem> items = new ArrayList<SelectItem>();
					for (Map.Entry<Integer, String> entry : uplinkPorts.entrySet()) {
						items.add(new SelectItem(entry.getValue(), entry.getKey()));
					}

					AbstractCellModel cellModel = portDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items);
						portDataBean.getAtrribute().setCellModel(selectCellModel);
					}

					// 槽道
					int boardNO = business.getBoardNo();
					List<SelectItem> items2 = new ArrayList<SelectItem>();
					items2.add(new SelectItem(boardNO + "", boardNO));

					cellModel = slottrunkDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items2);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items2);
						slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
					}
					slottrunkDataBean.setValue(boardNO);
					portDataBean.setEditable(true);
				} catch (IceException e) {
					LogUtil.error(e);
				} catch (BeanAdaptException e) {
					LogUtil.error(e);
				} catch (QueryException e) {
					LogUtil.error(e);
				} catch (NullValueException e) {
					LogUtil.error(e);
				}
				// 聚合端口
			} else if (porttypeValue == 1) {
				ConfigurationBean newConfiguration = new ConfigurationBean();
				ErrorCode errorCode = getOtherCfgByConfigId(true,
						buildOtherBusinessBean(AGGREGATION_CONFIG_ID, business.getNeID(), business.getNeID(), -1, -1),
						newConfiguration);
				if (errorCode.getType() == 0) {
					PageDataBean pageDataBean = newConfiguration.getPageData();
					List<String> aggregationList = pageDataBean.getTableStrColValue(0, 0);

					List<SelectItem> items = new ArrayList<SelectItem>();
					for (String str : aggregationList) {
						items.add(new SelectItem(str, str != null && !str.isEmpty() ? Integer.valueOf(str) : 0));
					}
					AbstractCellModel cellModel = slottrunkDataBean.getAtrribute().getCellModel();
					if (cellModel instanceof SelectCellModel) {
						SelectCellModel selectCellModel = (SelectCellModel) cellModel;
						selectCellModel.setItems(items);
					} else {
						SelectCellModel selectCellModel = new SelectCellModel();
						selectCellModel.setItems(items);
						slottrunkDataBean.getAtrribute().setCellModel(selectCellModel);
					}

				}
				if (portDataBean.getAtrribute().getCellModel() instanceof SelectCellModel) {
					((SelectCellModel) portDataBean.getAtrribute().getCellModel()).setItems(null);
				}
				portDataBean.setEditable(false);
			}

		} else if (curCol != MEMBER_COL) {
			return;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle
	 * #
	 * createRelevanceBeans()
	 */
	@Override
	protected List<BusinessRelevanceBean> createRelevanceBeans() {
		// The single entry links this configuration to the aggregation port configuration on the
		// same network element, the same table read for trunk options.
		List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
		relevances.add(createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID, AGGREGATION_CONFIG_ID));
		return relevances;
	}

	/**
	 * 判断是否是组内唯一端口，即组内任意端口不重复
	 * 
	 * @param portList
	 * @return
	 */
	private boolean inGroupUniquePort(List<Long> portList) {
		boolean rtnValue = true;
		// Fewer than four entries means a single row, so only its master and member are compared;
		// Objects.equals treats two nulls as a duplicate.
		if (portList.size() < 4) {// 2条
			Long port1 = portList.get(0);
			Long port2 = portList.get(1);
			if (Objects.equals(port1, port2)) {
				rtnValue = false;
			}
		} else {
			int length = portList.size();
			Long temp = 0L;
			// Compares every pair; for [5, 7, 8, 5] the pair i=0, j=3 matches and the result
			// becomes false.
			for (int i = 0; i < (length - 1); i++) {
				temp = portList.get(i);
				// 双层for遍历重复的数据
				for (int j = i + 1; j < length; j++) {
					if (temp.equals(portList.get(j))) {
						rtnValue = false;
					}
				}
			}

		}
		return rtnValue;

	}

}
