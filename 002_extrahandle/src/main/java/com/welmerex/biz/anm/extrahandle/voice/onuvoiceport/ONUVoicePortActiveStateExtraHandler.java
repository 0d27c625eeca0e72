/*
 * Sets up the passive voice port activation page. Before the base preHandle runs, the port number
 * column of table 0 is limited to 1 through the count returned by getONUPortsByType(1), and the
 * RIP active status column is made read-only.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.NumberCellModel;

/**
 * PC 端无源语音端口激活页面事件
 */
public class ONUVoicePortActiveStateExtraHandler extends AbstractExtraHandle {
    /**
     * 配置项编码
     */
    public static final int CONFIG_ID = 3455;

    public static final int COL_PORT_NO = 3;

    /**
     * RIP激活状态
     */
    public static final int RIP_ACTIVE_STATUS = 5;
    /**
     * Overwritten in preHandle; the default of 1 applies only before it runs.
     */
    private int iPortMax = 1;

    @Override
    public int getConfigId() {
        return ONUVoicePortActiveStateExtraHandler.CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        iPortMax = getONUPortsByType(1).size();
        // Both the range text and the cell model maximum are set, so the displayed and enforced
        // limits agree. Example: 4 ports give "1-4" and a maximum of 4.0. The cast assumes this
        // column uses a number cell model.
        this.getTableElement(0).getFieldElement(COL_PORT_NO).setRangeStr(String.format("1-%d", iPortMax));
        FieldElement fieldElement = this.getTableElement(0).getFieldElement(COL_PORT_NO);
        this.getTableElement(0).getFieldElement(RIP_ACTIVE_STATUS).setEditable(false);
        NumberCellModel cellModel = (NumberCellModel) fieldElement.getCellModel();
        cellModel.getByteRange().setMax((double) iPortMax);

        return super.preHandle();
    }
}
