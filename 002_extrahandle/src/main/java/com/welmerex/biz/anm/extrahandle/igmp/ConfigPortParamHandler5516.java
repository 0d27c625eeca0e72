/*
 * Handles port multicast parameters for configs 3013 and 6263. preHandle first builds the template
 * choices, then, for 3013 only, collects the MSAN board slots and locks five per-row columns on
 * rows whose slot is an MSAN slot. For template editing the choices come from element type 113 and
 * template config 3014. For general configuration they come from config 3014 or 3700, depending on
 * the device's multicast-control capability. updateData and slot edits apply that lock again. Slot
 * edits also set the same columns' editability by whether the slot's board is a PON board.
 * msanSlots is filled only in preHandle, so the lock depends on preHandle having run for config
 * 3013.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CmService;
import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.exception.BeanAdaptException;
import com.welmerex.interfaces.exception.IceException;
import com.welmerex.interfaces.exception.QueryException;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 类描述： 5516组播下端口模板选择带有Detach模板选项
 */
public class ConfigPortParamHandler5516 extends DefaultHandler {

	/**
	 * TEMPL_NAME and PROFILE_NAME_COL are both column 6, so the template column is one of the
	 * columns the MSAN lock disables.
	 */
	private static final int TEMPL_NAME = 6;
	private static final int SLOT_NO_COL = 1;
	private static final int ONU_NO_COL = 3;
	private static final int ONUPORT_NO_COL = 4;
	private static final int CONTROL_SWITCH_COL = 5;
	private static final int PROFILE_NAME_COL = 6;
	private static final int PORT_BANDWIDTH_COL = 9;

	/**
	 * Slot numbers of MSAN boards on all shelves of the element. It is set by getMsanSlots and
	 * read by setDisable, and is null until preHandle has run for config 3013.
	 */
	private List<Integer> msanSlots;

	@Override
	public int[] getConfigIds() {
		return new int[] { 3013, 6263 };
	}

	@Override
	public boolean preHandle() {
		// portParamModify runs even when loading the templates failed; only the loading result is
		// returned.
		boolean rtnValue = setTemplName();
		portParamModify();

		return rtnValue;
	}

	@Override
	public boolean updateData() {
		// Only config 3013 fills msanSlots, so other configs skip the lock.
		if (business.getConfigID() == 3013) {
			for (int i = 0; i < getTableRowCount(0); i++) {
				setDisable(i);
			}
		}
		return super.updateData();
	}

	private void portParamModify() {

		//MSAN槽位的端口不支持PON相关配置，ONU端口的组播参数不可编辑
		if (business.getConfigID() == 3013) {
			msanSlots = getMsanSlots();

			// The row count comes straight from the page data here, while updateData uses
			// getTableRowCount.
			int rowcount = this.getPageData().getTableData(0).getRowCount();
			for (int i = 0; i < rowcount; i++) {
				setDisable(i);
			}

		}
	}

	private void setDisable(final int row) {

		NodeDataBean node = getNodeDataBean(0, row, SLOT_NO_COL);
		long value = getNodeLongValue(node);

		// The slot is cast to int to match the Integer list. Example: with msanSlots [2, 7], a row
		// on slot 7 has its five columns made read-only, while slot 3 leaves them editable.
		boolean isMsan = msanSlots.contains((int) value);

		setEditable(0, row, ONU_NO_COL, !isMsan);
		setEditable(0, row, ONUPORT_NO_COL, !isMsan);
		setEditable(0, row, CONTROL_SWITCH_COL, !isMsan);
		setEditable(0, row, PROFILE_NAME_COL, !isMsan);
		setEditable(0, row, PORT_BANDWIDTH_COL, !isMsan);

	}

	private boolean setTemplName() {
		if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
			List<GlobalTemplateBean> globalTemplateBeans = new LinkedList<GlobalTemplateBean>();
			// Element type 113 and template config 3014 are fixed here, whereas
			// ConfigPortParamHandler uses the business's own element type.
			ErrorCode errorCode = getTempl(113, 3014, globalTemplateBeans);
			ErrorCodeUtil.showAlertMsg(errorCode);
			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return false;
			}
			List<SelectItem> items = new ArrayList<SelectItem>();
			for (GlobalTemplateBean globalTemplateBean : globalTemplateBeans) {
				PageDataBean pageDataBean = globalTemplateBean.getTemplateDetailInfoBean().getPageDataBean();
				showTableData(pageDataBean);
				String templName = globalTemplateBean.getTemplateBaseInfoBean().getTemplateName();
				long templId = globalTemplateBean.getTemplateBaseInfoBean().getTemplateId();
				items.add(new SelectItem(templName, templId));
			}
			// Config 6263 puts the template list in column 5, and 3013 puts it in column 6.
			if (business.getConfigID() == 6263) {
				setSelectPair(1, CONTROL_SWITCH_COL, items);
			} else {
				setSelectPair(1, TEMPL_NAME, items);
			}
		} else {
			IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

			BusinessBean businessBean = new BusinessBean();
			PageDataBean pageDataBean = new PageDataBean();

			businessBean.setNeID(this.business.getNeID());
			businessBean.setObjectID(business.getObjectID());

			/*根据设备能力选择读取的模板配置*/
			int hasCapability = 0;
			DeviceCapabilityBean cap = NmWindowManager.getDefault().getNmFrame(business.getNeID())
					.getObjectService().getData(DeviceCapabilityBean.class);
			// A missing capability bean or capability leaves hasCapability at 0, which selects
			// config 3014.
			if (cap != null && cap.getCapability() != null) {
				hasCapability = cap.getCapability().getCtrlMulticast();
			}
			if (hasCapability == 0) {
				businessBean.setConfigID(3014);
			} else {
				businessBean.setConfigID(3700);
			}

			ErrorCode errorCode = businessHelper.readDatabase(ClientInfoFactory.create(0), businessBean, pageDataBean);
			ErrorCodeUtil.showAlertMsg(errorCode);

			if (!ErrorCodeUtil.isSuccess(errorCode)) {
				return false;
			}
			List<SelectItem> items = new ArrayList<SelectItem>();
			TableDataBean tableDataBean = pageDataBean.getTableData(0);

			items.add(new SelectItem("Detach", "Detach"));

			for (int i = 0; i < this.getTableRowCount(tableDataBean); i++) {

				NodeDataBean nameDataBean = null;
				// The name is read from column 1 of config 3014's rows but from column 0 of config
				// 3700's rows.
				if (hasCapability == 0) {
					nameDataBean = this.getNodeDataBean(tableDataBean, i, 1);
				} else {
					nameDataBean = this.getNodeDataBean(tableDataBean, i, 0);
				}

				// Rows with no name are skipped, so the list may be shorter than the table.
				if (nameDataBean != null && nameDataBean.getValue() != null) {
					items.add(new SelectItem(nameDataBean.getValue().toString(), nameDataBean.getValue().toString()));
				}

			}
			if (business.getConfigID() == 6263) {
				setSelectPair(0, CONTROL_SWITCH_COL, items);
			} else {
				setSelectPair(0, TEMPL_NAME, items);
			}
		}

		return true;
	}

	@Override
	public boolean afterEdit(final int tableIndex, final int curRow, final int curCol) {
		// For 3013, a slot edit first applies the MSAN lock again. The PON-board check below then
		// sets the same columns, so its result wins whenever a board is found.
		if (curCol == SLOT_NO_COL && business.getConfigID() == 3013) {
			setDisable(curRow);
		}
		if (curCol == SLOT_NO_COL) {
			NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
			if (node != null) {
				long slotNo = getNodeLongValue(node);

				BoardBean boardBean = null;
				try {

					// The first board whose slot number matches is used. If no board matches,
					// editability is left unchanged.
					List<BoardBean> boardBeans = CmService.queryBoardsByNeId(business.getNeID());

					for (BoardBean board : boardBeans) {
						if (board.getSlotNo() == slotNo) {
							boardBean = board;
							break;
						}
					}

					if (boardBean != null) {
						boolean isPonBoard = CoreUtils.getICmStaticDataProvider().isPonBoard(boardBean.getBoardType());
						// With the slot in column 1, this covers the range with bounds 3 and 6
						// plus column 9, the same columns the MSAN lock touches.
						this.setColsEditable(tableIndex, curRow, curCol + 2, curCol + 5, isPonBoard);
						this.setColEditable(tableIndex, curRow, curCol + 8, isPonBoard);
					}

				} catch (IceException ex) {
					LogUtil.error(ex);
				} catch (BeanAdaptException ex) {
					LogUtil.error(ex);
				} catch (QueryException ex) {
					LogUtil.error(ex);
				}
			}
		}

		return super.afterEdit(tableIndex, curRow, curCol);
	}

	private List<Integer> getMsanSlots() {
		// Assigns the field directly as well as returning it, so the caller's assignment stores
		// the same list.
		msanSlots = new ArrayList<Integer>();
		try {

			IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
			List<ShelfBean> shelfs = dataModel.queryShelfsByNeId(ClientInfoFactory.create(0), business.getNeID());

			for (ShelfBean shelfBean : shelfs) {
				// Boards from every shelf are merged by slot number alone, so a slot number counts
				// as MSAN if it holds an MSAN board on any shelf.
				List<BoardBean> boardBeans = dataModel.queryBoardsByShelfId(ClientInfoFactory.create(0),
						shelfBean.getShelfId());
				for (BoardBean boardBean : boardBeans) {
					if (CoreUtils.isMsanBoard(boardBean.getBoardType())) {
						msanSlots.add(boardBean.getSlotNo());
					}
				}
			}
		} catch (IceException ex) {
			LogUtil.error(ex);
		} catch (BeanAdaptException ex) {
			LogUtil.error(ex);
		} catch (QueryException ex) {
			LogUtil.error(ex);
		}

		return msanSlots;
	}
}
