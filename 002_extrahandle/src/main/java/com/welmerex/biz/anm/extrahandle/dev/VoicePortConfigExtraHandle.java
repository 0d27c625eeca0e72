/*
 * Sets up the voice port table for configs 1659 and 5428. It enables Excel import and, for board
 * type 1447, fixes table 0 at 16 initial rows. Column 10 is shown as plain text for safe-group
 * users. The DSP and SIP user profile columns are filled from configs 1651 and 3509 on the same
 * NE. preHandle loads those sources first and reaches the parent's preHandle only if that
 * succeeds. On NE type 115, editing the protocol type column updates the editability of columns 9
 * to 11.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.InitRowsType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 描述: 语音端口配置
 * <p>
 */
public class VoicePortConfigExtraHandle extends RelevanceAbstractExtraHandle {
    private static final int PROTOCOL_TYPE_COL = 6;
    /**
     * DSP Profile选择
     */
    private static final int DSP_PROFILE_COL = 8;
    /**
     * SIP User Profile选择
     */
    private static final int SIP_USERCALL_PROFILE_COL = 11;

    @Override
    public int[] getConfigIds() {
        int[] configIds = { 1659, 5428 };
        return configIds;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // These settings follow the parent call, so they apply on top of whatever the parent
        // initialised.
        business.setSupportExcelImport(true); // 业务支持Excel导入
        if (business.getBoardType() == 1447) {
            // The table starts at its maximum row count, and that maximum is set to 16.
            getTableElement(0).setInitRowsType(InitRowsType.MAXROWCOUNT);
            getTableElement(0).setMaxrows(16);
        }
    }

    @Override
    public boolean preHandle() {
        if (AnmObjectAccess.isSafeGroupUser()) {
            // Only safe-group users get the plain-text style here; other users keep the style the
            // column already has.
            FieldElement fieldElement = getFieldElement(0, 10);
            fieldElement.setStyle(FieldStyle.STRING);
        }
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(1651);
        setFieldDataSrc(getFieldElement(0, DSP_PROFILE_COL), bizBean, 0, 0, 1, null);
        bizBean.setConfigID(3509);
        setFieldDataSrc(getFieldElement(0, SIP_USERCALL_PROFILE_COL), bizBean, 0, 0, 1, null);

        return super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == PROTOCOL_TYPE_COL && business.getNeType() == 115) {
            // The helper gets the trigger value 1L, the flag true and the column range 9 to 11 for
            // the edited row.
            updateCellEditableStatus(tableIndex, curRow, curCol, 1L, true, 9, 11);
        }
        return true;
    }

    /**
     * 
     * 描述: 配置数据关联关系
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();

        // Each relevance pairs a config with itself, the same IDs that dealRelatedData uses as
        // field sources.
        BusinessRelevanceBean relevance = createRelevanceBean(business.getNeID(), 1651, 1651);
        relevances.add(relevance);

        relevance = createRelevanceBean(business.getNeID(), 3509, 3509);
        relevances.add(relevance);

        return relevances;
    }
}
