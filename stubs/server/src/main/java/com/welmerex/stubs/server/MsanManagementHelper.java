/*
 * Stand-in for the management server's MSAN (xDSL) test results (IMsanManagementHelper): results
 * of an xDSL port test task are pulled through the call back. The network holds no xDSL ports,
 * so a test task's runs produce no results: the pull ends at once with none.
 */
package com.welmerex.stubs.server;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.interfaces.anm.expansiontool.IMsanManagementHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.TaskTreeReportCallBack;

/** Hands the results of xDSL test tasks to the client. */
public class MsanManagementHelper implements IMsanManagementHelper {

    @Override
    public ErrorCode getStatusTestTaskResult(ClientInfoBean clientInfo, TaskQueryConditionBean condition,
            TaskTreeReportCallBack callBack) {
        TaskBean<Long> task = TaskHelper.task(condition.getId());
        if (task == null) {
            return Results.fail(Results.NOT_FOUND, "no task " + condition.getId());
        }
        callBack.setPullCallable(new Pulls("msanResult", topic -> callBack.onPullCallEnd(Results.ok(), topic)));
        return Results.ok();
    }
}
