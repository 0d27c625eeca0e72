/*
 * Sizes the second table of config 3234 by ONU type before the page is handled. It sets that
 * table's maximum row count, the numeric range of its column 0 and a tooltip that shows the same
 * range. The limit is 5 for FTTB, 2 for FTTH and 1 otherwise.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * Description：根据ONU类型，修改第2张表的指定列的数据渲染模型的范围
 */
public class UserDefinedAlarmCfgExtraHandle
        extends
            AbstractExtraHandle {

    private int tableIndex = 1;
    private static final int NO = 0;

    @Override
    public int getConfigId() {
        return 3234;
    }

    @Override
    public boolean preHandle() {
        TableElement tableElement = getTableElement(tableIndex);
        NodeAttribute attribute = tableElement.getFieldElement(NO)
                .getAttribute();
        AbstractCellModel cellModel = attribute.getCellModel();
        // A number cell model is created when none exists, so the range can always be set on it.
        if (cellModel == null) {
            cellModel = new NumberCellModel();
            attribute.setCellModel(cellModel);
        }

        int maxRow = 1; // 默认取最小值
        int onuType = business.getOnuType();
        // FTTB is checked first, so a type that matches both checks gets 5.
        if (cmStaticDataProvider.isFttbOnt(onuType)) {
            maxRow = 5;
        } else if (cmStaticDataProvider.isFtthOnt(onuType)) {
            maxRow = 2;
        }

        // Example: an FTTH ONU gives "(1~2)", a maximum of 2 rows, and a tooltip ending in
        // "(1~2)".
        String rangeStr = "(1~" + maxRow + ")";
        tableElement.setMaxrows(maxRow);
        ((NumberCellModel) cellModel).setRange(rangeStr);
        attribute.setTooltip(ResourceManager.getMessage(getClass(), "tip.number")
                + rangeStr);
        return super.preHandle();
    }

}
