package com.welmerex.common.data.task;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.FileBean;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.task.base.TaskResultReportCallBack;
import com.welmerex.task.base.treetc.TreeReportCallBack;
import java.util.List;

/**
 * The server's scheduled tasks and the FTP servers they use. The management server registers it
 * as a service.
 */
public interface ITaskHelper {

    /** Fills {@code ftpList} with the FTP servers tasks may use. */
    ErrorCode getFtp(ClientInfoBean info, List<FtpBean> ftpList);

    /** Fills {@code ftpList} with the FTP servers of the FTP settings. */
    ErrorCode getSettingFtp(ClientInfoBean info, List<FtpBean> ftpList);

    /** Fills {@code files} with the files in the bean's path on the FTP server. */
    ErrorCode getFtpFiles(ClientInfoBean info, FtpBean ftp, List<FileBean> files);

    /** Fills {@code tasks} with the tasks of the types. */
    ErrorCode queryTask(ClientInfoBean info, List<TaskType> types, List<TaskBean<Long>> tasks);

    /** Adds the tasks; on success the list holds them as added, with their ids. */
    ErrorCode addTask(ClientInfoBean info, List<TaskBean> tasks);

    ErrorCode editTask(ClientInfoBean info, List<TaskBean> tasks);

    /** Runs the tasks now. */
    ErrorCode exeTaskNow(ClientInfoBean info, List<Long> taskIds);

    /** Stops the running tasks. */
    ErrorCode stopExeTaskNow(ClientInfoBean info, List<Long> taskIds);

    /** Runs the failed items of the tasks' last run again. */
    ErrorCode reExecuteFailedItems(ClientInfoBean info, List<Long> taskIds);

    ErrorCode deleteTaskResult(ClientInfoBean info, List<DeleteResultBean> results);

    /**
     * Sends the results of a task to the callback as they come, until the callback's pull is
     * cancelled or {@code timeout} milliseconds pass without a result.
     */
    ErrorCode queryTaskResult(ClientInfoBean info, TaskQueryConditionBean condition, int timeout,
            TaskResultReportCallBack callBack);

    /** Reports added, changed and deleted tasks to the callback. */
    void addListener(TreeReportCallBack<TaskBean<Long>, Long> callBack);

    void removeListener(TreeReportCallBack<TaskBean<Long>, Long> callBack);
}
