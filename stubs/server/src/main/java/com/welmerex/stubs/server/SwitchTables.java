/*
 * Stand-in for the switches' member tables, which their dialogs and pages write one entry at a time while
 * the device folds each into the tables the pages show (pages.txt store "switchMembers"): a trunk's member
 * ports (17015, into the trunks of 17228/17409), an STP instance's creation and VLAN list (17024, 17025, into
 * 17449), the VLANs added to or removed from a port (17532 tagged, 17534 untagged, 17533 removed, into the
 * port VLANs of 17242, whose lists it reads as bit maps), the VLAN lists a port carries (17022, read from 17242) and
 * the ports that isolation groups (17225) and ports (17226) isolate, which their dialogs write a port at a time,
 * the ports the Ethernet aggregation page (17227) puts into a trunk or takes out (listed with the trunk holding each),
 * and the VLANs of a loop check its dialog creates (17230, kept as the bit map);
 * on the OEM switch (2015, ports numbered 1-20) the VLANs its Add VLAN dialog creates (17531 alone, 17532 with
 * untagged ports, 17524 with tagged ones) or whose ports it changes (17017), into the VLANs of 17524, the mode of
 * the ports it adds (17530, into 17523), and the member ports of an LACP channel group (17016, into 17522); a switch
 * is the root bridge of its STP instances (17449) and answers the IPv6 state of the VLAN interfaces asked (17020,
 * in the order asked). The port
 * masks come as two length bytes and a bit map (port 1 the highest bit); the VLANs' are shown as 32 ports.
 */
package com.welmerex.stubs.server;

import com.welmerex.biz.core.util.GreenNetConfigUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.openide.util.Lookup;

/** The member entries of the switches' trunks, STP instances and port VLANs. */
final class SwitchTables {

    static final String STORE = "switchMembers";

    private static final int TRUNK_MEMBERS = 17015;
    private static final int PORT_VLAN_LISTS = 17022;
    private static final int STP_INSTANCE = 17024;
    private static final int STP_VLANS = 17025;
    private static final int TAGGED_ADD = 17532;
    private static final int REMOVED = 17533;
    private static final int UNTAGGED_ADD = 17534;
    private static final int TRUNKS = 17228;
    static final int AGGREGATION = 17227;
    static final int STP_INSTANCES = 17449;
    static final int PORT_VLANS = 17242;
    static final int IPV6_STATES = 17020;
    private static final int ISOLATION_GROUPS = 17225;
    private static final int ISOLATION_PORTS = 17226;
    static final int LOOP_CHECK = 17230;
    /** The bytes of a loop check's VLANs as its dialog sends them. */
    private static final int LOOP_CHECK_VLANS = 514;
    static final int OEM_VLANS = 17524;
    private static final int OEM_VLAN = 17531;
    private static final int OEM_VLAN_PORTS = 17017;
    private static final int OEM_PORT_MODES = 17530;
    private static final int OEM_PORTS = 17523;
    private static final int LACP_GROUP = 17016;
    private static final int LACP_GROUPS = 17522;
    private static final int OEM_TYPE = 2015;
    /** Member ports a trunk's port list holds (8-digit hex interface indexes). */
    private static final int TRUNK_SIZE = 8;

    private SwitchTables() {
    }

    /** Writes (creates) or deletes the entries of the request. */
    static synchronized ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data, boolean delete) {
        BusinessBean ne = neBusiness(business);
        int neType = Network.get().nes.get(business.getNeID()).getNeType();
        for (List<Object> entry : entries(data)) {
            String refused = page.configId == TRUNK_MEMBERS ? trunkMember(ne, neType, entry, delete)
                    : page.configId == AGGREGATION ? aggregation(ne, neType, entry, delete)
                    : page.configId == STP_INSTANCE || page.configId == STP_VLANS ? stpInstance(ne, page.configId, entry)
                    : page.configId == ISOLATION_GROUPS || page.configId == ISOLATION_PORTS
                            ? isolationMember(page, ne, entry, delete)
                    : page.configId == LACP_GROUP ? lacpGroup(ne, entry)
                    : page.configId == OEM_PORT_MODES ? portMode(ne, entry)
                    : neType == OEM_TYPE ? oemVlan(ne, page.configId, entry)
                    : portVlans(ne, page.configId, entry);
            if (refused != null) {
                return Results.fail(Results.REFUSED, refused);
            }
        }
        return Results.ok();
    }

    /** The tagged and untagged VLAN lists (hex bit maps) of the ports the request's rows name. */
    static synchronized ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        if (page.configId == AGGREGATION) {
            return PageStore.read(page, business, data, false);
        }
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (List<Object> entry : entries(data)) {
            Map<String, Object> port = port(PageStore.deviceRows(PageLayouts.page(PORT_VLANS), neBusiness(business)),
                    entry.get(0));
            NodeDataBean row = new NodeDataBean();
            for (String list : new String[] {"Tagged VLAN list", "Untagged VLAN list"}) {
                row.addNode(new NodeDataBean(HexUtils.bytesToHexString(bytes(port == null ? null : port.get(list))),
                        PBDataStyle.STRVALUE.ordinal()));
            }
            rows.add(row);
        }
        data.clearTableDatas();
        TableDataBean table = new TableDataBean();
        table.setIndex(0);
        table.getNodeData().setNodes(rows);
        table.setItemNode(new NodeDataBean(Integer.valueOf(rows.size()), PBDataStyle.UIVALUE.ordinal()));
        data.addTableData(table);
        return page.configId == PORT_VLAN_LISTS ? Results.ok() : Results.fail(Results.REFUSED, "not readable");
    }

    /** The port VLANs (17242) as the switch holds them: each list a bit map, empty ones too. */
    static synchronized List<Map<String, Object>> portVlanRows(PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(page, neBusiness(business));
        for (Map<String, Object> row : rows) {
            for (String kind : new String[] {"Tagged", "Untagged"}) {
                row.put(kind + " VLAN list", bytes(row.get(kind + " VLAN list")));
            }
        }
        return rows;
    }

    /**
     * The STP instances (17449) as the switch runs them: the only bridge of its network, it is the root of each, its
     * bridge ID the instance's priority and its bridge MAC (network.txt nemac).
     */
    static synchronized List<Map<String, Object>> stpInstanceRows(PageLayouts.Page page, BusinessBean business) {
        List<Map<String, Object>> rows = PageStore.deviceRows(page, neBusiness(business));
        ServerData.Rec mac = ServerData.get().find("nemac", business.getNeID());
        for (Map<String, Object> row : rows) {
            row.put("Root bridge", mac == null ? "" : number(row.get("Priority")) + "." + mac.s(2));
        }
        return rows;
    }

    /** The IPv6 state (17020) of each VLAN interface asked, as written (disabled where none was), in the order asked. */
    static synchronized List<Map<String, Object>> ipv6States(PageLayouts.Page page, BusinessBean business,
            List<Map<String, Object>> asked) {
        List<Map<String, Object>> held = PageStore.deviceRows(page, business);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : asked == null ? new ArrayList<Map<String, Object>>() : asked) {
            Map<String, Object> state = port(held, row.get("Interface"));
            if (state == null) {
                row.put("IPv6", 0L);
            }
            rows.add(state == null ? row : state);
        }
        return rows;
    }

    /**
     * A member port (column 0) joins the trunk whose interface index column 1 holds, or leaves its trunk
     * (delete); the trunk's port list and member count follow.
     */
    private static String trunkMember(BusinessBean ne, int neType, List<Object> entry, boolean delete) {
        ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
        PageLayouts.Page trunks = PageLayouts.page(TRUNKS, neType);
        List<Map<String, Object>> rows = PageStore.deviceRows(trunks, ne);
        long member = number(entry.get(0));
        Map<String, Object> target = null;
        for (Map<String, Object> trunk : rows) {
            List<Long> ports = members(trunk);
            if (!delete && ports.contains(member)) {
                return "the port is a member of trunk " + trunk.get("Trunk");
            }
            ports.remove(member);
            setMembers(trunk, ports);
            long index = converter.phycalToLogicIndex(
                    SwitchInterfaceFactory.createTRUNKInterfaceInfo(neType, (int) number(trunk.get("Trunk"))));
            target = !delete && entry.size() > 1 && index == number(entry.get(1)) ? trunk : target;
        }
        if (!delete) {
            if (target == null) {
                return "no trunk of interface " + entry.get(1);
            }
            List<Long> ports = members(target);
            if (ports.size() >= TRUNK_SIZE) {
                return "the trunk holds " + TRUNK_SIZE + " ports";
            }
            ports.add(member);
            setMembers(target, ports);
        }
        PageStore.putDeviceRows(trunks, ne, rows);
        return null;
    }

    /**
     * A port (column 0) of the Ethernet aggregation page joins the trunk of interface index column 2 (operation 1,
     * column 3), leaving the trunk it was in; operation 2, a delete or trunk 0 takes it out of its trunk. A refused
     * join leaves the trunks as they were.
     */
    private static String aggregation(BusinessBean ne, int neType, List<Object> entry, boolean delete) {
        PageLayouts.Page trunks = PageLayouts.page(TRUNKS, neType);
        List<Map<String, Object>> before = PageStore.deviceRows(trunks, ne);
        trunkMember(ne, neType, entry.subList(0, 1), true);
        boolean join = !delete && entry.size() > 2 && number(entry.get(2)) > 0 && (entry.size() < 4 || number(entry.get(3)) != 2);
        String refused = join ? trunkMember(ne, neType, Arrays.asList(entry.get(0), entry.get(2)), false) : null;
        if (refused != null) {
            PageStore.putDeviceRows(trunks, ne, before);
        }
        return refused;
    }

    /** The Ethernet aggregation rows (17227): the switch's ports, each aggregated into the trunk holding it, if any. */
    static synchronized List<Map<String, Object>> aggregationRows(BusinessBean business) {
        ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);
        int neType = Network.get().nes.get(business.getNeID()).getNeType();
        List<Map<String, Object>> trunks = PageStore.deviceRows(PageLayouts.page(TRUNKS, neType), neBusiness(business));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> port : SwitchStates.ports(business)) {
            long trunk = 0;
            for (Map<String, Object> t : trunks) {
                trunk = members(t).contains(number(port.get("Interface"))) ? converter.phycalToLogicIndex(
                        SwitchInterfaceFactory.createTRUNKInterfaceInfo(neType, (int) number(t.get("Trunk")))) : trunk;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("Interface", port.get("Interface"));
            row.put("Status", trunk > 0 ? 1L : 0L);
            row.put("Trunk", trunk);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Whether the request holds member entries of an isolation page (17225: port, group, flag; 17226: target port,
     * port, flag), which the switch folds into the group's or target's port list; the page's own rows name no port.
     */
    static boolean isolation(PageLayouts.Page page, PageDataBean data) {
        List<List<Object>> entries = entries(data);
        return (page.configId == ISOLATION_GROUPS || page.configId == ISOLATION_PORTS) && !entries.isEmpty()
                && entries.get(0).size() > 2 && number(entries.get(0).get(page.configId == ISOLATION_GROUPS ? 0 : 1)) > 0;
    }

    /**
     * The VLANs of the loop checks written as their dialog creates them (column 2: two length bytes, then a bit map of
     * 512 bytes) as the switch keeps them: the bit map the length gives; a page's rows sent as read are kept.
     */
    static void loopCheckVlans(PageDataBean data) {
        TableDataBean table = data.getTableSize() == 0 ? null : data.getTableData(0);
        for (int r = 0; table != null && table.getNodeData() != null && r < table.getNodeData().getChildCount(); r++) {
            NodeDataBean vlans = table.getNodeData().getChildAt(r).getChildAt(2);
            if (vlans != null && text(vlans.getValue()).length() == 2 * LOOP_CHECK_VLANS) {
                vlans.setValue(HexUtils.bytesToHexString(bitMap(text(vlans.getValue()))));
            }
        }
    }

    /**
     * A port joins (flag 1; flag 2 only prepares the entry) or leaves (delete) an isolation group's or port's list; the
     * group or port that the last leaves is no more.
     */
    private static String isolationMember(PageLayouts.Page page, BusinessBean ne, List<Object> entry, boolean delete) {
        boolean groups = page.configId == ISOLATION_GROUPS;
        String key = groups ? "Group" : "Target port";
        String list = groups ? "Ports" : "Isolated ports";
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        Map<String, Object> row = null;
        for (Map<String, Object> r : rows) {
            row = number(r.get(key)) == number(entry.get(groups ? 1 : 0)) ? r : row;
        }
        if (row == null && delete) {
            return null;
        }
        if (row == null) {
            row = new LinkedHashMap<String, Object>();
            for (FieldElement field : page.element.getTableElement(0).getFieldElements()) {
                row.put(page.column(field), field.getDefaultValue());
            }
            row.put(key, number(entry.get(groups ? 1 : 0)));
            rows.add(row);
        }
        List<Long> ports = members(row, list);
        long port = number(entry.get(groups ? 0 : 1));
        ports.remove(port);
        if (!delete && number(entry.get(2)) != 2) {
            ports.add(port);
        }
        row.put(list, hexList(ports));
        if (delete && ports.isEmpty()) {
            // a group or target port whose last port left is gone
            rows.remove(row);
        }
        PageStore.putDeviceRows(page, ne, rows);
        return null;
    }

    private static List<Long> members(Map<String, Object> trunk) {
        return members(trunk, "Ports");
    }

    /** The interface indexes of a port list (8-digit hex each, 0 none). */
    private static List<Long> members(Map<String, Object> row, String column) {
        List<Long> ports = new ArrayList<Long>();
        String hex = text(row.get(column));
        for (int i = 0; i + 8 <= hex.length(); i += 8) {
            long port = Long.parseLong(hex.substring(i, i + 8), 16);
            if (port > 0) {
                ports.add(port);
            }
        }
        return ports;
    }

    private static void setMembers(Map<String, Object> trunk, List<Long> ports) {
        trunk.put("Ports", hexList(ports));
        trunk.put("Members", (long) ports.size());
    }

    /** A port list of 8 interface indexes (8-digit hex each, 0 for none). */
    private static String hexList(List<Long> ports) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < TRUNK_SIZE; i++) {
            hex.append(String.format("%08x", i < ports.size() ? ports.get(i) : 0L));
        }
        return hex.toString();
    }

    /**
     * A new STP instance (column 0, its priority in column 5), or the VLAN list (column 2: two length bytes,
     * then the bit map) of an instance.
     */
    private static String stpInstance(BusinessBean ne, int configId, List<Object> entry) {
        PageLayouts.Page instances = PageLayouts.page(STP_INSTANCES);
        List<Map<String, Object>> rows = PageStore.deviceRows(instances, ne);
        Map<String, Object> instance = null;
        for (Map<String, Object> row : rows) {
            instance = number(row.get("Instance")) == number(entry.get(0)) ? row : instance;
        }
        if (configId == STP_INSTANCE) {
            if (instance != null) {
                return "the instance exists";
            }
            instance = new LinkedHashMap<String, Object>();
            for (FieldElement field : instances.element.getTableElement(0).getFieldElements()) {
                instance.put(instances.column(field), field.getDefaultValue());
            }
            instance.put("Instance", number(entry.get(0)));
            instance.put("Priority", number(entry.get(5)));
            rows.add(instance);
        } else if (instance == null) {
            return "no instance " + entry.get(0);
        } else {
            instance.put("VLANs", HexUtils.bytesToHexString(bitMap(text(entry.get(2)))));
        }
        PageStore.putDeviceRows(instances, ne, rows);
        return null;
    }

    /** The VLANs of a port's entry (column 0 the interface, column 1 the VLANs' length and bit map) added or removed. */
    private static String portVlans(BusinessBean ne, int configId, List<Object> entry) {
        PageLayouts.Page page = PageLayouts.page(PORT_VLANS);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        Map<String, Object> port = port(rows, entry.get(0));
        if (port == null) {
            return "no interface " + entry.get(0);
        }
        byte[] bits = bitMap(text(entry.get(1)));
        TreeSet<Integer> vlans = vlans(GreenNetConfigUtil.vlanListToVlanStr2(bits, bits.length));
        for (String kind : new String[] {"Tagged", "Untagged"}) {
            byte[] list = bytes(port.get(kind + " VLAN list"));
            TreeSet<Integer> held = vlans(GreenNetConfigUtil.vlanListToVlanStr2(list, list.length));
            if (configId == REMOVED) {
                held.removeAll(vlans);
            } else if (kind.equals("Tagged") == (configId == TAGGED_ADD)) {
                held.addAll(vlans);
            }
            String range = range(held);
            port.put(kind + " VLANs", range);
            port.put(kind + " VLAN list", GreenNetConfigUtil.convertToByte(range));
        }
        PageStore.putDeviceRows(page, ne, rows);
        return configId == TAGGED_ADD || configId == UNTAGGED_ADD || configId == REMOVED ? null : "not writable";
    }

    /**
     * A VLAN (column 0) the OEM switch creates, with no ports (17531), untagged ports (17532) or tagged ones (17524:
     * column 3 its ports, column 2 the untagged ones), or whose ports and untagged ports it sets (17017).
     */
    private static String oemVlan(BusinessBean ne, int configId, List<Object> entry) {
        PageLayouts.Page page = PageLayouts.page(OEM_VLANS);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        Map<String, Object> vlan = null;
        for (Map<String, Object> row : rows) {
            vlan = text(row.get("VLAN")).trim().equals(text(entry.get(0)).trim()) ? row : vlan;
        }
        if (configId == OEM_VLAN_PORTS && vlan == null) {
            return "no VLAN " + entry.get(0);
        }
        if (configId != OEM_VLAN_PORTS) {
            if (vlan != null) {
                return "VLAN " + entry.get(0) + " exists";
            }
            vlan = new LinkedHashMap<String, Object>();
            for (FieldElement field : page.element.getTableElement(0).getFieldElements()) {
                vlan.put(page.column(field), field.getDefaultValue());
            }
            vlan.put("VLAN", text(entry.get(0)).trim());
            rows.add(vlan);
        }
        String all = configId == OEM_VLAN ? mask("") : mask(text(entry.get(3)));
        String untagged = configId == OEM_VLAN ? all : configId == OEM_VLANS || configId == OEM_VLAN_PORTS
                ? mask(text(entry.get(2))) : all;
        StringBuilder tagged = new StringBuilder();
        for (int i = 0; i < all.length(); i++) {
            tagged.append(Integer.toHexString(Character.digit(all.charAt(i), 16) & ~Character.digit(untagged.charAt(i), 16)));
        }
        vlan.put("All ports", all);
        vlan.put("Untagged ports", untagged);
        vlan.put("Tagged ports", tagged.toString());
        PageStore.putDeviceRows(page, ne, rows);
        return null;
    }

    /** The 32-port mask (8 hex digits) of a port bit map that two length bytes lead. */
    private static String mask(String hex) {
        StringBuilder mask = new StringBuilder(HexUtils.bytesToHexString(bitMap(hex)).toLowerCase());
        while (mask.length() < 8) {
            mask.append('0');
        }
        return mask.substring(0, 8);
    }

    /** The mode (column 1) of an OEM switch port (column 0). */
    private static String portMode(BusinessBean ne, List<Object> entry) {
        PageLayouts.Page page = PageLayouts.page(OEM_PORTS);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        Map<String, Object> port = port(rows, entry.get(0));
        if (port == null) {
            return "no port " + entry.get(0);
        }
        port.put("Mode", number(entry.get(1)));
        PageStore.putDeviceRows(page, ne, rows);
        return null;
    }

    /** The member ports (column 2: two length bytes, then the bit map) of an LACP channel group (column 0). */
    private static String lacpGroup(BusinessBean ne, List<Object> entry) {
        PageLayouts.Page page = PageLayouts.page(LACP_GROUPS);
        List<Map<String, Object>> rows = PageStore.deviceRows(page, ne);
        Map<String, Object> group = null;
        for (Map<String, Object> row : rows) {
            group = number(row.get("Group")) == number(entry.get(0)) ? row : group;
        }
        if (group == null) {
            return "no channel group " + entry.get(0);
        }
        StringBuilder ports = new StringBuilder(HexUtils.bytesToHexString(bitMap(text(entry.get(2)))).toLowerCase());
        while (ports.length() < 12) {
            ports.append('0');
        }
        group.put("Joined ports", ports.substring(0, 12));
        PageStore.putDeviceRows(page, ne, rows);
        return null;
    }

    private static Map<String, Object> port(List<Map<String, Object>> rows, Object index) {
        for (Map<String, Object> row : rows) {
            if (number(row.get("Interface")) == number(index)) {
                return row;
            }
        }
        return null;
    }

    /** The bit map of a hex value that two length bytes lead. */
    private static byte[] bitMap(String hex) {
        byte[] bytes = HexUtils.hexStringToBytes(hex);
        int length = bytes.length < 2 ? 0 : Math.min(((bytes[0] & 0xff) << 8 | bytes[1] & 0xff), bytes.length - 2);
        byte[] bits = new byte[length];
        if (length > 0) {
            System.arraycopy(bytes, 2, bits, 0, length);
        }
        return bits;
    }

    /** A bit map the device holds (bytes, or their hex digits). */
    private static byte[] bytes(Object value) {
        return value instanceof byte[] ? (byte[]) value
                : value == null ? new byte[0] : HexUtils.hexStringToBytes(value.toString());
    }

    private static TreeSet<Integer> vlans(String range) {
        TreeSet<Integer> vlans = new TreeSet<Integer>();
        int[] values = GreenNetConfigUtil.stringRangeToIntArr(range);
        for (int vlan : values == null ? new int[0] : values) {
            vlans.add(vlan);
        }
        return vlans;
    }

    private static String range(TreeSet<Integer> vlans) {
        byte[] bits = new byte[vlans.isEmpty() ? 0 : (vlans.last() - 1) / 8 + 1];
        for (int vlan : vlans) {
            bits[(vlan - 1) / 8] |= 0x80 >> ((vlan - 1) % 8);
        }
        return GreenNetConfigUtil.vlanListToVlanStr2(bits, bits.length);
    }

    /** The NE-level business of the request (the switch pages keep their rows per NE). */
    private static BusinessBean neBusiness(BusinessBean business) {
        BusinessBean ne = new BusinessBean();
        ne.setNeID(business.getNeID());
        ne.setObjectID(business.getNeID());
        return ne;
    }

    /** The cell values of each row of the request's first table. */
    private static List<List<Object>> entries(PageDataBean data) {
        List<List<Object>> entries = new ArrayList<List<Object>>();
        TableDataBean table = data.getTableSize() == 0 ? null : data.getTableData(0);
        for (int r = 0; table != null && table.getNodeData() != null && r < table.getNodeData().getChildCount(); r++) {
            List<Object> cells = new ArrayList<Object>();
            NodeDataBean row = table.getNodeData().getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(row.getChildAt(c) == null ? null : row.getChildAt(c).getValue());
            }
            entries.add(cells);
        }
        return entries;
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue()
                : value == null || value.toString().trim().isEmpty() ? -1 : Long.parseLong(value.toString().trim());
    }

    private static String text(Object value) {
        return value == null ? "" : value instanceof byte[] ? HexUtils.bytesToHexString((byte[]) value) : value.toString();
    }
}
