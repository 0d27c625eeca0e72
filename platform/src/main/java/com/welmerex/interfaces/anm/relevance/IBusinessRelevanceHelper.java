package com.welmerex.interfaces.anm.relevance;

import com.welmerex.interfaces.bean.biz.BusinessBean;

/** Tells the pages that depend on a page when its data has changed. */
public interface IBusinessRelevanceHelper {
    void addRelevanceListener(IBusinessRelevanceListener listener);

    void removeRelevanceListener(IBusinessRelevanceListener listener);

    void notifyRelevantDataChanged(BusinessBean bean, boolean isFromDatabase);
}
