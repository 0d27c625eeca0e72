/*
 * Transfers one LM result record through a binary stream in a fixed 188-byte layout: 32 reserved
 * bytes, seven big-endian ints from objectItem to farLossRatio, then 128 reserved bytes. read and
 * write keep identical field order. readForQuery and writeForQuery handle just the 40-byte prefix
 * up to instanceId, so a query read leaves testStatus and the loss figures as they were.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LMResultData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public int testStatus;
    public int nearLoss;
    public int nearLossRatio;
    public int farLoss;
    public int farLossRatio;
    public byte[] reserved2;

    /**
     * objectItem starts at 1 and the reserved blocks at 32 and 128 zero bytes, matching the
     * lengths read expects.
     */
    public LMResultData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        testStatus = 0;
        nearLoss = 0;
        nearLossRatio = 0;
        farLoss = 0;
        farLossRatio = 0;
        reserved2 = new byte[128];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        testStatus = dais.readInt();
        nearLoss = dais.readInt();
        nearLossRatio = dais.readInt();
        farLoss = dais.readInt();
        farLossRatio = dais.readInt();
        reserved2 = new byte[128];
        dais.read(reserved2);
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
        daos.writeInt(nearLoss);
        daos.writeInt(nearLossRatio);
        daos.writeInt(farLoss);
        daos.writeInt(farLossRatio);
        // reserved2 is written at its current length; replacing it with an array of another size
        // changes the record length from 188 bytes.
        daos.write(reserved2);
    }

    public void writeForQuery(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
    }

    @Override
    public java.lang.String toString() {
        return "LMResultData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n testStatus = " + testStatus + "\n nearLoss = " + nearLoss + "\n nearLossRatio = " + nearLossRatio + "\n farLoss = " + farLoss + "\n farLossRatio = " + farLossRatio + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
