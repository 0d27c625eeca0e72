/*
 * A read-only table view that asks a network element for the call-out test state of the rows
 * already in its table. queryData chooses one of three request layouts: NE type 300 takes the
 * AN5220 layout keyed by frame, slot and port; otherwise isNeedHiddOnu takes the AN5006 layout
 * keyed by slot and port; otherwise the full slot, PON, ONU and port layout is used. Each variant
 * turns the current model rows into a request array and sends it through
 * IExtraBusinessHelper.read. On success it rebuilds rows, with their state, from the items read
 * back out of the same request object; on failure it hands the old rows back. Adding, editing,
 * deleting, refreshing and the toolbar are all switched off.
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

import lanmeza.publicconfig.CallOutQuery;
import lanmeza.publicconfig.CallOutQueryForAN5006;
import lanmeza.publicconfig.CallOutQueryForAN5220;
import lanmeza.publicconfig.CallOutQueryItem;
import lanmeza.publicconfig.CallOutQueryItemForAN5006;
import lanmeza.publicconfig.CallOutQueryItemForAN5220;

/**
 * Rows are CallOutQueryBean objects identified by Long keys in the base table component.
 */
public class CallOutQueryTopcomponent extends DefaultCallTopcomponent<CallOutQueryBean, Long>
{
    /**
     * No message report is offered for this view.
     */
    protected boolean hasMessageReport()
    {
        return false;
    }
    
    public CallOutQueryTopcomponent(BusinessBean business, boolean isNeedHiddOnu)
    {
        super(business, isNeedHiddOnu);
    }
    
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
    
    /**
     * The id is the simple class name, so every instance of this view reports the same id.
     */
    @Override
    public String getTcId()
    {
        return this.getClass().getSimpleName();
    }
    
    @Override
    protected String getTabTitle()
    {
        return getTitle();
    }
    
    @Override
    protected DefaultTableTCModel<CallOutQueryBean, Long> createTableModel(List<CallOutQueryBean> vevObj)
    {
        // The model wraps the list the base class supplies, and this component is passed in with
        // it.
        return new CallOutQueryTableModel(vevObj, this);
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
     * Editing is never sent to the device; this returns null and changes nothing, in line with
     * canUpdate returning false.
     */
    public ErrorCode editData(List<CallOutQueryBean> list)
    {
        return null;
    }
    
    /**
     * Like editData, adding sends nothing and returns null.
     */
    public ErrorCode addData(List<CallOutQueryBean> list)
    {
        return null;
    }
    
    @Override
    protected String getTablePopupMenuPath()
    {
        return null;
    }
    
    /**
     * vecData is an output list that receives the rows to show. The NE type test comes first, so a
     * type-300 element takes the AN5220 layout even when isNeedHiddOnu is set.
     */
    protected ErrorCode queryData(List<CallOutQueryBean> vecData)
    {
        if (businessBean.getNeType() == 300)
        {
            return queryDataForAN5220(vecData);
        }
        
        if (isNeedHiddOnu)
        {
            return queryDataForAn500620(vecData);
        }
        
        IDefaultTableModel<CallOutQueryBean, Long> model = getTableModel();
        // The query reuses existing rows as its request keys, so with no model or no rows it
        // returns an empty ErrorCode and sends nothing.
        if (null == model)
        {
            return new ErrorCode();
        }
        List<CallOutQueryBean> data = model.getData();
        if (null == data || data.isEmpty())
        {
            return new ErrorCode();
        }
        // Lookup.getDefault().lookup returns null when no helper is registered; the read call then
        // throws, and the catch block restores the rows.
        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        // A fresh bean carrying only the element, board, port, ONU, operator and board-type fields
        // is sent, so businessBean itself is not handed to the helper.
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
            // This is the default command code; it is replaced by 4106 when isMsanBordType is
            // true.
            int cmdCode = 0x48a;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_QUERY_CMD;
            boolean isReadFromDB = false;
            CallOutQuery callOutQuery = new CallOutQuery();
            // The item count equals the row count: for example, three table rows give item = 3 and
            // a three-element item array.
            callOutQuery.item = data.size();
            List<CallOutQueryItem> itemList = new LinkedList<CallOutQueryItem>();
            for (CallOutQueryBean row : data)
            {
                CallOutQueryItem item = new CallOutQueryItem();
                item.slot = row.getSlot();
                item.pon = row.getPon();
                item.onuNo = row.getOnuNo();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutQuery.callOutQueryItems = itemList.toArray(new CallOutQueryItem[itemList.size()]);
            if (isMsanBordType())
            {
                cmdCode = 4106;
            }
            
            // Results are read back from callOutQuery.callOutQueryItems after this call, so the
            // same object serves as both request and reply.
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutQuery, errorMessage);
            // errorMessage goes to showError before the success check, whichever way the check
            // turns out.
            showError(errorMessage);
            // Both the returned code and the message must report success before the reply is used.
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                CallOutQueryItem[] bliceArr = callOutQuery.callOutQueryItems;
                // An empty or null reply still returns the success code, and vecData receives no
                // rows.
                if (ArrayUtils.isNullOrEmpty(bliceArr))
                {
                    return errorCode;
                }
                // Each returned item becomes a new bean. Only slot, PON, ONU, port and the
                // reported state are copied, so other fields of the original rows are not carried
                // over.
                for (CallOutQueryItem blice : bliceArr)
                {
                    CallOutQueryBean bean = new CallOutQueryBean();
                    bean.setSlot(blice.slot);
                    bean.setPon(blice.pon);
                    bean.setOnuNo(blice.onuNo);
                    bean.setPortNo(blice.portNo);
                    bean.setState(blice.state);
                    vecData.add(bean);
                }
                return errorCode;
            }
            // On a failed read the current rows are passed back unchanged, so the table keeps what
            // it showed.
            vecData.addAll(data);
            return errorCode;
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            // The list is cleared first because an exception part way through the loop above may
            // already have added some new beans.
            vecData.clear();
            vecData.addAll(data);
        }
        // After an exception the method returns null rather than an ErrorCode.
        return null;
    }
    
    /**
     * AN5006 variant: the request items carry only slot and port, and the sent bean omits the ONU
     * number and operator id. The returned rows hold only slot, port and state.
     */
    private ErrorCode queryDataForAn500620(List<CallOutQueryBean> vecData)
    {
        IDefaultTableModel<CallOutQueryBean, Long> model = getTableModel();
        if (null == model)
        {
            return new ErrorCode();
        }
        List<CallOutQueryBean> data = model.getData();
        if (null == data || data.isEmpty())
        {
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
        try
        {
            int cmdCode = 0x48a;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_QUERY_CMD;
            boolean isReadFromDB = false;
            CallOutQueryForAN5006 callOutQuery = new CallOutQueryForAN5006();
            callOutQuery.item = data.size();
            List<CallOutQueryItemForAN5006> itemList = new LinkedList<CallOutQueryItemForAN5006>();
            for (CallOutQueryBean row : data)
            {
                CallOutQueryItemForAN5006 item = new CallOutQueryItemForAN5006();
                item.slot = row.getSlot();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutQuery.callOutQueryItems = itemList.toArray(new CallOutQueryItemForAN5006[itemList.size()]);
            // The same MSAN override of the command code applies here as in queryData.
            if (isMsanBordType())
            {
                cmdCode = 4106;
            }
            
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutQuery, errorMessage);
            showError(errorMessage);
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                CallOutQueryItemForAN5006[] bliceArr = callOutQuery.callOutQueryItems;
                if (ArrayUtils.isNullOrEmpty(bliceArr))
                {
                    return errorCode;
                }
                for (CallOutQueryItemForAN5006 blice : bliceArr)
                {
                    CallOutQueryBean bean = new CallOutQueryBean();
                    bean.setSlot(blice.slot);
                    bean.setPortNo(blice.portNo);
                    bean.setState(blice.state);
                    vecData.add(bean);
                }
                return errorCode;
            }
            vecData.addAll(data);
            return errorCode;
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            vecData.clear();
            vecData.addAll(data);
        }
        return null;
    }
    
    /**
     * AN5220 variant: it uses its own fixed command code with no MSAN override and keys the items
     * by frame, slot and port. The sent bean omits the ONU number and operator id.
     */
    private ErrorCode queryDataForAN5220(List<CallOutQueryBean> vecData)
    {
        IDefaultTableModel<CallOutQueryBean, Long> model = getTableModel();
        if (null == model)
        {
            return new ErrorCode();
        }
        List<CallOutQueryBean> data = model.getData();
        if (null == data || data.isEmpty())
        {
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
        try
        {
            int cmdCode = 0x1237;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_QUERY_CMD;
            boolean isReadFromDB = false;
            CallOutQueryForAN5220 callOutQuery = new CallOutQueryForAN5220();
            callOutQuery.item = data.size();
            List<CallOutQueryItemForAN5220> itemList = new LinkedList<CallOutQueryItemForAN5220>();
            for (CallOutQueryBean row : data)
            {
                CallOutQueryItemForAN5220 item = new CallOutQueryItemForAN5220();
                // The bean's slot is written to the item field named slotNo, and it is read back
                // into setSlot below.
                item.frameNo = row.getFrameNo();
                item.slotNo = row.getSlot();
                item.portNo = row.getPortNo();
                itemList.add(item);
            }
            callOutQuery.callOutQueryItems = itemList.toArray(new CallOutQueryItemForAN5220[itemList.size()]);
            
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutQuery, errorMessage);
            showError(errorMessage);
            if (ErrorCodeUtil.isSuccess(errorCode) && ErrorCodeUtil.isSuccess(errorMessage))
            {
                CallOutQueryItemForAN5220[] bliceArr = callOutQuery.callOutQueryItems;
                if (ArrayUtils.isNullOrEmpty(bliceArr))
                {
                    return errorCode;
                }
                for (CallOutQueryItemForAN5220 blice : bliceArr)
                {
                    CallOutQueryBean bean = new CallOutQueryBean();
                    bean.setFrameNo(blice.frameNo);
                    bean.setSlot(blice.slotNo);
                    bean.setPortNo(blice.portNo);
                    bean.setState(blice.state);
                    vecData.add(bean);
                }
                return errorCode;
            }
            vecData.addAll(data);
            return errorCode;
        }
        catch (Exception e1)
        {
            LogUtil.error(e1);
            vecData.clear();
            vecData.addAll(data);
        }
        return null;
    }
    
    @Override
    protected DefaultDetailComponent createDetailComponent()
    {
        // This view has no detail panel.
        return null;
    }
}
