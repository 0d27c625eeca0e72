/*
 * Reads and writes one LB result record: a 48-byte head of 32 reserved bytes and four ints,
 * RmepDataItems nested RMEPData entries, four packet counters, and 128 trailing reserved bytes.
 * The counters sit after the variable-length list, so their offset depends on the count read just
 * before it. read and write mirror each other; readForQuery and writeForQuery cover only reserved,
 * objectItem and instanceId and leave the other fields untouched.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LBResultData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public int testStatus;
    /**
     * Entry count for rmepDatas; write emits it but iterates over the array's length, so the two
     * must match for read to find the counters afterward.
     */
    public int RmepDataItems;
    public RMEPData[] rmepDatas;
    public int cfmLbPacketSendNum;
    public int cfmLbPacketReceivedNum;
    public int cfmLbPacketLostNum;
    public int cfmLbPacketOutoforderNum;
    public byte[] reserved3;

    public LBResultData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        testStatus = 0;
        RmepDataItems = 0;
        rmepDatas = null;
        cfmLbPacketSendNum = 0;
        cfmLbPacketReceivedNum = 0;
        cfmLbPacketLostNum = 0;
        cfmLbPacketOutoforderNum = 0;
        reserved3 = new byte[128];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        testStatus = dais.readInt();
        RmepDataItems = dais.readInt();
        // A negative count fails here with IOException before any entry is consumed; zero yields
        // an empty array.
        if (RmepDataItems < 0) {
            throw new java.io.IOException("invalid RmepDataItems: " + RmepDataItems);
        }
        java.util.List<RMEPData> datas = new java.util.ArrayList<RMEPData>();
        for (int i = 0; i < RmepDataItems; i++) {
            RMEPData data = new RMEPData();
            data.read(pp, dais);
            datas.add(data);
        }
        rmepDatas = datas.toArray(new RMEPData[datas.size()]);
        // These counters can only be read after every RMEPData entry, since each entry consumes
        // its own bytes from the stream first.
        cfmLbPacketSendNum = dais.readInt();
        cfmLbPacketReceivedNum = dais.readInt();
        cfmLbPacketLostNum = dais.readInt();
        cfmLbPacketOutoforderNum = dais.readInt();
        reserved3 = new byte[128];
        dais.read(reserved3);
    }

    public void readForQuery(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
        daos.writeInt(testStatus);
        daos.writeInt(RmepDataItems);
        // With a positive count and a null rmepDatas this throws NullPointerException; with zero
        // or less no entries are written and the counters follow the count directly.
        if (0 < RmepDataItems) {
            for (int i = 0; i < rmepDatas.length; i++) {
                rmepDatas[i].write(pp, daos);
            }
        }
        daos.writeInt(cfmLbPacketSendNum);
        daos.writeInt(cfmLbPacketReceivedNum);
        daos.writeInt(cfmLbPacketLostNum);
        daos.writeInt(cfmLbPacketOutoforderNum);
        daos.write(reserved3);
    }

    public void writeForQuery(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
    }

    @Override
    public java.lang.String toString() {
        return "LBResultData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n testStatus = " + testStatus + "\n RmepDataItems = " + RmepDataItems + "\n rmepDatas = " + java.util.Arrays.toString(rmepDatas) + "\n cfmLbPacketSendNum = " + cfmLbPacketSendNum + "\n cfmLbPacketReceivedNum = " + cfmLbPacketReceivedNum + "\n cfmLbPacketLostNum = " + cfmLbPacketLostNum + "\n cfmLbPacketOutoforderNum = " + cfmLbPacketOutoforderNum + "\n reserved3 = " + java.util.Arrays.toString(reserved3) + "]";
    }
}
