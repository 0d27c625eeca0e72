/*
 * Drives the voice port table of config 6322. The user password column is shown as plain text or
 * as a fixed password depending on showPassword(). The DSP and SIP user-call profile columns take
 * their choices from configs 3406 and 6317 on the same NE. The column after the PBX dialing column
 * is editable only while the PBX dialing cell in the same row holds 1. updateData applies that
 * rule to every row on load and afterEdit applies it to the edited row. beforeSend writes 0 into
 * columns 12 to 15 before the parent sends.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 描述: 语音端口配置扩展类
 * <p>
 */
public class VoicePortConfig5516ExtraHandle extends DefaultPasswordPreExtraHandle {
    private static final int DSP_PROFILE_COL = 8;
    private static final int USER_PASSWORD_COL = 10;
    private static final int SIP_USERCALL_PROFILE_COL = 11;
    private static final int SIP_SERVER_CONFIG_PROFILE_COL = 12;
    private static final int PBXDIALING = 16;
    private static final int NUMBERFORPBXDIALING = 17;

    @Override
    public int getConfigId() {
        return 6322;
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(3406);
        // One BusinessBean is reused for both sources, and only its config ID changes between the
        // two calls.
        setFieldDataSrc(getFieldElement(0, DSP_PROFILE_COL), bizBean, 0, 0, 1, null);
        bizBean.setConfigID(6317);
        setFieldDataSrc(getFieldElement(0, SIP_USERCALL_PROFILE_COL), bizBean, 0, 0, 1, null);
        return super.dealRelatedData();
    }

    @Override
    public boolean preHandle() {
        // 根据权限设置密码控件显示为明文或密文
        FieldElement fieldElement = getFieldElement(0, USER_PASSWORD_COL);
        if (showPassword()) {
            fieldElement.setStyle(FieldStyle.STRING);
        } else {
            fieldElement.setStyle(FieldStyle.FIXEDPASSWORD);
        }

        // Because of short-circuit evaluation, the parent's preHandle runs only when
        // dealRelatedData returns true.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean updateData() {
        int rowCount = this.getTableRowCount(0);
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean pbxdialing = this.getNodeDataBean(0, row, PBXDIALING);
            NodeDataBean numberfor = this.getNodeDataBean(0, row, NUMBERFORPBXDIALING);
            // Appending "" turns any value into text, so a numeric 1 and the string "1" both
            // match. A null becomes "null", which leaves the cell read-only.
            numberfor.getAtrribute().setEditable(("1".equals(pbxdialing.getValue() + "")) ? true : false);// 勾选之后可编辑
        }
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // The parent's result is ignored, and this method returns true.
        super.afterEdit(tableIndex, curRow, curCol);
        if (tableIndex == 0) {
            if (curCol == PBXDIALING) {
                NodeDataBean pbxdialing = this.getNodeDataBean(0, curRow, PBXDIALING);
                NodeDataBean numberfor = this.getNodeDataBean(0, curRow, NUMBERFORPBXDIALING);
                numberfor.getAtrribute().setEditable(("1".equals(pbxdialing.getValue() + "")) ? true : false);// 勾选之后可编辑
            }
        }
        return true;
    }

    // 下发前将第12到15列置为0
    private void setReservedValue() {
        // Writes 0 into columns 12, 13, 14 and 15 of table 0, matching the note above the method.
        setTableColValue(0, 12, 0);
        setTableColValue(0, 13, 0);
        setTableColValue(0, 14, 0);
        setTableColValue(0, 15, 0);
    }

    @Override
    public boolean beforeSend(boolean bSynToNe, int[] nWhichOperate) {
        setReservedValue();
        return super.beforeSend(bSynToNe, nWhichOperate);
    }

    /**
     * 
     * 描述: 配置数据关联关系
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();

        // Each relevance pairs a config with the source config that dealRelatedData uses for a
        // profile column: 1651 with 3406, and 3509 with 6317.
        BusinessRelevanceBean relevance = createRelevanceBean(business.getNeID(), 1651, 3406);
        relevances.add(relevance);

        relevance = createRelevanceBean(business.getNeID(), 3509, 6317);
        relevances.add(relevance);

        return relevances;
    }
}
