/*
 * Stand-in for the management server's paged MAC address reads (IMacAddressPageBizHelper): the
 * addresses the OLT learned behind the ONUs (network.txt "learned" records), sent through the
 * pull callback.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.IMacAddressPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.anm.bizextra.OltMacAddressRetSeqBean;
import com.welmerex.interfaces.anm.bizextra.OnuMacAddressRetBean;
import com.welmerex.interfaces.anm.onu.OnuMacAddressBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.extra.OltMacAddressV4Bean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Reads the learned MAC addresses of an ONU, or of all ONUs of an NE. */
public class MacAddressPageBizHelper implements IMacAddressPageBizHelper {

    /** MAC type of an address the OLT learned (dynamic). */
    private static final int DYNAMIC = 0;

    private volatile int total;

    /** The learned records of the ONUs under the object (the ONU itself, its board or its NE). */
    private static List<ServerData.Rec> learned(BusinessBean business) {
        Network net = Network.get();
        List<ServerData.Rec> list = new ArrayList<ServerData.Rec>();
        for (ServerData.Rec r : ServerData.get().all("learned")) {
            OntBean ont = net.onts.get(r.i(1));
            if (ont != null && (ont.getId() == business.getObjectID() || ont.getBoardId() == business.getObjectID()
                    || ont.getNeId() == business.getObjectID() && ont.getNeId() == business.getNeID())) {
                list.add(r);
            }
        }
        return list;
    }

    @Override
    public ErrorCode readOnuMacAddressDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business,
            IPageBizPullCallBack pullCallBack) {
        if (!Network.get().nes.containsKey(business.getNeID())) {
            return Results.fail(Results.NOT_FOUND, "no NE " + business.getNeID());
        }
        List<OnuMacAddressBean> beans = new ArrayList<OnuMacAddressBean>();
        for (ServerData.Rec r : learned(business)) {
            OnuMacAddressBean bean = new OnuMacAddressBean();
            bean.setOnuNo(Network.get().onts.get(r.i(1)).getGrantNo());
            bean.setVlanId(r.i(2));
            bean.setMacAddress(r.s(3));
            beans.add(bean);
        }
        total = beans.size();
        OnuMacAddressRetBean ret = new OnuMacAddressRetBean();
        ret.setOnuMacAddressBeans(beans);
        pullCallBack.onReceiveDatas(ret);
        pullCallBack.onPullCallEnd(Results.ok(), "readOnuMacAddress");
        return Results.ok();
    }

    @Override
    public ErrorCode readOltMacAddressDeviceConfiguration(ClientInfoBean clientInfo, BusinessBean business,
            IPageBizPullCallBack pullCallBack) {
        if (!Network.get().nes.containsKey(business.getNeID())) {
            return Results.fail(Results.NOT_FOUND, "no NE " + business.getNeID());
        }
        List<OltMacAddressV4Bean> beans = new ArrayList<OltMacAddressV4Bean>();
        for (ServerData.Rec r : learned(business)) {
            OntBean ont = Network.get().onts.get(r.i(1));
            OltMacAddressV4Bean bean = new OltMacAddressV4Bean();
            bean.setPortInfo(ont.getSlotNo() + "/" + ont.getPonId() + "/" + ont.getGrantNo());
            bean.setVlanId(r.i(2));
            bean.setMacAddress(r.s(3));
            bean.setMacType(DYNAMIC);
            beans.add(bean);
        }
        total = beans.size();
        OltMacAddressRetSeqBean ret = new OltMacAddressRetSeqBean();
        ret.setOltMacAddressV4Beans(beans);
        pullCallBack.onReceiveDatas(ret);
        pullCallBack.onPullCallEnd(Results.ok(), "readOltMacAddress");
        return Results.ok();
    }

    @Override
    public int getMacAddressTotalNumber() {
        return total;
    }
}
