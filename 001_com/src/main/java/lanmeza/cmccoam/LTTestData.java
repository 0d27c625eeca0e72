/*
 * Holds LT test settings and copies them to and from a binary stream in a fixed 300-byte layout:
 * 32 reserved bytes, objectItem and instanceId as ints, useFDBonly and ttl as shorts, then 256
 * reserved bytes. read and write share the same order, and there is no query form.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LTTestData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public short useFDBonly;
    public short ttl;
    public byte[] reserved2;

    public LTTestData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        useFDBonly = 0;
        ttl = 0;
        reserved2 = new byte[256];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        useFDBonly = dais.readShort();
        ttl = dais.readShort();
        // The buffer is reallocated at 256 bytes on every read, whatever length the field held
        // before.
        reserved2 = new byte[256];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
        daos.writeShort(useFDBonly);
        daos.writeShort(ttl);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "LTTestData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n useFDBonly = " + useFDBonly + "\n ttl = " + ttl + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
