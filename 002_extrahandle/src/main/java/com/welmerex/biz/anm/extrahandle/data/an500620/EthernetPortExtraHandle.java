/*
 * Controls editability on an Ethernet port table for three config ids. preHandle stores the board
 * type, asks for full data and links the rate-profile column to config 3602 data. updateData
 * clears the rate profile on rows with no binding info, locks auto-negotiation on ports 1 and 3 of
 * board type 1011, and locks speed and duplex wherever auto-negotiation is 1. Editing the
 * auto-negotiation column repeats that last step for the edited row.
 */
package com.welmerex.biz.anm.extrahandle.data.an500620;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.IncrementalType;

import java.util.ArrayList;
import java.util.List;

public class EthernetPortExtraHandle extends RelevanceAbstractExtraHandle {

    private int tableIndex1 = 0;
    private int portNoCol = 1;
    private int autoNegotiationCol = 7;
    private int speedCol = 8;
    private int duplexCol = 9;
    private int portBindingInfoCol = 18;
    private int portBindingRateProfileCol = 19;
    private Integer curBoardType = null;
    private int mcuBoardType = 1011;

    @Override
    public int[] getConfigIds() {
        return new int[]{1687, 1688, 4155};
    }

    @Override
    public boolean preHandle() {
        // updateData compares this stored board type with mcuBoardType by unboxing it, so
        // preHandle has to run first.
        curBoardType = business.getBoardType();
        business.setIncrementalType(IncrementalType.ALL_DATA);
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(3602);
        // The rate-profile field takes its data from config 3602 of the same network element; its
        // result is combined with the parent's, so either one failing fails the whole step.
        boolean rtn = setFieldDataSrc(getFieldElement(0, portBindingRateProfileCol),
                bizBean, 0, 0, 1, null);
        return rtn && super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        //绑定捆绑端口索引特殊处理
        int rowCount = this.getTableRowCount(tableIndex1);
        for (int row = 0; row < rowCount; row++) {
            Long portNoValue = this.getTableLongValue(tableIndex1, row,
                    portNoCol);
            Long bindingInfoValue = this.getTableLongValue(tableIndex1, row,
                    portBindingInfoCol);
            // A row whose binding info is null or 0 gets its rate-profile cell cleared, so no
            // profile stays without a binding.
            if (bindingInfoValue == null
                    || bindingInfoValue == 0) {
                getNodeDataBean(tableIndex1, row, portBindingRateProfileCol).
                        setValue(null);
            }
            if (portNoValue != null
                    && (portNoValue == 1 || portNoValue == 3)
                    && mcuBoardType == curBoardType) {
                //当端口索引为1和3，且为mcu的单板的时候，自协商是不可更改的
                this.setColEditable(tableIndex1, row, autoNegotiationCol, false);
            }
            // Runs for every row, so speed and duplex editability matches the loaded
            // auto-negotiation value before any edit.
            this.updateTalbeByAuthNegotiation(tableIndex1, row);
        }
        return true;
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == autoNegotiationCol) {
            this.updateTalbeByAuthNegotiation(tableIndex, curRow);
        }
        return true;
    }

    private void updateTalbeByAuthNegotiation(int tableIndex, int curRow) {
        Long authNegotialtinValue = this.getTableLongValue(tableIndex, curRow,
                autoNegotiationCol);
        // Only value 1 locks speed and duplex; null or any other value unlocks them, e.g. changing
        // auto-negotiation from 1 to 0 makes both editable again.
        if (authNegotialtinValue != null
                && authNegotialtinValue == 1) {
            //当自协商为启动状态的时候，速率和工作模式为只读
            setColsEditable(tableIndex, curRow, speedCol, duplexCol, false);
        } else {
            setColsEditable(tableIndex, curRow, speedCol, duplexCol, true);
        }
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 3459,
                3602));
        return relevances;
    }

}
