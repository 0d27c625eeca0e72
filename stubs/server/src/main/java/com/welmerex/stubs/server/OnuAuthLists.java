/*
 * Stand-in for the OLTs' authorisation lists of their ONUs and their de-authorisation: the authorisation mode lists
 * (3344 of the chosen PON ports on the first OLT series, 3316 and 714 of the chosen boards on the second; 714 lists
 * the boards in table 0 and their ONUs in table 1; pages the client only reads) give each ONU authorised there with
 * its identifiers, state, its type's versions and its authorisation mode as the network holds them; a row of the ONU
 * de-authorisation pages (3442, 3447) written remove the authorisation of the ONU it names.
 */
package com.welmerex.stubs.server;

import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.DeauthorizeBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.cm.ont.OntTypeBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The ONU authorisation lists of an OLT, and the de-authorisation of an ONU. */
final class OnuAuthLists {

    static final int AUTH_EXIST = 3344;
    static final int AUTH_EXIST_BOARDS = 714;
    static final int AUTH_EXIST_5116 = 3316;
    static final int DEAUTHORISE = 3442;
    static final int DEAUTHORISE_REMOTE = 3447;

    private OnuAuthLists() {
    }

    /** The rows of the list's table, or null for other pages. */
    static List<Map<String, Object>> rows(PageLayouts.Page page, BusinessBean business, int index) {
        int id = page.configId;
        if (id != AUTH_EXIST && id != AUTH_EXIST_BOARDS && id != AUTH_EXIST_5116) {
            return null;
        }
        List<Integer[]> chosen = business.getOnuList() == null ? new ArrayList<Integer[]>() : business.getOnuList();
        List<OntBean> onts = new ArrayList<OntBean>();
        Network net = Network.get();
        synchronized (net) {
            for (OntBean ont : net.onts.values()) {
                for (Integer[] object : ont.getNeId() == business.getNeID() ? chosen : new ArrayList<Integer[]>()) {
                    if (object.length > 0 && object[0] == ont.getSlotNo()
                            && (object.length < 2 || object[1] == null || object[1] == ont.getPonId())
                            && !onts.contains(ont)) {
                        onts.add(ont);
                    }
                }
            }
            onts.sort(Comparator.comparingInt(OntBean::getSlotNo).thenComparingInt(OntBean::getPonId)
                    .thenComparingInt(OntBean::getGrantNo));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            if (id == AUTH_EXIST_BOARDS && index == 0) {
                for (Integer[] object : chosen) {
                    Map<String, Object> row = new LinkedHashMap<String, Object>();
                    row.put("Slot", Long.valueOf(object[0]));
                    row.put("Authorised ONUs", onts.stream().filter(o -> o.getSlotNo() == object[0]).count());
                    rows.add(row);
                }
                return rows;
            }
            for (OntBean ont : onts) {
                OntTypeBean type = CmStaticDataProvider.catalog().getOntTypesById(ont.getType());
                ServerData.Rec version = ServerData.get().find("version", ont.getType());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("Slot", (long) ont.getSlotNo());
                row.put("PON", (long) ont.getPonId());
                row.put("ONU", (long) ont.getGrantNo());
                row.put("ONU name", ont.getName());
                row.put("Online", Boolean.TRUE.equals(net.online.get(ont.getId())) ? 1L : 0L);
                row.put("Password", ont.getPassword());
                row.put("Physical ID", ont.getPhySN());
                row.put("Logical ID", ont.getLogicSn());
                row.put("Logical password", ont.getLogicSnPassword());
                row.put("MAC", net.macs.get(ont.getPhySN()));
                row.put("Vendor ID", ont.getPhySN() == null ? "" : ont.getPhySN().substring(0, 4));
                row.put("Software version", version == null ? "" : version.s(2));
                row.put("Hardware version", version == null ? "" : version.s(3));
                row.put("Firmware version", version == null ? "" : version.s(4));
                row.put("Description", ont.getRemark());
                row.put("Equipment ID", ont.getEquipmentId());
                // the MD5 of the type's capability profile as the catalog gives it (none: the type is chosen)
                row.put("Capability profile MD5", type == null ? "" : HexUtils.bytesToHexString(type.getMd5()));
                row.put("ONU type", id == AUTH_EXIST ? (long) ont.getType()
                        : type == null ? 65535L : (long) type.getDeviceOnuType());
                row.put("Authorised since", ont.getCreateTime());
                row.put("Auth mode", (long) OnuWhitelistTable.onuMode(ont));
                rows.add(row);
            }
            return rows;
        }
    }

    /**
     * Removes the authorisation of the ONU each row written to the de-authorisation page names (slot, PON, ONU); the
     * page keeps no rows. Returns why the NE refuses a row (it holds no such ONU), or null.
     */
    static String deauthorise(int neId, Map<String, List<Map<String, Object>>> changed) {
        List<Integer> ids = new ArrayList<Integer>();
        Network net = Network.get();
        for (List<Map<String, Object>> rows : changed.values()) {
            for (Map<String, Object> row : rows) {
                Integer found = null;
                synchronized (net) {
                    for (OntBean ont : net.onts.values()) {
                        if (ont.getNeId() == neId && Long.valueOf(ont.getSlotNo()).equals(row.get("Slot"))
                                && Long.valueOf(ont.getPonId()).equals(row.get("PON"))
                                && Long.valueOf(ont.getGrantNo()).equals(row.get("ONU"))) {
                            found = ont.getId();
                        }
                    }
                }
                if (found == null) {
                    return "no ONU " + row.get("Slot") + "/" + row.get("PON") + "/" + row.get("ONU") + " is authorised";
                }
                ids.add(found);
            }
        }
        new OntBizHelper().queryOnuDeauthorzeResult(null, neId, ids, 0, new ArrayList<DeauthorizeBean>());
        changed.clear();
        return null;
    }
}
