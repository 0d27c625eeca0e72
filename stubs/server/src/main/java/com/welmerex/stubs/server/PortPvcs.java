/*
 * Stand-in for the PVCs (ATM virtual circuits) of the devices' xDSL ports: a port of a type that
 * types.txt gives PVCs ("pvc" records) holds those PVC slots. The hard-coded commands that list the
 * PVCs of ports (port VLANs of NE type 300, command 4678; PVC enable, command 1355) answer each port
 * asked for (port -1: every port of the slot; no port named: every port of the object) with its
 * record as last written, else with its PVC slots holding the initial values of a new entry; a write
 * replaces the records of the ports it names.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The PVC records of the ports, per NE, command, slot and port, on the devices and in the database. */
final class PortPvcs {

    /**
     * A command's port record: a head of {@code head} bytes (slot and port numbers at {@code slotAt},
     * rack and shelf numbers at {@code rackAt}, -1: none), a PVC count, then per PVC an entry of
     * {@code entry} bytes starting with its index, followed (when {@code servicesAt} >= 0) by as many
     * 35-byte services as the entry's count at that offset says.
     */
    private static final class Layout {
        final int head;
        final int slotAt;
        final int rackAt;
        final int entry;
        final int servicesAt;

        Layout(int head, int slotAt, int rackAt, int entry, int servicesAt) {
            this.head = head;
            this.slotAt = slotAt;
            this.rackAt = rackAt;
            this.entry = entry;
            this.servicesAt = servicesAt;
        }
    }

    private static final Map<Integer, Layout> LAYOUTS = Map.of(
            4678, new Layout(32, 8, 4, 12, 10),
            1355, new Layout(20, 0, -1, 35, -1));

    private static final int SERVICE = 35;

    private static final Map<String, byte[]> DEVICE = new HashMap<String, byte[]>();
    private static final Map<String, byte[]> DATABASE = new HashMap<String, byte[]>();

    private PortPvcs() {
    }

    /** Whether the command lists the PVCs of ports. */
    static boolean handles(int cmdCode) {
        return LAYOUTS.containsKey(cmdCode);
    }

    /** Fills the bean with the records of the ports it asks for. */
    static synchronized ErrorCode read(BusinessBean business, int cmdCode, boolean fromDb, BaseDataBean data,
            BaseDataBean.PayloadParm parm) {
        try {
            return answer(business, cmdCode, fromDb, data, parm);
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
    }

    private static ErrorCode answer(BusinessBean business, int cmdCode, boolean fromDb, BaseDataBean data,
            BaseDataBean.PayloadParm parm) throws IOException {
        Layout layout = LAYOUTS.get(cmdCode);
        byte[] request = bytes(data, parm);
        List<PortBean> ports = asked(business, records(layout, request).keySet());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(out);
        os.write(request, 0, 32);
        os.writeInt(ports.size());
        for (PortBean port : ports) {
            String key = key(business, cmdCode, port.getSlotNO(), port.getPortNo());
            byte[] record = fromDb && DATABASE.containsKey(key) ? DATABASE.get(key) : DEVICE.get(key);
            os.write(record != null ? record : initial(layout, port));
        }
        data.read(parm, new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        return Results.ok();
    }

    /** Keeps the records written (only in the database, or on the device with a copy in the database). */
    static synchronized ErrorCode write(BusinessBean business, int cmdCode, boolean toDb, BaseDataBean data,
            BaseDataBean.PayloadParm parm) {
        Map<String, byte[]> records;
        try {
            records = records(LAYOUTS.get(cmdCode), bytes(data, parm));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        for (String port : records.keySet()) {
            if (asked(business, List.of(port)).isEmpty()) {
                return Results.fail(Results.NOT_FOUND, "no port " + port + " on NE " + business.getNeID());
            }
        }
        for (Map.Entry<String, byte[]> record : records.entrySet()) {
            String key = business.getNeID() + "/" + cmdCode + "/" + record.getKey();
            DATABASE.put(key, record.getValue());
            if (!toDb) {
                DEVICE.put(key, record.getValue());
            }
        }
        return Results.ok();
    }

    private static String key(BusinessBean business, int cmdCode, int slot, int port) {
        return business.getNeID() + "/" + cmdCode + "/" + slot + "/" + port;
    }

    private static byte[] bytes(BaseDataBean data, BaseDataBean.PayloadParm parm) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(out);
        data.write(parm, os);
        os.flush();
        return out.toByteArray();
    }

    /** The port records of a request or a write (32 reserved bytes, a count, the records), by "slot/port". */
    private static Map<String, byte[]> records(Layout layout, byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        in.skipBytes(32);
        Map<String, byte[]> records = new LinkedHashMap<String, byte[]>();
        for (int i = in.readInt(); i > 0; i--) {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            byte[] head = new byte[layout.head];
            in.readFully(head);
            short pvcs = in.readShort();
            record.write(head);
            record.write(pvcs >> 8);
            record.write(pvcs);
            for (int p = 0; p < pvcs; p++) {
                byte[] entry = new byte[layout.entry];
                in.readFully(entry);
                record.write(entry);
                if (layout.servicesAt >= 0) {
                    byte[] services = new byte[SERVICE * ByteBuffer.wrap(entry).getShort(layout.servicesAt)];
                    in.readFully(services);
                    record.write(services);
                }
            }
            ByteBuffer at = ByteBuffer.wrap(head);
            records.put(at.getShort(layout.slotAt) + "/" + at.getShort(layout.slotAt + 2), record.toByteArray());
        }
        return records;
    }

    /** The NE's ports the "slot/port" names give (port -1: the slot's), or, with none, the ports of the object. */
    private static List<PortBean> asked(BusinessBean business, Iterable<String> names) {
        Network net = Network.get();
        List<PortBean> ports = new ArrayList<PortBean>();
        synchronized (net) {
            boolean none = true;
            for (String name : names) {
                none = false;
                String[] slotPort = name.split("/");
                BoardBean board = net.board(business.getNeID(), Integer.parseInt(slotPort[0]));
                for (PortBean port : board == null ? new ArrayList<PortBean>() : board.getFrontView().getPortBeans()) {
                    if ("-1".equals(slotPort[1]) || slotPort[1].equals(String.valueOf(port.getPortNo()))) {
                        ports.add(port);
                    }
                }
            }
            for (BoardBean board : none ? net.boards.values() : new ArrayList<BoardBean>()) {
                if (board.getNetId() == business.getNeID() && (business.getObjectID() == business.getNeID()
                        || board.getObjId() == business.getObjectID())) {
                    ports.addAll(board.getFrontView().getPortBeans());
                }
            }
        }
        return ports;
    }

    /** The record of a port before any write: its PVC slots (types.txt "pvc"), each a new entry with its index. */
    private static byte[] initial(Layout layout, PortBean port) {
        ServerData.Rec pvcs = ServerData.get().find("pvc", port.getPortTypeId());
        List<Integer> indexes = pvcs == null ? new ArrayList<Integer>() : pvcs.ints(2);
        ByteBuffer record = ByteBuffer.allocate(layout.head + 2 + indexes.size() * layout.entry);
        record.putShort(layout.slotAt, (short) port.getSlotNO().intValue());
        record.putShort(layout.slotAt + 2, (short) port.getPortNo().intValue());
        if (layout.rackAt >= 0) {
            // one rack; the frame is the board's shelf
            record.putShort(layout.rackAt, (short) 1);
            record.putShort(layout.rackAt + 2, (short) Network.get().shelves.get(port.getShelfId()).getSheflNo());
        }
        record.putShort(layout.head, (short) indexes.size());
        for (int i = 0; i < indexes.size(); i++) {
            record.putShort(layout.head + 2 + i * layout.entry, (short) indexes.get(i).intValue());
        }
        return record.array();
    }
}
