/*
 * One custom event entry: an unsigned 32-bit id, a BDouble position, an unsigned 16-bit type and a
 * 64-byte reserved block, written back in the same order they are read.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CustomEventConfigInfo extends BaseDataBean {

    public long eventId = 0;
    public BDouble position = new BDouble(10, 2, "0");
    public int customType = 0;
    public byte[] reserved = new byte[64];

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        // Masking with 0xffffffffL widens without sign extension, so wire bytes FF FF FF FF give
        // 4294967295 rather than -1. The int cast in write restores the same four bytes.
        eventId = in.readInt() & 0xffffffffL;
        position.read(parm, in);
        // The value read lies in the range 0 to 65535, and writeShort keeps its low 16 bits, so
        // every value read here round-trips unchanged.
        customType = in.readUnsignedShort();
        reserved = new byte[64];
        in.read(reserved);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.writeInt((int) eventId);
        position.write(parm, out);
        out.writeShort(customType);
        out.write(reserved);
    }

    @Override
    public String toString() {
        return "CustomEventConfigInfo[" +
                "\n eventId = " + eventId +
                "\n position = " + position +
                "\n customType = " + customType +
                "\n reserved = " + Arrays.toString(reserved) +
                "]";
    }
}
