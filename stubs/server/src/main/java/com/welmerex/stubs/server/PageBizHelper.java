/*
 * Stand-in for the management server's paged OLT QinQ domain table (IPageBizHelper): the domains of
 * each NE on the device and in the database, kept in memory and handed to the page through its pull
 * call back. A write to the database replaces the NE's database copy; a device read after a write
 * takes the written domains onto the device.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.IPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetail;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The QinQ domains of each NE, by NE id. */
public class PageBizHelper implements IPageBizHelper {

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

    /** The NE's domains on the device (null: none written). */
    static OltQinQDomain device(int neId) {
        return DEVICE.get(neId);
    }

    /** Stores the NE's domains on the device and in the database (a write of another page of the domains). */
    static void store(int neId, OltQinQDomain domain) {
        DEVICE.put(neId, copy(domain));
        DATABASE.put(neId, copy(domain));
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
            DEVICE.put(neId, copy(domain));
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
        DATABASE.put(business.getNeID(), copy(domain));
        if (sendFlag != 0) {
            DEVICE.put(business.getNeID(), copy(domain));
        }
        return Results.ok();
    }
}
