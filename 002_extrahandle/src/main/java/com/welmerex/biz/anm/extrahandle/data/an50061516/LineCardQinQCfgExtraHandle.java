/*
 * For board-level QinQ configuration 3550 on NE type 107, limits slot column 0 of table 0 to slots
 * 11 to 14 and caps the table at 4 rows. needConfirmSend shows a localised notice each time and
 * always returns true.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类LineCardQinQCfgExtraHandle的实现描述：单板级QINQ配置扩展处理.
 *
 */
public class LineCardQinQCfgExtraHandle extends AbstractExtraHandle {

    /** {@inheritDoc} */
    @Override
    public int getConfigId() {

        return 3550;
    }

    /** {@inheritDoc} */
    @Override
    public boolean preHandle() {
        // 单板级QINQ配置：限定槽位下拉项及最大行数
        List<Integer> slotList = new ArrayList<Integer>();
        // For any other NE type the slot items and row limit are left as they are; preHandle
        // returns true either way.
        if (business.getNeType() == 107) {
            for (int i = 11; i <= 14; i++) {
                slotList.add(i);
            }
            FieldElement fieldElement = getFieldElement(0, 0);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel SelectCellModel = (SelectCellModel) cellModel;
                SelectCellModel.setItems(slotList);
            }
            TableElement table = getTableElement(0);
            // Four rows match the four slots offered, 11 to 14.
            table.setMaxrows(4);
        }
        return true;
    }

    public boolean needConfirmSend(boolean sendToDevice) {
        // 发送前给出提示语
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();

        // The notice is passed to handErrorMag on every call, and rtnValue is never set to false.
        String errorMsg = ResourceManager.getMessage(getClass(), "cardQinQSendMsg");
        errorList.add(errorMsg);
        handErrorMag(errorList);

        return rtnValue;
    }

}
