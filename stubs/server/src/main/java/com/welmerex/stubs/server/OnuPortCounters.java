/*
 * Stand-in for the performance statistics of an ONU's ports (1205, the ONU's business window; worked out by
 * NetworkPages): table 0 the ONU, its LAN ports nested (numbered within their kind) with what they carried since the
 * server started. The only traffic of this network is the multicast video that the set-top boxes joined (network.txt
 * joined, as IgmpGroups reads it), each group a stream of 380 frames a second of 1374 bytes (as PortTraffic counts it):
 * a LAN port of an online ONU sends each group joined behind it, downstream multicast frames of 1024-1518 bytes.
 * Nothing else flows; nothing is dropped or errored. A clear of the ONU's performance statistics (2873, 4267, 4268: a
 * row of object type ONU port, its Port; of type ONU, every port) starts the counters of those ports again from it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The counters of an ONU's LAN ports. */
final class OnuPortCounters {

    private static final int STATISTICS = 1205;
    private static final int LAN = 0;
    private static final long STREAM_FRAMES = IptvHelper.PACKETS_PER_SECOND;
    private static final long FRAME_BYTES = 7 * 188 + 12 + 8 + 20 + 18;
    static final List<Integer> CLEARS = Arrays.asList(2873, 4267, 4268);
    private static final long ONU = 3;
    private static final long ONU_PORT = 4;
    /** When the counters of an ONU's port (ONU id/port) were last cleared. */
    private static final Map<String, Long> CLEARED = new java.util.concurrent.ConcurrentHashMap<String, Long>();

    private OnuPortCounters() {
    }

    /** The rows of the page's table 0 (the ONU, its ports nested); null where the page is not the ONU's counters. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (configId != STATISTICS || table != 0 || ont == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        boolean online = Boolean.TRUE.equals(net.online.get(ont.getId()));
        CmStaticDataProvider types = CmStaticDataProvider.catalog();
        List<Map<String, Object>> ports = new ArrayList<Map<String, Object>>();
        for (PortBean port : types.getPortsByType(ont.getType())) {
            if (types.getONUPortBizType(port.getPortTypeId()) != LAN) {
                continue;
            }
            long number = ports.size() + 1;
            long groups = !online ? 0 : ServerData.get().where("joined", 1, ont.getId()).stream()
                    .filter(r -> r.i(2) == number).count();
            long frames = groups * STREAM_FRAMES * ((now - CLEARED.getOrDefault(ont.getId() + "/" + number, net.started)) / 1000);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Port", number);
            row.put("Downstream octets", frames * FRAME_BYTES);
            row.put("Downstream packets", frames);
            row.put("Downstream multicast packets", frames);
            row.put("Downstream 1024-1518 byte packets", frames);
            ports.add(row);
        }
        Map<String, Object> onu = new LinkedHashMap<String, Object>();
        onu.put("Slot", (long) ont.getSlotNo());
        onu.put("PON", (long) ont.getPonId());
        onu.put("ONU", (long) ont.getGrantNo());
        onu.put("Ports", ports);
        return new ArrayList<Map<String, Object>>(Arrays.asList(onu));
    }

    /** Clears the counters of the ONU's ports that the rows written name (object type in column 0, Port in 5). */
    static void clear(BusinessBean business, com.welmerex.interfaces.bean.biz.PageDataBean data) {
        OntBean ont = Network.get().onts.get(business.getObjectID());
        for (com.welmerex.interfaces.bean.biz.NodeDataBean row : ont == null ? new ArrayList<com.welmerex.interfaces.bean.biz
                .NodeDataBean>() : data.getTableData(0).getNodeData().getNodes()) {
            Object type = row.getChildAt(0).getValue();
            Object port = row.getChildAt(5) == null ? null : row.getChildAt(5).getValue();
            long ports = CmStaticDataProvider.catalog().getPortsByType(ont.getType()).stream()
                    .filter(p -> CmStaticDataProvider.catalog().getONUPortBizType(p.getPortTypeId()) == LAN).count();
            for (long number = 1; number <= ports; number++) {
                if (type instanceof Number && (((Number) type).longValue() == ONU || ((Number) type).longValue() == ONU_PORT
                        && port instanceof Number && ((Number) port).longValue() == number)) {
                    CLEARED.put(ont.getId() + "/" + number, System.currentTimeMillis());
                }
            }
        }
    }
}
