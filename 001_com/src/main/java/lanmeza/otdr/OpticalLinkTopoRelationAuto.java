/*
 * Carries the same header as OpticalLinkTopoRelation (a 32-byte reserved block, an int item, a
 * RemotePort, a 12-byte reserved block and a short matchType) with no link count or entries after
 * it. A stream for this class therefore ends right after matchType.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OpticalLinkTopoRelationAuto extends BaseDataBean {

    /**
     * This value is shared with OpticalLinkTopoRelation, so the layout cannot be chosen from the
     * code alone.
     */
    public static int cmdCode = 0x1018;

    public byte[] reserved = new byte[32];
    /**
     * item starts at 1, and a write before any read sends that 1.
     */
    public int item = 1;
    public RemotePort remotePort = new RemotePort();
    public byte[] reserved2 = new byte[12];
    public short matchType = 0;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        item = in.readInt();
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.read(parm, in);
        reserved2 = new byte[12];
        in.read(reserved2);
        // matchType is a signed 16-bit read and the last field, so nothing more is consumed from
        // the stream.
        matchType = in.readShort();
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.write(parm, out);
        out.write(reserved2);
        out.writeShort(matchType);
    }

    @Override
    public String toString() {
        return "OpticalLinkTopoRelationAuto[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n item = " + item +
                "\n remotePort = " + remotePort +
                "\n reserved2 = " + Arrays.toString(reserved2) +
                "\n matchType = " + matchType +
                "]";
    }
}
