/*
 * Binds the bind-profile column of table 0 to data from a related configuration, chosen by looking
 * up the current configuration ID in a fixed map, and records the same related ID as a relevance
 * entry. getConfigIds reports the map's keys as the IDs this handler serves. preHandle runs
 * dealRelatedData first and calls the superclass preHandle only if that succeeds. The static map
 * and the inherited business object are the only state the methods share.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XDSLportbindUPBOprofileExtraHandler extends
        RelevanceAbstractExtraHandle {

    /**
     * Each key is a configuration ID served here, and its value is the related configuration whose
     * data fill the bind column. HashMap gives no fixed key order, so getConfigIds returns the IDs
     * in no set order.
     */
    private static final Map<Integer, Integer> RELEVANCEMAP = new HashMap<Integer, Integer>();

    /** profile_id */
    private static final int COL_PROFILE_ID = 0;

    /** profile_name */
    private static final int COL_PROFILE_NAME = 1;

    /** 绑定profile_id */
    private static final int COL_PROFILE_ID_BIND = 6;

    /** 配置ID */
    static {
        RELEVANCEMAP.put(10130, 10135);
        RELEVANCEMAP.put(10131, 10136);
        RELEVANCEMAP.put(10132, 10127);
        RELEVANCEMAP.put(10133, 10128);
        RELEVANCEMAP.put(10134, 10129);
        RELEVANCEMAP.put(5714, 5713);
        RELEVANCEMAP.put(5715, 5717);
        RELEVANCEMAP.put(5734, 5732);
        RELEVANCEMAP.put(5735, 5733);

    }

    @Override
    public int[] getConfigIds() {
        Set<Integer> keySet = RELEVANCEMAP.keySet();
        return ArrayUtils
                .toPrimitive(keySet.toArray(new Integer[keySet.size()]));
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        // If the current configuration ID is not a key, get returns null and intValue throws a
        // NullPointerException.
        bizBean.setConfigID(RELEVANCEMAP.get(business.getConfigID())
                .intValue());
        boolean rtnValue = setFieldDataSrc(getFieldElement(0,
                COL_PROFILE_ID_BIND), bizBean, 0, 0, 1, null);
        // For 5714 the result is recomputed from column 6 and the next column, 7, so both bind
        // columns must succeed before the superclass runs.
        if (business.getConfigID() == 5714) {
            rtnValue = setFieldDataSrc(getFieldElement(0, COL_PROFILE_ID_BIND),
                    bizBean, 0, 0, 1, null)
                    && setFieldDataSrc(getFieldElement(0, COL_PROFILE_ID_BIND
                            + 1), bizBean, 0, 0, 1, null);
        }
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        int configid = business.getConfigID();
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The mapped ID is passed in both ID positions; for example, 5714 gives (neID, 5713,
        // 5713).
        relevances.add(createRelevanceBean(business.getNeID(), RELEVANCEMAP
                .get(configid), RELEVANCEMAP.get(configid)));
        return relevances;
    }

}
