/*
 * Stand-in for the management server's video quality monitoring (IIptvHelper): it keeps the
 * monitoring tasks started per NE and instance; the stand-in's devices have no video stream probe,
 * so a running task has no measurement to report ("no data").
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.IptvQualityTaskBean;
import com.welmerex.interfaces.anm.iptv.RtpQualityResultBean;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The running video quality tasks, by NE and instance. */
public class IptvHelper implements IIptvHelper {

    private static final Map<String, IptvQualityTaskBean> TASKS = new ConcurrentHashMap<String, IptvQualityTaskBean>();

    private static String key(int neId, int instanceId) {
        return neId + "/" + instanceId;
    }

    @Override
    public ErrorCode startIptvQualityTask(List<IptvQualityTaskBean> tasks) {
        for (IptvQualityTaskBean task : tasks) {
            if (!Network.get().nes.containsKey(task.getNeId())) {
                return Results.fail(Results.NOT_FOUND, "no NE " + task.getNeId());
            }
        }
        for (IptvQualityTaskBean task : tasks) {
            TASKS.put(key(task.getNeId(), task.getInstanceId()), task);
        }
        return Results.ok();
    }

    @Override
    public ErrorCode stopIptvQualityTask(List<IptvQualityTaskBean> tasks) {
        for (IptvQualityTaskBean task : tasks) {
            TASKS.remove(key(task.getNeId(), task.getInstanceId()));
        }
        return Results.ok();
    }

    @Override
    public ErrorCode getRtpQualityResult(int neId, int instanceId, List<RtpQualityResultBean> result) {
        return noData(neId, instanceId);
    }

    @Override
    public ErrorCode getVmosQualityResult(int neId, int instanceId, List<VmosQualityResultBean> result) {
        return noData(neId, instanceId);
    }

    private static ErrorCode noData(int neId, int instanceId) {
        if (!TASKS.containsKey(key(neId, instanceId))) {
            return Results.fail(Results.NOT_FOUND, "no video quality task " + instanceId + " on NE " + neId);
        }
        return Results.fail(Results.NOT_FOUND, "no data: the device has no video stream probe");
    }
}
