/*
 * Sets up dialog editors for the downstream and upstream virtual-noise columns of configuration
 * 10128. Each dialog edits a two-column table of tone and level, with ranges 0–8191 and 80–280 and
 * at most 32 rows (downstream) or 16 rows (upstream). preHandle sets colItem and the cell models,
 * and updateData, startEdit and beforeSend all rely on these, so it must run first. updateData
 * makes rows with profile ID 0 read-only. startEdit loads the cell's bytes into its dialog.
 * beforeSend puts a two-byte value into any empty dialog cell.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * XDSL虚拟噪声模板 扩展处理类
 */
public class XDSLvirtualnoiseprofileExtraHandler extends AbstractExtraHandle {
    private static final int CONFIGID = 10128;

    private static final int PROFILE_ID_COL = 0;

    private static final int COL_VN_DS_TEMD = 2;

    private static final int COL_VN_US_TEMD = 4;

    /**
     * This list is static, so every instance shares it once it is built. It holds one {min, max}
     * pair for each dialog column, in column order.
     */
    private static List<Integer[]> dialogParamRanges;

    /**
     * preHandle appends the range text to these entries in place, so the headers depend on how
     * often it has run on this instance.
     */
    private String[] dialogStrColumnNamesDS = new String[] {
            ResourceManager.getMessage(this.getClass(), "col.name.DSTone"),
            ResourceManager.getMessage(this.getClass(), "col.name.DSLevel") };

    private static int dialogMaxrowDS = 32;

    private String dialogTitleDS = ResourceManager.getMessage(this.getClass(),
            "title.VNDSitem");

    private String[] dialogStrColumnNamesUS = new String[] {
            ResourceManager.getMessage(this.getClass(), "col.name.USTone"),
            ResourceManager.getMessage(this.getClass(), "col.name.USLevel") };

    private static int dialogMaxrowUS = 16;

    private String dialogTitleUS = ResourceManager.getMessage(this.getClass(),
            "title.VNUSitem");

    /**
     * This offset is added to every column index. It is 0 for normal configurations and 2 for a
     * global template, which moves the downstream column from 2 to 4 and the upstream column from
     * 4 to 6.
     */
    private int colItem = 0;

    private String rangeStr1;

    private String rangeStr2;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {

        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            colItem = 2;
        }

        rangeStr1 = "(0~8191)";
        rangeStr2 = "(80~280)";

        // The ranges are built only when the shared list is absent or empty, so later instances
        // reuse the first list.
        if (dialogParamRanges == null || dialogParamRanges.isEmpty()) {
            dialogParamRanges = new ArrayList<Integer[]>();
            Integer[] range1 = new Integer[] { 0, 8191 };
            Integer[] range2 = new Integer[] { 80, 280 };

            dialogParamRanges.add(range1);
            dialogParamRanges.add(range2);
        }

        FieldElement dsElement = getFieldElement(0, COL_VN_DS_TEMD + colItem);
        dialogStrColumnNamesDS[0] = dialogStrColumnNamesDS[0] + rangeStr1;
        dialogStrColumnNamesDS[1] = dialogStrColumnNamesDS[1] + rangeStr2;
        // Each dialog gets its own new empty list, but both share dialogParamRanges.
        AbstractCellModel cellmodel = new XDSLGenerallyDialog(
                new ArrayList<XDSLGenerallyBean>(), dialogStrColumnNamesDS,
                dialogMaxrowDS, dialogParamRanges, dialogTitleDS,
                new XDSLGenerallyBean(0, 280), null);
        dsElement.setCellModel(cellmodel);
        dsElement.setStyle(FieldStyle.DIALOG);

        FieldElement usElement = getFieldElement(0, COL_VN_US_TEMD + colItem);
        dialogStrColumnNamesUS[0] = dialogStrColumnNamesUS[0] + rangeStr1;
        dialogStrColumnNamesUS[1] = dialogStrColumnNamesUS[1] + rangeStr2;
        AbstractCellModel cellmodel2 = new XDSLGenerallyDialog(
                new ArrayList<XDSLGenerallyBean>(), dialogStrColumnNamesUS,
                dialogMaxrowUS, dialogParamRanges, dialogTitleUS,
                new XDSLGenerallyBean(0, 280), null);
        usElement.setCellModel(cellmodel2);
        usElement.setStyle(FieldStyle.DIALOG);

        return super.preHandle();
    }

    @Override
    public boolean updateData() {
        for (int curRow = 0; curRow < getTableRowCount(0); curRow++) {
            NodeDataBean profileId = getNodeDataBean(0, curRow, PROFILE_ID_COL
                    + colItem);
            Long profileIdValue = getLongValue(profileId);
            // Comparing against the Long literal 0 matches only profile ID 0. Null IDs leave the
            // row editable.
            if (profileIdValue != null && profileIdValue.equals(0l)) {
                this.setRowEditable(0, curRow, false, this.getSelectMainRow());
            }
        }

        return super.updateData();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // Only the two dialog columns of table 0 get extra work. Other cells go straight to the
        // superclass.
        if (tableIndex == 0
                && (curCol == COL_VN_DS_TEMD + colItem || curCol == COL_VN_US_TEMD
                        + colItem)) {
            FieldElement field = this.getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = this.getNodeDataBean(tableIndex,
                    curRow, curCol);
            // The cast needs the model set in preHandle, and the cell value must be a byte array
            // or null.
            if (field.getCellModel() != null) {
                XDSLGenerallyDialog cellModel = (XDSLGenerallyDialog) field
                        .getCellModel();
                cellModel.initData(XDSLGenerallyDialog
                        .changeByteDataToBean((byte[]) nodeDataBean.getValue()));
            }
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The superclass runs first, and its result is returned unchanged after the empty cells
        // are filled.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++) {
            NodeDataBean dsItem = getNodeDataBean(0, row, COL_VN_DS_TEMD + colItem);
            if (dsItem != null && dsItem.getValue() == null) {
                // A null dialog value is replaced by two zero bytes, so a value is always sent for
                // these cells.
                dsItem.setValue(new byte[2]);
            }
            NodeDataBean usItem = getNodeDataBean(0, row, COL_VN_US_TEMD + colItem);
            if (usItem != null && usItem.getValue() == null) {
                usItem.setValue(new byte[2]);
            }
        }
        return rValue;
    }
}
