package com.welmerex.task.update.result;

import com.welmerex.component.topcomponent.DefaultTableTopComponent;
import com.welmerex.task.base.TaskResultReportCallBack;

/**
 * Receives the results of an upgrade, backup or file transfer task for an
 * {@link UpdateResultTopComponent}; subclasses decode the device's answer.
 */
public abstract class UpdateResultTableReportCallBack extends TaskResultReportCallBack {

    public UpdateResultTableReportCallBack(DefaultTableTopComponent topComponent) {
        super(topComponent);
    }
}
