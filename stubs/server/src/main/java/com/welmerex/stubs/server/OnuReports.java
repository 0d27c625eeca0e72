/*
 * Stand-in for the status an OLT reports of one ONU (worked out by NetworkPages through StatusReports): its state (1883
 * of the second OLT series: the last offline and online times the ONU service gives, OntBizHelper, which the ONU detail
 * shows for 4180), the MAC address and serial number of chosen ONUs (3314, the ONUs the device holds), its wavelength
 * channel (6215: the channel the last switch (6124) sent it to while it is online, of the channels its type tunes to,
 * types.txt channels; else the first) and the multicast behind its LAN ports: the programs the set-top boxes behind a port joined
 * (network.txt joined), each a stream of what the IPTV probe sees (IptvHelper: 380 RTP packets a second of seven
 * 188-byte transport packets, 1356 bytes with RTP, UDP and IP headers: 4122 kbit/s) while the ONU is online (10333),
 * and the frames of a LAN port since the server started (724): sent the streams' packets and one IGMP general query
 * each query interval (125 s, the IGMP default), received the membership report of each program answering each query;
 * no frame is errored.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status pages of an ONU. */
final class OnuReports {

    private static final int STATE = 1883;
    private static final int PERFORMANCE = 724;
    private static final int MAC_AND_SN = 3314;
    private static final int CHANNEL = 6215;
    private static final int CHANNEL_SWITCH = 6124;
    private static final int PROGRAMS = 10333;
    /** The time the device gives for a state the ONU never had. */
    private static final String NEVER = "0000-00-00 00-00-00";
    private static final long QUERY_SECONDS = 125;
    private static final long STREAM_BYTES = 7 * 188 + 12 + 8 + 20;
    private static final int LAN = 0;

    private OnuReports() {
    }

    /** The rows of table 0 of the page (of the rows asked for), or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (table != 0) {
            return null;
        }
        if (configId == MAC_AND_SN) {
            return asked == null ? null : macs(business.getNeID(), asked);
        }
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (ont == null || configId != STATE && configId != PERFORMANCE && configId != CHANNEL
                && configId != PROGRAMS) {
            return null;
        }
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (configId == STATE || configId == CHANNEL) {
            Map<String, Object> row = place(ont);
            if (configId == CHANNEL) {
                row.putAll(channel(business, ont, online));
            } else {
                row.put("Last offline time", online ? NEVER : ont.getCreateTime());
                row.put("Last online time", online ? ont.getCreateTime() : NEVER);
            }
            rows.add(row);
            return rows;
        }
        long seconds = online ? (System.currentTimeMillis() - net.started) / 1000 : 0;
        for (Map<String, Object> port : asked == null ? new ArrayList<Map<String, Object>>() : asked) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(port);
            Long asks = number(port.get(configId == PROGRAMS ? "ONU port" : "Port"));
            // 10333 numbers the ONU type's LAN ports from 1 in their order
            long lan = configId == PROGRAMS && asks != null ? lanPort(ont, asks.intValue()) : asks == null ? 0 : asks;
            long programs = online ? joined(ont, lan) : 0;
            if (configId == PROGRAMS) {
                row.putAll(place(ont));
                row.put("Programs", programs);
                row.put("Multicast traffic (kbit/s)", programs * IptvHelper.PACKETS_PER_SECOND * STREAM_BYTES * 8 / 1000);
            } else {
                long queries = online ? seconds / QUERY_SECONDS + 1 : 0;
                row.put("Slot", (long) ont.getSlotNo());
                row.put("ONU", (long) ont.getGrantNo());
                row.put("Received frames", programs * queries);
                row.put("Sent frames", programs * IptvHelper.PACKETS_PER_SECOND * seconds + queries);
                row.put("CRC errors", 0L);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The ONU's slot, PON and number. */
    static Map<String, Object> place(OntBean ont) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Slot", (long) ont.getSlotNo());
        row.put("PON", (long) ont.getPonId());
        row.put("ONU", (long) ont.getGrantNo());
        return row;
    }

    /** The channels the ONU's type tunes to and the one it works on. */
    private static Map<String, Object> channel(BusinessBean business, OntBean ont, boolean online) {
        ServerData.Rec tunes = ServerData.get().find("channels", ont.getType());
        long channels = tunes == null ? 1 : tunes.i(2);
        long current = 1;
        PageLayouts.Page switched = PageLayouts.page(CHANNEL_SWITCH, business.getNeType());
        for (Map<String, Object> sent : online && switched != null ? PageStore.deviceRows(switched, business)
                : new ArrayList<Map<String, Object>>()) {
            Long target = number(sent.get("Target channel"));
            current = target != null && target >= 1 && target <= channels ? target : current;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Channels", channels);
        row.put("Current channel", current);
        return row;
    }

    /** The number of the ONU type's n-th LAN port, or 0. */
    private static long lanPort(OntBean ont, int n) {
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        int seen = 0;
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) == LAN && ++seen == n) {
                return port.getTypePortNO();
            }
        }
        return 0;
    }

    /** The groups joined behind the ONU's LAN port. */
    private static long joined(OntBean ont, long port) {
        long groups = 0;
        for (ServerData.Rec r : ServerData.get().where("joined", 1, ont.getId())) {
            groups += r.i(2) == port ? 1 : 0;
        }
        return groups;
    }

    /** The chosen ONUs of the NE's device with their MAC address and serial number (none where it holds no such ONU). */
    private static List<Map<String, Object>> macs(int neId, List<Map<String, Object>> asked) {
        Network net = Network.get();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (net) {
            for (Map<String, Object> onu : asked) {
                Map<String, Object> row = new LinkedHashMap<String, Object>(onu);
                for (OntBean ont : OntBizHelper.device(neId)) {
                    if (Long.valueOf(ont.getSlotNo()).equals(number(onu.get("Slot")))
                            && Long.valueOf(ont.getPonId()).equals(number(onu.get("PON")))
                            && Long.valueOf(ont.getGrantNo()).equals(number(onu.get("ONU")))) {
                        row.put("MAC address", net.macs.get(ont.getPhySN()));
                        row.put("Serial number", ont.getPhySN());
                    }
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static Long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : null;
    }
}
