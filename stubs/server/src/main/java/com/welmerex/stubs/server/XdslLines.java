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
 * The line measurement pages of the NEs (bit allocation, gain map, DELT status, HLOG, HLIN, QLN, SNR, SELT result)
 * read, for a port of an xDSL line card, the same line per sub-carrier (ADSL2+: 512 tones of 4.3125 kHz, upstream
 * 6-31, downstream 33-511), worked out
 * from the constants above: the attenuation grows with the square root of the frequency (13.8 dB/km at 300 kHz);
 * each band's transmit power is spread evenly over its tones; the noise is the quiet line noise; the SNR of a tone is
 * its received PSD over the noise; the modem loads bits on the band's tones from the lowest, as many as a tone's SNR
 * takes at a 9.75 dB coding gap and the SNR margin (2 to 15), until the line rate (4000 symbols a second) is loaded,
 * each loaded tone at unity gain; the signal travels at two thirds of the speed of light (the HLIN phase).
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
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    static final double AB_NF_PER_KM = 50;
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

    // --- the line measurement pages (worked out by NetworkPages)

    private static final List<Integer> BITS = Arrays.asList(1723, 2328);
    private static final List<Integer> GAINS = Arrays.asList(3540, 2329);
    private static final List<Integer> STATUS = Arrays.asList(1724, 2331, 5633);
    private static final List<Integer> HLOG = Arrays.asList(1725, 2332, 5634);
    private static final List<Integer> HLIN = Arrays.asList(1726, 2333, 5635);
    private static final List<Integer> QLN = Arrays.asList(1727, 2334, 5636);
    private static final List<Integer> SNR_US = Arrays.asList(1728, 2335, 5637);
    private static final List<Integer> SNR_DS = Arrays.asList(1729, 2336, 5638);
    private static final List<Integer> SELT = Arrays.asList(1730, 2337);
    private static final int TONES = 512;
    private static final double TONE_HZ = 4312.5;
    private static final int[] US_BAND = {6, 31};
    private static final int[] DS_BAND = {33, 511};
    static final double NOISE = -140;
    static final double MARGIN = 6;
    private static final double GAP = 9.75;
    private static final double SPEED = 2e8;
    private static final long DONE = 2;
    private static final long FAILED = 3;

    /** Whether the page is one of the line measurements. */
    static boolean measures(int configId) {
        for (List<Integer> ids : Arrays.asList(BITS, GAINS, STATUS, HLOG, HLIN, QLN, SNR_US, SNR_DS, SELT)) {
            if (ids.contains(configId)) {
                return true;
            }
        }
        return false;
    }

    /** HLOG of the tone (dB). */
    static double hlog(int tone) {
        return -13.8 / Math.sqrt(300) * Math.sqrt(tone * TONE_HZ / 1000) * KM;
    }

    static int[] band(boolean down) {
        return down ? DS_BAND : US_BAND;
    }

    /** The transmit PSD of the band (dBm/Hz): its actual transmit power over its tones. */
    private static double psd(boolean down) {
        int[] band = band(down);
        return (down ? 19.8 : 12.4) - 10 * Math.log10((band[1] - band[0] + 1) * TONE_HZ);
    }

    static double snr(int tone, boolean down) {
        return psd(down) + hlog(tone) - NOISE;
    }

    /** The bits of each tone of the band, the line rate loaded from the lowest tone. */
    static int[] bits(boolean down) {
        int[] bits = new int[TONES];
        int left = (down ? Math.min(LIMIT_DS, ATTAINABLE_DS) : Math.min(LIMIT_US, ATTAINABLE_US)) / 4;
        for (int t = band(down)[0]; t <= band(down)[1] && left >= 2; t++) {
            int b = Math.min(Math.min(15, left), (int) Math.floor((snr(t, down) - GAP - MARGIN) / (10 * Math.log10(2))));
            if (b >= 2) {
                bits[t] = b;
                left -= b;
            }
        }
        return bits;
    }

    /** HLIN of the tone: its amplitude and phase over the loop. */
    private static double[] hlin(int tone) {
        double amplitude = Math.pow(10, hlog(tone) / 20);
        double phase = -2 * Math.PI * tone * TONE_HZ * KM * 1000 / SPEED;
        return new double[] {amplitude * Math.cos(phase), amplitude * Math.sin(phase)};
    }

    /** The HLIN scale of the band: its greatest amplitude in 1/32768. */
    private static long hlinScale(boolean down) {
        return Math.min(65535, Math.round(Math.pow(10, hlog(band(down)[0]) / 20) * 32768));
    }

    private static Long hlinPart(int tone, boolean down, int part) {
        if (tone < band(down)[0] || tone > band(down)[1]) {
            return null;
        }
        return Math.round(hlin(tone)[part] * 32768 * 32767 / hlinScale(down));
    }

    private static Double inBand(int tone, boolean down, double value) {
        return tone < band(down)[0] || tone > band(down)[1] ? null : Math.round(value * 10) / 10.0;
    }

    private static long tones(boolean down) {
        return band(down)[1] - band(down)[0] + 1;
    }

    /**
     * The rows of the line measurement page for the ports asked (slot, port): the measured values of each port of
     * an xDSL line card the network holds, its sub-carriers nested; another port (no subscriber line) is failed.
     */
    static List<Map<String, Object>> pageRows(int configId, int neId, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> port : asked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Slot", port.get("Slot"));
            row.put("Port", port.get("Port"));
            BoardBean board = port.get("Slot") instanceof Number
                    ? Network.get().board(neId, ((Number) port.get("Slot")).intValue()) : null;
            ServerData.Rec type = board == null ? null : ServerData.get().find("boardtype", board.getBoardType());
            boolean held = type != null && "xdsl".equals(type.s(3)) && port.get("Port") instanceof Number
                    && Network.get().ports.containsKey(board.getObjId() * 1000L + ((Number) port.get("Port")).longValue());
            rows.add(row);
            if (!held) {
                row.put("Test state", FAILED);
                continue;
            }
            List<Map<String, Object>> tones = new ArrayList<Map<String, Object>>();
            int[] us = bits(false);
            int[] ds = bits(true);
            for (int t = 0; t < TONES; t++) {
                Map<String, Object> tone = new LinkedHashMap<String, Object>();
                tone.put("Sub-carrier", (long) t);
                tone.put("Bits", (long) (us[t] + ds[t]));
                tone.put("Gain (0.001)", us[t] + ds[t] > 0 ? 1000L : 0L);
                tone.put("Upstream HLOG (dB)", inBand(t, false, hlog(t)));
                tone.put("Downstream HLOG (dB)", inBand(t, true, hlog(t)));
                tone.put("Upstream HLIN (real)", hlinPart(t, false, 0));
                tone.put("Upstream HLIN (imaginary)", hlinPart(t, false, 1));
                tone.put("Downstream HLIN (real)", hlinPart(t, true, 0));
                tone.put("Downstream HLIN (imaginary)", hlinPart(t, true, 1));
                tone.put("Upstream QLN (dBm/Hz)", inBand(t, false, NOISE));
                tone.put("Downstream QLN (dBm/Hz)", inBand(t, true, NOISE));
                boolean down = SNR_DS.contains(configId);
                tone.put("SNR (dB)", inBand(t, down, snr(t, down)));
                if (!SNR_US.contains(configId) && !SNR_DS.contains(configId)
                        || t >= band(down)[0] && t <= band(down)[1]) {
                    tones.add(tone);
                }
            }
            row.put("Chart", tones);
            row.put("Line mode", 2L);
            row.put("Sub-carriers", (long) TONES);
            row.put("Upstream bits", (long) Arrays.stream(us).sum());
            row.put("Downstream bits", (long) Arrays.stream(ds).sum());
            row.put("Upstream gain", 1000L);
            row.put("Downstream gain", 1000L);
            row.put("Upstream groups", tones(false));
            row.put("Downstream groups", tones(true));
            row.put("Upstream group size", 1L);
            row.put("Downstream group size", 1L);
            row.put("Upstream HLIN scale", hlinScale(false));
            row.put("Downstream HLIN scale", hlinScale(true));
            row.put("Groups", tones(SNR_DS.contains(configId)));
            row.put("Group size", 1L);
            row.put("Measurement time (symbols)", 256L);
            row.put("SNR margin (dB)", MARGIN);
            row.put("Upstream attainable rate (kbit/s)", (long) ATTAINABLE_US);
            row.put("Downstream attainable rate (kbit/s)", (long) ATTAINABLE_DS);
            row.put("Upstream line attenuation (dB)", tenths(7.1 * KM).iValue / 10.0);
            row.put("Downstream line attenuation (dB)", tenths(13.8 * KM).iValue / 10.0);
            row.put("Upstream signal attenuation (dB)", tenths(7.1 * KM).iValue / 10.0);
            row.put("Downstream signal attenuation (dB)", tenths(13.8 * KM).iValue / 10.0);
            row.put("Upstream SNR margin (dB)", MARGIN);
            row.put("Downstream SNR margin (dB)", MARGIN);
            row.put("Upstream output power (dBm)", 12.4);
            row.put("Downstream output power (dBm)", 19.8);
            row.put("Test state", DONE);
            Map<String, Object> band = new LinkedHashMap<String, Object>();
            band.put("Band", 1L);
            band.put("Upstream line attenuation (dB)", row.get("Upstream line attenuation (dB)"));
            band.put("Downstream line attenuation (dB)", row.get("Downstream line attenuation (dB)"));
            row.put(PageStore.RELATED + 1, new ArrayList<Map<String, Object>>(Arrays.asList(band)));
            row.put("Loop length (m)", (long) (KM * 1000));
            row.put("Loop termination", 3L);
            row.put("Wire gauge (mm)", 0.4);
        }
        return rows;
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
            i.stQuietLineNoise = tenths(NOISE);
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
            i.stSnrmDn = tenths(MARGIN);
            i.stSnrmUp = tenths(MARGIN);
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
            i.strABCapacitance = nf(AB_NF_PER_KM);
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
