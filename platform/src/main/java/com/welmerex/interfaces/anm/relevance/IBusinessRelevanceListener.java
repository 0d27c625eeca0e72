package com.welmerex.interfaces.anm.relevance;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import java.util.List;

/** A page whose data depends on other pages; refreshed when they change. */
public interface IBusinessRelevanceListener {
    BusinessBean getBusinessBean();

    List<BusinessRelevanceBean> getRelevanceBeans();

    boolean refreshRelevantData();
}
