/*
 * Holds a slot and port number pair, each a signed big-endian 16-bit value, giving four bytes in
 * slot-then-port order. The query forms match the full forms byte for byte, so either pair can
 * read what the other wrote.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LocalPort extends BaseDataBean {

    public short slotNo = 0;
    public short portNo = 0;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        // Values above 32767 on the wire read as negative shorts, and writeShort sends the same
        // bits back.
        slotNo = in.readShort();
        portNo = in.readShort();
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        slotNo = in.readShort();
        portNo = in.readShort();
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.writeShort(slotNo);
        out.writeShort(portNo);
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        out.writeShort(slotNo);
        out.writeShort(portNo);
    }

    @Override
    public String toString() {
        return "LocalPort[" +
                "\n slotNo = " + slotNo +
                "\n portNo = " + portNo +
                "]";
    }
}
