/*
 * One learned MAC entry: a 6-byte MAC address followed by its VLAN as a big-endian short, 8 bytes
 * in all, written in the same order it is read.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EponMacLearningTableOnPortInfo extends BaseDataBean {
    /**
     * Bytes stay in wire order; toString prints them as signed decimals, so 0xFF shows as -1.
     */
    public byte[] macAddr = new byte[6];   // MAC地址
    public short vlanId = 0;               // MAC对应的VLAN

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        macAddr = new byte[6];
        is.read(macAddr);
        vlanId = is.readShort();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(macAddr);
        os.writeShort(vlanId);
    }

    @Override
    public String toString() {
        return "EponMacLearningTableOnPortInfo[" + "\n "
                + "macAddr = " + Arrays.toString(macAddr)
                + "\n " + "vlanId = " + vlanId
                + ']';
    }
}
