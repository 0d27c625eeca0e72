/*
 * Checks table 0 before sending for two configuration ids. Each row whose interval (column 0) and
 * delay (column 1) are both set must pass the ratio check. Each failing row adds one localized
 * message. If any message was added, they are shown through handErrorMag and false is returned
 * without calling the base beforeSend.
 */
package com.welmerex.biz.anm.extrahandle.lldp;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class  LLDPTimeParameterExtraHandle  extends AbstractExtraHandle {

  private Logger logger = Logger.getLogger(LLDPTimeParameterExtraHandle.class);
  
  @Override
  public int[] getConfigIds() {
    return new int[] {10042, 8886};
  }

  @Override
  public boolean beforeSend(boolean sendToDevice, int[] rows) {
    List<String> errorList = new ArrayList<String>();
    for (int i = 0; i < configuration.getPageData().getTableData(0).getRowCount(); i++) {
      Long interval = getTableLongValue(0, i, 0);
      Long delay = getTableLongValue(0, i, 1);
      // The interval must be at least four times the delay.
      if (interval != null && delay != null) {
        // Example: delay 5 needs an interval of 20 or more, so interval 19 adds an error. A row
        // where either value is empty is not checked.
        if (interval < 4 * delay) {
          errorList.add(ResourceManager.getMessage(getClass(), "timeErro"));
        }
      }
    }
    if (!errorList.isEmpty()) {
      handErrorMag(errorList);
      return false;
    }

    return super.beforeSend(sendToDevice, rows);
  }

}
