/*
 * Sets up the RFI notch column of a profile table as a dialog cell backed by XDSLGenerallyDialog,
 * and keeps its byte value in step with that dialog. preHandle picks the column offset, fills the
 * shared parameter ranges and installs the dialog. startEdit loads the clicked cell's bytes into
 * the dialog before it opens, and beforeSend fills empty notch values. updateData locks rows whose
 * profile id is 0. preHandle must run first, since startEdit, updateData and beforeSend read
 * colItem, which stays 0 until preHandle sets it in a global template.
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

public class XDSLRFIprofileExtraHandler extends AbstractExtraHandle {

    private static final int        CONFIGID                               = 10127;

    /** 列：profile编号 */
    private static final int        COL_PROFILE_ID                         = 0;

    /** 列：RFI Notch设置 */
    private static final int        COL_RFI_NOTCH_ITEM                     = 2;

    /** 对话框的每列的描述 */
    private String[]                dialogStrColumnNames                   = new String[] {
            ResourceManager.getMessage(this.getClass(), "col.name.beginToneindex"),
            ResourceManager.getMessage(this.getClass(), "col.name.endToneindex") };

    /** 最大的记录数 */
    private static int              dialogMaxrow                           = 16;

    /** 各个参数的值的范围 */
    private static List<Integer[]>  dialogParamRanges;

    /**
     * Title shown on the notch dialog.
     */
    private String                  dialogTitle                            = ResourceManager.getMessage(this.getClass(), "title.RFInotchitem");

    /**
     * Column offset, 0 in normal config and 2 in a global template, added to column indexes of the
     * first table.
     */
    private int colItem = 0;

    private String rangeStr1,rangeStr2;

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    public boolean preHandle() {

        if (business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            colItem = COL_RFI_NOTCH_ITEM;
        }

        // 初始化对话框
        if (dialogParamRanges== null || dialogParamRanges.isEmpty()) {
            // The ranges list is static, so it is built once and shared by every instance. Each
            // parameter accepts 0 to 8191, and the list needs two entries because the dialog reads
            // indexes 0 and 1.
            dialogParamRanges = new ArrayList<Integer[]>();

            // 设置参数的取值范围
            Integer[] range1 = new Integer[] { 0, 8191 };
            Integer[] range2 = new Integer[] { 0, 8191 };
            dialogParamRanges.add(range1);
            dialogParamRanges.add(range2);
        }
        // Suffixes appended to the column headers so the user sees the allowed range, for example
        // the begin header followed by (0~8191).
        rangeStr1 = "(0~8191)";
        rangeStr2 = "(0~8191)";

        // Column 2 plus the offset, so column 4 in a global template.
        FieldElement notchlement = this.getFieldElement(0, COL_RFI_NOTCH_ITEM+colItem);
        // 注入对话框
        this.dialogStrColumnNames[0] = ResourceManager.getMessage(this.getClass(), "col.name.beginToneindex") + rangeStr1;
        this.dialogStrColumnNames[1] = ResourceManager.getMessage(this.getClass(), "col.name.endToneindex") + rangeStr2;
        // A new dialog is created on each preHandle call with no records, at most 16 rows, and an
        // empty XDSLGenerallyBean as the template for added rows. Its content is loaded later in
        // startEdit.
        AbstractCellModel cellmodel = new XDSLGenerallyDialog(new ArrayList<XDSLGenerallyBean>(), this.dialogStrColumnNames,
                dialogMaxrow, dialogParamRanges, this.dialogTitle, new XDSLGenerallyBean(),new XDSLCompareValueValidate());

        notchlement.setCellModel(cellmodel);
        notchlement.setStyle(FieldStyle.DIALOG);

        return super.preHandle();
    }

    @Override
    public boolean updateData() {

        // 如果是第0行的数据，则不能 编辑
        for (int curRow = 0; curRow < getTableRowCount(COL_PROFILE_ID); curRow++) {
            NodeDataBean profileId = getNodeDataBean(COL_PROFILE_ID,
                    curRow,COL_PROFILE_ID+colItem);
            Long profileIdValue = getLongValue(profileId);
            if (profileIdValue != null && profileIdValue.equals(0L)) {
                setRowEditable(COL_PROFILE_ID, curRow, false,
                        getSelectMainRow());
            }
        }

        return super.updateData();
    }
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        //打开对话框修改初始化
        if(tableIndex == 0 && curCol == COL_RFI_NOTCH_ITEM + colItem){//Notch
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (field.getCellModel() != null) {
                // The cast relies on preHandle having installed an XDSLGenerallyDialog on this
                // column.
                XDSLGenerallyDialog cellModel = (XDSLGenerallyDialog) field.getCellModel();
                // A null cell value parses to null, which initData turns into an empty table. The
                // dialog also keeps this list for doCancelAction.
                cellModel.initData(XDSLGenerallyDialog.changeByteDataToBean((byte[])nodeDataBean.getValue()));
            }
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Base processing runs first and its result is returned unchanged; the fill-in below does
        // not affect it.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        
        int tableRowCount = getTableRowCount(0);
        for(int row = 0;row < tableRowCount;row++){
            NodeDataBean notchItem = getNodeDataBean(0,row,COL_RFI_NOTCH_ITEM + colItem);
            if(notchItem != null && notchItem.getValue() == null){//在打开一个对话框后，数据没有完整的返回,所以这里赋一个空值
                // Two bytes hold only a record count, and changeByteDataToBean reads anything of
                // two bytes or fewer as no records.
                notchItem.setValue(new byte[2]);
            }
        }
        return rValue;
    }
}
