/*
 * Stand-in for the device's MAC learning table of one ONU LAN port (command 29), which the ONU detail tab
 * "ONU MAC addresses" asks port by port where the ONU cannot give its whole table: on the second OLT series
 * (NE types 99/103) by slot, ONU number and port, the ONU number counted over the slot (PON p holds the
 * numbers (p-1)*64+1 to p*64, as the client numbers them); elsewhere by slot, PON, ONU and port. It answers
 * the MACs network.txt "learned" records give behind that LAN port of that ONU, while the ONU is online.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The MACs learned behind one LAN port of an ONU. */
final class OnuPortMacs {

    static final int COMMAND = 29;

    private OnuPortMacs() {
    }

    /** Answers the query the bean holds (its table left empty) with the learned MACs of the port asked. */
    static ErrorCode read(BusinessBean business, BaseDataBean data, BaseDataBean.PayloadParm parm) {
        int neType = Network.get().nes.get(business.getNeID()).getNeType();
        boolean bySlot = neType == 99 || neType == 103;
        try {
            ByteArrayOutputStream query = new ByteArrayOutputStream();
            data.write(parm, new DataOutputStream(query));
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(query.toByteArray()));
            byte[] reserved = new byte[bySlot ? 0 : 32];
            in.readFully(reserved);
            int slot = in.readUnsignedByte();
            int pon = bySlot ? 0 : in.readShort();
            int onu = bySlot ? in.readUnsignedByte() : in.readShort();
            int port = in.readUnsignedByte();
            List<String[]> macs = learned(business.getNeID(), slot, pon, onu, port, bySlot);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.write(reserved);
            os.writeByte(slot);
            if (bySlot) {
                os.writeByte(onu);
            } else {
                os.writeShort(pon);
                os.writeShort(onu);
            }
            os.writeByte(port);
            if (!bySlot) {
                os.writeShort(macs.size());
            }
            os.writeShort(macs.size());
            for (String[] mac : macs) {
                for (String octet : mac[1].split(":")) {
                    os.writeByte(Integer.parseInt(octet, 16));
                }
                if (!bySlot) {
                    os.writeShort(Integer.parseInt(mac[0]));
                }
            }
            data.read(parm, new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        return Results.ok();
    }

    /** The VLAN and MAC of each MAC learned behind the port of the online ONU that the numbers name. */
    private static List<String[]> learned(int neId, int slot, int pon, int onu, int port, boolean bySlot) {
        List<String[]> macs = new ArrayList<String[]>();
        Network net = Network.get();
        synchronized (net) {
            for (ServerData.Rec r : ServerData.get().all("learned")) {
                OntBean ont = net.onts.get(r.i(1));
                if (ont != null && ont.getNeId() == neId && ont.getSlotNo() == slot && ont.getGrantNo() == onu
                        && (bySlot ? (ont.getPonId() - 1) * 64 < onu && onu <= ont.getPonId() * 64 : ont.getPonId() == pon)
                        && Boolean.TRUE.equals(net.online.get(ont.getId())) && !r.s(4).isEmpty() && r.i(4) == port) {
                    macs.add(new String[] {r.s(2), r.s(3)});
                }
            }
        }
        return macs;
    }
}
