/*
 * Stand-in for the subscriber lines behind the xDSL ports of the network (the ADSL-32 board of MSAN-D) and for
 * what the NE's xDSL tests measure on them. The network holds nothing of the lines, so every port has the same
 * stated line, and a run measures each port the task names (MsanEndtoEndTaskParamIce.objectInfoMap) from it:
 * - the loop: 1500 m of 0.4 mm PE twisted pair, an idle ADSL2+ modem at its far end (trained, no traffic), no
 *   voice service, no foreign voltage, no fault;
 * - attenuation is proportional to the loop length: 10.7 dB/km at 180 kHz, 13.8 dB/km at 300 kHz (SELT; DELT
 *   downstream line and signal attenuation), 7.1 dB/km at 80 kHz (DELT upstream, the upstream band centre);
 * - capacitance is proportional to the loop length: 50 nF/km between the wires, 70 nF/km from a wire to ground;
 *   the modem blocks direct current, so the loop is open (insulation and loop resistance over 20 MOhm);
 * - stated constants of this loop: attainable rates 16000 kbit/s down, 1100 kbit/s up (the SELT capacity
 *   estimate too); quiet line noise -140.0 dBm/Hz; SNR margin 6.0 dB both ways (the default target, no profile is
 *   bound to a port); actual transmit power 19.8 dBm down, 12.4 dBm up; one band each way; no per-tone data;
 * - the rate limits of an unbound port are the ADSL2+ maxima 24544 / 1024 kbit/s; the line trains at the lower
 *   of limit and attainable rate. No rule for the fulfillment conclusion is modelled (left empty).
 * A port the network does not hold fails (state -1). After the test the port is SELT done / DMT done. A port
 * status run is one collection of all ports. Each run writes its statistic file <task name>.csv (one row per port)
 * to StatisticHelper, whose path the records carry.
 */
package com.welmerex.stubs.server;

import com.welmerex.common.data.task.TaskBean;
import com.welmerex.common.data.task.TaskType;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ObjectBean;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import unmapi.servicecfg.FloatTypeIce;
import unmapi.servicecfg.MsanEndtoEndTaskParamIce;
import unmapi.servicecfg.MsanObjectInfoIce;
import unmapi.servicecfg.XdslDeltResultIce;
import unmapi.servicecfg.XdslDeltResultItemIce;
import unmapi.servicecfg.XdslLineStatusCheckIce;
import unmapi.servicecfg.XdslOutLineResultIce;
import unmapi.servicecfg.XdslOutLineResultItemIce;
import unmapi.servicecfg.XdslPortRateResultIce;
import unmapi.servicecfg.XdslPortRateResultItemIce;
import unmapi.servicecfg.XdslSeltResultIce;
import unmapi.servicecfg.XdslSeltResultItemIce;

/** The stated lines of the xDSL ports and one run's records of a task. */
final class XdslLines {

    static final double KM = 1.5;
    static final int ATTAINABLE_DS = 16000;
    static final int ATTAINABLE_US = 1100;
    static final int LIMIT_DS = 24544;
    static final int LIMIT_US = 1024;

    /** One record of a run: its object, whether it was measured, and the client's result struct. */
    static final class Record {
        final ObjectBean object;
        final boolean ok;
        final Object value;

        Record(ObjectBean object, boolean ok, Object value) {
            this.object = object;
            this.ok = ok;
            this.value = value;
        }
    }

    private XdslLines() {
    }

    /** A value in tenths (precision 1). */
    private static FloatTypeIce tenths(double value) {
        FloatTypeIce f = new FloatTypeIce();
        f.iValue = (int) Math.round(value * 10);
        f.iPrecision = 1;
        return f;
    }

    private static String nf(double perKm) {
        return Math.round(perKm * KM) + " nF";
    }

    /** The records of one run of the xDSL task: one per port it names; a port status run gives one for all. */
    static List<Record> test(TaskBean<Long> task) {
        MsanEndtoEndTaskParamIce param = task.getExtendBean() instanceof MsanEndtoEndTaskParamIce
                ? (MsanEndtoEndTaskParamIce) task.getExtendBean() : new MsanEndtoEndTaskParamIce();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String start = format.format(new Date());
        String dir = param.ftpServerInfo == null || param.ftpServerInfo.strFTPDirPath == null
                || param.ftpServerInfo.strFTPDirPath.isEmpty() ? ""
                : param.ftpServerInfo.strFTPDirPath + "/";
        String file = task.getTaskName() + ".csv";
        List<Record> records = new ArrayList<Record>();
        StringBuilder csv = new StringBuilder();
        int failed = 0;
        ObjectBean first = null;
        if (param.objectInfoMap != null) {
            for (java.util.Map.Entry<Integer, MsanObjectInfoIce[]> e : param.objectInfoMap.entrySet()) {
                BoardBean board = Network.get().boards.get(e.getKey());
                for (MsanObjectInfoIce port : e.getValue()) {
                    boolean ok = board != null
                            && Network.get().ports.containsKey(board.getObjId() * 1000L + port.iPortNo);
                    ObjectBean object = new ObjectBean();
                    object.setObjectId(e.getKey());
                    object.setNeId(board == null ? 0 : board.getNetId());
                    object.setType(NodeType.BOARD);
                    object.setObjectName((board == null ? "" : Network.get().nes.get(board.getNetId()).getName())
                            + "-" + port.iSlotNo + "-");
                    first = first == null ? object : first;
                    Object item = item(task.getTaskType(), param.iTestMode, port, ok, start, (int) task.getCreator());
                    failed += ok ? 0 : 1;
                    csv.append(csv.length() == 0 ? header(item) : "")
                            .append(ok ? row(item) : port.iSlotNo + "," + port.iPortNo + ",no such port\n");
                    records.add(new Record(object, ok, wrap(param.iTestMode, item, dir + file)));
                }
            }
        }
        if (task.getTaskType() == TaskType.XDSL_PORT_STATUS_TEST) {
            XdslLineStatusCheckIce status = new XdslLineStatusCheckIce();
            status.beginTime = start;
            status.endTime = format.format(new Date());
            status.iCurCollentTimes = 1;
            status.iFailedTimes = failed > 0 ? 1 : 0;
            status.bFinished = true;
            status.strFileFtpPath = dir + file;
            records.clear();
            records.add(new Record(first == null ? new ObjectBean() : first, failed == 0, status));
        }
        StatisticHelper.keep(file, csv.toString().getBytes(StandardCharsets.UTF_8));
        return records;
    }

    /** What the test of the task's type and mode measures on the port's stated line (state -1: no line). */
    private static Object item(TaskType type, int mode, MsanObjectInfoIce port, boolean ok, String start, int user) {
        int state = ok ? 0 : -1;
        if (type == TaskType.XDSL_LINE_TEST && mode == 0) {
            XdslSeltResultItemIce i = new XdslSeltResultItemIce();
            i.objectInfo = port;
            i.iUserId = user;
            i.strStarttime = start;
            i.iState = state;
            i.iOperState = ok ? 11 : -1;
            i.iLoopLength = (int) (KM * 1000);
            i.stAtn180kHz = tenths(10.7 * KM);
            i.stAtn300kHz = tenths(13.8 * KM);
            i.iLooptype = 0;
            i.iTermination = 0;
            i.iDownstreamCapacity = ATTAINABLE_DS;
            i.iUpstreamCapacity = ATTAINABLE_US;
            i.stQuietLineNoise = tenths(-140);
            return i;
        }
        if (type == TaskType.XDSL_LINE_TEST && mode == 1) {
            XdslDeltResultItemIce i = new XdslDeltResultItemIce();
            i.objectInfo = port;
            i.iUserId = user;
            i.strStartTime = start;
            i.iState = state;
            i.iOperState = ok ? 8 : -1;
            i.stAggLnAttenDs = tenths(13.8 * KM);
            i.stAggSigAttenDs = tenths(13.8 * KM);
            i.stAggLnAttenUs = tenths(7.1 * KM);
            i.stAggSigAttenUs = tenths(7.1 * KM);
            i.stSnrmDn = tenths(6);
            i.stSnrmUp = tenths(6);
            i.stActAtpDs = tenths(19.8);
            i.stActAtpUs = tenths(12.4);
            i.iAttainableRateDs = ATTAINABLE_DS;
            i.iAttainableRateUs = ATTAINABLE_US;
            i.iBandNum = 1;
            i.seqLatn = new FloatTypeIce[] {i.stAggLnAttenDs};
            i.seqSatn = new FloatTypeIce[] {i.stAggSigAttenDs};
            i.seqSnrm = new FloatTypeIce[] {i.stSnrmDn};
            i.seqHlogUs = i.seqHlogDs = i.seqQlnUs = i.seqQlnDs = i.seqSnrUs = i.seqSnrDs = new FloatTypeIce[0];
            i.seqHlinRealUs = i.seqHlinImaginaryUs = i.seqHlinRealDs = i.seqHlinImaginaryDs = new int[0];
            return i;
        }
        if (type == TaskType.XDSL_LINE_TEST) {
            XdslOutLineResultItemIce i = new XdslOutLineResultItemIce();
            i.objectInfo = port;
            i.iUserId = user;
            i.strStartTime = start;
            i.iState = state;
            i.iTestState = 3;
            i.strAgroundDCvoltage = i.strBgroundDCvoltage = i.strABDCvoltage = "0 V";
            i.strAgroundACvoltage = i.strBgroundACvoltage = i.strABACvoltage = "0 V";
            i.strAgroundIr = i.strBgroundIr = i.strABIr = i.strABPrIr = i.strABLr = ">20 MOhm";
            i.strAgroundCapacitance = i.strBgroundCapacitance = nf(70);
            i.strABCapacitance = nf(50);
            return i;
        }
        XdslPortRateResultItemIce i = new XdslPortRateResultItemIce();
        i.objectInfo = port;
        i.iState = state;
        i.iDSActualLimitRate = LIMIT_DS;
        i.iUSActualLimitRate = LIMIT_US;
        i.iDSAttainableBitRate = ATTAINABLE_DS;
        i.iUSAttainableBitRate = ATTAINABLE_US;
        i.iDSLineBitRate = Math.min(LIMIT_DS, ATTAINABLE_DS);
        i.iUSLineBitRate = Math.min(LIMIT_US, ATTAINABLE_US);
        return i;
    }

    /** The port's item in the result struct the client decodes for the task's type and mode. */
    private static Object wrap(int mode, Object item, String path) {
        if (item instanceof XdslSeltResultItemIce) {
            XdslSeltResultIce r = new XdslSeltResultIce();
            r.iTestType = mode;
            r.vecResultItems = new XdslSeltResultItemIce[] {(XdslSeltResultItemIce) item};
            r.strFileFtppath = path;
            return r;
        }
        if (item instanceof XdslDeltResultItemIce) {
            XdslDeltResultIce r = new XdslDeltResultIce();
            r.iTestType = mode;
            r.vecResultItems = new XdslDeltResultItemIce[] {(XdslDeltResultItemIce) item};
            r.strFileFtpPath = path;
            return r;
        }
        if (item instanceof XdslOutLineResultItemIce) {
            XdslOutLineResultIce r = new XdslOutLineResultIce();
            r.iTestType = mode;
            r.vecResultItems = new XdslOutLineResultItemIce[] {(XdslOutLineResultItemIce) item};
            r.strFileFtpPath = path;
            return r;
        }
        XdslPortRateResultIce r = new XdslPortRateResultIce();
        r.vecResultItems = new XdslPortRateResultItemIce[] {(XdslPortRateResultItemIce) item};
        r.strFileFtpPath = path;
        return r;
    }

    private static String header(Object item) {
        StringBuilder b = new StringBuilder("slot,port");
        for (Field f : item.getClass().getFields()) {
            if (f.getType() != MsanObjectInfoIce.class) {
                b.append(',').append(f.getName());
            }
        }
        return b.append('\n').toString();
    }

    /** The item's row of the statistic file: slot, port, then its fields (lists joined by ';'). */
    private static String row(Object item) {
        StringBuilder b = new StringBuilder();
        try {
            for (Field f : item.getClass().getFields()) {
                Object v = f.get(item);
                if (v instanceof MsanObjectInfoIce) {
                    b.insert(0, ((MsanObjectInfoIce) v).iSlotNo + "," + ((MsanObjectInfoIce) v).iPortNo);
                    continue;
                }
                b.append(',').append(cell(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return b.append('\n').toString();
    }

    private static String cell(Object v) {
        if (v instanceof FloatTypeIce) {
            return String.valueOf(((FloatTypeIce) v).iValue / Math.pow(10, ((FloatTypeIce) v).iPrecision));
        }
        if (v instanceof Object[] || v instanceof int[]) {
            StringBuilder b = new StringBuilder();
            int n = java.lang.reflect.Array.getLength(v);
            for (int k = 0; k < n; k++) {
                b.append(k == 0 ? "" : ";").append(cell(java.lang.reflect.Array.get(v, k)));
            }
            return b.toString();
        }
        return v == null ? "" : String.valueOf(v);
    }
}
