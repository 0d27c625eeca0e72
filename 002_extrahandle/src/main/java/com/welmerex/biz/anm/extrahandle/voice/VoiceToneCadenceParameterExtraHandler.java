/*
 * Configures the editors of the second table (index 1) on the pages listed by getConfigIds.
 * preHandle gives the repeat-times column a fixed choice list and turns the cadence column into a
 * dialog cell whose value is a byte array. startEdit then reloads that dialog from the byte value
 * of the row being edited, so each edit starts from that row's own data rather than from whatever
 * the dialog held last.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class VoiceToneCadenceParameterExtraHandler extends
        AbstractExtraHandle {
    // Cycle_Repeat_Times
    private final static int CYCLE_REPEAT_TIMES_COL_INDEX = 1;
    
    // CadenceNum
    private final static int CADENCE_NUM_COL_INDEX = 2;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#getConfigIds()
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 5749, 5778 };
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        FieldElement cycleTimesElement = getFieldElement(1,
                CYCLE_REPEAT_TIMES_COL_INDEX);
        FieldElement cadenceNumElement = getFieldElement(1,
                CADENCE_NUM_COL_INDEX);
        
        // Column 1 gets a drop-down of 13 entries built by getCycleNumCellModel.
        cycleTimesElement.setCellModel(getCycleNumCellModel());
        cadenceNumElement.setStyle(FieldStyle.DIALOG);
        // A new row starts with a two-byte zero array here; startEdit casts the stored value to
        // byte[], so the default keeps that type.
        cadenceNumElement.setDefaultValue(new byte[2]);
        // The dialog starts with an empty bean list; its contents are set again on each startEdit
        // of this column.
        cadenceNumElement.setCellModel(new VoiceToneCadenceParameterDialog(
                new ArrayList<BeatConfigParamBean>()));
        return super.preHandle();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#startEdit(int,
     * int, int)
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Only the cadence column of table 1 needs the dialog loaded; every other cell goes
        // straight to the base handler.
        if (tableIndex == 1 && curCol == CADENCE_NUM_COL_INDEX) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow,
                    curCol);
            // The instanceof check guards the cast below; with any other cell model nothing is
            // loaded.
            if (nodeDataBean != null && field.getCellModel() != null
                    && field.getCellModel() instanceof VoiceToneCadenceParameterDialog) {
                VoiceToneCadenceParameterDialog cellModel = (VoiceToneCadenceParameterDialog) field.getCellModel();
                List<BeatConfigParamBean> beans = Lists.newArrayList();
                // A null cell value leaves the list empty, so the dialog is given no entries
                // instead of the cast failing.
                if (nodeDataBean.getValue() != null) {
                    byte[] byteData = (byte[]) nodeDataBean.getValue();
                    beans.addAll(cellModel.changeBytesToBeans(byteData));
                }
                // initData is reached on every path through this block, so the dialog always
                // receives this row's list, empty or not.
                cellModel.initData(beans);
            }
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * 方法说明：<br> 重复发送次数(0-连续发送, 1-12次)
     * 
     * @return
     */
    private SelectCellModel getCycleNumCellModel(){
        // Value 0 means continuous sending and shows a localized label from the "continous" key;
        // values 1 to 12 follow with their own number as the label, e.g. value 5 shows "5".
        List<SelectItem> items = new ArrayList<SelectItem>();
        items.add(new SelectItem(ResourceManager.getMessage(this.getClass(),
                "continous"), 0));
        for (int i = 1; i <= 12; i++) {
            items.add(new SelectItem(i + "", i));
        }
        return new SelectCellModel(items);
    }
}
