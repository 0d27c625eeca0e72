/*
 * Runs a call-in query on the rows already shown in the table and rebuilds those rows from the
 * device reply. The can* methods turn off update, add, delete and refresh, and toolbar buttons and
 * the detail panel are disabled too. queryData picks one of three request layouts: NE type 300
 * uses the frame/slot/port layout, isNeedHiddOnu uses slot/port, and any other case sends slot,
 * PON, ONU and port. Each path copies IDs from businessBean into a new BusinessBean, calls
 * IExtraBusinessHelper.read and then appends one bean per reply item to vecData. On error it puts
 * the old rows back.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.topcomponent.DefaultDetailComponent;
import com.welmerex.component.topcomponent.DefaultTableTCModel;
import com.welmerex.component.topcomponent.IDefaultTableModel;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;

import java.util.LinkedList;
import java.util.List;

import org.openide.util.Lookup;

import lanmeza.publicconfig.CallInQuery;
import lanmeza.publicconfig.CallInQueryForAN5006;
import lanmeza.publicconfig.CallInQueryForAN5220;
import lanmeza.publicconfig.CallInQueryItem;
import lanmeza.publicconfig.CallInQueryItemForAN5006;
import lanmeza.publicconfig.CallInQueryItemForAN5220;

public class CallInQueryTopcomponent extends DefaultCallTopcomponent<CallInQueryBean, Long> {

	public CallInQueryTopcomponent(BusinessBean business, boolean isHideOnu) {
		super(business, isHideOnu);
	}

	protected boolean hasMessageReport() {
		return false;
	}

	@Override
	public boolean hasAddPrivilege() {
		return true;
	}

	@Override
	protected boolean showToolBarButtons() {
		return false;
	}

	@Override
	public boolean hasEditPrivilege() {
		return false;
	}

	/**
	 * The id is the simple class name, so every instance of this class reports the same id.
	 */
	@Override
	public String getTcId() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected String getTabTitle() {
		return getTitle();
	}

	@Override
	protected boolean canUpdate() {
		return false;
	}

	@Override
	protected boolean canAdd() {
		return false;
	}

	@Override
	protected boolean canDelete() {
		return false;
	}

	@Override
	public boolean canRefresh() {
		return false;
	}

	@Override
	protected DefaultDetailComponent createDetailComponent() {
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected DefaultTableTCModel createTableModel(List<CallInQueryBean> vevObj) {
		// Ties the table to CallInQueryTableModel, whose hidden columns follow the same NE-type
		// and flag checks as queryData.
		return new CallInQueryTableModel(vevObj, this);
	}

	@Override
	protected String getTablePopupMenuPath() {
		return null;
	}

	public ErrorCode editData(List<CallInQueryBean> list) {
		return null;
	}

	public ErrorCode addData(List<CallInQueryBean> list) {
		return null;
	}

	/**
	 * The request is built from the model's current rows, not from the device, so an empty table
	 * returns a new ErrorCode and no request is sent. On success, reply rows are appended to
	 * vecData, not merged into the old rows.
	 */
	protected ErrorCode queryData(List<CallInQueryBean> vecData) {
		// The NE type check comes before the flag, matching the order in the table model's
		// getHiddenColumns.
		if (businessBean.getNeType() == 300) {
			return queryDataForAN5220(vecData);
		}
		if (isNeedHiddOnu) {
			return queryDataForAn500620(vecData);
		}
		IDefaultTableModel<CallInQueryBean, Long> model = getTableModel();
		if (model == null) {
			return new ErrorCode();
		}
		List<CallInQueryBean> data = model.getData();
		if (data == null || data.isEmpty()) {
			return new ErrorCode();
		}
		IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(
				IExtraBusinessHelper.class);
		// Copies only the identifying fields. Unlike the other two paths, this one copies onuNo
		// and not cmdPrivOperId.
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setBoardNo(businessBean.getBoardNo());
		business.setPortNO(businessBean.getPortNO());
		business.setOnuNo(businessBean.getOnuNo());
		business.setBoardType(businessBean.getBoardType());
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		
		ErrorCode errorCode = null;
	
		try {
			// The command code is 1159, or 4103 when isMsanBordType() is true.
			int cmdCode = 1159;
			if (isMsanBordType()) {
				cmdCode = 4103;
			}
			HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_QUERY_CMD;
			boolean isReadFromDB = false;
			CallInQuery callInQuery = new CallInQuery();
			// The item count equals the number of rows sent, so 3 table rows give item 3 and an
			// array of 3 items.
			callInQuery.item = data.size();
			List<CallInQueryItem> itemList = new LinkedList<CallInQueryItem>();
			for (CallInQueryBean row : data) {
				CallInQueryItem item = new CallInQueryItem();
				item.slot = row.getSlot();
				item.pon = row.getPon();
				item.onuNo = row.getOnuNo();
				item.portNo = row.getPortNo();
				itemList.add(item);
			}
			callInQuery.callInQueryItems = itemList.toArray(new CallInQueryItem[itemList.size()]);
			// Results are read back from callInQuery.callInQueryItems afterwards, so this path
			// relies on read to fill that same object with the reply.
			errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business,
					isReadFromDB, cmdCode, hardCodeId, "TR0101", callInQuery,
					errorMessage);
			// Errors are shown before the success check, so the user sees them even when the rows
			// are then restored.
			showError(errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
				// On failure, the current rows are appended to vecData so the table keeps showing
				// them, and the failing code is returned.
				vecData.addAll(data);
				return errorCode;
			}
			CallInQueryItem[] bliceArr = callInQuery.callInQueryItems;
			if (ArrayUtils.isNullOrEmpty(bliceArr)) {
				// An empty reply returns the success code and leaves vecData as it was.
				return errorCode;
			}
			// Only slot, PON, ONU, port and state are copied. frameNo and portNoOrName stay unset,
			// so the port column shows the numeric port.
			for (CallInQueryItem blice : bliceArr) {
				CallInQueryBean bean = new CallInQueryBean();
				bean.setSlot(blice.slot);
				bean.setPon(blice.pon);
				bean.setOnuNo(blice.onuNo);
				bean.setPortNo(blice.portNo);
				bean.setState(blice.state);
				vecData.add(bean);
			}
			return errorCode;
		} catch (Exception e1) {
			// Any exception is logged, the shown rows are kept and the method then returns null
			// instead of an ErrorCode.
			LogUtil.error(e1);
			// Clearing first drops any beans the reply loop added before the exception. For
			// example, a failure on the third reply item would otherwise leave two new rows mixed
			// with the old ones.
			vecData.clear();
			vecData.addAll(data);
		}
		return null;
	}
	
	/**
	 * Request layout for the isNeedHiddOnu case: only slot and port go out, and only slot, port
	 * and state come back. The flow is otherwise the same as queryData.
	 */
	private ErrorCode queryDataForAn500620(List<CallInQueryBean> vecData) {
		IDefaultTableModel<CallInQueryBean, Long> model = getTableModel();
		if (model == null) {
			return new ErrorCode();
		}
		List<CallInQueryBean> data = model.getData();
		if (data == null || data.isEmpty()) {
			return new ErrorCode();
		}
		IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(
				IExtraBusinessHelper.class);
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setBoardNo(businessBean.getBoardNo());
		business.setPortNO(businessBean.getPortNO());
		// Here cmdPrivOperId is copied and onuNo is not, the reverse of the main path.
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
		business.setBoardType(businessBean.getBoardType());
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		
		ErrorCode errorCode = null;
	
		try {
			int cmdCode = 1159;
			if (isMsanBordType()) {
				cmdCode = 4103;
			}
			HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_QUERY_CMD;
			boolean isReadFromDB = false;
			CallInQueryForAN5006 callInQuery = new CallInQueryForAN5006();
			callInQuery.item = data.size();
			List<CallInQueryItemForAN5006> itemList = new LinkedList<CallInQueryItemForAN5006>();
			for (CallInQueryBean row : data) {
				CallInQueryItemForAN5006 item = new CallInQueryItemForAN5006();
				item.slot = row.getSlot();
				item.portNo = row.getPortNo();
				itemList.add(item);
			}
			callInQuery.callInQueryItems = itemList.toArray(new CallInQueryItemForAN5006[itemList.size()]);
			errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business,
					isReadFromDB, cmdCode, hardCodeId, "TR0101", callInQuery,
					errorMessage);
			showError(errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
				vecData.addAll(data);
				return errorCode;
			}
			CallInQueryItemForAN5006[] bliceArr = callInQuery.callInQueryItems;
			if (ArrayUtils.isNullOrEmpty(bliceArr)) {
				return errorCode;
			}
			for (CallInQueryItemForAN5006 blice : bliceArr) {
				CallInQueryBean bean = new CallInQueryBean();
				bean.setSlot(blice.slot);
				bean.setPortNo(blice.portNo);
				bean.setState(blice.state);
				vecData.add(bean);
			}
			return errorCode;
		} catch (Exception e1) {
			LogUtil.error(e1);
			vecData.clear();
			vecData.addAll(data);
		}
		return null;
	}
	
	/**
	 * Request layout for NE type 300: frame, slot and port go out and come back, together with
	 * state.
	 */
	private ErrorCode queryDataForAN5220(List<CallInQueryBean> vecData) {
		IDefaultTableModel<CallInQueryBean, Long> model = getTableModel();
		if (model == null) {  
			return new ErrorCode();
		}
		List<CallInQueryBean> data = model.getData();
		if (data == null || data.isEmpty()) {
			return new ErrorCode();
		}
		IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(
				IExtraBusinessHelper.class);
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setBoardNo(businessBean.getBoardNo());
		business.setPortNO(businessBean.getPortNO());
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
		business.setBoardType(businessBean.getBoardType());
		ConfigErrorMessage errorMessage = new ConfigErrorMessage();
		
		ErrorCode errorCode = null;
	
		try {
			// A fixed command code is used here, and isMsanBordType is not consulted.
			int cmdCode = 0x1234;
			HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_QUERY_CMD;
			boolean isReadFromDB = false;
			CallInQueryForAN5220 callInQuery = new CallInQueryForAN5220();
			callInQuery.item = data.size();
			List<CallInQueryItemForAN5220> itemList = new LinkedList<CallInQueryItemForAN5220>();
			for (CallInQueryBean row : data) {
				CallInQueryItemForAN5220 item = new CallInQueryItemForAN5220();
				item.frameNo = row.getFrameNo();
				item.slotNo = row.getSlot();
				item.portNo = row.getPortNo();
				itemList.add(item);
			}
			callInQuery.callInQueryItems = itemList.toArray(new CallInQueryItemForAN5220[itemList.size()]);
			errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business,
					isReadFromDB, cmdCode, hardCodeId, "TR0101", callInQuery,
					errorMessage);
			showError(errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage)) {
				vecData.addAll(data);
				return errorCode;
			}
			CallInQueryItemForAN5220[] bliceArr = callInQuery.callInQueryItems;
			if (ArrayUtils.isNullOrEmpty(bliceArr)) {
				return errorCode;
			}
			for (CallInQueryItemForAN5220 blice : bliceArr) {
				CallInQueryBean bean = new CallInQueryBean();
				// frameNo is filled only on this path, and the FRAME column stays visible for NE
				// type 300 because only PON and ONU are hidden there.
				bean.setFrameNo(blice.frameNo);
				bean.setSlot(blice.slotNo);
				bean.setPortNo(blice.portNo);
				bean.setState(blice.state);
				vecData.add(bean);
			}
			return errorCode;
		} catch (Exception e1) {
			LogUtil.error(e1);
			vecData.clear();
			vecData.addAll(data);
		}
		return null;
	}
}
