/*
 * Stop action for MSAN tasks: it inherits the stop behaviour, gives a localized "stop" name, skips
 * any permission check and reports operation ID 800292.
 */
package com.welmerex.biz.anm.msanmanagement.action;

import com.welmerex.task.base.action.StopTaskAction;

import org.openide.util.NbBundle;

/**
 * <p>Description:MSAN测试任务立即停止执行 </p>
 * 
 */
public class StopMsanTaskAction extends StopTaskAction {
    public String getActionName() {
        return NbBundle.getMessage(StopMsanTaskAction.class, "stop");
    }

    public boolean isHasPriviledge() {
        return true;
    }

    public int getOperationId() {
        return 800292;
    }

}
