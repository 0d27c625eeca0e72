/*
 * Stand-in for the performance statistics of an ONU's ports (1205, the ONU's business window; worked out by
 * NetworkPages): table 0 the ONU, its LAN ports nested (numbered within their kind) with what they carried since the
 * server started. The only traffic of this network is the multicast video that the set-top boxes joined (network.txt
 * joined, as IgmpGroups reads it), each group a stream of 380 frames a second of 1374 bytes (as PortTraffic counts it):
 * a LAN port of an online ONU sends each group joined behind it, downstream multicast frames of 1024-1518 bytes.
 * Nothing else flows; nothing is dropped or errored.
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
    private static final long STREAM_FRAMES = 380;
    private static final long FRAME_BYTES = 7 * 188 + 12 + 8 + 20 + 18;

    private OnuPortCounters() {
    }

    /** The rows of the page's table 0 (the ONU, its ports nested); null where the page is not the ONU's counters. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        Network net = Network.get();
        OntBean ont = net.onts.get(business.getObjectID());
        if (configId != STATISTICS || table != 0 || ont == null) {
            return null;
        }
        long seconds = (System.currentTimeMillis() - net.started) / 1000;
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
            long frames = groups * STREAM_FRAMES * seconds;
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
}
