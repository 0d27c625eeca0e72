/*
 * Shows each card's power-on time as readable text. preHandle switches column 1 of table 0 to
 * string style. updateData then replaces every row's Long value in that column with the text from
 * TimeUtil.longToStringTime before the base update runs.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.TimeUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class CardPowerOnTimeExtraHandler extends AbstractExtraHandle {
    private static final int CONFIG_ID = 5780;
    private static final int TIME_COL = 1;

    @Override
    public boolean updateData() {
        NodeDataBean nodeData = getPageData().getTableData(0).getNodeData();
        int rowCount = nodeData.getChildCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean childAt = nodeData.getChildAt(row);
            // The cell must hold a Long at this point; a null or already-converted string value
            // fails the cast or the unboxing.
            long cardOnTime = (Long) childAt.getChildAt(TIME_COL).getValue();
            String timeString = TimeUtil.longToStringTime(cardOnTime);
            childAt.getChildAt(TIME_COL).setValue(timeString);
        }
        return super.updateData();
    }

    @Override
    public boolean preHandle() {
        FieldElement fieldElement = getPageElement().getTableElement(0).getFieldElement(TIME_COL);
        fieldElement.setStyle(FieldStyle.STRING);
        return super.preHandle();
    }

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
}
