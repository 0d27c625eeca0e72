/*
 * Stand-in for the CFM (Ethernet OAM) tests that the devices run for a test instance: loopback (LB),
 * linktrace (LT), delay (DM) and loss (LM) measurement, started by the commands 5406-5409 and read
 * back by 5412-5415 (the command that started it plus 6). A test runs from the local MEP of the
 * instance (page 10342) to its remote MEP, by ID or by MAC; the remote MEPs the network holds are
 * those that the instance's maintenance association lists (page 10339, its remote MEPs). The far
 * ends are not modelled beyond that, so a reachable remote MEP answers as an idle link does:
 * - every message is answered, in order, with nothing lost (LB replies, LM counters, LT one hop);
 * - a remote MEP's MAC address, which no page holds, is 02:00:00:00 followed by its MEP ID;
 * - delay is the frame's time on the wire at 1 Gbit/s plus 10 microseconds of forwarding, each way
 *   (in microseconds), with no jitter.
 * A remote MEP that is not held answers nothing: messages are lost, no hop replies. A test is done
 * when it is read (test status 2); a stop (start flag 0) ends it.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/** The CFM tests of the devices: the last test started per NE, object, kind and instance. */
final class CfmTests {

    private static final int LB = 5406;
    private static final int LM = 5409;
    private static final int RESULT = 6;
    private static final int DONE = 2;

    /** The started tests' parameters (the start command's bytes), by NE, object, command and instance. */
    private static final Map<String, byte[]> TESTS = new ConcurrentHashMap<String, byte[]>();

    private CfmTests() {
    }

    /** Whether the command reads a CFM test's result. */
    static boolean isResult(int cmdCode) {
        return cmdCode >= LB + RESULT && cmdCode <= LM + RESULT;
    }

    private static String key(BusinessBean business, int cmdCode, int instance) {
        return business.getNeID() + "/" + business.getObjectID() + "/" + cmdCode + "/" + instance;
    }

    /** Starts (or, start flag 0, stops) the test that the start command's bytes describe. */
    static void start(BusinessBean business, int cmdCode, byte[] bytes) throws IOException {
        if (cmdCode < LB || cmdCode > LM) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        in.skipBytes(36);
        int instance = in.readInt();
        // LB's start flag is a short, the others' a byte
        boolean on = cmdCode == LB ? in.readShort() != 0 : cmdCode == LB + 1 || in.readByte() != 0;
        if (on) {
            TESTS.put(key(business, cmdCode, instance), bytes.clone());
        } else {
            TESTS.remove(key(business, cmdCode, instance));
        }
    }

    /** Fills the result bean (its instance asked for) with what the instance's test measured. */
    static ErrorCode result(BusinessBean business, int cmdCode, BaseDataBean data) {
        try {
            ByteArrayOutputStream asked = new ByteArrayOutputStream();
            data.writeForQuery(null, new DataOutputStream(asked));
            DataInputStream query = new DataInputStream(new ByteArrayInputStream(asked.toByteArray()));
            query.skipBytes(32);
            int item = query.readInt();
            int instance = query.readInt();
            byte[] test = TESTS.get(key(business, cmdCode - RESULT, instance));
            DataInputStream in = test == null ? null : new DataInputStream(new ByteArrayInputStream(test));
            if (in != null) {
                in.skipBytes(40);
            }
            byte[] mac = in == null ? null : remoteMep(business, instance);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream os = new DataOutputStream(out);
            os.write(new byte[32]);
            os.writeInt(item);
            os.writeInt(instance);
            os.writeInt(in == null ? 0 : DONE);
            switch (cmdCode - RESULT) {
                case LB:
                    loopback(in, mac, os);
                    break;
                case LB + 1:
                    linktrace(in, mac, os);
                    break;
                case LB + 2:
                    delay(in, mac, os);
                    break;
                default:
                    loss(in, mac, os);
            }
            data.read(null, new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, "bad payload: " + e.getMessage());
        }
        return Results.ok();
    }

    /** LB: a reply from the remote MEP per message sent (its record: MAC, last sequence number), else none. */
    private static void loopback(DataInputStream test, byte[] mac, DataOutputStream os) throws IOException {
        int sent = 0;
        if (test != null) {
            test.readShort();
            sent = test.readInt();
        }
        int received = mac == null ? 0 : sent;
        os.writeInt(received > 0 ? 1 : 0);
        if (received > 0) {
            os.write(mac);
            os.writeInt(sent);
            os.write(new byte[64]);
        }
        os.writeInt(sent);
        os.writeInt(received);
        os.writeInt(sent - received);
        os.writeInt(0);
        os.write(new byte[128]);
    }

    /** LT: the remote MEP answers as the one hop, one less TTL away; else no hop. */
    private static void linktrace(DataInputStream test, byte[] mac, DataOutputStream os) throws IOException {
        int ttl = 0;
        if (test != null) {
            test.readShort();
            ttl = test.readShort();
        }
        boolean hop = mac != null && ttl > 0;
        os.writeShort(hop ? 1 : 0);
        if (hop) {
            os.writeShort(1);
            os.write(mac);
            os.writeShort(ttl - 1);
            os.write(new byte[64]);
        }
        os.write(hop ? mac : new byte[6]);
        os.writeInt(hop ? 1 : 0);
        os.write(new byte[64]);
    }

    /** DM: each way the frame's time on a 1 Gbit/s wire plus 10 microseconds (two-way: both), no jitter. */
    private static void delay(DataInputStream test, byte[] mac, DataOutputStream os) throws IOException {
        int oneWay = 0;
        if (test != null && mac != null) {
            test.readByte();
            test.readInt();
            test.readByte();
            test.readByte();
            oneWay = 10 + (int) Math.round(test.readShort() * 8 / 1000.0);
        }
        for (int value : new int[] {2 * oneWay, 0, oneWay, 0, oneWay, 0}) {
            os.writeInt(value);
        }
        os.write(new byte[128]);
    }

    /** LM: nothing lost to a held remote MEP; else every frame sent lost at the far end (100 %). */
    private static void loss(DataInputStream test, byte[] mac, DataOutputStream os) throws IOException {
        int sent = 0;
        if (test != null) {
            test.readByte();
            sent = test.readInt();
        }
        int lost = mac == null ? sent : 0;
        os.writeInt(0);
        os.writeInt(0);
        os.writeInt(lost);
        os.writeInt(sent == 0 ? 0 : lost * 100 / sent);
        os.write(new byte[128]);
    }

    /**
     * The MAC of the instance's remote MEP when its maintenance association lists it (by ID, or by
     * MAC: a listed MEP's), else null.
     */
    @SuppressWarnings("unchecked")
    private static byte[] remoteMep(BusinessBean business, int instance) {
        Map<String, Object> test = row(business, 10342, "Instance", (long) instance);
        if (test == null) {
            return null;
        }
        Map<String, Object> ma = null;
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(10339), business)) {
            if (Objects.equals(row.get("MD index"), test.get("MD index")) && Objects.equals(row.get("MA index"), test.get("MA index"))) {
                ma = row;
            }
        }
        Object remotes = ma == null ? null : ma.get("Remote MEPs");
        for (Map<String, Object> remote : remotes instanceof List ? (List<Map<String, Object>>) remotes : List.<Map<String, Object>>of()) {
            Object id = remote.get("Remote MEP ID");
            byte[] mac = id instanceof Number ? mac(((Number) id).intValue()) : null;
            boolean byMac = Long.valueOf(2).equals(test.get("Remote MEP by"));
            if (mac != null && (byMac ? text(mac).equalsIgnoreCase(String.valueOf(test.get("Remote MEP MAC")).replace(':', '-'))
                    : id.equals(test.get("Remote MEP ID")))) {
                return mac;
            }
        }
        return null;
    }

    private static Map<String, Object> row(BusinessBean business, int configId, String key, Object value) {
        for (Map<String, Object> row : PageStore.deviceRows(PageLayouts.page(configId), business)) {
            if (Objects.equals(row.get(key), value)) {
                return row;
            }
        }
        return null;
    }

    /** A remote MEP's MAC: 02:00:00:00 and its MEP ID. */
    static byte[] mac(int mepId) {
        return new byte[] {2, 0, 0, 0, (byte) (mepId >> 8), (byte) mepId};
    }

    static String text(byte[] mac) {
        StringBuilder text = new StringBuilder();
        for (byte b : mac) {
            text.append(text.length() == 0 ? "" : "-").append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }
}
