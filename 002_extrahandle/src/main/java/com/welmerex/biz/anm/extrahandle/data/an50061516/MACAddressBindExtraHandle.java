/*
 * For MAC address binding configuration 701 on NE type 107, limits the slot column (column 3 of
 * table 0) to slots 11 to 14. Before sending, it rejects the first row whose slot, port and PVC
 * combination repeats an earlier row, and reports that row's 1-based number.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 类MACAddressBindExtraHandle的实现描述：MAC地址绑定配置扩展处理.
 *
 */
public class MACAddressBindExtraHandle extends AbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 701;
    }

    /** {@inheritDoc} */
    @Override
    public boolean preHandle() {
        // 限定槽位列的下拉项
        List<Integer> slotList = new ArrayList<Integer>();
        if (business.getNeType() == 107) {
            for (int i = 11; i <= 14; i++) {
                slotList.add(i);
            }
            FieldElement fieldElement = getFieldElement(0, 3);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel SelectCellModel = (SelectCellModel) cellModel;
                SelectCellModel.setItems(slotList);
            }
        }
        return true;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 槽位、端口、PVC组合不允许重复
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        
        Set<String> setSlotPortPvc = new HashSet<String>();
        for (int i = 0; i < getTableRowCount(0); i++) {
            Long slot = getTableLongValue(0, i, 3);
            Long port = getTableLongValue(0, i, 4);
            Long pvc = getTableLongValue(0, i, 5);
            // Each number is padded to width 2, so slot 12, port 3 and PVC 1 give "12 3 1".
            String slotportpvc = String.format("%2d%2d%2d", slot,port,pvc);
            setSlotPortPvc.add(slotportpvc);
            
            // The set grows by one for each distinct key, so a size below i + 1 means row i
            // repeats an earlier key. For example, if rows 0 and 1 both give "12 3 1", the size
            // stays at 1 after row 1, and the message is formatted with 2. Checking stops at the
            // first repeat.
            if (setSlotPortPvc.size() < (i + 1)) {
                String msg = ResourceManager.getMessage(getClass(), "slotPortPvcSame");
                msg = String.format(msg, (i+1));
                errorList.add(msg);
                handErrorMag(errorList);
                rtnValue = false;
                break;
            }
        }
        return rtnValue;
    }

}
