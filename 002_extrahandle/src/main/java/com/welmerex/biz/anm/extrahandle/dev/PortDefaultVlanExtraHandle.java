/*
 * Handles config 4181 by rebuilding the port column of table 0 for the current NE and board type,
 * with the inner filter leaving out every port whose name contains PON in any letter case.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.cm.IPortFilter;

public class PortDefaultVlanExtraHandle extends AbstractExtraHandle
{

    private static final int PORT_COL = 0;

    @Override
    public int getConfigId()
    {
        return 4181;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean)
    {
        super.initConfigData(pageData, pageElement, bean);
        TableElement tableElement = getPageElement().getTableElement(0);
        FieldElement fieldElement = tableElement.getFieldElement(PORT_COL);
        AnmTableExtraHandleUtil.resetPortCountAndItemList(business.getNeType(),
            business.getBoardType(),
            tableElement,
            fieldElement,
            new Filter());
    }

    private class Filter implements IPortFilter
    {

        @Override
        public boolean shouldFilter(PortBean bean)
        {
            // The name is upper-cased before matching, so pon, Pon and PON are all caught;
            // returning true marks the port to be filtered.
            if (bean.getPortName().toUpperCase().contains("PON"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }

    }
}
