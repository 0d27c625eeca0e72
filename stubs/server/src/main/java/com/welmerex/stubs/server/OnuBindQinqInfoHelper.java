/*
 * Stand-in for the management server's ONU QinQ binding query (IOnuBindQinqInfoHelper) and the
 * device tables behind it: the QinQ domains attached to each ONU (command 287, kept in memory per
 * NE and ONU as written) and the OLT's QinQ domains with their services (PageBizHelper). Pages
 * 9969 (domain by index) and 9968 (domain by name) read and write the services of one domain.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.onu.IOnuBindQinqInfoHelper;
import com.welmerex.interfaces.anm.onu.OnuQinqResultBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetail;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetailInfo;
import com.welmerex.interfaces.bean.biz.extra.OltQinQLayer;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The QinQ domains bound to the ONUs, and the services of those domains. */
public class OnuBindQinqInfoHelper implements IOnuBindQinqInfoHelper {

    /** The command that attaches QinQ domains to an ONU. */
    static final int ATTACH_CMD = 287;
    /** The store of pages 9969 and 9968 (pages.txt): an OLT QinQ domain and its services. */
    static final String STORE = "oltQinqDomain";

    /** A domain entry of command 287: a name of 16 bytes, or an index and 12 reserved bytes. */
    private static final int ENTRY = 16;
    /** Fields of a service row per layer: old VLAN, old CoS, action, TPID, CoS, new VLAN. */
    private static final int LAYER_FIELDS = 6;

    /** The domain entries attached to each ONU, by "NE/slot/PON/ONU". */
    private static final Map<String, List<byte[]>> ATTACHED = new HashMap<String, List<byte[]>>();

    /** Keeps the domains that a command 287 payload attaches to its ONU (entries not yet attached). */
    static synchronized void attach(int neId, byte[] payload) {
        ByteBuffer in = ByteBuffer.wrap(payload);
        in.position(32);
        String onu = neId + "/" + in.getShort() + "/" + in.getShort() + "/" + in.getShort();
        in.get();
        int item = in.getInt();
        List<byte[]> held = ATTACHED.computeIfAbsent(onu, k -> new ArrayList<byte[]>());
        for (int i = 0; i < item && in.remaining() >= ENTRY; i++) {
            byte[] entry = new byte[ENTRY];
            in.get(entry);
            boolean known = false;
            for (byte[] h : held) {
                known |= Arrays.equals(h, entry);
            }
            if (!known) {
                held.add(entry);
            }
        }
    }

    /** Whether the NE binds domains by index (capability profileBindIdVersion 1), else by name. */
    private static boolean byIndex(int neId) {
        DeviceCapabilityBean caps = new DeviceCapabilityBean();
        new DataModelExt().getDeviceCapability(null, neId, caps, true);
        return caps.getCapability() != null && caps.getCapability().getProfileBindIdVersion() == 1;
    }

    private static String name(byte[] text) {
        return text == null ? "" : new String(text, Charset.forName("GBK")).replace("\0", "").trim();
    }

    /** The OLT's domain that the entry names. */
    private static OltQinQDomainDetail domainOf(OltQinQDomain domains, byte[] entry, boolean byIndex) {
        for (OltQinQDomainDetail d : domains == null || domains.vectDetail == null ? new OltQinQDomainDetail[0]
                : domains.vectDetail) {
            if (byIndex ? d.iDomainIndex == ByteBuffer.wrap(entry).getInt() : name(d.arName).equals(name(entry))) {
                return d;
            }
        }
        return null;
    }

    private static int vlan(short v) {
        return v == (short) 0xffff ? -1 : v & 0xffff;
    }

    @Override
    public ErrorCode queryOnuBindQinqInfo(ClientInfoBean clientInfo, int neId, int onuId, List<OnuQinqResultBean> result) {
        OntBean ont = Network.get().onts.get(onuId);
        if (ont == null || ont.getNeId() != neId) {
            return Results.fail(Results.NOT_FOUND, "no ONU " + onuId + " on NE " + neId);
        }
        List<byte[]> entries;
        synchronized (OnuBindQinqInfoHelper.class) {
            entries = new ArrayList<byte[]>(ATTACHED.getOrDefault(
                    neId + "/" + ont.getSlotNo() + "/" + ont.getPonId() + "/" + ont.getGrantNo(), new ArrayList<byte[]>()));
        }
        OltQinQDomain domains = PageBizHelper.device(neId);
        for (byte[] entry : entries) {
            OltQinQDomainDetail domain = domainOf(domains, entry, byIndex(neId));
            for (OltQinQDomainDetailInfo s : domain == null || domain.vectInfo == null ? new OltQinQDomainDetailInfo[0]
                    : domain.vectInfo) {
                OnuQinqResultBean bean = new OnuQinqResultBean();
                bean.setQinqIndex(domain.iDomainIndex);
                bean.setQinqName(name(domain.arName));
                bean.setFirstOldVlan(vlan(s.stFirstLayer.shOldVlan));
                bean.setFirstAction(s.stFirstLayer.cAction & 0xff);
                bean.setFirstNewVid(vlan(s.stFirstLayer.shNewVID));
                bean.setSecondOldVlan(vlan(s.stSecondLayer.shOldVlan));
                bean.setSecondAction(s.stSecondLayer.cAction & 0xff);
                bean.setSecondNewVid(vlan(s.stSecondLayer.shNewVID));
                bean.setThirdOldVlan(vlan(s.stThirdLayer.shOldVlan));
                bean.setThirdAction(s.stThirdLayer.cAction & 0xff);
                bean.setThirdNewVid(vlan(s.stThirdLayer.shNewVID));
                bean.setFourOldVlan(vlan(s.stFourthLayer.shOldVlan));
                bean.setFourAction(s.stFourthLayer.cAction & 0xff);
                bean.setFourNewVid(vlan(s.stFourthLayer.shNewVID));
                result.add(bean);
            }
        }
        return Results.ok();
    }

    // --- pages 9969 and 9968

    /** The domain of the page's key row: by index (9969: index, name) or by name (9968: name). */
    private static OltQinQDomainDetail domainOf(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        TableDataBean keys = data.getTableDataByIndex(0);
        NodeDataBean row = keys == null ? null : keys.getNodeData().getChildAt(0);
        if (row == null || row.getChildAt(0) == null || row.getChildAt(0).getValue() == null) {
            return null;
        }
        Object key = row.getChildAt(0).getValue();
        boolean byIndex = page.element.getTableElement(0).getFieldCount() > 1;
        OltQinQDomain domains = PageBizHelper.device(business.getNeID());
        for (OltQinQDomainDetail d : domains == null || domains.vectDetail == null ? new OltQinQDomainDetail[0]
                : domains.vectDetail) {
            if (byIndex ? String.valueOf(d.iDomainIndex).equals(key.toString().trim())
                    : name(d.arName).equals(key.toString().trim())) {
                return d;
            }
        }
        return null;
    }

    private static Object cell(short v) {
        return v == (short) 0xffff ? null : Long.valueOf(v & 0xffff);
    }

    private static Object cell(byte v) {
        return v == (byte) 0xff ? null : Long.valueOf(v & 0xff);
    }

    private static NodeDataBean node(Object value) {
        return new NodeDataBean(value, PBDataStyle.IVALUE.ordinal());
    }

    /** Reads the domain of the key row: the key row as the device holds it, and the domain's services. */
    static synchronized ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        OltQinQDomainDetail domain = domainOf(page, business, data);
        if (domain == null) {
            return Results.fail(Results.NOT_FOUND, "no such QinQ domain on NE " + business.getNeID());
        }
        for (TableElement table : page.element.getTableElements()) {
            TableDataBean tableData = data.getTableDataByIndex(table.getIndex());
            if (tableData == null) {
                tableData = new TableDataBean();
                tableData.setIndex(table.getIndex());
                data.addTableData(tableData);
            }
            NodeDataBean root = new NodeDataBean();
            if (table.getIndex() == 0) {
                NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
                if (table.getFieldCount() > 1) {
                    row.addNode(node(Long.valueOf(domain.iDomainIndex)));
                }
                row.addNode(new NodeDataBean(name(domain.arName), PBDataStyle.STRVALUE.ordinal()));
                root.addNode(row);
            } else {
                for (OltQinQDomainDetailInfo s : domain.vectInfo == null ? new OltQinQDomainDetailInfo[0] : domain.vectInfo) {
                    NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
                    row.addNode(node(Long.valueOf(root.getChildCount() + 1)));
                    row.addNode(node(Long.valueOf(s.iUpClauseItem)));
                    row.addNode(node(Long.valueOf(s.iDownClauseItem)));
                    for (OltQinQLayer l : new OltQinQLayer[] {s.stFirstLayer, s.stSecondLayer, s.stThirdLayer, s.stFourthLayer}) {
                        for (Object v : new Object[] {cell(l.shOldVlan), cell(l.cOldVlanCos), cell(l.cAction), cell(l.shTpID),
                                cell(l.cCos), cell(l.shNewVID)}) {
                            row.addNode(node(v));
                        }
                    }
                    row.addNode(node(cell(s.cSeriveID)));
                    root.addNode(row);
                }
            }
            tableData.setNodeData(root);
            tableData.setItemNode(new NodeDataBean(Integer.valueOf(root.getChildCount()), PBDataStyle.UIVALUE.ordinal()));
        }
        return Results.ok();
    }

    private static long value(NodeDataBean row, int c) {
        NodeDataBean cell = row.getChildAt(c);
        Object v = cell == null ? null : PageStore.normalize(PBDataStyle.IVALUE, cell.getValue());
        return v instanceof Number ? ((Number) v).longValue() : -1;
    }

    /** Writes the layers of the domain's services from the service rows (in the order read). */
    static synchronized ErrorCode write(PageLayouts.Page page, BusinessBean business, PageDataBean data) {
        OltQinQDomainDetail domain = domainOf(page, business, data);
        if (domain == null) {
            return Results.fail(Results.NOT_FOUND, "no such QinQ domain on NE " + business.getNeID());
        }
        TableDataBean services = data.getTableDataByIndex(1);
        OltQinQDomainDetailInfo[] infos = domain.vectInfo == null ? new OltQinQDomainDetailInfo[0] : domain.vectInfo.clone();
        for (int r = 0; services != null && r < services.getRowCount() && r < infos.length; r++) {
            NodeDataBean row = services.getNodeData().getChildAt(r);
            OltQinQDomainDetailInfo s = new OltQinQDomainDetailInfo();
            s.cSeriveID = infos[r].cSeriveID;
            s.arReserved1 = infos[r].arReserved1;
            s.iUpClauseItem = infos[r].iUpClauseItem;
            s.vectUpRuleClause = infos[r].vectUpRuleClause;
            s.iDownClauseItem = infos[r].iDownClauseItem;
            s.vectDownRuleClause = infos[r].vectDownRuleClause;
            OltQinQLayer[] layers = new OltQinQLayer[4];
            for (int k = 0; k < layers.length; k++) {
                int c = 3 + k * LAYER_FIELDS;
                layers[k] = new OltQinQLayer();
                layers[k].shOldVlan = (short) value(row, c);
                layers[k].cOldVlanCos = (byte) value(row, c + 1);
                layers[k].cAction = (byte) value(row, c + 2);
                layers[k].shTpID = (short) value(row, c + 3);
                layers[k].cCos = (byte) value(row, c + 4);
                layers[k].shNewVID = (short) value(row, c + 5);
            }
            s.stFirstLayer = layers[0];
            s.stSecondLayer = layers[1];
            s.stThirdLayer = layers[2];
            s.stFourthLayer = layers[3];
            infos[r] = s;
        }
        OltQinQDomain domains = PageBizHelper.device(business.getNeID());
        OltQinQDomain changed = new OltQinQDomain();
        changed.arHeadReserved = domains.arHeadReserved;
        changed.vectDetail = domains.vectDetail.clone();
        changed.iItem = changed.vectDetail.length;
        for (int i = 0; i < changed.vectDetail.length; i++) {
            if (changed.vectDetail[i] == domain) {
                OltQinQDomainDetail d = new OltQinQDomainDetail();
                d.iDomainIndex = domain.iDomainIndex;
                d.arName = domain.arName;
                d.iServiceNum = domain.iServiceNum;
                d.vectInfo = infos;
                changed.vectDetail[i] = d;
            }
        }
        PageBizHelper.store(business.getNeID(), changed);
        return Results.ok();
    }
}
