/*
 * Loads a batch configuration page in which the first cell of each table row holds a slot number.
 * It reads the device configuration one slot group at a time, then joins the groups back into one
 * page. init drives the inherited controller in a fixed order: initQueryData, preHandle,
 * beforeRead(true), a read step, then updateData. When the business bean carries a payload, the
 * read step converts that payload instead of grouping by slot. getPageMap splits the rows into
 * per-slot pages and mergePage joins them again.
 */
package com.welmerex.biz.anm.extrahandle.batch;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchBaseOnSlotDatabox extends BusinessDataBox
{
    public BatchBaseOnSlotDatabox(BusinessBean business)
    {
        super(business);
    }

    @Override
    public boolean init(ClientInfoBean clientInfo)
    {
        PageDataBean pageData = getPageData();

        PageElement pageElement = getPageElement();

        controller.initQueryData(pageData, pageElement);

        int processType = pageElement.getProcessType();

        BusinessBean business = getBusiness();
        boolean readDevice = false;

        // Multi-select businesses read the device whenever processType has bit value 8. Other
        // businesses must list READ_DEVICE and have bit value 2. For example, processType 10 has
        // both bits set, and processType 2 has only the second.
        if(business.isIsObjectMutiSelect())
        {
            readDevice = ((processType & 8) != 0);
        }
        else
        {
            readDevice = (hasOperation(OperationType.READ_DEVICE, pageElement)
                                        && ((processType & 2) != 0));
        }

        // With nothing to read and no payload, only preHandle and updateData run, and updateData
        // is skipped when preHandle fails.
        if(!(readDevice || null != business.getPayLoad()))
        {
            return controller.preHandle() && controller.updateData();
        }

        // A payload replaces the current content, so the ONU list and the rows of the first table
        // are emptied before the controller runs.
        if(null != business.getPayLoad())
        {
            business.setOnuList(new ArrayList<>());
            getPageData().getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
        }

        boolean state = controller.preHandle();
        if(!state)
        {
            return false;
        }

        state = controller.beforeRead(true);
        if(!state)
        {
            return false;
        }

        // The read step fills errMessage and errCode, and ErrorCodeUtil.isSuccess judges the two
        // together further down.
        ConfigErrorMessage errMessage = new ConfigErrorMessage();
        ErrorCode errCode = null;

        try
        {
            if(null != business.getPayLoad())
            {
                errMessage.setErrorCode(1);
                PageDataBean pageDataBean = new PageDataBean();
                errCode = controller.initConvertPB(pageDataBean, business.getPayLoad());
                setPageData(pageDataBean);
                pageData = pageDataBean;
            }
            else
            {
                // 按槽位分组读取设备配置后再合并
                Map<Integer, PageDataBean> pageMap = this.getPageMap(pageData);
                // Each slot page is sent to initDeviceConfiguration on its own, and every call
                // shares errMessage.
                for(Map.Entry<Integer, PageDataBean> entry : pageMap.entrySet())
                {
                    errCode = controller.initDeviceConfiguration(entry.getValue(), pageElement, clientInfo, errMessage);
                }

                // The merged page becomes the shown page only on success, through setPageData
                // below.
                pageData = this.mergePage(pageMap);
            }
        }
        catch(Exception e)
        {
            // After an exception, errCode keeps whatever was assigned before it, and updateData
            // and the success check still run.
            LogUtil.error(e);
        }

        state = controller.updateData();
        if(!state)
        {
            return false;
        }

        if(ErrorCodeUtil.isSuccess(errCode, errMessage))
        {
            setPageData(pageData);
            setPageElement(pageElement);
            return true;
        }

        // On failure, a multi-select page is left with no rows.
        if(business.isIsObjectMutiSelect())
        {
            pageData.getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>());
        }

        putErrorMessage(errCode, errMessage);

        return false;
    }

    private boolean hasOperation(OperationType type, PageElement pageElement)
    {
        // A null page element counts as not having the operation.
        if(null != pageElement)
        {
            List<OperationType> operTypes = pageElement.getOperations();

            if(operTypes.contains(type))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Groups rows by slot, taking the slot from the first child of each row, which must hold a
     * Long. For example, rows with slots 3, 5, 3 give two pages: slot 3 holds rows 0 and 2, and
     * slot 5 holds row 1.
     */
    private Map<Integer, PageDataBean> getPageMap(PageDataBean pageData)
    {
        Map<Integer, PageDataBean> pageMap = new HashMap<Integer, PageDataBean>();

        TableDataBean tableDataBean = pageData.getTableData(0);

        NodeDataBean nodeDataBean = tableDataBean.getNodeData();

        for(int i = 0; i < nodeDataBean.getChildCount(); i++)
        {
            int slot = ((Long)nodeDataBean.getChildAt(i).getChildAt(0).getValue()).intValue();

            if(pageMap.containsKey(slot))
            {
                PageDataBean page = pageMap.get(slot);

                NodeDataBean node = page.getTableData(0).getNodeData();
                node.addNode(nodeDataBean.getChildAt(i));
            }
            else
            {
                PageDataBean page = new PageDataBean();
                TableDataBean table = new TableDataBean();
                NodeDataBean node = new NodeDataBean();

                page.addTableData(table);
                table.setNodeData(node);

                node.addNode(nodeDataBean.getChildAt(i));

                pageMap.put(slot, page);
            }
        }

        return pageMap;

    }

    /**
     * Rows within one slot keep their order, but the slot groups follow HashMap iteration order
     * rather than the order of the input rows.
     */
    private PageDataBean mergePage(Map<Integer, PageDataBean> pageMap)
    {
        PageDataBean pageData = new PageDataBean();

        TableDataBean tableDataBean = new TableDataBean();

        pageData.addTableData(tableDataBean);

        NodeDataBean nodeDataBean = new NodeDataBean();

        tableDataBean.setNodeData(nodeDataBean);

        for(Map.Entry<Integer, PageDataBean> entry : pageMap.entrySet())
        {
            NodeDataBean node = entry.getValue().getTableData(0).getNodeData();

            for(int i = 0; i < node.getChildCount(); i++)
            {
                nodeDataBean.addNode(node.getChildAt(i));
            }
        }

        return pageData;
    }
}
