/*
 * Runs a call-in start test on the rows already in the table and replaces them with the per-port
 * results that the network element returns, in a view where adding, editing, deleting, refreshing
 * and toolbar buttons are all switched off. queryData picks one of three request shapes. NE type
 * 300 goes to queryDataForAN5220 (frame, slot and port, command 4659). isNeedHiddOnu goes to
 * queryDataForAn500620 (slot and port). Any other case uses the full slot, PON, ONU and port form
 * with command 1158, or 4102 on MSAN boards. Each path copies the model rows into request items
 * and calls IExtraBusinessHelper.read, then fills vecData from the returned items, or from the
 * original rows when the call fails.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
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

import lanmeza.publicconfig.CallInStart;
import lanmeza.publicconfig.CallInStartForAN5006;
import lanmeza.publicconfig.CallInStartForAN5220;
import lanmeza.publicconfig.CallInStartItem;
import lanmeza.publicconfig.CallInStartItemForAN5006;
import lanmeza.publicconfig.CallInStartItemForAN5220;

/**
 * 
 * 入局呼叫开始
 */
public class CallInStartTopcomponent extends DefaultCallTopcomponent<CallInStartBean, Long>{

	public CallInStartTopcomponent(BusinessBean businessBean,
			boolean isHideOnu) {
		super(businessBean,isHideOnu);
	}

	@Override
	public boolean hasAddPrivilege() {
		return true;
	}
	
	@Override
    public void setTableStyle() {
         super.setTableStyle();
         // Model column 5 is translated through getRealColumn to its current view index before the
         // editor is set, since hidden columns shift view positions; the editor is built with the
         // bounds 60 and 300.
         getTable().getColumnModel().getColumn(getRealColumn(5)).setCellEditor(new NumberCellEditor(60l, 300l));
    }

	protected boolean hasMessageReport() {
		return false;
	}
	
	
	@Override
	public boolean hasEditPrivilege() {
		return false;
	}

	@Override
	protected boolean showToolBarButtons() {
		return false;
	}

	@Override
	public String getTcId() {
		//必须唯一确定此拓扑窗口，不区分网元、单板、端口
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

	public ErrorCode editData(List<CallInStartBean> list) {
		return null;
	}

	public ErrorCode addData(List<CallInStartBean> list) {
		return null;
	}

	
	
	/**
	 * Only re-reads rows the model already holds and never discovers new ports; every outcome
	 * either fills vecData or leaves it empty.
	 */
	protected ErrorCode queryData(final List<CallInStartBean> vecData) {
	    // The type-300 test comes first, so an NE of type 300 takes the AN5220 path even when
	    // isNeedHiddOnu is also set.
	    if (businessBean.getNeType()==300) {
	        return queryDataForAN5220(vecData);
	    }else if(isNeedHiddOnu){
        	return queryDataForAn500620(vecData);
        }
		// With no model or no rows, a fresh ErrorCode is returned and vecData is left untouched,
		// so no request is sent.
		IDefaultTableModel<CallInStartBean, Long> model = getTableModel();
		if (model == null) {
			return new ErrorCode();
		}
		List<CallInStartBean> data = model.getData();
		if (data == null || data.isEmpty()) {
			return new ErrorCode();
		}
		
		
		IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
		// A new BusinessBean receives only the addressing fields (NE, object, board, port, ONU,
		// operator privilege id and board type) from the component's bean.
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setBoardNo(businessBean.getBoardNo());
		business.setPortNO(businessBean.getPortNO());
		business.setOnuNo(businessBean.getOnuNo());
		business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
		business.setBoardType(businessBean.getBoardType());	
		
        ConfigErrorMessage errorMessage = new ConfigErrorMessage(); //错误信息
        ErrorCode errorCode = null;
		try {
		    // Command 1158 is the default; MSAN board types switch it to 4102.
		    int cmdCode = 1158;
		    if (isMsanBordType()) {
                cmdCode = 4102;
            }
			HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_START_CMD;
			boolean isReadFromDB = false;
			CallInStart callInStart = new CallInStart();
			// The item count is set to the number of rows so the header agrees with the item array
			// built below.
			callInStart.item = data.size();
			
			List<CallInStartItem> itemList = new LinkedList<CallInStartItem>();
			for (CallInStartBean row:data) {
				CallInStartItem item = new CallInStartItem();
				item.slot = row.getSlot();
				item.pon = row.getPon();
				item.onuNo = row.getOnuNo();
				item.portNo = row.getPortNo();
				// The timeout is narrowed to short, which keeps only the low 16 bits; a value such
				// as 300 passes unchanged.
				item.timeout = (short)getNodeLongValue(row.getTimeout());
				
				itemList.add(item);
			}
			callInStart.callInStartItems = itemList.toArray(new CallInStartItem[itemList.size()]);
			// Results are read back afterwards from callInStart.callInStartItems, so this same
			// object carries both the request and the reply.
			errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, 
					isReadFromDB, 
					cmdCode, 
					hardCodeId, 
					"TR0101", 
					callInStart, 
					errorMessage);
			showError(errorMessage);
			// If either the returned code or the error message reports failure, the original rows
			// are appended so the table keeps showing them, and the failing code is returned.
			if (!ErrorCodeUtil.isSuccess(errorCode)
					|| !ErrorCodeUtil.isSuccess(errorMessage)) {
				vecData.addAll(data);
				return errorCode;
			}
			
			CallInStartItem[] bliceArr = callInStart.callInStartItems;
			// An empty or null reply array returns the success code with vecData still empty, so
			// the table ends up with no rows.
			if (ArrayUtils.isNullOrEmpty(bliceArr)) {
				return errorCode;
			}
			
			// Each returned item becomes a new bean that now also carries the state reported by
			// the device.
			for (CallInStartItem blice:bliceArr) {
				CallInStartBean bean = new CallInStartBean();
				bean.setSlot(blice.slot);
				bean.setPon(blice.pon);
				bean.setOnuNo(blice.onuNo);
				bean.setPortNo(blice.portNo);
				bean.setState(blice.state);
				bean.setTimeout(blice.timeout);
				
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
	 * Same flow as queryData, but items carry only slot and port, and the business bean omits the
	 * ONU number and privilege id.
	 */
	private ErrorCode queryDataForAn500620(final List<CallInStartBean> vecData){
		IDefaultTableModel<CallInStartBean, Long> model = getTableModel();
		if (model == null) {
			return new ErrorCode();
		}
		List<CallInStartBean> data = model.getData();
		if (data == null || data.isEmpty()) {
			return new ErrorCode();
		}
		
		
		IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
		BusinessBean business = new BusinessBean();
		business.setNeID(businessBean.getNeID());
		business.setObjectID(businessBean.getObjectID());
		business.setBoardNo(businessBean.getBoardNo());
		business.setPortNO(businessBean.getPortNO());
		business.setBoardType(businessBean.getBoardType());	
		
        ConfigErrorMessage errorMessage = new ConfigErrorMessage(); //错误信息
        ErrorCode errorCode = null;
		try {
		    int cmdCode = 1158;
		    if (isMsanBordType()) {
                cmdCode = 4102;
            }
			HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_START_CMD;
			boolean isReadFromDB = false;
			CallInStartForAN5006 callInStart = new CallInStartForAN5006();
			callInStart.item = data.size();
			
			List<CallInStartItemForAN5006> itemList = new LinkedList<CallInStartItemForAN5006>();
			for (CallInStartBean row:data) {
				CallInStartItemForAN5006 item = new CallInStartItemForAN5006();
				item.slot = row.getSlot();
				item.portNo = row.getPortNo();
				item.timeout = (short)getNodeLongValue(row.getTimeout());
				
				itemList.add(item);
			}
			callInStart.callInStartItems = itemList.toArray(new CallInStartItemForAN5006[itemList.size()]);
			errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, 
					isReadFromDB, 
					cmdCode, 
					hardCodeId, 
					"TR0101", 
					callInStart, 
					errorMessage);
			showError(errorMessage);
			if (!ErrorCodeUtil.isSuccess(errorCode)
					|| !ErrorCodeUtil.isSuccess(errorMessage)) {
				vecData.addAll(data);
				return errorCode;
			}
			
			CallInStartItemForAN5006[] bliceArr = callInStart.callInStartItems;
			if (ArrayUtils.isNullOrEmpty(bliceArr)) {
				return errorCode;
			}
			
			for (CallInStartItemForAN5006 blice:bliceArr) {
				CallInStartBean bean = new CallInStartBean();
				bean.setSlot(blice.slot);
				bean.setPortNo(blice.portNo);
				bean.setState(blice.state);
				bean.setTimeout(blice.timeout);
				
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
	 * Same flow with the frame number in place of PON and ONU, and a fixed command 4659 with no
	 * MSAN check.
	 */
	private ErrorCode queryDataForAN5220(final List<CallInStartBean> vecData){
        IDefaultTableModel<CallInStartBean, Long> model = getTableModel();
        if (model == null) {
            return new ErrorCode();
        }
        List<CallInStartBean> data = model.getData();
        if (data == null || data.isEmpty()) {
            return new ErrorCode();
        }
        
        
        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        BusinessBean business = new BusinessBean();
        business.setNeID(businessBean.getNeID());
        business.setObjectID(businessBean.getObjectID());
        business.setBoardNo(businessBean.getBoardNo());
        business.setPortNO(businessBean.getPortNO());
        business.setBoardType(businessBean.getBoardType()); 
        
        ConfigErrorMessage errorMessage = new ConfigErrorMessage(); //错误信息
        ErrorCode errorCode = null;
        try {
            int cmdCode = 4659;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_IN_START_CMD;
            boolean isReadFromDB = false;
            CallInStartForAN5220 callInStart = new CallInStartForAN5220();
            callInStart.item = data.size();
            
            List<CallInStartItemForAN5220> itemList = new LinkedList<CallInStartItemForAN5220>();
            for (CallInStartBean row:data) {
                CallInStartItemForAN5220 item = new CallInStartItemForAN5220();
                item.frameNo=row.getFrameNo();
                item.slotNo = row.getSlot();
                item.portNo = row.getPortNo();
                item.timeout = (short)getNodeLongValue(row.getTimeout());
                
                itemList.add(item);
            }
            callInStart.callInStartItems = itemList.toArray(new CallInStartItemForAN5220[itemList.size()]);
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, 
                    isReadFromDB, 
                    cmdCode, 
                    hardCodeId, 
                    "TR0101", 
                    callInStart, 
                    errorMessage);
            showError(errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode)
                    || !ErrorCodeUtil.isSuccess(errorMessage)) {
                vecData.addAll(data);
                return errorCode;
            }
            
            CallInStartItemForAN5220[] bliceArr = callInStart.callInStartItems;
            if (ArrayUtils.isNullOrEmpty(bliceArr)) {
                return errorCode;
            }
            
            for (CallInStartItemForAN5220 blice:bliceArr) {
                CallInStartBean bean = new CallInStartBean();
                bean.setFrameNo(blice.frameNo);
                bean.setSlot(blice.slotNo);
                bean.setPortNo(blice.portNo);
                bean.setState(blice.state);
                bean.setTimeout(blice.timeout);
                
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

	@Override
	public boolean validateBeforeQuery() {
		IDefaultTableModel<CallInStartBean, Long> model = getTableModel();
		// The cast relies on createTableModel always building a CallInStartTableModel; a missing
		// model lets the query proceed, and the query then returns early on its own.
		if (model==null || ((CallInStartTableModel)model).validate()) {
			return true;
		}
		return false;
	}

	@Override
	protected DefaultDetailComponent createDetailComponent() {
		return null;
	}

	@Override
	protected DefaultTableTCModel createTableModel(List<CallInStartBean> vevObj) {
		return new CallInStartTableModel(vevObj, this);
	}

	@Override
	protected String getTablePopupMenuPath() {
		return null;
	}
}
