/*
 * Stand-in for the rows an ONU starts its pages with that follow its other pages (PageStore gives a device not yet
 * configured these rows, what is written is then kept): GEM port encryption (3733) and the GEM port IP and MAC bindings
 * (6019, 5062) a row per GEM port of the ONU as its GEM port and T-CONT mapping (10012, Inventory) lists them,
 * encryption off, nothing bound; layer-3 service rate limits (1884) a row
 * per WAN connection of the ONU's WAN service (19002 where the NE's WAN/LAN service version is 1, else 3884), by index
 * and name, not limited; WAN binding (2610) a row per such connection that binds LAN ports or SSIDs, with them.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The first rows of an ONU's GEM port encryption, layer-3 rate limit and WAN binding pages, and its WAN connections. */
final class OnuRows {

    private static final int ENCRYPTION = 3733;
    private static final List<Integer> GEM_BINDINGS = java.util.Arrays.asList(6019, 5062);
    private static final int MAPPING = 10012;
    private static final int RATE_LIMIT = 1884;
    private static final int WAN_BINDING = 2610;

    private OnuRows() {
    }

    /** The rows of the page's table on a device not yet configured, or null where the page (or table) is neither. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table) {
        PageLayouts.Page mapping = PageLayouts.page(MAPPING);
        OntBean ont = Network.get().onts.get(business.getObjectID());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if ((configId == ENCRYPTION || GEM_BINDINGS.contains(configId)) && table == 0 && mapping != null) {
            for (Map<String, Object> gem : NetworkPages.rows(mapping, business, mapping.element.getTableElement(0), null)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("GEM port", gem.get("GEM port"));
                row.put("Encryption", 0L);
                rows.add(row);
            }
            return rows;
        }
        if ((configId == RATE_LIMIT || configId == WAN_BINDING) && table == 0 && ont != null) {
            List<Map<String, Object>> nested = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> wan : wanConnections(ont)) {
                Map<String, Object> one = new LinkedHashMap<String, Object>();
                byte[] ports = boundPorts(wan);
                if (configId == RATE_LIMIT) {
                    one.put("WAN index", wan.get("Index"));
                    one.put("Name", wan.get("Name"));
                    one.put("Upstream rate (kbit/s)", 0L);
                    one.put("Downstream rate (kbit/s)", 0L);
                    nested.add(one);
                } else if (ports.length > 2) {
                    one.put("WAN connection", wan.get("Index"));
                    one.put("LAN ports", ports);
                    nested.add(one);
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put(PageStore.RELATED + 1, nested);
            rows.add(row);
            return rows;
        }
        return null;
    }

    /**
     * The LAN ports and SSIDs the connection binds (bits of its LAN 1 and SSID 1 columns), as the WAN binding's LAN port
     * dialog holds them: their count, then each port (LAN n as n, SSID n as 100 + n), two bytes each.
     */
    private static byte[] boundPorts(Map<String, Object> wan) {
        List<Integer> ports = new ArrayList<Integer>();
        for (int bit = 0; bit < 4; bit++) {
            for (String column : new String[] {"LAN 1", "SSID 1"}) {
                Object mask = wan.get(column);
                if (mask instanceof Number && (((Number) mask).longValue() >> bit & 1) == 1) {
                    ports.add(("LAN 1".equals(column) ? 1 : 101) + bit);
                }
            }
        }
        ByteBuffer bytes = ByteBuffer.allocate(2 + 2 * ports.size()).putShort((short) ports.size());
        for (int port : ports) {
            bytes.putShort((short) port);
        }
        return bytes.array();
    }

    /** The ONU's WAN connections as its WAN service page (the one the NE's WAN/LAN service version names) holds them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> wanConnections(OntBean ont) {
        DeviceCapabilityBean caps = new DeviceCapabilityBean();
        new DataModelExt().getDeviceCapability(null, ont.getNeId(), caps, true);
        BusinessBean onu = new BusinessBean();
        onu.setNeID(ont.getNeId());
        onu.setObjectID(ont.getId());
        PageLayouts.Page page = PageLayouts.page(caps.getCapability() != null
                && caps.getCapability().getWanAndlanServiceVersion() == 1 ? 19002 : 3884);
        List<Map<String, Object>> connections = new ArrayList<Map<String, Object>>();
        if (page != null) {
            // read as the client reads it, so an ONU not yet configured holds its first connection
            PageStore.read(page, onu, new PageDataBean(), false);
        }
        for (Map<String, Object> service : page == null ? connections : PageStore.deviceRows(page, onu)) {
            Object held = service.get(PageStore.RELATED + 1);
            connections.addAll(held instanceof List ? (List<Map<String, Object>>) held : new ArrayList<Map<String, Object>>());
        }
        return connections;
    }
}
