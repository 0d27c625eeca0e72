/*
 * Stand-in for the management server's video quality monitoring (IIptvHelper) and the stream probes of
 * its devices. Starting a task instance starts what the NE's task page (6747 VMOS, 6749 RTP) holds for it:
 * its monitor point, monitoring time and interval (minutes). The probe measures from the start until the
 * monitoring time has passed or the task is stopped; the results stay until the instance starts again.
 * No video stream flows in the stand-in's network, so the probe sees the stream as its devices pass it:
 * nothing lost, duplicated or out of order (VMOS 5), 380 RTP packets a second (4 Mbit/s, 7 transport
 * packets each), its delay factor and jitter 15 ms for each element crossed from the metro network to the
 * point (uplink 1, OLT port 2, ONU 3), and no RTCP (65535: no value). VMOS is sampled every 15 s and
 * reported per interval (the running one without end time); RTP counts whole intervals, and each query
 * gets the rows of the intervals completed since the last one.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.iptv.DetectionPoint;
import com.welmerex.interfaces.anm.iptv.IIptvHelper;
import com.welmerex.interfaces.anm.iptv.IptvQualityTaskBean;
import com.welmerex.interfaces.anm.iptv.MonitorType;
import com.welmerex.interfaces.anm.iptv.RtpQualityResultBean;
import com.welmerex.interfaces.anm.iptv.VmosQualityDetailBean;
import com.welmerex.interfaces.anm.iptv.VmosQualityResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/** The started video quality task instances, by monitor type, NE and instance, and what their probes measure. */
public class IptvHelper implements IIptvHelper {

    private static final long MINUTE = 60000L;
    private static final long SAMPLE = 15000L;
    static final int PACKETS_PER_SECOND = 380;
    private static final int DELAY_PER_ELEMENT = 15;
    private static final int NO_VALUE = 65535;

    /** A started task instance as its NE's task page held it, and when its probe measured. */
    private static final class Run {
        DetectionPoint point;
        int slot;
        int port;
        int onu;
        int onuPort;
        long start;
        long end;
        long interval;
        /** The intervals whose RTP rows were reported. */
        int reported;
    }

    private static final Map<String, Run> RUNS = new ConcurrentHashMap<String, Run>();

    private static String key(MonitorType type, int neId, int instanceId) {
        return type + "/" + neId + "/" + instanceId;
    }

    private static int number(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The instance's row of the NE's task page (its monitor point in the related table), or null. */
    @SuppressWarnings("unchecked")
    private static Run instance(int configId, int neId, int instanceId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(neId);
        business.setConfigID(configId);
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(configId), business)) {
            Object points = row.get("#related1");
            if (number(row.get("Instance")) != instanceId || !(points instanceof List) || ((List<?>) points).isEmpty()) {
                continue;
            }
            Map<String, Object> point = ((List<Map<String, Object>>) points).get(0);
            Run run = new Run();
            run.point = DetectionPoint.getDetectionPoint(number(point.get("Detection point")));
            run.slot = number(point.get("Slot"));
            run.port = number(point.get("Port"));
            run.onu = number(point.get("ONU"));
            run.onuPort = number(point.get("ONU port"));
            run.start = System.currentTimeMillis();
            run.end = run.start + number(row.get("Monitoring time")) * MINUTE;
            run.interval = Math.max(1, number(row.get("Interval"))) * MINUTE;
            return run;
        }
        return null;
    }

    /** The delay factor and jitter (ms) at the point: the elements the stream crossed to it. */
    private static int delay(DetectionPoint point) {
        switch (point) {
            case TRUNK_GROUP:
            case UPLINK_PORT:
                return DELAY_PER_ELEMENT;
            case OLT_PORT:
            case INNER_PORT:
                return 2 * DELAY_PER_ELEMENT;
            default:
                return 3 * DELAY_PER_ELEMENT;
        }
    }

    @Override
    public synchronized ErrorCode startIptvQualityTask(List<IptvQualityTaskBean> tasks) {
        Map<String, Run> started = new ConcurrentHashMap<String, Run>();
        for (IptvQualityTaskBean task : tasks) {
            if (!Network.get().nes.containsKey(task.getNeId())) {
                return Results.fail(Results.NOT_FOUND, "no NE " + task.getNeId());
            }
            int page = task.getMonitorType() == MonitorType.VMOS ? 6747 : task.getMonitorType() == MonitorType.RTP ? 6749 : 0;
            Run run = page == 0 ? null : instance(page, task.getNeId(), task.getInstanceId());
            if (run == null || run.point == null) {
                return Results.fail(Results.NOT_FOUND, "NE " + task.getNeId() + " has no " + task.getMonitorType()
                        + " task instance " + task.getInstanceId());
            }
            started.put(key(task.getMonitorType(), task.getNeId(), task.getInstanceId()), run);
        }
        RUNS.putAll(started);
        return Results.ok();
    }

    @Override
    public synchronized ErrorCode stopIptvQualityTask(List<IptvQualityTaskBean> tasks) {
        for (IptvQualityTaskBean task : tasks) {
            Run run = RUNS.get(key(task.getMonitorType(), task.getNeId(), task.getInstanceId()));
            if (run != null) {
                run.end = Math.min(run.end, System.currentTimeMillis());
            }
        }
        return Results.ok();
    }

    private static ErrorCode notStarted(MonitorType type, int neId, int instanceId) {
        return Results.fail(Results.NOT_FOUND, "no " + type + " task instance " + instanceId + " started on NE " + neId);
    }

    @Override
    public synchronized ErrorCode getRtpQualityResult(int neId, int instanceId, List<RtpQualityResultBean> result) {
        Run run = RUNS.get(key(MonitorType.RTP, neId, instanceId));
        if (run == null) {
            return notStarted(MonitorType.RTP, neId, instanceId);
        }
        long now = Math.min(System.currentTimeMillis(), run.end);
        long packets = run.interval / 1000 * PACKETS_PER_SECOND;
        int whole = (int) ((now - run.start) / run.interval);
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
        for (int p = whole - 1; p >= run.reported; p--) {
            long from = run.start + p * run.interval;
            rows.add(new Vector<Object>(Arrays.asList(time(from) + "-" + time(from + run.interval),
                    (int) (p * packets % 65536), (int) (((p + 1) * packets - 1) % 65536), (int) packets, 0, 0, 0)));
        }
        run.reported = Math.max(run.reported, whole);
        RtpQualityResultBean bean = new RtpQualityResultBean();
        bean.setNeId(neId);
        bean.setInstanceId(instanceId);
        bean.setDetectionPoint(run.point);
        bean.setSlotNo(run.slot);
        bean.setPortNo(run.port);
        bean.setOnuNo(run.onu);
        bean.setOnuPortNo(run.onuPort);
        bean.setStartTime(time(run.start));
        bean.setRemainingTime((int) ((run.end - now) / 1000));
        bean.setNormalPeriods(whole);
        bean.setMaximumJitter(delay(run.point));
        bean.setMaximumTimeBetweenRTCP(NO_VALUE);
        bean.setRtpData(rows);
        result.add(bean);
        return Results.ok();
    }

    @Override
    public synchronized ErrorCode getVmosQualityResult(int neId, int instanceId, List<VmosQualityResultBean> result) {
        Run run = RUNS.get(key(MonitorType.VMOS, neId, instanceId));
        if (run == null) {
            return notStarted(MonitorType.VMOS, neId, instanceId);
        }
        long now = Math.min(System.currentTimeMillis(), run.end);
        List<VmosQualityResultBean> periods = new ArrayList<VmosQualityResultBean>();
        for (long from = run.start; from + SAMPLE <= now; from += run.interval) {
            long to = Math.min(from + run.interval, run.end);
            List<VmosQualityDetailBean> samples = new ArrayList<VmosQualityDetailBean>();
            for (long at = from + SAMPLE; at <= Math.min(to, now); at += SAMPLE) {
                VmosQualityDetailBean sample = new VmosQualityDetailBean();
                sample.setSequence(samples.size() + 1);
                sample.setVmos(5.0);
                sample.setDf(delay(run.point));
                samples.add(sample);
            }
            VmosQualityResultBean period = new VmosQualityResultBean();
            period.setDetectionPoint(run.point);
            period.setStartTime(time(from));
            period.setEndTime(to <= now ? time(to) : null);
            period.setDetailList(samples);
            periods.add(period);
        }
        if (periods.isEmpty()) {
            return Results.fail(Results.NOT_FOUND, "no data yet: the first VMOS sample is taken 15 s after the start");
        }
        result.addAll(periods);
        return Results.ok();
    }
}
