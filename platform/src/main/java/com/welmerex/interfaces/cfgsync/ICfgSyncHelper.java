package com.welmerex.interfaces.cfgsync;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;
import com.welmerex.interfaces.subscriber.IConfigSyncListener;

import java.util.List;

/**
 * Configuration synchronization tasks: which NEs are in the task list, running, stopping and
 * retrying their sync, and the per-object results. Progress is pushed to one subscriber.
 */
public interface ICfgSyncHelper {

    /** Adds the NEs of the task list to {@code neList}. */
    ErrorCode getCfgSyncTaskList(List<ConfigSyncNe> neList) throws Exception;

    /** Starts the sync (of the given option type) for the NEs. */
    ErrorCode execSyncTask(List<Integer> neIds, int optionType);

    ErrorCode delSyncTask(List<Integer> neIds);

    ErrorCode stopSyncTask(List<Integer> neIds);

    /** Runs the sync again for the failed objects of the NEs. */
    ErrorCode retryFailue(List<Integer> neIds);

    /** Adds the results of the NE's last sync to {@code results}. */
    ErrorCode getCfgSyncResultList(Integer neId, List<ConfigSyncResult> results) throws Exception;

    /** Sends the sync progress to the listener until {@link #cancleSubscriber}. */
    boolean startSubscriber(IConfigSyncListener listener);

    boolean cancleSubscriber();

    /** Drops what was cached for the subscriber. */
    void clearCache();
}
