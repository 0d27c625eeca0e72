/*
 * Stand-in for read-only status pages that nothing else works out (asked by NetworkPages): a MEP's CFM test results
 * (CfmResults), the voice registrations and trunks (VoiceRegistrations), an ONU's state, channel, multicast and frames
 * and the MACs of chosen ONUs (OnuReports), and a switch's mirroring capabilities (17382): the mirror sources its port
 * mirroring takes (17384 of its type: its mirror source items, 1 the port, as the capability numbers them: interface,
 * VLAN, MAC on an interface, MAC on a VLAN) and for each source the directions its Direction items name (ingress,
 * egress), as bit maps in hex (the first bit the highest); a switch of no shelves is one unit.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status pages of the classes above, and the switches' mirroring capabilities. */
final class StatusReports {

    private static final int CAPABILITIES = 17382;
    private static final int PORT_MIRRORING = 17384;
    private static final List<String> BY_SOURCE = Arrays.asList("Port mirroring", "VLAN mirroring", "MAC mirroring on ports",
            "MAC mirroring on VLANs");
    private static final List<String> DIRECTIONS = Arrays.asList("ingress", "egress");

    private StatusReports() {
    }

    /** The rows of the page's table (of the rows asked for), or null where the page is none of these. */
    static List<Map<String, Object>> rows(int configId, BusinessBean business, int table, List<Map<String, Object>> asked) {
        List<Map<String, Object>> rows = CfmResults.rows(configId, business, table, asked);
        rows = rows != null ? rows : VoiceRegistrations.rows(configId, business, table, asked);
        rows = rows != null ? rows : OnuReports.rows(configId, business, table, asked);
        return rows != null || table != 0 || configId != CAPABILITIES ? rows : mirroring(business.getNeID());
    }

    private static List<Map<String, Object>> mirroring(int neId) {
        PageLayouts.Page page = PageLayouts.page(PORT_MIRRORING, Network.get().nes.get(neId).getNeType());
        int sources = 0;
        int directions = 0;
        for (FieldElement field : page == null ? new ArrayList<FieldElement>()
                : page.element.getTableElement(0).getFieldElements()) {
            for (Serializable item : field.getCellModel() instanceof SelectCellModel
                    ? ((SelectCellModel) field.getCellModel()).getItems() : new ArrayList<Serializable>()) {
                SelectItem choice = (SelectItem) item;
                if ("Mirror source".equals(field.getName()) && choice.getValue() instanceof Number) {
                    sources |= bit(((Number) choice.getValue()).intValue());
                }
                for (int d = 0; "Direction".equals(field.getName()) && d < DIRECTIONS.size(); d++) {
                    directions |= choice.getName().toLowerCase().contains(DIRECTIONS.get(d)) ? bit(d + 1) : 0;
                }
            }
        }
        long units = 0;
        for (int ne : Network.get().shelfNe.values()) {
            units += ne == neId ? 1 : 0;
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Unit", Math.max(units, 1));
        row.put("Mirror sources", String.format("%02x", sources));
        for (int source = 0; source < BY_SOURCE.size(); source++) {
            row.put(BY_SOURCE.get(source), String.format("%02x", (sources & bit(source + 1)) != 0 ? directions : 0));
        }
        return new ArrayList<Map<String, Object>>(Arrays.asList(row));
    }

    /** The bit of a capability numbered from 1, the highest of a byte first. */
    private static int bit(int number) {
        return number >= 1 && number <= 8 ? 0x80 >> (number - 1) : 0;
    }
}
