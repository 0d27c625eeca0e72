/*
 * Sets a tooltip, loaded from this class's message resources, on the first column of the first
 * table when the page is prepared; preHandle always returns true.
 */
package com.welmerex.biz.anm.extrahandle.igmp.an500620;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;

/**
 * <p>接入端口组播预接收组播组配置实体句柄实现</p>
 */
public class PreJoinGroupsHandler extends AbstractExtraHandle {
    private int tableIndex1 = 0;
    private int preJoinGroupAddressCol = 0;

    /**
     * 配置项编号
     */
    @Override
    public int getConfigId() {
        return 1615;
    }

    /* (non-Javadoc)
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        // Column 0 of table 0 holds the pre-join group address; the tooltip goes on that field's
        // attribute.
        FieldElement fieldElement = getFieldElement(tableIndex1, preJoinGroupAddressCol);
        String addressElementTip = ResourceManager.getMessage(this.getClass(), "preJoinGroupAddressElementTip");
        fieldElement.getAttribute().setTooltip(addressElementTip);
        return true;
    }

}
