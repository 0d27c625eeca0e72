/*
 * Stand-in for the flow service statistics of an OLT of the AN6000 series (6802; worked out by NetworkPages): table 0
 * names a flow ID of the flow service statistics (6801, which the device reads first), table 1 lists its flows (6801's
 * related table: slot, PON, ONU, GEM port, VLAN; an empty one matches any) with what they carried since the server started,
 * while the flow ID's statistics are enabled, as the counters of types.txt pmcode 5-8 (received and transmitted bytes,
 * errored and dropped frames): the multicast streams joined behind the flow's online ONUs in its VLAN (network.txt
 * joined; on no GEM port of an ONU), each sent once to a PON, 380 packets of 1374 bytes a second as IptvHelper's probe
 * sees them; and the management channel (OMCI) of its online GPON ONUs (untagged, on the GEM port of the ONU-ID), a
 * 48-byte message each way a second as PonCounters has it. Nothing is errored or dropped.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The counters of an OLT's flow statistics. */
final class FlowStatistics {

    private static final int INFO = 6802;
    private static final int FLOWS = 6801;
    private static final long STREAM_BYTES_A_SECOND = IptvHelper.PACKETS_PER_SECOND * 1374L;
    private static final long OMCI_BYTES = 48;
    /** The counters of each flow: received bytes, transmitted bytes, errored frames, dropped frames (pmcode). */
    private static final short[] CODES = {5, 6, 7, 8};

    /** The flow ID the request being read asks for (its table 0, read before its table 1). */
    private static Object flowId;

    private FlowStatistics() {
    }

    /** The rows of the page's table for the rows asked; null where the page is not the flow statistics. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        if (configId != INFO || asked == null) {
            return null;
        }
        if (table == 0) {
            flowId = asked.isEmpty() ? null : asked.get(0).get("Flow ID");
            return asked;
        }
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        PageLayouts.Page flows = PageLayouts.page(FLOWS, business.getNeType());
        boolean enabled = false;
        List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> id : PageStore.deviceRows(flows, ne, 0)) {
            if (same(flowId, id.get("Flow ID")) && id.get(PageStore.RELATED + 1) instanceof List) {
                enabled = same(1L, id.get("Statistics"));
                matches.addAll((List<Map<String, Object>>) id.get(PageStore.RELATED + 1));
            }
        }
        Network net = Network.get();
        long seconds = (System.currentTimeMillis() - net.started) / 1000;
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> flow : matches) {
            long[] counts = new long[CODES.length];
            Set<List<Object>> streams = new LinkedHashSet<List<Object>>();
            synchronized (net) {
                for (OntBean ont : net.onts.values()) {
                    if (ont.getNeId() != business.getNeID() || !Boolean.TRUE.equals(net.online.get(ont.getId()))
                            || !any(flow.get("Slot"), ont.getSlotNo()) || !any(flow.get("PON"), ont.getPonId())
                            || !any(flow.get("ONU"), ont.getGrantNo())) {
                        continue;
                    }
                    for (ServerData.Rec join : flow.get("GEM port") == null ? ServerData.get().where("joined", 1, ont.getId())
                            : new ArrayList<ServerData.Rec>()) {
                        if (any(flow.get("VLAN"), join.i(4))) {
                            streams.add(Arrays.asList(ont.getSlotNo(), ont.getPonId(), join.s(3), join.i(4)));
                        }
                    }
                    if (flow.get("VLAN") == null && any(flow.get("GEM port"), ont.getGrantNo())
                            && !CmStaticDataProvider.catalog().isEPONOnt(ont.getType())) {
                        counts[0] += OMCI_BYTES * seconds;
                        counts[1] += OMCI_BYTES * seconds;
                    }
                }
            }
            counts[1] += streams.size() * STREAM_BYTES_A_SECOND * seconds;
            ByteBuffer bytes = ByteBuffer.allocate(2 + (enabled ? CODES.length * 14 : 0));
            bytes.putShort((short) (enabled ? CODES.length : 0));
            for (int i = 0; enabled && i < CODES.length; i++) {
                bytes.put((byte) 0).putShort(CODES[i]).put((byte) 0).putShort((short) 0).putLong(counts[i]);
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Flow ID", flowId);
            for (String column : new String[] {"Slot", "PON", "ONU", "GEM port", "VLAN"}) {
                row.put(column, flow.get(column));
            }
            row.put("Start time", enabled ? net.since : "");
            row.put("Duration (s)", enabled ? seconds : null);
            row.put("Statistics", bytes.array());
            rows.add(row);
        }
        return rows;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number && ((Number) a).longValue() == ((Number) b).longValue();
    }

    /** Whether the flow's value (null: any) is the object's. */
    private static boolean any(Object flow, long value) {
        return flow == null || flow instanceof Number && ((Number) flow).longValue() == value;
    }
}
