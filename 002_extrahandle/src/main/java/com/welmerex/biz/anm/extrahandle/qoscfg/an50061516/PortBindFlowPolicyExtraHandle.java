/*
 * Hooks shared by configs 3379 and 3380, which bind ports to flow policies. In preHandle, the
 * policy column of table 1 gets its choices from the flow policy business 3378. In table 0, the
 * slot chosen in column 0 decides whether column 1 can be edited. One relevance ties 3379 to 3378.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.an50061516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 端口关联流策略
 * 业务配置ID为  3379、3380  , 根据源业务3378
 * 以流策略表格的数据作为数据源进行数据关联
 */
public class PortBindFlowPolicyExtraHandle  extends RelevanceAbstractExtraHandle{
    
    private int policyCol = 0;
    private int policyIdCol = 0;
    private int policyNameCol = 1;
    private int slotCol = 0;
    

    @Override
    public int[] getConfigIds() {
        return new int[]{3379, 3380};
    }

    @Override
    public boolean preHandle() {
        // The data source is set only if the base preHandle succeeds, because && skips
        // dealRelatedData when it returns false.
        return super.preHandle() && dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        // 以业务3378的数据作为策略列的数据源
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getObjectID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(3378);
        boolean rtnValue = setFieldDataSrc(getFieldElement(1, policyCol),
                bizBean, 0, policyIdCol, policyNameCol,null);
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (tableIndex == 0 && curCol == slotCol) {
            Long slotNo = getTableLongValue(tableIndex, curRow, curCol);
            // Only slot 29 or an empty slot cell leaves column 1 editable; slot 5, for example,
            // locks it.
            if (slotNo != null && slotNo != 29) {
                setColEditable(tableIndex, curRow, curCol + 1, false);
            } else {
                setColEditable(tableIndex, curRow, curCol + 1, true);
            }
        } 
        // Always returns true, and the base afterEdit is not called.
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),3379,3378));
        return relevances;
    }

}
