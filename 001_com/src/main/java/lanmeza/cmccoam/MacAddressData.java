/*
 * One entry of the LT result's address list on the wire: a short index, a BMacAddress, a short ttl
 * and 64 reserved bytes, read and written in that order.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class MacAddressData extends BaseDataBean {

    public short index;
    public BMacAddress macAddress;
    public short ttl;
    public byte[] reserved2;

    public MacAddressData() {
        index = 0;
        macAddress = new BMacAddress();
        ttl = 0;
        reserved2 = new byte[64];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        index = dais.readShort();
        // The address is read into the object built by the constructor, not a new one, so the
        // instance keeps the same BMacAddress across reads.
        macAddress.read(pp, dais);
        ttl = dais.readShort();
        reserved2 = new byte[64];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        daos.writeShort(index);
        macAddress.write(pp, daos);
        daos.writeShort(ttl);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "MacAddressData[" + "\n index = " + index + "\n macAddress = " + macAddress + "\n ttl = " + ttl + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
