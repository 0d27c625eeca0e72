/*
 * Adds band dialogs and editing rules to the vectoring profile table (table 0). preHandle makes
 * the reserved-band and blackout-band columns dialog cells with one shared model each; startEdit
 * refills that model from the cell's bytes, or with a one-row default band; beforeEdit and
 * afterEdit lock or unlock the two band cells of a row according to its policy column, where only
 * value 2 allows editing; updateData forces the name of any row with id 0 to DEFVECTORING and
 * makes it read-only. Each override ends by delegating to the parent.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Profile vectoring配置帧的扩展处理类
 */
public class VectoringProfileExtraHandle extends AbstractExtraHandle {
    private static final int DEFAULT_ID_SEND_VALUE = 65535;
    /**
     * profile id 列索引
     */
    private static final int PROFILE_ID_COLUMN = 0;
    /**
     * profile name 列索引
     */
    private static final int PROFILE_NAME_COLUMN = 1;
    /**
     * 策略列索引
     */
    private static final int ACTIVATE_POLICY_COLUMN = 4;
    /**
     * 预留频带列索引
     */
    private static final int RESERVED_BAND_COLUMN = 5;
    /**
     * 屏蔽频带列索引
     */
    private static final int BLACKOUT_BAND_COLUMN = 6;

    @Override
    public int getConfigId() {
        return 5606;
    }

    @Override
    public boolean preHandle() {
        // 预留频带
        FieldElement reservedDialogFd = getFieldElement(0, RESERVED_BAND_COLUMN);
        reservedDialogFd.setStyle(FieldStyle.DIALOG);
        reservedDialogFd.setDefaultValue(new byte[2]);
        // Each column gets a single model shared by all rows, which is why startEdit must reload
        // it for the row being edited.
        reservedDialogFd.setCellModel(new ReservedVectoringProfileDialog(new ArrayList<VectoringProfileBean>()));

        // 屏蔽频带
        FieldElement blackDialogFd = getFieldElement(0, BLACKOUT_BAND_COLUMN);
        blackDialogFd.setStyle(FieldStyle.DIALOG);
        blackDialogFd.setDefaultValue(new byte[2]);
        blackDialogFd.setCellModel(new BlackVectoringProfileDialog(new ArrayList<VectoringProfileBean>()));

        return super.preHandle();
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == RESERVED_BAND_COLUMN) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean == null || field.getCellModel() == null
                    || !(field.getCellModel() instanceof ReservedVectoringProfileDialog)) {
                return true;
            }

            ReservedVectoringProfileDialog cellModel = (ReservedVectoringProfileDialog) field.getCellModel();

            List<VectoringProfileBean> beans = null;
            // 如果有的话写值
            if (nodeDataBean.getValue() != null) {
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = ReservedVectoringProfileDialog.changeByteDataToBean(byteData);
            }

            // Missing, null or empty data gets one default reserved band, tones 0 to 511, so the
            // dialog never opens with no rows.
            if (beans == null || beans.isEmpty()) {
                beans = new ArrayList<>();
                VectoringProfileBean bean = new VectoringProfileBean();
                bean.setReservedStart(0);
                bean.setReservedEnd(511);
                beans.add(bean);
            }
            cellModel.initData(beans);

            nodeDataBean.getAtrribute().setCellModel(cellModel);

        } else if (tableIndex == 0 && curCol == BLACKOUT_BAND_COLUMN) {
            FieldElement field = getFieldElement(tableIndex, curCol);
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            if (nodeDataBean == null || field.getCellModel() == null
                    || !(field.getCellModel() instanceof BlackVectoringProfileDialog)) {
                return true;
            }

            BlackVectoringProfileDialog cellModel = (BlackVectoringProfileDialog) field.getCellModel();

            List<VectoringProfileBean> beans = null;
            // 如果有的话写值
            if (nodeDataBean.getValue() != null) {
                byte[] byteData = (byte[]) nodeDataBean.getValue();
                beans = BlackVectoringProfileDialog.changeByteDataToBean(byteData);
            }

            // Same fallback for the blackout band, with the default range 512 to 4096.
            if (beans == null || beans.isEmpty()) {
                beans = new ArrayList<>();
                VectoringProfileBean bean = new VectoringProfileBean();
                bean.setBlackoutStart(512);
                bean.setBlackoutEnd(4096);
                beans.add(bean);
            }
            cellModel.initData(beans);

            nodeDataBean.getAtrribute().setCellModel(cellModel);
        }
        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        // 如果当前的策略并非指定,那么不允许编辑频带
        NodeDataBean policy = getNodeDataBean(0, curRow, ACTIVATE_POLICY_COLUMN);
        NodeDataBean reserved = getNodeDataBean(0, curRow, RESERVED_BAND_COLUMN);
        NodeDataBean block = getNodeDataBean(0, curRow, BLACKOUT_BAND_COLUMN);
        int policyValue = Integer.parseInt(policy.getValue().toString());
        if (policyValue != 2) {
            // setEditableToLeaf is used here while afterEdit uses setEditable; both cells are
            // locked together so the two band columns stay in step.
            reserved.setEditableToLeaf(false);
            block.setEditableToLeaf(false);
        }
        return super.beforeEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Runs only when the policy cell itself was edited, so a changed policy locks or unlocks
        // the row's band cells before the next edit.
        if (tableIndex == 0 && curCol == ACTIVATE_POLICY_COLUMN) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            int legacyCpeValue = Integer.valueOf(nodeDataBean.getValue().toString());
            // 指定的才允许编辑
            if (legacyCpeValue == 2) {
                getNodeDataBean(tableIndex, curRow, RESERVED_BAND_COLUMN).setEditable(true);
                getNodeDataBean(tableIndex, curRow, BLACKOUT_BAND_COLUMN).setEditable(true);
            } else {
                getNodeDataBean(tableIndex, curRow, RESERVED_BAND_COLUMN).setEditable(false);
                getNodeDataBean(tableIndex, curRow, BLACKOUT_BAND_COLUMN).setEditable(false);
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        // Id为0的行名称固定为默认名称，不允许编辑
        int rowCount = getTableRowCount(0, new int[0]);
        for (int curRow = 0; curRow < rowCount; curRow++) {
            NodeDataBean id = getNodeDataBean(0, curRow, PROFILE_ID_COLUMN);
            NodeDataBean name = getNodeDataBean(0, curRow, PROFILE_NAME_COLUMN);
            // Rows whose id cell or value is null are skipped so parseInt is never handed a
            // missing value.
            if (id == null || id.getValue() == null) {
                continue;
            }
            int idValue = Integer.parseInt(id.getValue().toString());
            // Example: a row with id 0 gets its name overwritten with DEFVECTORING on every
            // update, so any user edit to that name is discarded.
            if (idValue == 0) {
                name.setValue("DEFVECTORING");
                name.setEditable(false);
            }
        }

        return super.updateData();
    }
}
