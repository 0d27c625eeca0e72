/*
 * Stand-in for the management server's virtual OLT data (IVoltHelper): the NE types that support
 * vOLTs (types.txt "voltsupport") and the vOLTs of the NEs with their member ports (network.txt
 * "volt"). This network defines none, so no NE is split.
 */
package com.welmerex.stubs.server;

import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.bean.volt.VOLTInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Virtual OLTs of the network. */
public class VoltHelper implements IVoltHelper {

    private static ServerData.Rec volt(int voltId) {
        for (ServerData.Rec r : ServerData.get().all("volt")) {
            if (r.i(2) == voltId) {
                return r;
            }
        }
        return null;
    }

    @Override
    public boolean isSupportVolt(int neType) {
        return ServerData.get().find("voltsupport", neType) != null;
    }

    /** An NE is a business vOLT when it is split into vOLTs. */
    @Override
    public boolean isBusinessVOlt(NEBean ne) {
        return ne != null && isBusinessVOlt(ne.getObjId());
    }

    @Override
    public boolean isBusinessVOlt(int neId) {
        return !getVoltInfo(neId, false).isEmpty();
    }

    /** The first vOLT of the NE: the one this client works in, or null. */
    @Override
    public VOLTInfoBean getCurrentVOLTInfo(NEBean ne) {
        List<VOLTInfoBean> volts = ne == null ? new ArrayList<VOLTInfoBean>() : getVoltInfo(ne.getObjId(), false);
        return volts.isEmpty() ? null : volts.get(0);
    }

    @Override
    public List<VOLTInfoBean> getVoltInfo(int neId, boolean fromDevice) {
        List<VOLTInfoBean> list = new ArrayList<VOLTInfoBean>();
        for (ServerData.Rec r : ServerData.get().all("volt")) {
            if (r.i(1) == neId) {
                VOLTInfoBean volt = new VOLTInfoBean();
                volt.setVoltID(r.i(2));
                volt.setVoltName(r.s(3));
                list.add(volt);
            }
        }
        return list;
    }

    @Override
    public ErrorCode readVOLTInfo(ClientInfoBean info, int neId, List<VOLTInfoBean> volts,
            ConfigErrorMessage errorMessage) {
        if (!Network.get().nes.containsKey(neId)) {
            return Results.device(errorMessage, Results.fail(Results.NOT_FOUND, "no NE " + neId));
        }
        volts.addAll(getVoltInfo(neId, true));
        return Results.device(errorMessage, Results.ok());
    }

    @Override
    public boolean isContainPort(VOLTInfoBean volt, int slotNo, int portNo) {
        ServerData.Rec r = volt == null ? null : volt(volt.getVoltID());
        if (r == null) {
            return false;
        }
        for (String member : r.s(4).split(",")) {
            if (member.trim().equals(slotNo + "/" + portNo)) {
                return true;
            }
        }
        return false;
    }

    /** Hides ports outside the vOLT and boards without a port of it; nothing without a vOLT. */
    @Override
    public boolean shouldFilterTreeNode(NEBean ne, VOLTInfoBean volt, DefaultDualTreeNode node) {
        if (volt == null || node == null) {
            return false;
        }
        Object object = node.getUserObject();
        if (object instanceof PortBean) {
            PortBean port = (PortBean) object;
            return port.getSlotNO() != null && !isContainPort(volt, port.getSlotNO(), port.getPortNo());
        }
        if (object instanceof BoardBean) {
            BoardBean board = (BoardBean) object;
            for (PortBean port : board.getFrontView().getPortBeans()) {
                if (isContainPort(volt, board.getSlotNo(), port.getPortNo())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
