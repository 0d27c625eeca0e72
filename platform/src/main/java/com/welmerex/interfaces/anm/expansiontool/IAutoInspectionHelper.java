/*
 * Reads one execution of an inspection task, chosen by task id and execution index, into the
 * caller's CheckResultBean. It can also export that execution's report as the
 * InspectionTaskParaBean directs.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IAutoInspectionHelper {
    ErrorCode queryTaskDetailsResult(ClientInfoBean clientInfo, int taskId, int executeIndex, CheckResultBean result);

    ErrorCode exportReport(ClientInfoBean clientInfo, int taskId, int executeIndex, InspectionTaskParaBean para);
}
