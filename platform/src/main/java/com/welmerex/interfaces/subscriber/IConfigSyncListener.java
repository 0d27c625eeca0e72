package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.cfgsync.bean.ConfigSyncNe;
import com.welmerex.interfaces.cfgsync.bean.ConfigSyncResult;

import java.util.List;
import java.util.Map;

/**
 * Receives the progress of configuration-sync tasks.
 */
public interface IConfigSyncListener {

    /** The status, progress or result of NEs in the task list changed. */
    void onSyncNeUpdate(ConfigSyncNe[] datas);

    /** NEs were added to (or, by type, deleted from) the task list. */
    void onSyncNeAddOrDeleate(List<ConfigSyncNe> datas, int type);

    /** Object results of the sync, per NE id. */
    void onSyncOptionResult(Map<Integer, List<ConfigSyncResult>> results);
}
