/*
 * Maps ONU-side E1 lines to TDM card E1s for one ONU on one slot. The full form is a slot byte, an
 * unsigned ONU byte, a signed short count, then that many 3-byte E1ServicePort_5116 entries; a
 * count of 2 gives 4 + 2 × 3 = 10 bytes. The query form carries only the first two bytes and
 * leaves the count and ports untouched.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class E1ServiceData_5116 extends BaseDataBean {
    public byte slotNO = 0;        // 板卡号	 输入参数
    public short onuNO = 0;        // ONU 号	输入参数
    public short onuEndE1Number=0; // 映射的E1条数
    public E1ServicePort_5116[] ports = null;

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        onuNO = (short) is.readUnsignedByte();
        onuEndE1Number = is.readShort();
        // readShort is signed, so wire values 0x8000 through 0xFFFF come out negative and are
        // rejected here instead of producing a negative array size.
        if (onuEndE1Number < 0) {
            throw new IOException("Invalid E1 count: " + onuEndE1Number);
        }
        ports = new E1ServicePort_5116[onuEndE1Number];
        for (int i = 0; i < onuEndE1Number; i++) {
            ports[i] = new E1ServicePort_5116();
            ports[i].read(parm, is);
        }
    }

    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        slotNO = is.readByte();
        onuNO = (short) is.readUnsignedByte();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        os.writeByte(onuNO);
        os.writeShort(onuEndE1Number);
        if (0 < onuEndE1Number) {
            // Entries are written by array length after the count, so ports must hold exactly
            // onuEndE1Number items.
            for (int i = 0; i < ports.length; i++) {
                ports[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeByte(slotNO);
        os.writeByte(onuNO);
    }

    @Override
    public String toString() {
        return "E1ServiceData_5116[" + "\n "
                + "slotNO = " + slotNO
                + "\n " + "onuNO = " + onuNO
                + "\n " + "onuEndE1Number = " + onuEndE1Number
                + "\n " + "ports = " + Arrays.toString(ports)
                + ']';
    }
}
