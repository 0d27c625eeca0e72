/*
 * Stand-in for the management server's page relevance service (IBusinessRelevanceHelper): open
 * pages register what they depend on; a change of one page refreshes the pages that depend on it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceHelper;
import com.welmerex.interfaces.anm.relevance.IBusinessRelevanceListener;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The registered pages and the pages they depend on. */
public class BusinessRelevanceHelper implements IBusinessRelevanceHelper {

    private final List<IBusinessRelevanceListener> listeners = new CopyOnWriteArrayList<IBusinessRelevanceListener>();

    @Override
    public void addRelevanceListener(IBusinessRelevanceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeRelevanceListener(IBusinessRelevanceListener listener) {
        listeners.remove(listener);
    }

    /** Refreshes every other page that depends on the changed page (same NE and config id). */
    @Override
    public void notifyRelevantDataChanged(BusinessBean bean, boolean isFromDatabase) {
        for (IBusinessRelevanceListener listener : listeners) {
            if (listener.getBusinessBean() == bean) {
                continue;
            }
            List<BusinessRelevanceBean> relevances = listener.getRelevanceBeans();
            for (BusinessRelevanceBean relevance : relevances == null ? List.<BusinessRelevanceBean>of() : relevances) {
                if (relevance.getNeID() == bean.getNeID() && relevance.getConfigID() == bean.getConfigID()) {
                    listener.refreshRelevantData();
                    break;
                }
            }
        }
    }
}
