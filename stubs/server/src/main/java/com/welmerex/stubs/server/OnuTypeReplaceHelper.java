/*
 * Stand-in for the management server's ONU replacement (IOnuTypeReplaceHelper): an authorised ONU
 * takes a new type and physical id, where the type catalog lets the old type be replaced by the new
 * one (types.txt "filter|onuReplace").
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.anm.biz.IOnuTypeReplaceHelper;
import com.welmerex.interfaces.anm.biz.OnuTypeReplaceInfo;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Replaces ONUs by ONUs of another type (all or none). */
public class OnuTypeReplaceHelper implements IOnuTypeReplaceHelper {

    @Override
    public ErrorCode onuTypeInfoReplace(ClientInfoBean clientInfo, List<OnuTypeReplaceInfo> infos) {
        Network net = Network.get();
        List<OntBean> changed = new ArrayList<OntBean>();
        synchronized (net) {
            List<OntBean> onts = new ArrayList<OntBean>();
            for (OnuTypeReplaceInfo info : infos) {
                OntBean ont = null;
                for (OntBean o : net.onts.values()) {
                    if (o.getNeId() == info.getNeId() && o.getSlotNo() == info.getSlotNo()
                            && o.getPonId() == info.getPonNo() && o.getGrantNo() == info.getOnuNo()) {
                        ont = o;
                    }
                }
                String where = info.getSlotNo() + "/" + info.getPonNo() + "/" + info.getOnuNo();
                if (ont == null) {
                    return Results.fail(Results.NOT_FOUND, "no ONU " + where + " on NE " + info.getNeId());
                }
                if (!replaceable(ont.getType(), info.getNewOnuType())) {
                    return Results.fail(Results.REFUSED, "ONU " + where + " of type " + ont.getType()
                            + " cannot be replaced by type " + info.getNewOnuType());
                }
                onts.add(ont);
            }
            for (int i = 0; i < infos.size(); i++) {
                OntBean ont = onts.get(i);
                ont.setType(infos.get(i).getNewOnuType());
                String phyId = infos.get(i).getNewPhyId();
                if (phyId != null && !phyId.trim().isEmpty()) {
                    ont.setPhySN(phyId.trim());
                }
                changed.add(ont);
            }
        }
        Network.changed(changed);
        return Results.ok();
    }

    private static boolean replaceable(int oldType, int newType) {
        for (ServerData.Rec r : ServerData.get().all("filter")) {
            if ("onuReplace".equals(r.s(1)) && r.i(2) == oldType && r.ints(3).contains(newType)) {
                return true;
            }
        }
        return false;
    }
}
