/*
 * Holds LB test settings and moves them across a binary stream in a fixed 311-byte layout: 32
 * reserved bytes, objectItem and instanceId as ints, lbStart as a short, lbmMessages as an int,
 * lbTimeout, priority and dropEligibility as shorts, dataTlvType as one byte, dataTlvLength as a
 * short, then 256 reserved bytes. read and write use the same order, and there is no query form.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LBTestData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public short lbStart;
    public int lbmMessages;
    public short lbTimeout;
    public short priority;
    public short dropEligibility;
    public byte dataTlvType;
    public short dataTlvLength;
    public byte[] reserved2;

    public LBTestData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        lbStart = 0;
        lbmMessages = 0;
        lbTimeout = 0;
        priority = 0;
        dropEligibility = 0;
        dataTlvType = 0;
        dataTlvLength = 0;
        reserved2 = new byte[256];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        lbStart = dais.readShort();
        lbmMessages = dais.readInt();
        lbTimeout = dais.readShort();
        priority = dais.readShort();
        dropEligibility = dais.readShort();
        // dataTlvType is the only single-byte field, so it sits at offset 52 and pushes
        // dataTlvLength to offset 53 from the start of the record.
        dataTlvType = dais.readByte();
        dataTlvLength = dais.readShort();
        // A fresh 256-byte buffer is allocated on every read, so after read this array is not one
        // the caller held before.
        reserved2 = new byte[256];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
        daos.writeShort(lbStart);
        daos.writeInt(lbmMessages);
        daos.writeShort(lbTimeout);
        daos.writeShort(priority);
        daos.writeShort(dropEligibility);
        daos.writeByte(dataTlvType);
        daos.writeShort(dataTlvLength);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "LBTestData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n lbStart = " + lbStart + "\n lbmMessages = " + lbmMessages + "\n lbTimeout = " + lbTimeout + "\n priority = " + priority + "\n dropEligibility = " + dropEligibility + "\n dataTlvType = " + dataTlvType + "\n dataTlvLength = " + dataTlvLength + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
