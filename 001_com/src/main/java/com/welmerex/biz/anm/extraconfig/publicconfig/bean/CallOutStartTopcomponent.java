/*
 * Drives a table view that sends the rows the user has entered to the device as one call-out start
 * request, then replaces them with the rows the device returns, each carrying a state. queryData
 * picks one of three request shapes: queryDataForAN5220 when the NE type is 300,
 * queryDataForAn500620 when isNeedHiddOnu is set, and otherwise the CallOutStart form. Each copies
 * the table rows into request items, calls IExtraBusinessHelper.read, passes the error message to
 * showError and, on failure, puts the rows it sent back into vecData. Adding, editing, deleting,
 * refresh and the toolbar are switched off, and validateBeforeQuery relies on the table model's
 * own check.
 */
package com.welmerex.biz.anm.extraconfig.publicconfig.bean;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.table.cellcomponent.NumberCellEditor;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.cellcomponent.TextCellEditor;
import com.welmerex.component.text.TipTextField;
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

import javax.swing.JTextField;

import org.openide.util.Lookup;

import lanmeza.publicconfig.CallOutStart;
import lanmeza.publicconfig.CallOutStartForAN5006;
import lanmeza.publicconfig.CallOutStartForAN5220;
import lanmeza.publicconfig.CallOutStartItem;
import lanmeza.publicconfig.CallOutStartItemForAN5006;
import lanmeza.publicconfig.CallOutStartItemForAN5220;

/**
 * Rows are CallOutStartBean objects keyed by Long; the table model comes from createTableModel
 * below and is cast back to CallOutStartTableModel in validateBeforeQuery.
 */
public class CallOutStartTopcomponent extends DefaultCallTopcomponent<CallOutStartBean, Long>
{
    public CallOutStartTopcomponent(BusinessBean business, boolean isHideOnu)
    {
        super(business, isHideOnu);
    }

    protected boolean hasMessageReport()
    {
        return false;
    }

    @Override
    public void setTableStyle()
    {
        // super runs first because it installs a SimulationRender on every column; the editors set
        // below do not replace those renderers.
        super.setTableStyle();       
    	// The pattern accepts one or more of '+', '?' or digits, optionally followed by a single
    	// '#'.
    	JTextField textField =new TipTextField("[+?\\d]+|[+?\\d]+[#]");
        table.getColumnModel().getColumn(getRealColumn(5)).setCellEditor(new TextCellEditor(textField));
        
        // The timeout column takes a NumberCellEditor built with 60 and 300.
        table.getColumnModel().getColumn(getRealColumn(6)).setCellEditor(new NumberCellEditor(60L,300L));
    }

    /**
     * This override and the ones down to canRefresh return the same values as
     * DefaultCallTopcomponent's versions, so changing the parent does not change this class.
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
    protected DefaultDetailComponent createDetailComponent()
    {
        return null;
    }

    @Override
    protected DefaultTableTCModel createTableModel(List<CallOutStartBean> vevObj)
    {
        return new CallOutStartTableModel(vevObj, this);
    }

    @Override
    public String getTcId()
    {
        return getClass().getSimpleName();
    }

    @Override
    protected String getTablePopupMenuPath()
    {
        return null;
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

    public ErrorCode editData(List<CallOutStartBean> list)
    {
        return null;
    }

    public ErrorCode addData(List<CallOutStartBean> list)
    {
        return null;
    }

    /**
     * Type 300 is tested before isNeedHiddOnu, so a type-300 element always takes the AN5220 path
     * even when isNeedHiddOnu is true; only the fall-through path below builds the CallOutStart
     * form.
     */
    protected ErrorCode queryData(List<CallOutStartBean> vecData)
    {
    	// 网元类型 300 为 AN5220
    	if(this.businessBean.getNeType()==300)
    	{
    		return queryDataForAN5220(vecData);
    	}
    	if(isNeedHiddOnu)
    	{
    		return queryDataForAn500620(vecData);
    	}
        // 先遍历表中的数据
        IDefaultTableModel<CallOutStartBean, Long> model = getTableModel();
        // With no model or no rows, a fresh ErrorCode is returned, nothing is sent and vecData is
        // left untouched.
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutStartBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }

        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        // A new BusinessBean is filled from the view's own bean; this path is the only one that
        // also copies OnuNo and CmdPrivOperId.
        BusinessBean business = new BusinessBean();
        business.setNeID(this.businessBean.getNeID());
        business.setObjectID(this.businessBean.getObjectID());
        business.setBoardNo(this.businessBean.getBoardNo());
        business.setPortNO(this.businessBean.getPortNO());
        business.setOnuNo(this.businessBean.getOnuNo());
        business.setCmdPrivOperId(this.businessBean.getCmdPrivOperId());
        business.setBoardType(this.businessBean.getBoardType());

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;
        try
        {
            // The command code defaults to 1161 and becomes 4105 when isMsanBordType matches the
            // board type.
            int cmdCode = 1161;
            // MSAN 板类型使用另一条命令码
            if (isMsanBordType())
            {
                cmdCode = 4105;
            }
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_START_CMD;
            boolean isReadFromDB = false;
            CallOutStart callOutStart = new CallOutStart();
            // The item count is the row count, fixed before the loop, so it equals the number of
            // items placed in the array below.
            callOutStart.item = data.size();

            List<CallOutStartItem> itemList = new LinkedList<CallOutStartItem>();
            for (CallOutStartBean row : data)
            {
                CallOutStartItem item = new CallOutStartItem();
                item.slot = row.getSlot();
                item.pon = row.getPon();
                item.onuNo = row.getOnuNo();
                item.portNo = row.getPortNo();
                // A null or empty number opens the checkTelNotNull dialog and leaves settel
                // uncalled; the item is still added to the request.
                if(row.getTelStr()==null || "".equals(row.getTelStr()))
                {
                	JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(this.getClass(), "checkTelNotNull"));
                }else
                {
                	item.settel(row.getTelStr());
                }
                item.timeout = row.getTimeout();
                itemList.add(item);
            }
            // The array is built in table order, so request item i comes from row i.
            callOutStart.callOutStartItems = itemList.toArray(new CallOutStartItem[itemList.size()]);
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutStart, errorMessage);
            // showError returns at once on success, so it is called before the success check and
            // shows the device's errors only when there are any.
            showError(errorMessage);
            // Both the returned code and the error message must succeed; if either fails, the sent
            // rows are appended to vecData and the code is returned.
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                vecData.addAll(data); // 请求失败时，编辑框中的数据不能被清空
                return errorCode;
            }

            // The results are read from callOutStart.callOutStartItems after the read call, the
            // same object that carried the request.
            CallOutStartItem[] bliceArr = callOutStart.callOutStartItems;
            // An empty result returns the success code with vecData still empty.
            if (ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            // Each returned item becomes a new bean, and state, which the request never set, is
            // copied from the device's answer.
            for (CallOutStartItem blice : bliceArr)
            {
                CallOutStartBean bean = new CallOutStartBean();
                bean.setSlot(blice.slot);
                bean.setPon(blice.pon);
                bean.setOnuNo(blice.onuNo);
                bean.setPortNo(blice.portNo);
                bean.setTelStr(blice.gettel());
                bean.setTimeout(blice.timeout);
                bean.setState(blice.state);
                vecData.add(bean);
            }
        }
        catch (Exception e1)
        {
            // As on a failed request, the table keeps the rows it showed.
            LogUtil.error(e1);
            // vecData is cleared first, so any rows added before the exception are replaced by the
            // rows that were sent.
            vecData.clear();
            vecData.addAll(data);
            return null;
        }
        return errorCode;
    }
    
    /**
     * Same flow as queryData, but business carries no OnuNo or CmdPrivOperId, and each item
     * carries only slot, port number, number and timeout, with no pon or ONU number.
     */
    private ErrorCode queryDataForAn500620(List<CallOutStartBean> vecData) {
    	
    	IDefaultTableModel<CallOutStartBean, Long> model = getTableModel();
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutStartBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }

        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        BusinessBean business = new BusinessBean();
        business.setNeID(this.businessBean.getNeID());
        business.setObjectID(this.businessBean.getObjectID());
        business.setBoardNo(this.businessBean.getBoardNo());
        business.setPortNO(this.businessBean.getPortNO());
        business.setBoardType(this.businessBean.getBoardType());

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;
        try
        {
            // The command code is chosen as in queryData: 1161, or 4105 for a board type that
            // isMsanBordType accepts.
            int cmdCode = 1161;
            // MSAN 板类型使用另一条命令码
            if (isMsanBordType())
            {
                cmdCode = 4105;
            }
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_START_CMD;
            boolean isReadFromDB = false;
            CallOutStartForAN5006 callOutStart = new CallOutStartForAN5006();
            callOutStart.item = data.size();

            List<CallOutStartItemForAN5006> itemList = new LinkedList<CallOutStartItemForAN5006>();
            for (CallOutStartBean row : data)
            {
                CallOutStartItemForAN5006 item = new CallOutStartItemForAN5006();
                item.slot = row.getSlot();
                item.portNo = row.getPortNo();
                if(row.getTelStr()==null || "".equals(row.getTelStr()))
                {
                	JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(this.getClass(), "checkTelNotNull"));
                }else
                {
                	item.settel(row.getTelStr());
                }
                item.timeout = row.getTimeout();
                itemList.add(item);
            }
            callOutStart.callOutStartItems = itemList.toArray(new CallOutStartItemForAN5006[itemList.size()]);
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutStart, errorMessage);
            showError(errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                vecData.addAll(data); // 请求失败时，编辑框中的数据不能被清空
                return errorCode;
            }

            CallOutStartItemForAN5006[] bliceArr = callOutStart.callOutStartItems;
            if (ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            // Returned beans get slot, port, number, timeout and state only, so pon and ONU number
            // stay at the bean's defaults.
            for (CallOutStartItemForAN5006 blice : bliceArr)
            {
                CallOutStartBean bean = new CallOutStartBean();
                bean.setSlot(blice.slot);
                bean.setPortNo(blice.portNo);
                bean.setTelStr(blice.gettel());
                bean.setTimeout(blice.timeout);
                bean.setState(blice.state);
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
     * The AN5220 path uses the fixed command code 4662 with no board-type check, and addresses
     * items by frame, slot and port.
     */
    private ErrorCode queryDataForAN5220(List<CallOutStartBean> vecData) {
    	
    	IDefaultTableModel<CallOutStartBean, Long> model = getTableModel();
        if (model == null)
        {
            return new ErrorCode();
        }
        List<CallOutStartBean> data = model.getData();
        if (data == null || data.isEmpty())
        {
            return new ErrorCode();
        }

        IExtraBusinessHelper extraBusinessHelper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
        BusinessBean business = new BusinessBean();
        business.setNeID(this.businessBean.getNeID());
        business.setObjectID(this.businessBean.getObjectID());
        business.setBoardNo(this.businessBean.getBoardNo());
        business.setPortNO(this.businessBean.getPortNO());
        business.setBoardType(this.businessBean.getBoardType());

        ConfigErrorMessage errorMessage = new ConfigErrorMessage();
        ErrorCode errorCode = null;
        try
        {
            int cmdCode = 4662;
            HardCodingMsgType hardCodeId = HardCodingMsgType.ANM_CALL_OUT_START_CMD;
            boolean isReadFromDB = false;
            CallOutStartForAN5220 callOutStart = new CallOutStartForAN5220();
            callOutStart.item = data.size();

            List<CallOutStartItemForAN5220> itemList = new LinkedList<CallOutStartItemForAN5220>();
            for (CallOutStartBean row : data)
            {
                CallOutStartItemForAN5220 item = new CallOutStartItemForAN5220();
                // frameNo is sent only on this path, and the bean's getSlot value goes into the
                // item's slotNo field.
                item.frameNo = row.getFrameNo();
                item.slotNo = row.getSlot();
                item.portNo = row.getPortNo();
                if(row.getTelStr()==null || "".equals(row.getTelStr()))
                {
                	JideOptionPaneFactory.createDetailsDialog(ResourceManager.getMessage(this.getClass(), "checkTelNotNull"));
                }else
                {
                	item.settel(row.getTelStr());
                }
                item.timeout = row.getTimeout();
                itemList.add(item);
            }
            callOutStart.callOutStartItems = itemList.toArray(new CallOutStartItemForAN5220[itemList.size()]);
            errorCode = extraBusinessHelper.read(ClientInfoFactory.create(0), business, isReadFromDB, cmdCode,
                    hardCodeId, "TR0101", callOutStart, errorMessage);
            showError(errorMessage);
            if (!ErrorCodeUtil.isSuccess(errorCode) || !ErrorCodeUtil.isSuccess(errorMessage))
            {
                vecData.addAll(data); // 请求失败时，编辑框中的数据不能被清空
                return errorCode;
            }

            CallOutStartItemForAN5220[] bliceArr = callOutStart.callOutStartItems;
            if (ArrayUtils.isNullOrEmpty(bliceArr))
            {
                return errorCode;
            }
            for (CallOutStartItemForAN5220 blice : bliceArr)
            {
                CallOutStartBean bean = new CallOutStartBean();
                // The frame number is restored from the reply, so rows returned on this path keep
                // their frame number.
                bean.setFrameNo(blice.frameNo);
                bean.setSlot(blice.slotNo);
                bean.setPortNo(blice.portNo);
                bean.setTelStr(blice.gettel());
                bean.setTimeout(blice.timeout);
                bean.setState(blice.state);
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
     * Returns false only when a model exists and its validate call fails; a null model lets the
     * query go ahead.
     */
    @Override
    public boolean validateBeforeQuery()
    {
    	IDefaultTableModel<CallOutStartBean, Long> model = getTableModel();
    	if(model!=null)
    	{
    		// The cast holds because createTableModel always returns a CallOutStartTableModel.
    		if(!	((CallOutStartTableModel)model).validate())
    		{
    			return false;
    		}
    	}
        return true;
    }
}
