/*
 * Ends active call-outs for the rows already in this component's table, then rebuilds the table
 * from the device reply. queryData picks one of three request shapes: the AN5220 network-element
 * type, hidden-ONU mode, or the default with PON and ONU numbers. Each path copies the current
 * model rows into an item array and sends it through IExtraBusinessHelper.read, using a
 * BusinessBean copied from the component's own. It then turns each returned item into a new
 * CallOutEndBean row carrying state, conclusion, failure reason and number strings. Update, add,
 * delete, refresh and toolbar actions are switched off here, and the table uses a
 * CallOutEndTableModel with no detail component.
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

import javax.swing.JTable;

import org.openide.util.Lookup;

import lanmeza.publicconfig.CallOutEnd;
import lanmeza.publicconfig.CallOutEndForAN5006;
import lanmeza.publicconfig.CallOutEndForAN5220;
import lanmeza.publicconfig.CallOutEndItem;
import lanmeza.publicconfig.CallOutEndItemForAN5006;
import lanmeza.publicconfig.CallOutEndItemForAN5220;

/**
 * Rows are CallOutEndBean objects keyed by Long, the same key type the query table model returns
 * from getObjectIdByRow.
 */
public class CallOutEndTopcomponent extends DefaultCallTopcomponent<CallOutEndBean, Long>
{
    
    /**
     * @param businessBean 参数对象
     */
    public CallOutEndTopcomponent(BusinessBean businessBean, boolean isHideOnu)
    {
        super(businessBean, isHideOnu);
    }
    
    @Override
    public void setTableStyle()
    {
        super.setTableStyle();
        // With auto-resize off, columns keep their own widths instead of being squeezed into the
        // viewport width.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    
    protected boolean hasMessageReport()
    {
        return false;
    }
    
    /**
     * The privilege checks report adding as allowed and editing as not allowed. canAdd, canUpdate
     * and canDelete below all return false.
     */
    @Override
    public boolean hasAddPrivilege()
    {
        return true;
    }
    
    @Override
    public boolean hasEditPrivilege()
    {
        return false;
    }
    
    @Override
    protected boolean showToolBarButtons()
    {
        return false;
    }
    
    @Override
    public String getTcId()
    {
        // The id is the runtime simple class name, so a subclass gets its own id without
        // overriding this.
        return  getClass().getSimpleName();
    }
    
    @Override
    protected String getTabTitle()
    {
        return getTitle();
    }
    
    @Override
    protected boolean canUpdate()
    {
        return false;
    }
    
    @Override
    protected boolean canAdd()
    {
        return false;
    }
    
    @Override
    protected boolean canDelete()
    {
        return false;
    }
    
    @Override
    public boolean canRefresh()
    {
        return false;
    }
    
    /**
     * The list is ignored and null is returned, in line with canUpdate returning false.
     */
    public ErrorCode editData(List<CallOutEndBean> list)
    {
        return null;
    }

    public ErrorCode addData(List<CallOutEndBean> list)
    {
        return null;
    }

    /**
     * vecData is an output list only. The request is built from the rows currently in the table
     * model, not from vecData. The NE type 300 check comes first, so a component with type 300 and
     * isNeedHiddOnu set takes the AN5220 path.
     */
    protected ErrorCode queryData(List<CallOutEndBean> vecData)
    {
        // 300: AN5220 网元类型
        if(businessBean.getNeType() == 300) {
            return queryDataForAN5220(vecData);
        }
        if(isNeedHiddOnu) {
            return queryDataForAn500620(vecData);
        }
        IDefaultTableModel<CallOutEndBean, Long> model = getTableModel();
        // If there is no model or no rows, nothing is sent. A fresh ErrorCode is returned and
        // vecData is left as it was.
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutEndBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }
        
        // Lookup returns null when no implementation is registered. The resulting
        // NullPointerException at the read call is thrown inside the try and lands in the catch,
        // which restores the old rows.
        IExtraBusinessHelper aRead = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        // Only the addressing fields are copied into a fresh bean. This default path also copies
        // the ONU number and cmdPrivOperId, which the other two paths leave out.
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
        try
        {
            
            // 外呼命令码，MSAN 盘使用单独的命令码
            int cmdCode = 1163;
            if(isMsanBordType())
            {
                cmdCode = 4107;
            }
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_END_CMD;
            boolean isReadFromDB = false;        
            
            /** 此部分分装参数 **/
            CallOutEnd callOutEnd = new CallOutEnd();
            // The count field must match the array length. For example, three table rows give item
            // = 3 and three request items.
            callOutEnd.item = data.size();
            List<CallOutEndItem> itemList = new LinkedList<CallOutEndItem> ();
            for(final CallOutEndBean row : data){
                final CallOutEndItem item = new CallOutEndItem();
                item.slot = row.getSlot();
                item.pon = row.getPon();
                item.onuNo = row.getOnuNo();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutEnd.callOutEndItems = itemList.toArray(new CallOutEndItem[itemList.size()]);
            
            // The same callOutEnd object is read back after the call, so the reply items are
            // expected to replace callOutEnd.callOutEndItems in place.
            errorCode = aRead.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "TR0101", callOutEnd, errorMessage);
            // Errors are displayed before the success check, so a device-side message reaches the
            // user even when the returned code is a success.
            showError(errorMessage);
            
            // Failure in either the returned code or the message counts as failure. The failing
            // errorCode is returned, and here the old rows are appended to vecData without
            // clearing it first.
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                // 事务失败，显示电路列表原数据
                vecData.addAll(data);
                return errorCode;
            }
            
            CallOutEndItem[] bliceArr = callOutEnd.callOutEndItems;
            // An empty reply returns the successful errorCode without adding anything to vecData.
            if(ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            // The table is rebuilt from the reply alone: each returned item becomes a new bean,
            // and nothing is merged from the old rows. Dial, failed-signal and target numbers
            // arrive through the item getters as strings.
            for(CallOutEndItem blice : bliceArr){
                CallOutEndBean bean = new CallOutEndBean();
                bean.setSlot(blice.slot);
                bean.setPon(blice.pon);
                bean.setOnuNo(blice.onuNo);
                bean.setPortNo(blice.portNo);
                bean.setState(blice.state);
                bean.setConclusion(blice.conclusion);
                bean.setFailReason(blice.failReason);
                bean.setDialNumberStr(blice.getdialNumber());
                bean.setFailedSigStr(blice.getfailedSig());
                bean.setTargetNumberStr(blice.gettargetNumber());
                vecData.add(bean);
            }
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            // 异常时同样显示电路列表原数据
            vecData.clear();
            vecData.addAll(data);
            return null;
        }
        return errorCode;
    }
    
    /**
     * Hidden-ONU request: same command codes, message type and failure handling as the default
     * path. The business bean carries no ONU number or cmdPrivOperId, and each item carries only
     * slot and port.
     */
    private ErrorCode queryDataForAn500620(List<CallOutEndBean> vecData)
    {
        IDefaultTableModel<CallOutEndBean, Long> model = getTableModel();
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutEndBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }
        
        IExtraBusinessHelper aRead = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        BusinessBean business = new BusinessBean();
        business.setNeID(businessBean.getNeID());
        business.setObjectID(businessBean.getObjectID());
        business.setBoardNo(businessBean.getBoardNo());
        business.setPortNO(businessBean.getPortNO());
        business.setBoardType(businessBean.getBoardType());
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        
        ErrorCode errorCode = null;
        try
        {
            
            // 外呼命令码，MSAN 盘使用单独的命令码
            int cmdCode = 1163;
            if(isMsanBordType())
            {
                cmdCode = 4107;
            }
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_END_CMD;
            boolean isReadFromDB = false;        
            
            /** 此部分分装参数 **/
            CallOutEndForAN5006 callOutEnd = new CallOutEndForAN5006();
            callOutEnd.item = data.size();
            List<CallOutEndItemForAN5006> itemList = new LinkedList<CallOutEndItemForAN5006> ();
            for(final CallOutEndBean row : data){
                final CallOutEndItemForAN5006 item = new CallOutEndItemForAN5006();
                // PON and ONU are not sent, so the beans rebuilt from the reply keep their default
                // PON and ONU values.
                item.slot = row.getSlot();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutEnd.callOutEndItems = itemList.toArray(new CallOutEndItemForAN5006[itemList.size()]);
            
            errorCode = aRead.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "TR0101", callOutEnd, errorMessage);
            showError(errorMessage);
            
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                // 事务失败，显示电路列表原数据
                vecData.addAll(data);
                return errorCode;
            }
            
            CallOutEndItemForAN5006[] bliceArr = callOutEnd.callOutEndItems;
            if(ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            for(CallOutEndItemForAN5006 blice : bliceArr){
                CallOutEndBean bean = new CallOutEndBean();
                bean.setSlot(blice.slot);
                bean.setPortNo(blice.portNo);
                bean.setState(blice.state);
                bean.setConclusion(blice.conclusion);
                bean.setFailReason(blice.failReason);
                bean.setDialNumberStr(blice.getdialNumber());
                bean.setFailedSigStr(blice.getfailedSig());
                bean.setTargetNumberStr(blice.gettargetNumber());
                vecData.add(bean);
            }
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            vecData.clear();
            vecData.addAll(data);
            return null;
        }
        return errorCode;
    }
    
    /**
     * AN5220 request, used when the NE type is 300. It uses one fixed command code with no MSAN
     * check, and each item is addressed by frame, slot and port instead of PON and ONU.
     */
    private ErrorCode queryDataForAN5220(List<CallOutEndBean> vecData)
    {
        IDefaultTableModel<CallOutEndBean, Long> model = getTableModel();
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutEndBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }
        
        IExtraBusinessHelper aRead = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        BusinessBean business = new BusinessBean();
        business.setNeID(businessBean.getNeID());
        business.setObjectID(businessBean.getObjectID());
        business.setBoardNo(businessBean.getBoardNo());
        business.setPortNO(businessBean.getPortNO());
        business.setBoardType(businessBean.getBoardType());
        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        
        ErrorCode errorCode = null;
        try
        {
            
            // AN5220 外呼命令码
            int cmdCode = 4664;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_END_CMD;
            boolean isReadFromDB = false;        
            
            /** 此部分分装参数 **/
            CallOutEndForAN5220 callOutEnd = new CallOutEndForAN5220();
            callOutEnd.item = data.size();
            List<CallOutEndItemForAN5220> itemList = new LinkedList<CallOutEndItemForAN5220> ();
            for(final CallOutEndBean row : data){
                final CallOutEndItemForAN5220 item = new CallOutEndItemForAN5220();
                item.frameNo = row.getFrameNo();
                // The bean's slot goes into the item's slotNo field, and the reply is mapped back
                // the same way below.
                item.slotNo = row.getSlot();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutEnd.callOutEndItems = itemList.toArray(new CallOutEndItemForAN5220[itemList.size()]);
            
            errorCode = aRead.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode, hardCodeId, "TR0101", callOutEnd, errorMessage);
            showError(errorMessage);
            
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                // 事务失败，显示电路列表原数据
                vecData.addAll(data);
                return errorCode;
            }
            
            CallOutEndItemForAN5220[] bliceArr = callOutEnd.callOutEndItems;
            if(ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            for(CallOutEndItemForAN5220 blice : bliceArr){
                CallOutEndBean bean = new CallOutEndBean();
                // The frame number is carried back from the reply, because this path addresses
                // ports by frame.
                bean.setFrameNo(blice.frameNo);
                bean.setSlot(blice.slotNo);
                bean.setPortNo(blice.portNo);
                bean.setState(blice.state);
                bean.setConclusion(blice.conclusion);
                bean.setFailReason(blice.failReason);
                bean.setDialNumberStr(blice.getdialNumber());
                bean.setFailedSigStr(blice.getfailedSig());
                bean.setTargetNumberStr(blice.gettargetNumber());
                vecData.add(bean);
            }
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            vecData.clear();
            vecData.addAll(data);
            return null;
        }
        return errorCode;
    }

    @Override
    protected DefaultDetailComponent createDetailComponent()
    {
        // No detail component is built for this view.
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<CallOutEndBean> vevObj)
    {
        // The model wraps the given list and keeps this component as its owner.
        return new CallOutEndTableModel(vevObj, this);
    }

    @Override
    protected String getTablePopupMenuPath()
    {
        return null;
    }

    
}
