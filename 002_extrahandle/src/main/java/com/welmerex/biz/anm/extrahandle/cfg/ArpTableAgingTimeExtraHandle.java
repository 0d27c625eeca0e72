/*
 * Fills an empty ARP aging time with the largest value the field allows. preHandle reads the upper
 * bound of the number range of field (0, 0) into max. updateData relies on that value and writes
 * it into cell (0, 0, 0) when the cell holds no value.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.List;

/**
 * ARP表老化时间配置的额外处理
 *
 */
public class ArpTableAgingTimeExtraHandle extends AbstractExtraHandle {
    // 配置的最大值
    private Double max;

    /**
     * 获取配置id
     */
    public int getConfigId() {
        return 4225;
    }

    /**
     * 对字段进行处理
     */
    public boolean preHandle() {
        FieldElement fieldElement = this.getFieldElement(0, 0);

        NodeAttribute attribute = fieldElement.getAttribute();

        AbstractCellModel cellModel = attribute.getCellModel();

        if (cellModel instanceof NumberCellModel) {

            NumberCellModel numberCellModel = (NumberCellModel) cellModel;

            List<NumberCellModel.NumberRange> numberRanges = numberCellModel.getNumberRanges();

            // 将配置的最大值取出来
            max = numberRanges.get(0).getMax();
        }

        return super.preHandle();
    }

    /**
     * 对数据进行赋值
     */
    public boolean updateData() {
        // 如果为空
        if (getTableLongValue(0, 0, 0) == null) {
            // 设置成最大值
            setTableCellValue(0, 0, 0, Long.valueOf(max.longValue()));
        }

        // Returns true directly instead of delegating to the parent's updateData.
        return true;
    }

}
