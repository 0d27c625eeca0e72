/*
 * Fills the flow classification rule ID column of anti-DoS configuration 8232 with choices taken
 * from the rule ID column of related configuration 1924 on the same NE. createRelevanceBeans
 * registers that link.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceDefaultHandler;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 防DoS攻击配置：流分类规则ID列的可选值取自关联配置的规则ID列.
 */
public class AntiDOSAttackExtraHandler extends RelevanceDefaultHandler {


    private static final int CONFIG_ID = 8232;
    private static final int RELATED_CONFIG_ID = 1924;
    private static final int FLOW_CLAS_RULE_ID_COL = 0;
    private static final int RULE_ID_COL = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setNeID(business.getNeID());
        // The related data is read with the NE id as object id, so it comes from the NE-level
        // configuration.
        businessBean.setObjectID(business.getNeID());
        businessBean.setConfigID(RELATED_CONFIG_ID);
        // Both column constants are 0, so the field styled here as a filterable select is the same
        // field whose data source is set next.
        getFieldElement(0, RULE_ID_COL).setStyle(FieldStyle.FILTERABLESELECT);
        // The && short-circuits, so the parent's related-data handling runs only when setting the
        // data source succeeds.
        return setFieldDataSrc(getFieldElement(0, FLOW_CLAS_RULE_ID_COL), businessBean, 0, RULE_ID_COL, 0, null)
                && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(),
                3359, RELATED_CONFIG_ID));
        return relevances;
    }

}
