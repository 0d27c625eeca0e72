/*
 * Sets up an RS485 port VLAN page for two config ids and pre-fills the location of newly added
 * rows. After the base init stores the business bean, NE type 222 is marked as supporting
 * same-type devices. After rows are added, each row in table 0 whose first node is empty is
 * stamped with the board, PON port and ONU numbers from the business bean.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

/**
 * Description: RS485 端口 VLAN 配置扩展处理类，新增行时填入槽位、PON口和ONU号
 */
public class RS485PortVlanConfigurationExtraHandle
        extends AbstractExtraHandle {

    @Override
    public int[] getConfigIds() {
        return new int[] { 3772,
                4253 };
    }

    @Override
    public void initConfigData(PageDataBean pageData,
                               PageElement pageElement,
                               BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);

        // this.business is read only after the base init has run, so this check must stay after
        // the super call.
        if (this.business.getNeType() == 222) {
            this.business.setSupSameTypeDevice(true);
        }
    }

    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        // Always works on table 0, whatever table index the caller passes, and visits rows through
        // the shared single-row validator.
        AnmTableExtraHandleUtil.validateSingleRow(this.getPageData()
                .getTableData(0),
                new AnmTableExtraHandleUtil.ISingleRowValidator() {

                    @Override
                    public boolean isValid(int nRow) {
                        NodeDataBean rowDataBean = getPageData().getTableData(0)
                                .getNodeData(nRow);
                        Object obj = rowDataBean.getNodes()
                                .get(0)
                                .getValue();

                        // A row counts as new when its slot node is null or "0". Rows that already
                        // hold a slot value keep all three location values.
                        if (obj == null || obj.toString()
                                .equals("0")) {
                            rowDataBean.getNodes()
                                    .get(0)
                                    .setValue(business.getBoardNo());
                            rowDataBean.getNodes()
                                    .get(1)
                                    .setValue(business.getPortNO());
                            rowDataBean.getNodes()
                                    .get(2)
                                    .setValue(business.getOnuNo());

                        }

                        // The validator never rejects a row; it is used only to visit each row and
                        // fill it.
                        return true;
                    }
                });

        return true;
    }

}
