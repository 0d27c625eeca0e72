/*
 * Maps ONU-side E1 lines to TDM card E1s for an ONU addressed by slot, PON and ONU number, each a
 * 16-bit field, after 32 reserved bytes. The header is 40 bytes: reserved 32, then slot, PON, ONU
 * and count at 2 bytes each. Each port entry adds 70 bytes, so two entries give 40 + 2 × 70 = 180
 * bytes. The query form stops after the ONU number at 38 bytes and leaves count and ports as they
 * were.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class E1ServiceData_5516 extends BaseDataBean {
    public byte[] reserved = new byte[32]; // 预留 char reserved[32];
    public short slotNO = 0;               // 槽位号 上连单板槽位号
    public short ponNO = 0;                // PON口号
    public short onuNO = 0;                // ONU号
    public short onuEndE1Number=0;         // BTS侧映射的E1个数
    public E1ServicePort_5516[] ports = null;

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readShort();
        ponNO = is.readShort();
        onuNO = is.readShort();
        onuEndE1Number = is.readShort();
        // A negative short, from wire values 0x8000 upward, is refused before the array is
        // allocated; zero yields an empty array.
        if (onuEndE1Number < 0) {
            throw new IOException("Invalid E1 count: " + onuEndE1Number);
        }
        ports = new E1ServicePort_5516[onuEndE1Number];
        for (int i = 0; i < onuEndE1Number; i++) {
            ports[i] = new E1ServicePort_5516();
            ports[i].read(parm, is);
        }
    }

    public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
        reserved = new byte[32];
        is.read(reserved);
        slotNO = is.readShort();
        ponNO = is.readShort();
        onuNO = is.readShort();
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeShort(slotNO);
        os.writeShort(ponNO);
        os.writeShort(onuNO);
        os.writeShort(onuEndE1Number);
        if (0 < onuEndE1Number) {
            // The loop runs over ports.length, so ports must hold exactly onuEndE1Number entries
            // for a reader to find them all.
            for (int i = 0; i < ports.length; i++) {
                ports[i].write(parm, os);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
        os.write(reserved);
        os.writeShort(slotNO);
        os.writeShort(ponNO);
        os.writeShort(onuNO);
    }

    @Override
    public String toString() {
        return "E1ServiceData_5516[" + "\n "
                + "reserved = " + Arrays.toString(reserved)
                + "\n " + "slotNO = " + slotNO
                + "\n " + "ponNO = " + ponNO
                + "\n " + "onuNO = " + onuNO
                + "\n " + "onuEndE1Number = " + onuEndE1Number
                + "\n " + "ports = " + Arrays.toString(ports)
                + ']';
    }
}
