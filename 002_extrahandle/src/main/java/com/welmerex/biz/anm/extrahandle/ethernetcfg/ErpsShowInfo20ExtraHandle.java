/*
 * Sets up configuration page 8884 before it is shown. Columns 4 and 8 of table 0 become
 * drop-downs, and AnmTableExtraHandleUtil fills each with this NE's uplink ports. Errors from both
 * resets are gathered into one list and reported together. The result is true only if the base
 * pre-handling and both resets succeed.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/*
 * ERPS配置(8884)
 *
 */
public class ErpsShowInfo20ExtraHandle extends AbstractExtraHandle {

    private int primarySlotNoAndTrunkGroupNO = 4;
    private int secondSlotNoAndTrunkGroupNO = 8;

    @Override
    public int getConfigId() {
        return 8884;
    }

     //重置主、次环网的上联口选项
     @Override
     public boolean preHandle() {
         boolean rtnValue = super.preHandle();
         List<String> errorList = new ArrayList<String>();
         FieldElement primaryElement = getFieldElement(0, primarySlotNoAndTrunkGroupNO);
         primaryElement.setStyle(FieldStyle.SELECT);
         FieldElement secondElement = getFieldElement(0, secondSlotNoAndTrunkGroupNO);
         secondElement.setStyle(FieldStyle.SELECT);
         // Only the secondary column gets a new SelectCellModel here. The primary keeps the model
         // it already has when it is reset.
         secondElement.setCellModel(new SelectCellModel());
         rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(business.getNeID(), primaryElement, null, errorList);
         rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(business.getNeID(), secondElement, null, errorList);
         handErrorMag(errorList);

         return rtnValue;
     }

}
