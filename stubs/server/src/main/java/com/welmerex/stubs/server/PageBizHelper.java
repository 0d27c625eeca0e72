/*
 * Stand-in for the management server's paged OLT QinQ domain table (IPageBizHelper): the domains of
 * each NE on the device and in the database, kept in memory and handed to the page through its pull
 * call back. A write to the database replaces the NE's database copy; a device read after a write
 * takes the written domains onto the device and into the database. The OLT QinQ domain pages
 * (1283, 2900, 1975) read through the config page service are these domains too.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.IPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetail;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetailInfo;
import com.welmerex.interfaces.bean.biz.extra.OltQinQLayer;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The QinQ domains of each NE, by NE id. */
public class PageBizHelper implements IPageBizHelper {

    /** The OLT QinQ domain pages: 2900 by domain index, 1283 and 1975 by domain name. */
    static final List<Integer> PAGES = Arrays.asList(1283, 2900, 1975);

    private static final Map<Integer, OltQinQDomain> DEVICE = new ConcurrentHashMap<Integer, OltQinQDomain>();
    private static final Map<Integer, OltQinQDomain> DATABASE = new ConcurrentHashMap<Integer, OltQinQDomain>();

    /** A copy of the domains (the header and the list of details); none when null. */
    private static OltQinQDomain copy(OltQinQDomain domain) {
        OltQinQDomain copy = new OltQinQDomain();
        copy.arHeadReserved = domain == null || domain.arHeadReserved == null ? new byte[0] : domain.arHeadReserved.clone();
        copy.vectDetail = domain == null || domain.vectDetail == null ? new OltQinQDomainDetail[0] : domain.vectDetail.clone();
        copy.iItem = copy.vectDetail.length;
        return copy;
    }

    /**
     * The domains written, each with its index: one written without (by the by-name pages 1283 and 1975) takes the
     * index the NE holds under its name, else the lowest that no other domain holds.
     */
    private static OltQinQDomain indexed(int neId, OltQinQDomain domain) {
        OltQinQDomain copy = copy(domain);
        List<OltQinQDomainDetail> held = new ArrayList<OltQinQDomainDetail>(Arrays.asList(copy(DEVICE.get(neId)).vectDetail));
        held.addAll(Arrays.asList(copy(DATABASE.get(neId)).vectDetail));
        Set<Integer> taken = new HashSet<Integer>();
        Arrays.stream(copy.vectDetail).forEach(d -> taken.add(d.iDomainIndex));
        for (int i = 0; i < copy.vectDetail.length; i++) {
            OltQinQDomainDetail d = copy.vectDetail[i];
            if (d.iDomainIndex != 0) {
                continue;
            }
            int index = 0;
            for (OltQinQDomainDetail h : held) {
                index = index == 0 && Arrays.equals(h.arName, d.arName) && !taken.contains(h.iDomainIndex) ? h.iDomainIndex : index;
            }
            for (int n = 1; index == 0; n++) {
                index = taken.contains(n) ? 0 : n;
            }
            taken.add(index);
            copy.vectDetail[i] = new OltQinQDomainDetail();
            copy.vectDetail[i].iDomainIndex = index;
            copy.vectDetail[i].arName = d.arName;
            copy.vectDetail[i].iServiceNum = d.iServiceNum;
            copy.vectDetail[i].vectInfo = d.vectInfo;
        }
        return copy;
    }

    /** The NE's domains on the device (null: none written). */
    static OltQinQDomain device(int neId) {
        return DEVICE.get(neId);
    }

    /** Stores the NE's domains on the device and in the database (a write of another page of the domains). */
    static void store(int neId, OltQinQDomain domain) {
        DEVICE.put(neId, copy(domain));
        DATABASE.put(neId, copy(domain));
    }

    private static NodeDataBean cell(Object value, PBDataStyle style) {
        return new NodeDataBean(value, style.ordinal());
    }

    /** A layer's number as a cell: empty where unset (all ones). */
    private static NodeDataBean cell(int value, int unset) {
        return cell((value & unset) == unset ? null : Long.valueOf(value & unset), PBDataStyle.IVALUE);
    }

    /**
     * Reads the NE's domains (its database copy or the device's) as the rows of a QinQ domain page: a running
     * number, the index where the page has one, the name, then the count and rows of its services (layers and service
     * id), as the paged QinQ screen lays a domain out.
     */
    static ErrorCode read(PageLayouts.Page page, BusinessBean business, PageDataBean data, boolean database) {
        OltQinQDomain domains = copy((database ? DATABASE : DEVICE).get(business.getNeID()));
        boolean byIndex = page.element.getTableElement(0).getFieldCount() > 2;
        NodeDataBean root = new NodeDataBean();
        for (OltQinQDomainDetail domain : domains.vectDetail) {
            NodeDataBean row = cell(null, PBDataStyle.INVALID);
            row.addNode(cell(Long.valueOf(root.getChildCount() + 1), PBDataStyle.IVALUE));
            if (byIndex) {
                row.addNode(cell(Long.valueOf(domain.iDomainIndex), PBDataStyle.IVALUE));
            }
            String name = domain.arName == null ? "" : new String(domain.arName, Charset.forName("GBK"));
            row.addNode(cell(name.replace("\0", "").trim(), PBDataStyle.STRVALUE));
            NodeDataBean services = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
            for (OltQinQDomainDetailInfo s : domain.vectInfo == null ? new OltQinQDomainDetailInfo[0] : domain.vectInfo) {
                NodeDataBean service = cell(null, PBDataStyle.INVALID);
                service.addNode(cell(null, PBDataStyle.IVALUE));
                service.addNode(cell(null, PBDataStyle.INVALID));
                service.addNode(cell(null, PBDataStyle.INVALID));
                for (OltQinQLayer l : new OltQinQLayer[] {s.stFirstLayer, s.stSecondLayer, s.stThirdLayer, s.stFourthLayer}) {
                    for (NodeDataBean c : new NodeDataBean[] {cell(l.shOldVlan, 0xffff), cell(l.cOldVlanCos, 0xff),
                            cell(l.cAction, 0xff), cell(l.shTpID, 0xffff), cell(l.cCos, 0xff), cell(l.shNewVID, 0xffff)}) {
                        service.addNode(c);
                    }
                }
                service.addNode(cell(s.cSeriveID, 0xff));
                service.addNode(cell(null, PBDataStyle.STRVALUE));
                services.addNode(service);
            }
            row.addNode(cell(Integer.valueOf(services.getChildCount()), PBDataStyle.UIVALUE));
            row.addNode(services);
            root.addNode(row);
        }
        TableDataBean table = data.getTableDataByIndex(0);
        if (table == null) {
            table = new TableDataBean();
            table.setIndex(0);
            data.addTableData(table);
        }
        table.setNodeData(root);
        table.setItemNode(cell(Integer.valueOf(root.getChildCount()), PBDataStyle.UIVALUE));
        return Results.ok();
    }

    private static ErrorCode deliver(int neId, OltQinQDomain domain, IPageBizPullCallBack pullCallBack, String call) {
        if (!Network.get().nes.containsKey(neId)) {
            return Results.fail(Results.NOT_FOUND, "no NE " + neId);
        }
        pullCallBack.onReceiveDatas(copy(domain));
        pullCallBack.onPullCallEnd(Results.ok(), call);
        return Results.ok();
    }

    @Override
    public ErrorCode readOltQinQDataBaseConfiguration(ClientInfoBean clientInfo, int configId, int neId,
            IPageBizPullCallBack pullCallBack) {
        return deliver(neId, DATABASE.get(neId), pullCallBack, "readOltQinQDataBase");
    }

    @Override
    public ErrorCode readOltQinQDeviceConfiguration(ClientInfoBean clientInfo, int configId, OltQinQDomain domain, int neId,
            IPageBizPullCallBack pullCallBack, boolean isWriteUpdate) {
        if (isWriteUpdate && domain != null && Network.get().nes.containsKey(neId)) {
            // the server keeps in its database what the device holds
            store(neId, indexed(neId, domain));
        }
        return deliver(neId, DEVICE.get(neId), pullCallBack, "readOltQinQDevice");
    }

    /** Stores the domains as the NE's database copy (send flag 0), or also on the device (any other flag). */
    @Override
    public ErrorCode writeOltQinQDataBaseConfiguration(ClientInfoBean clientInfo, BusinessBean business, int sendFlag,
            OltQinQDomain domain) {
        if (!Network.get().nes.containsKey(business.getNeID())) {
            return Results.fail(Results.NOT_FOUND, "no NE " + business.getNeID());
        }
        DATABASE.put(business.getNeID(), indexed(business.getNeID(), domain));
        if (sendFlag != 0) {
            DEVICE.put(business.getNeID(), copy(DATABASE.get(business.getNeID())));
        }
        return Results.ok();
    }
}
