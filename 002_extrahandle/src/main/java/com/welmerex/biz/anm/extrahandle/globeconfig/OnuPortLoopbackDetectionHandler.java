/*
 * Builds the choice list for column 3 of table 0 from the ports of the business object's ONU type,
 * after the base preHandle has run. getPortItems asks the data model for that ONU type's board
 * views and reads the ports of the first view only. preHandle then hands the list to
 * setSelectPair.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.BoardViewBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * onu端口环回检测
 */
public class OnuPortLoopbackDetectionHandler extends DefaultHandler
{
    private static final int SLOT_NO = 0;
    private static final int PON_NO = 1;
    private static final int ONU_NO = 0;

    @Override
    public int[] getConfigIds()
    {
        return new int[]
        {
                3034, 3229
        };
    }

    @Override
    public boolean preHandle()
    {
        boolean rtnValue = super.preHandle();
        
        // The list may be empty, when the board-view query fails or the first view has no ports,
        // and is passed on as it is.
        setSelectPair(0, 3, 1, getPortItems());
        
        return rtnValue;
    }

    /**
     * 获取端口列表
     * @return selectItem
     */
    private List<SelectItem> getPortItems()
    {
        List<SelectItem> items = new ArrayList<>();
        final ICmStaticDataProvider cmProvider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        IDataModel dataModel = Lookup.getDefault().lookup(IDataModel.class);
        List<BoardViewBean> views = new ArrayList<>();
        // getBoardViews fills views as an out parameter and reports the outcome through the
        // returned ErrorCode; on failure the empty list is returned with no header item.
        ErrorCode errorCode = dataModel.getBoardViews(business.getOnuType(), views);
        if (!ErrorCodeUtil.isSuccess(errorCode))
        {
            return items;
        }

        List<PortBean> lstPorts;
        if (views.isEmpty())
        {
            lstPorts = new ArrayList<>();
        }
        else
        {
            lstPorts = views.get(0).getPortBeans();
        }

        if (lstPorts == null || lstPorts.isEmpty()) {
            return items;
        }

        // The header item, a bundle label with value 0, is added only once at least one port
        // exists; if every port is filtered out below, the list holds just this item.
        items.add(new SelectItem(NbBundle.getMessage(OnuPortLoopbackDetectionHandler.class, "ponno"), 0));
        lstPorts.forEach(portBean ->
        {
            // Only ports whose business type from the static provider is 0 are offered; all others
            // are skipped.
            int portBizType = cmProvider.getONUPortBizType(portBean.getPortTypeId());
            if (portBizType == 0)
            {
                items.add(new SelectItem(portBean.getPortName(), portBean.getPortNo()));
            }
        });

        return items;
    }

}
