/*
 * Reads and writes one LT result record: a 46-byte head of 32 reserved bytes, three ints and a
 * short count, then that many MacAddressData entries, a final BMacAddress, an int ltrNum and 64
 * reserved bytes. Every field after the count has an offset that depends on it. read and write
 * mirror each other; readForQuery and writeForQuery carry only reserved, objectItem and
 * instanceId.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LTResultData extends BaseDataBean {

    public byte[] reserved;
    public int objectItem;
    public int instanceId;
    public int testStatus;
    /**
     * Entry count for macAddressDatas, carried as a short, so at most 32767 entries; write emits
     * it but loops over the array length, so keep the two equal.
     */
    public short macAddressItem;
    public MacAddressData[] macAddressDatas;
    public BMacAddress lastMacAddress;
    public int ltrNum;
    public byte[] reserved3;

    public LTResultData() {
        reserved = new byte[32];
        objectItem = 1;
        instanceId = 0;
        testStatus = 0;
        macAddressItem = 0;
        macAddressDatas = null;
        // read fills this existing object rather than replacing it, so a reference taken from this
        // field sees each later read.
        lastMacAddress = new BMacAddress();
        ltrNum = 0;
        reserved3 = new byte[64];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        reserved = new byte[32];
        dais.read(reserved);
        objectItem = dais.readInt();
        instanceId = dais.readInt();
        testStatus = dais.readInt();
        macAddressItem = dais.readShort();
        // A wire count with its high bit set comes back negative and is rejected here; zero gives
        // an empty array.
        if (macAddressItem < 0) {
            throw new java.io.IOException("invalid macAddressItem: " + macAddressItem);
        }
        macAddressDatas = new MacAddressData[macAddressItem];
        for (int i = 0; i < macAddressItem; i++) {
            macAddressDatas[i] = new MacAddressData();
            macAddressDatas[i].read(pp, dais);
        }
        lastMacAddress.read(pp, dais);
        ltrNum = dais.readInt();
        reserved3 = new byte[64];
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
        daos.writeShort(macAddressItem);
        // A positive count with a null macAddressDatas throws NullPointerException; otherwise
        // lastMacAddress follows the entries directly.
        if (0 < macAddressItem) {
            for (int i = 0; i < macAddressDatas.length; i++) {
                macAddressDatas[i].write(pp, daos);
            }
        }
        lastMacAddress.write(pp, daos);
        daos.writeInt(ltrNum);
        daos.write(reserved3);
    }

    public void writeForQuery(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.write(reserved);
        daos.writeInt(objectItem);
        daos.writeInt(instanceId);
    }

    @Override
    public java.lang.String toString() {
        return "LTResultData[" + "\n reserved = " + java.util.Arrays.toString(reserved) + "\n objectItem = " + objectItem + "\n instanceId = " + instanceId + "\n testStatus = " + testStatus + "\n macAddressItem = " + macAddressItem + "\n macAddressDatas = " + java.util.Arrays.toString(macAddressDatas) + "\n lastMacAddress = " + lastMacAddress + "\n ltrNum = " + ltrNum + "\n reserved3 = " + java.util.Arrays.toString(reserved3) + "]";
    }
}
