/*
 * Carries one DM result record across a binary stream in a fixed layout: 32 reserved bytes, nine
 * big-endian ints from objectItem through ownJitter, and 128 trailing reserved bytes, 196 bytes in
 * all. write and read mirror each other field for field. readForQuery and writeForQuery use only
 * the 40-byte prefix of reserved, objectItem and instanceId, so a query read leaves the status and
 * measured values untouched.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class DMResultData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public int testStatus;
    public int twDelay;
    public int twJitter;
    public int owfDelay;
    public int owfJitter;
    public int ownDelay;
    public int ownJitter;
    public byte[] reserved2;

    /**
     * Defaults give objectItem 1, every measurement 0 and zero-filled reserved blocks of 32 and
     * 128 bytes, so a fresh instance writes a full 196-byte record.
     */
    public DMResultData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        testStatus = 0;
        twDelay = 0;
        twJitter = 0;
        owfDelay = 0;
        owfJitter = 0;
        ownDelay = 0;
        ownJitter = 0;
        reserved2 = new byte[128];
    }

    /**
     * Each reserved buffer is reallocated before it is read, so arrays a caller took from this
     * instance earlier keep their old contents.
     */
    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        testStatus = dais.readInt();
        twDelay = dais.readInt();
        twJitter = dais.readInt();
        owfDelay = dais.readInt();
        owfJitter = dais.readInt();
        ownDelay = dais.readInt();
        ownJitter = dais.readInt();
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
        daos.writeInt(twDelay);
        daos.writeInt(twJitter);
        daos.writeInt(owfDelay);
        daos.writeInt(owfJitter);
        daos.writeInt(ownDelay);
        daos.writeInt(ownJitter);
        // reserved2 is written at its current length, while read expects 128 bytes here; a
        // different length changes the record size from 196 bytes.
        daos.write(reserved2);
    }

    public void writeForQuery(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
    }

    @Override
    public java.lang.String toString() {
        return "DMResultData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n testStatus = " + testStatus + "\n twDelay = " + twDelay + "\n twJitter = " + twJitter + "\n owfDelay = " + owfDelay + "\n owfJitter = " + owfJitter + "\n ownDelay = " + ownDelay + "\n ownJitter = " + ownJitter + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
