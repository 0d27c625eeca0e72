/*
 * Queries the results of status test tasks that match a TaskQueryConditionBean. The results go to
 * the TaskTreeReportCallBack instead of into a filled list.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.common.data.task.TaskQueryConditionBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.TaskTreeReportCallBack;

public interface IMsanManagementHelper {
    ErrorCode getStatusTestTaskResult(ClientInfoBean clientInfo, TaskQueryConditionBean condition,
            TaskTreeReportCallBack callBack);
}
