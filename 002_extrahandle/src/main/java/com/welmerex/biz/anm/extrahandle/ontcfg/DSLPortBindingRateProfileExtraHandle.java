/*
 * Links the DSL port rate-profile binding (config 6257) to the rate profile config 6254. The
 * attach-profile column takes its choices from the profile ID and name columns of config 6254. For
 * ONU type 9646, preHandle first expands a single placeholder ONU entry into eight entries before
 * doing the related-data step.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定速率模板
 */
public class DSLPortBindingRateProfileExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int PROFILE_CONFIG_ID = 6254;
    /**
     * profileID列
     */
    private static final int PROFILEID_COL = 0;
    /**
     * profile名称列
     */
    private static final int PROFILE_NAME_COL = 1;
    /**
     * attachProfileName列
     */
    private static final int ATTACH_PROFILE_NAMECOL = 5;

    @Override
    public int getConfigId() {
        return 6257;
    }

    @Override
    public boolean preHandle() {
        if (business.getOnuType() == 9646) {// 8个ONU ID 合并在一条
            List<Integer[]> onuList = business.getOnuList();
            // Only the first entry is checked. When its onuId is 65535, the whole list is cleared
            // and refilled with onuId 1 to 8, keeping the slot, PON and grant numbers; for
            // example, {3,1,2,65535} becomes {3,1,2,1} through {3,1,2,8}.
            if (onuList != null && onuList.size() > 0 && (onuList.get(0)[3]).intValue() == 65535) {
                // 业务界面往参数传onuId=65535，节点中为传多条，做转换处理。{板卡ID，端口号，ONU顺序号，onuId}
                int slotNo = (onuList.get(0)[0]).intValue();
                int ponId = (onuList.get(0)[1]).intValue();
                int grantNo = (onuList.get(0)[2]).intValue();
                onuList.clear();
                for (int i = 1; i <= 8; i++) {
                    onuList.add(new Integer[] { Integer.valueOf(slotNo), Integer.valueOf(ponId),
                            Integer.valueOf(grantNo), Integer.valueOf(i), });
                }
            }
        }
        return this.dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(PROFILE_CONFIG_ID);
        // Table 0 of config 6254 is the source, with column 0 as profile ID and column 1 as name,
        // feeding column 5 of this page.
        boolean result = this.setFieldDataSrc(this.getFieldElement(0, ATTACH_PROFILE_NAMECOL), bizBean, 0, PROFILEID_COL,
                PROFILE_NAME_COL, null);
        // Both steps always run, and the result is true only when the parent's result and the
        // data-source result are both true.
        return super.dealRelatedData() && result;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(this.createRelevanceBean(business.getNeID(), PROFILE_CONFIG_ID, PROFILE_CONFIG_ID));
        return relevances;
    }
}
