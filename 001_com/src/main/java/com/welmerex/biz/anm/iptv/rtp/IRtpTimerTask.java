/*
 * Start and stop hooks for a periodic task, implemented by RtpResultPanel.
 */
package com.welmerex.biz.anm.iptv.rtp;

public interface IRtpTimerTask {

    void startTimerTask();

    void stopTimerTask();
}
