package com.welmerex.interfaces.anm.migrate;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import java.util.List;
import java.util.function.Consumer;

/** PON migration tasks: their groups, and running, stopping and checking them. */
public interface IPonConfigMigrateHelper {
    ErrorCode getAllMigrateTask(ClientInfoBean clientInfo, List<MigrateTaskBean<Long>> result);

    ErrorCode addMigrateTask(ClientInfoBean clientInfo, MigrateTaskBean<Long> task);

    ErrorCode modifyMigrateTask(ClientInfoBean clientInfo, MigrateTaskBean<Long> task);

    ErrorCode deleteMigrateTask(ClientInfoBean clientInfo, Long taskId);

    ErrorCode addMigrateObject(ClientInfoBean clientInfo, MigrateGroupBean<Long> group);

    ErrorCode modifyMigrateObject(ClientInfoBean clientInfo, MigrateGroupBean<Long> group);

    ErrorCode deleteMigrateObject(ClientInfoBean clientInfo, Long taskId, Long objectGroupId);

    /** Deletes the migrated ONUs from the source PONs. */
    ErrorCode deleteMigrateSrcOnu(ClientInfoBean clientInfo, Long taskId);

    /** Runs the pre-migration check of a task. */
    ErrorCode checkoutMigrateTask(ClientInfoBean clientInfo, Long taskId);

    ErrorCode startMigrateTask(ClientInfoBean clientInfo, Long taskId);

    ErrorCode stopMigrateTask(ClientInfoBean clientInfo, Long taskId, boolean isStop);

    /** The callback told of every task update, or null. */
    Consumer<MigrateTaskBean<Long>> getGroupCallBack();

    void setGroupCallBack(Consumer<MigrateTaskBean<Long>> callBack);
}
