/*
 * For PVC VLAN configuration 708, turns the untagged (column 6) and tagged (column 7) member
 * columns of table 0 into dialog cells. Each cell is backed by a PVCVlanMemberListDialog titled
 * with its column name. When editing starts on either column, startEdit decodes the cell's byte
 * array into PVCVlanMemberBean objects and loads them into that column's dialog. preHandle must
 * therefore run first, or the model check in startEdit finds no dialog.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

/**
 * PVC VLAN信息配置扩展处理Handle
 * 
 *
 */
public class PVCVlanInforExtraHandle extends AbstractExtraHandle {

    /** 页面配置ID. */
    public static final int CONFIG_ID = 708;

    /** 数据表在界面上的索引. */
    private static final int TABLE_INDEX = 0;

    /** 不带标记vlan离开列索引. */
    private static final int COLUMN_UNTAGGEDMEMBER_INDEX = 6;

    /** 带vlan标记列索引. */
    private static final int COLUMN_TAGGEDMEMBER_INDEX = 7;

    @Override
    public int getConfigId() {

        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {

        boolean rtnValue = true;

        // 不带标记vlan离开列
        FieldElement fieldUntaElement = getFieldElementByGeneralIndex(TABLE_INDEX, COLUMN_UNTAGGEDMEMBER_INDEX);
        fieldUntaElement.setStyle(FieldStyle.DIALOG);
        String untagTitle = fieldUntaElement.getName();
        // Each column gets its own dialog instance, so the two member lists are kept apart.
        fieldUntaElement.setCellModel(new PVCVlanMemberListDialog(untagTitle));

        // 带vlan标记列
        FieldElement fieldTaElement = getFieldElementByGeneralIndex(TABLE_INDEX, COLUMN_TAGGEDMEMBER_INDEX);
        fieldTaElement.setStyle(FieldStyle.DIALOG);
        String tagTitle = fieldTaElement.getName();
        fieldTaElement.setCellModel(new PVCVlanMemberListDialog(tagTitle));

        return rtnValue;
    }

    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {

        // init the pvc member data to show in dialog
        boolean rtnValue = true;

        if (curCol == COLUMN_UNTAGGEDMEMBER_INDEX || curCol == COLUMN_TAGGEDMEMBER_INDEX) {

            FieldElement field = getFieldElement(tableIndex, curCol);

            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);

            // If the node is missing or the model is not the dialog, nothing is loaded and editing
            // still proceeds.
            if (nodeDataBean != null && field.getCellModel() != null
                && field.getCellModel() instanceof PVCVlanMemberListDialog) {

                @SuppressWarnings("rawtypes")
                PVCVlanMemberListDialog cellModel = (PVCVlanMemberListDialog) field.getCellModel();

                // The cell value is expected to be a byte array; any other type makes this cast
                // throw.
                byte[] dataBytes = (byte[]) nodeDataBean.getValue();

                List<PVCVlanMemberBean> memberList = PVCVlanMemberListDialog
                    .convertDataBytesToBean(dataBytes);

                cellModel.initData(memberList);
            }
        }

        // Always true, so editing is never blocked here.
        return rtnValue;
    }

}
