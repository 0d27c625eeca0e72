package com.welmerex.task.base;

import com.welmerex.interfaces.DefaultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the beans a task tree shows, keyed by id: loads them from the server and takes in the
 * changes the server reports.
 *
 * @param <T> the type of the beans
 * @param <K> the type of their ids
 */
public abstract class IDataProvider<T extends DefaultBean<K>, K> {

    protected Map<K, T> taskMap = new ConcurrentHashMap<>();

    /** Reads the beans from the server into {@code taskMap}. */
    public abstract ErrorCode loadData(Map<K, T> taskMap);

    /** Decodes a bean's extend bytes as the server sent them. */
    public abstract Object getExtendsBeanFromIce(Object object, byte[] extend);

    public Map<K, T> getTaskMap() {
        return taskMap;
    }

    public void cleanData() {
        taskMap.clear();
    }

    public void onAdd(T bean) {
        taskMap.put(bean.getId(), bean);
    }

    public void onUpdate(T bean) {
        taskMap.put(bean.getId(), bean);
    }

    /** A change that carries only part of the bean; it replaces the held bean. */
    public void onUpdateIncremental(T bean) {
        taskMap.put(bean.getId(), bean);
    }

    public void onDelete(K id) {
        taskMap.remove(id);
    }
}
