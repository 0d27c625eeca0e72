/*
 * Makes the profile column (column 6 of table 0) take its data from rate profile page 2053, using
 * the same object and network element, and preHandle returns the result of that binding.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;

/**
 * 关联页面额外处理类<br>
 */
public class PortbindRateProfileExtraHandle extends AbstractExtraHandle {

  private static final int CONFIGPAGEINDEX_RATEPROFILE = 2053;
  private static final int CONFIGPAGEINDEX_BINDRATEPROFILE = 2309;
  private static final int PROFILE_ID_COL = 6;

  @Override
  public int getConfigId() {
    return CONFIGPAGEINDEX_BINDRATEPROFILE;
  }

  @Override
  public boolean preHandle() {
    BusinessBean bizBean = new BusinessBean();
    bizBean.setObjectID(business.getObjectID());
    bizBean.setNeID(business.getNeID());
    // Only the config id differs from the current business; the object and network element ids are
    // copied from it.
    bizBean.setConfigID(CONFIGPAGEINDEX_RATEPROFILE);
    return setFieldDataSrc(getFieldElement(0, PROFILE_ID_COL), bizBean, 0, 0, 1, null);
  }
}
