/*
 * Holds LM test settings and copies them to and from a binary stream in a fixed 305-byte layout:
 * 32 reserved bytes, objectItem and instanceId as ints, lmSwitch as a byte, lmSendPktNum as an
 * int, lmInterval and lmPriority as bytes, lmFrameLen as a short, and 256 reserved bytes. write
 * emits fields in the same order read consumes them, and there is no query form.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LMTestData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public byte lmSwitch;
    public int lmSendPktNum;
    public byte lmInterval;
    public byte lmPriority;
    public short lmFrameLen;
    public byte[] reserved2;

    public LMTestData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        lmSwitch = 0;
        lmSendPktNum = 0;
        lmInterval = 0;
        lmPriority = 0;
        lmFrameLen = 0;
        reserved2 = new byte[256];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        // lmSwitch is a single byte at offset 40, so lmSendPktNum starts at offset 41 rather than
        // on a four-byte boundary.
        lmSwitch = dais.readByte();
        lmSendPktNum = dais.readInt();
        lmInterval = dais.readByte();
        lmPriority = dais.readByte();
        // readShort is signed, so a wire length above 32767 comes back negative; writeShort emits
        // the same 16 bits again.
        lmFrameLen = dais.readShort();
        reserved2 = new byte[256];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
        daos.writeByte(lmSwitch);
        daos.writeInt(lmSendPktNum);
        daos.writeByte(lmInterval);
        daos.writeByte(lmPriority);
        daos.writeShort(lmFrameLen);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "LMTestData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n lmSwitch = " + lmSwitch + "\n lmSendPktNum = " + lmSendPktNum + "\n lmInterval = " + lmInterval + "\n lmPriority = " + lmPriority + "\n lmFrameLen = " + lmFrameLen + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
