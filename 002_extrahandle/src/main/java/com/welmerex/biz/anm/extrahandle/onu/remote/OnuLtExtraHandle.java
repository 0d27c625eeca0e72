/*
 * Prepares the 4285 page the same way as the loop-back page. Values passed in the business bean's
 * user object fill row 0 of table 0, and the primary VLAN column offers only the VLAN that came
 * with them. Nothing is changed when the list is empty.
 */
package com.welmerex.biz.anm.extrahandle.onu.remote;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 以太网OAM配LT状态页控制刷新。
 *
 */
public class OnuLtExtraHandle extends AbstractExtraHandle {
    public static final int CONFIG_ID = 4285;

    private int tableIndex1 = 0;
    //槽号
    private int slotNo = 0;
    //pon口
    private int ponNo = 1;
    //onu号
    private int onuNo = 2;
    //mdindex
    private int mdIndex = 4;
    //maindex
    private int maIndex = 5;
    //mepid
    private int mepId = 6;

    /**
     * This is the primary VLAN column; it gets no value, only a one-item choice list.
     */
    private int mepPrimaryVid = 7;
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        List<SelectItem> vlanIdList = new ArrayList<SelectItem>();

        // These lookups run even when no values were passed, so table 0 needs a row 0 in either
        // case.
        NodeDataBean slotNoNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, slotNo);
        NodeDataBean ponNoNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, ponNo);
        NodeDataBean onuNoNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, onuNo);
        NodeDataBean mdIndexNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, mdIndex);
        NodeDataBean maIndexNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, maIndex);
        NodeDataBean mepIdNodeBean = this.getPageData().getTableData(tableIndex1).getNodeData(0, mepId);
        // Positions 0 to 6 of the list must hold Longs: slot, PON, ONU, MD index, MA index, MEP ID
        // and primary VLAN. Position 3 goes to column 4, which leaves column 3 as loaded.
        @SuppressWarnings("unchecked")
        List<Object> objs = (List<Object>) business.getUserObject();

        if (!objs.isEmpty()) {
            Long slotNoLong = (Long) ((List<?>) business.getUserObject()).get(0);
            Long ponNoLong = (Long) ((List<?>) business.getUserObject()).get(1);
            Long onuNoLong = (Long) ((List<?>) business.getUserObject()).get(2);
            Long mdLong = (Long) ((List<?>) business.getUserObject()).get(3);
            Long maLong = (Long) ((List<?>) business.getUserObject()).get(4);
            Long mepIdLong = (Long) ((List<?>) business.getUserObject()).get(5);
            Long mepPrimaryVidLong = (Long) ((List<?>) business.getUserObject()).get(6);
            // A VLAN of 20, for example, gives one item labeled "20" that holds 20L.
            vlanIdList.add(new SelectItem(mepPrimaryVidLong.toString(), mepPrimaryVidLong));

            slotNoNodeBean.setValue(slotNoLong);
            ponNoNodeBean.setValue(ponNoLong);
            onuNoNodeBean.setValue(onuNoLong);
            mdIndexNodeBean.setValue(mdLong);
            maIndexNodeBean.setValue(maLong);
            mepIdNodeBean.setValue(mepIdLong);

            FieldElement vlanIdFieldElement = getPageElement().getTableElement(tableIndex1).getFieldElements().get(
                               this.mepPrimaryVid);
            AbstractCellModel vlanIdCellModel = vlanIdFieldElement.getCellModel();
            // Only a SelectCellModel takes the list; any other model is left as it is.
            if (vlanIdCellModel instanceof SelectCellModel) {
               SelectCellModel selectCellModel = (SelectCellModel) vlanIdCellModel;
               selectCellModel.setItems(vlanIdList);
            }
        }
        // The handle never blocks the page, because it returns true in every case.
        return rtnValue;
    }
}
