/*
 * Holds DM test settings and copies them to and from a binary stream in a fixed 305-byte layout:
 * 32 reserved bytes, objectItem and instanceId as ints, dmSwitch as one byte, dmSendPktNum as an
 * int, dmInterval and dmPriority as bytes, dmFrameLen as a short, then 256 reserved bytes. read
 * and write follow the same order, and unlike the result records there is no query form.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DMTestData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public byte dmSwitch;
    public int dmSendPktNum;
    public byte dmInterval;
    public byte dmPriority;
    public short dmFrameLen;
    public byte[] reserved2;

    public DMTestData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        dmSwitch = 0;
        dmSendPktNum = 0;
        dmInterval = 0;
        dmPriority = 0;
        dmFrameLen = 0;
        reserved2 = new byte[256];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        dmSwitch = dais.readByte();
        dmSendPktNum = dais.readInt();
        // readByte is signed, so a wire byte of 200 in dmInterval or dmPriority comes back as -56;
        // writeByte puts the same low eight bits back out.
        dmInterval = dais.readByte();
        dmPriority = dais.readByte();
        dmFrameLen = dais.readShort();
        reserved2 = new byte[256];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
        daos.writeByte(dmSwitch);
        daos.writeInt(dmSendPktNum);
        daos.writeByte(dmInterval);
        daos.writeByte(dmPriority);
        daos.writeShort(dmFrameLen);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "DMTestData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n dmSwitch = " + dmSwitch + "\n dmSendPktNum = " + dmSendPktNum + "\n dmInterval = " + dmInterval + "\n dmPriority = " + dmPriority + "\n dmFrameLen = " + dmFrameLen + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
