/*
 * Handles the VxLAN tunnel head-end configuration (10196), whose tunnel name column takes its
 * choices from the tunnel name column of configuration 10194. preHandle first links that data
 * source through dealRelatedData. It then limits the table to one row for business VOlt NEs.
 * createRelevanceBeans declares the dependency on 10194 for the same NE.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class VxLANTunnelHeadEndConfigurationExtraHandler extends RelevanceAbstractExtraHandle {

    private static final int CONFIG_TUNNEL_NAME_COL = 1;

    private static final int HEAD_END_TUNNEL_NAME_COL = 1;

    private static final int RELEVANT_CONFIG_ID = 10194;
    @Override
    public int getConfigId() {
        return 10196;
    }

    @Override
    public boolean preHandle() {
        // The boolean result is ignored here, so preHandle continues even if the data source could
        // not be linked.
        dealRelatedData();
        IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
        if ( voltHelper.isBusinessVOlt(business.getNeID())) {
            this.getPageElement().getTableElement(0).setMaxrows(1);
        }
        return super.preHandle(); 
    }

    @Override
    public boolean dealRelatedData() {
        // The && short-circuits, so setFieldDataSrc runs only if the parent's relevance handling
        // returns true.
        return super.dealRelatedData()
                && setFieldDataSrc(getFieldElement(0, HEAD_END_TUNNEL_NAME_COL), RELEVANT_CONFIG_ID, 0,
                        CONFIG_TUNNEL_NAME_COL);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // This is the only relevance, and it points to the tunnel configuration on this handler's
        // own NE.
        relevances.add(createRelevanceBean(business.getNeID(), RELEVANT_CONFIG_ID, RELEVANT_CONFIG_ID));
        return relevances;
    }
}
