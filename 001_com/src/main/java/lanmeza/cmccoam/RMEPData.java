/*
 * One entry inside an LB result record on the wire: a BMacAddress, an int sequenceNum and 64
 * reserved bytes, read and written in that order, with pp handed down to the address unchanged.
 */
package lanmeza.cmccoam;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RMEPData extends BaseDataBean {

    public BMacAddress rmepMac;
    public int sequenceNum;
    public byte[] reserved2;

    public RMEPData() {
        rmepMac = new BMacAddress();
        sequenceNum = 0;
        reserved2 = new byte[64];
    }

    public void read(PayloadParm pp, DataInputStream dais) throws java.io.IOException {
        // rmepMac is filled in place rather than replaced, so earlier references to it see the new
        // address.
        rmepMac.read(pp, dais);
        sequenceNum = dais.readInt();
        reserved2 = new byte[64];
        dais.read(reserved2);
    }

    public void write(PayloadParm pp, DataOutputStream daos) throws java.io.IOException {
        rmepMac.write(pp, daos);
        daos.writeInt(sequenceNum);
        daos.write(reserved2);
    }

    @Override
    public java.lang.String toString() {
        return "RMEPData[" + "\n rmepMac = " + rmepMac + "\n sequenceNum = " + sequenceNum + "\n reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
}
