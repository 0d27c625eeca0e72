/*
 * Prepares the slot column of table 0 for configuration 3070. The first row's slot starts at 1,
 * and the row limit is raised to 64000 when the platform test flag is on. The slot choices gain
 * every Ethernet board on the network element whose work mode is "0", and are then sorted
 * ascending. preHandle drives the whole flow, and handSoltCol does the slot merge, using
 * downlinkSlotLst as a scratch list shared between its two loops.
 */
package com.welmerex.biz.anm.extrahandle.igmp.old;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 配置3070的扩展处理
 */
public class ClipIgmpAddressListExtraHandler extends AbstractExtraHandle
{

    public static final int CONFIG_ID = 3070;

    public static final int COL_SLOT_NO = 0;

    public static final int COL_PORT_NO = 1;
    
    /**
     * Holds only the slots found by the most recent handSoltCol call, because it is cleared at the
     * start of each call.
     */
    private List<Integer> downlinkSlotLst = new ArrayList<Integer>();

    @Override
    public int getConfigId()
    {
        return CONFIG_ID;
    }
     
    
    @Override
    public boolean preHandle()
    {
        boolean rtnValue = true;
        
        getNodeDataBean(0, 0, COL_SLOT_NO).setValue(1);
        
        final boolean isTest = PlatFormLoaderFilter.isTestEnabled();
        if (isTest)
        {
            // Applied only in test mode; otherwise the table's row limit is left unchanged.
            getTableElement(0).setMaxrows(64000);
        }

        handSoltCol();

        return rtnValue;
    }
    
    /**
     * Appends the slot numbers of Ethernet boards whose work mode is "0" to the slot column's
     * select items. It then replaces the items with a sorted list. Every existing item must be an
     * Integer, or the cast throws ClassCastException. downlinkSlotLst is rebuilt on each call, and
     * slots already among the items are not added again.
     */
    private void handSoltCol()
    {

        List<BoardBean> ethernetBoardBeans = AnmObjectAccess
                .getEthernetBoardBeans(business.getNeID());
        List<Integer> slotLst = new ArrayList<Integer>();
        downlinkSlotLst.clear();
        // A null or empty board list leaves downlinkSlotLst empty, so the existing choices are
        // only re-sorted.
        if (ethernetBoardBeans != null && !ethernetBoardBeans.isEmpty())
        {
            for (BoardBean boardBean : ethernetBoardBeans)
            {
                String workModel = AnmObjectAccess.getPXNAWorkModel(boardBean);
                if ("0".equals(workModel))
                {
                    downlinkSlotLst.add(boardBean.getSlotNo());
                }
            }
        }

        FieldElement fieldElement = getFieldElement(0, COL_SLOT_NO);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel)
        {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            for (Integer downlinkSlot : downlinkSlotLst)
            {
                if (!selectCellModel.getItems().contains(downlinkSlot))
                {
                    selectCellModel.getItems().add(downlinkSlot);
                }
            }
            List<Serializable> items = selectCellModel.getItems();
            for (Serializable item : items)
            {
                Integer slotNo = (Integer) item;
                slotLst.add(slotNo);
            }
            // Example: existing items [3, 1] plus downlink slot 2 become [3, 1, 2], and are set
            // back as [1, 2, 3].
            Collections.sort(slotLst);
            selectCellModel.setItems(slotLst);
        }
    }

}
