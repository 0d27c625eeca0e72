/*
 * Stand-in for the management server's MSAN (xDSL) test results (IMsanManagementHelper): the result
 * of a port status test task's last run (its collection record, XdslLines) is pulled through the
 * call back; other tasks have none here.
 */
package com.welmerex.stubs.server;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.common.data.task.TaskResultBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.anm.expansiontool.IMsanManagementHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.TaskTreeReportCallBack;

import java.util.List;

/** Hands the results of xDSL test tasks to the client. */
public class MsanManagementHelper implements IMsanManagementHelper {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ErrorCode getStatusTestTaskResult(ClientInfoBean clientInfo, TaskQueryConditionBean condition,
            TaskTreeReportCallBack callBack) {
        TaskBean<Long> task = TaskHelper.task(condition.getId());
        if (task == null) {
            return Results.fail(Results.NOT_FOUND, "no task " + condition.getId());
        }
        callBack.setPullCallable(new Pulls("msanResult", topic -> {
            List<TaskResultBean> results = TaskHelper.lastResults(task.getId());
            if (task.getTaskType() == TaskType.XDSL_PORT_STATUS_TEST && !results.isEmpty()) {
                for (TaskResultBean r : results) {
                    r.setExtendObject(callBack.getExtendsBeanFromIce(r, (byte[]) r.getExtendObject()));
                }
                callBack.onUpdate((List) results, topic);
            }
            callBack.onPullCallEnd(Results.ok(), topic);
        }));
        return Results.ok();
    }
}
