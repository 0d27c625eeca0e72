/*
 * Handles IGMP log time config 774 using DefaultHandler's standard pre-handling with no additions.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;

/**
 * IGMP LogTime参数前插
 */

public class LogTimeParamHandler extends DefaultHandler {
  @Override
  public int[] getConfigIds() {
    // The only config id this handler serves.
    return new int[] {774};
  }

  @Override
  public boolean preHandle() {

    return super.preHandle();
  }
}
