/*
 * Provides a query-only table view that asks a network element for the result of a call-in end
 * test on the rows already shown. queryData reads the rows held by the table model and packs their
 * location keys into one of three request structures. It sends the request through
 * IExtraBusinessHelper.read, then turns the returned items into new CallInEndBean rows placed in
 * the caller's list. The request variant follows the same rule as the table model's hidden
 * columns: NE type 300 first, then the isNeedHiddOnu flag, then the general form. Every variant
 * puts the previous rows back into the output list when the read fails or throws, so the table is
 * not emptied by a failed query.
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

import lanmeza.publicconfig.CallInEnd;
import lanmeza.publicconfig.CallInEndForAN5006;
import lanmeza.publicconfig.CallInEndForAN5220;
import lanmeza.publicconfig.CallInEndItem;
import lanmeza.publicconfig.CallInEndItemForAN5006;
import lanmeza.publicconfig.CallInEndItemForAN5220;

public class CallInEndTopcomponent extends DefaultCallTopcomponent<CallInEndBean, Long>{

	public CallInEndTopcomponent(BusinessBean business, boolean isHideOnu) {
	        super(business, isHideOnu);
	}

	    @Override
	    public boolean hasAddPrivilege() {
	            return true;
	    }

	    protected boolean hasMessageReport() {
	        return false;
	    }

	    @Override
	    public boolean hasEditPrivilege() {
	            return false;
	    }
	            
	    /**
	     * @return 获取TOPComponent唯一ID
	     */
	    @Override
	    public String getTcId() {
	        // The simple class name is used, so every instance of this class shares the same ID.
	        return this.getClass().getSimpleName();
	    }

	    @Override
	    protected boolean showToolBarButtons() {
		return false;
	    }
	        
	    @Override
	    protected String getTabTitle() {
	        return getTitle();
	    }

	    /**
	     * This and the canAdd, canDelete and canRefresh hooks all return false, so the view offers
	     * no update, add, delete or refresh action of its own.
	     */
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
	        // With no detail component, selecting a row opens no editor.
	        return null;
	    }

	    /**
	     * Returns null without sending anything to the device.
	     */
	    public ErrorCode editData(List<CallInEndBean> list) {
	        return null;
	    }

	    /**
	     * Returns null without sending anything to the device.
	     */
	    public ErrorCode addData(List<CallInEndBean> list) {
	        return null;
	    }
	    /**
	     * 查询数据：<br>
	     * （1）、添加数据；<br>
	     * （2）判断如果协议处理返回的错误码代号为网元处理成功的错误码代号，<br>
	     * 则将协议处理返回的接口数据遍历，填充到业务Bean里面，<br>
	     * 并将接口对象列表添加表格容器对应的列表中。<br>
	     */
	    protected ErrorCode queryData(List<CallInEndBean> vecData) {
	        // Checking the NE type before isNeedHiddOnu gives type 300 priority, matching the
	        // table model's column-hiding order.
	        if(businessBean.getNeType() == 300){//AN5220
	        	return queryDataForAN5220(vecData);
	        }
	        if(isNeedHiddOnu){
	        	return queryDataForAn500620(vecData);
	        }
	        // The request is built from the rows currently in the table model. vecData is only the
	        // output list that receives the new rows.
	        IDefaultTableModel<CallInEndBean, Long> model = getTableModel();
	        if (model == null) {
	            return new ErrorCode();
	        }
	        List<CallInEndBean> data = model.getData();
	        // With no rows to query, a fresh ErrorCode is returned without contacting the device.
	        if (data == null || data.isEmpty()) {
	        	return new ErrorCode();
	        }
	        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
	        // A new BusinessBean copies selected fields from the component's own businessBean.
	        // Only this general variant also copies onuNo and cmdPrivOperId.
	        BusinessBean business = new BusinessBean();
	        business.setNeID(businessBean.getNeID());
	        business.setObjectID(businessBean.getObjectID());
	        business.setBoardNo(businessBean.getBoardNo());
	        business.setPortNO(businessBean.getPortNO());
	        business.setOnuNo(businessBean.getOnuNo());
	        business.setCmdPrivOperId(businessBean.getCmdPrivOperId());
	        business.setBoardType(businessBean.getBoardType());
	        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
	        ErrorCode errorCode = null;
	        try {
	        	int cmdCode = 0x488;
	        	// The command code is 0x488 unless isMsanBordType() is true, in which case it is
	        	// 0x1008.
	        	if(isMsanBordType()){
	        		cmdCode = 0x1008;
	        	}
	            HardCodingMsgType hardCodeId =
	                    HardCodingMsgType.ANM_CALL_IN_END_CMD;
	            boolean isReadFromDB = false;
	            CallInEnd callInEnd = new CallInEnd();
	            // The count matches the rows sent. For example, three table rows give item = 3 and
	            // three request items.
	            callInEnd.item = data.size();
	            List<CallInEndItem> itemList = new LinkedList<CallInEndItem>();
	            for (CallInEndBean row: data) {
	            	CallInEndItem item = new CallInEndItem();
	            	item.slot = row.getSlot();
	            	item.pon = row.getPon();
	            	item.onuNo = row.getOnuNo();
	            	item.portNo = row.getPortNo();
	                itemList.add(item );
	            }
	            callInEnd.callInEndItems = itemList.toArray(new CallInEndItem[itemList.size()]);
	            // Results are read back afterwards from callInEnd.callInEndItems, so they are
	            // whatever this call leaves in that field.
	            errorCode = extraBusinessHelper.read(
	                    ClientInfoFactory.create(0), business, isReadFromDB,
	                    cmdCode,
	                    hardCodeId, "TR0101", callInEnd,
	                    errorMessage);
	            // The error message is shown before the success check, so it is displayed whether
	            // or not the read succeeded.
	            this.showError(errorMessage);
	            if (!ErrorCodeUtil.isSuccess(errorCode)
	                    || !ErrorCodeUtil.isSuccess(errorMessage)) {
	            	// On failure, the old rows are copied into the output so the table keeps
	            	// showing them, and the failing code is returned.
	            	vecData.addAll(data);
	                return errorCode;
	            }
	            CallInEndItem[] bliceArr =
	            		callInEnd.callInEndItems;
	            // A successful reply with no items adds nothing to vecData.
	            if (ArrayUtils.isNullOrEmpty(bliceArr)) {
	                return errorCode;
	            }
	            // Each returned item becomes a fresh bean. Its portNoOrName is left null, so the
	            // port column shows the number.
	            for (CallInEndItem blice : bliceArr) {
	                CallInEndBean bean = new CallInEndBean();
	                bean.setSlot(blice.slot);
	                bean.setPon(blice.pon);
	                bean.setOnuNo(blice.onuNo);
	                bean.setPortNo(blice.portNo);
	                bean.setState(blice.state);
	                bean.setFailReason(blice.failReason);
	                bean.setConclusion(blice.conclusion);
	                vecData.add(bean);
	            }
	            return errorCode;
	        } catch (Exception e) {
	            // Any exception, including one thrown partway through the loop, discards the beans
	            // added so far and restores the original rows. The method then falls through to
	            // return null.
	            LogUtil.error(e);
	            vecData.clear();
	            vecData.addAll(data);
	        }
	        return null;
	    } 
	    
	    /**
	     * Used when ONU columns are hidden: items carry only slot and portNo. Result beans keep
	     * pon and onuNo at the 0 set by the no-arg constructor. The copied BusinessBean omits
	     * onuNo and cmdPrivOperId.
	     */
	    private ErrorCode queryDataForAn500620(List<CallInEndBean> vecData) {
	    	IDefaultTableModel<CallInEndBean, Long> model = getTableModel();
	        if (model == null) {
	            return new ErrorCode();
	        }
	        List<CallInEndBean> data = model.getData();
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
	        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
	        ErrorCode errorCode = null;
	        try {
	        	int cmdCode = 0x488;
	        	if(isMsanBordType()){
	        		cmdCode = 0x1008;
	        	}
	            HardCodingMsgType hardCodeId =
	                    HardCodingMsgType.ANM_CALL_IN_END_CMD;
	            boolean isReadFromDB = false;
	            CallInEndForAN5006 callInEnd = new CallInEndForAN5006();
	            callInEnd.item = data.size();
	            List<CallInEndItemForAN5006> itemList = new LinkedList<CallInEndItemForAN5006>();
	            for (CallInEndBean row: data) {
	            	CallInEndItemForAN5006 item = new CallInEndItemForAN5006();
	            	item.slot = row.getSlot();
	            	item.portNo = row.getPortNo();
	                itemList.add(item );
	            }
	            callInEnd.callInEndItems = itemList.toArray(new CallInEndItemForAN5006[itemList.size()]);
	            errorCode = extraBusinessHelper.read(
	                    ClientInfoFactory.create(0), business, isReadFromDB,
	                    cmdCode,
	                    hardCodeId, "TR0101", callInEnd,
	                    errorMessage);
	            this.showError(errorMessage);
	            if (!ErrorCodeUtil.isSuccess(errorCode)
	                    || !ErrorCodeUtil.isSuccess(errorMessage)) {
	            	// As in the general variant, failure restores the old rows and returns the
	            	// failing code.
	            	vecData.addAll(data);
	                return errorCode;
	            }
	            CallInEndItemForAN5006[] bliceArr =
	            		callInEnd.callInEndItems;
	            if (ArrayUtils.isNullOrEmpty(bliceArr)) {
	                return errorCode;
	            }
	            for (CallInEndItemForAN5006 blice : bliceArr) {
	                CallInEndBean bean = new CallInEndBean();
	                bean.setSlot(blice.slot);
	                bean.setPortNo(blice.portNo);
	                bean.setState(blice.state);
	                bean.setFailReason(blice.failReason);
	                bean.setConclusion(blice.conclusion);
	                vecData.add(bean);
	            }
	            return errorCode;
	        } catch (Exception e) {
	            // An exception clears partial results, restores the previous rows and returns
	            // null.
	            LogUtil.error(e);
	            vecData.clear();
	            vecData.addAll(data);
	        }
		return null;
	}

	/**
	 * Used for NE type 300. The command code is always 0x1235, whatever the board type, and each
	 * item carries frameNo, slotNo and portNo.
	 */
	private ErrorCode queryDataForAN5220(List<CallInEndBean> vecData) {
	    	IDefaultTableModel<CallInEndBean, Long> model = getTableModel();
	        if (model == null) {
	            return new ErrorCode();
	        }
	        List<CallInEndBean> data = model.getData();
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
	        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
	        ErrorCode errorCode = null;
	        try {
	        	int cmdCode = 0x1235;
	            HardCodingMsgType hardCodeId =
	                    HardCodingMsgType.ANM_CALL_IN_END_CMD;
	            boolean isReadFromDB = false;
	            CallInEndForAN5220 callInEnd = new CallInEndForAN5220();
	            callInEnd.item = data.size();
	            List<CallInEndItemForAN5220> itemList = new LinkedList<CallInEndItemForAN5220>();
	            for (CallInEndBean row: data) {
	            	CallInEndItemForAN5220 item = new CallInEndItemForAN5220();
	            	// The frame number is sent and copied back, which fits the table keeping the
	            	// frame column visible for this type.
	            	item.frameNo = row.getFrameNo();
	            	item.slotNo = row.getSlot();
	            	item.portNo = row.getPortNo();
	                itemList.add(item );
	            }
	            callInEnd.callInEndItems = itemList.toArray(new CallInEndItemForAN5220[itemList.size()]);
	            errorCode = extraBusinessHelper.read(
	                    ClientInfoFactory.create(0), business, isReadFromDB,
	                    cmdCode,
	                    hardCodeId, "TR0101", callInEnd,
	                    errorMessage);
	            this.showError(errorMessage);
	            if (!ErrorCodeUtil.isSuccess(errorCode)
	                    || !ErrorCodeUtil.isSuccess(errorMessage)) {
	            	// Failure restores the old rows and returns the failing code.
	            	vecData.addAll(data);
	                return errorCode;
	            }
	            CallInEndItemForAN5220[] bliceArr =
	            		callInEnd.callInEndItems;
	            if (ArrayUtils.isNullOrEmpty(bliceArr)) {
	                return errorCode;
	            }
	            for (CallInEndItemForAN5220 blice : bliceArr) {
	                CallInEndBean bean = new CallInEndBean();
	                bean.setFrameNo(blice.frameNo);
	                bean.setSlot(blice.slotNo);
	                bean.setPortNo(blice.portNo);
	                bean.setState(blice.state);
	                bean.setFailReason(blice.failReason);
	                bean.setConclusion(blice.conclusion);
	                vecData.add(bean);
	            }
	            return errorCode;
	        } catch (Exception e) {
	            // An exception clears partial results, restores the previous rows and returns
	            // null.
	            LogUtil.error(e);
	            vecData.clear();
	            vecData.addAll(data);
	        }
		return null;
	}

	@Override
	    protected String getTablePopupMenuPath() {
	        // No popup menu path, so table rows get no context menu.
	        return null;
	    }

	    @Override
	    protected DefaultTableTCModel createTableModel(List<CallInEndBean> vevObj) {
	        // The model receives this component, which its getHiddenColumns casts to
	        // DefaultCallTopcomponent to read the NE type and hide flag.
	        return new CallInEndTableModel(vevObj, this);
	    }

	}
