/*
 * Message with command code 0x1018 that sets topology relations for one remote port. Its layout is
 * a 32-byte reserved block, an int item, a RemotePort, a 12-byte reserved block, a short
 * matchType, an int linkItem and that many OpticalLinkTopoRelationInfo entries.
 * OpticalLinkTopoRelationAuto has the same code and prefix but ends at matchType. The query forms
 * end after the second reserved block, leaving out matchType, linkItem and the entries.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpticalLinkTopoRelation extends BaseDataBean {

    /**
     * OpticalLinkTopoRelationAuto has the same value, so the code alone does not tell the two
     * layouts apart.
     */
    public static int cmdCode = 0x1018;

    public byte[] reserved = new byte[32];
    /**
     * item starts at 1 rather than 0, and a write before any read sends that 1.
     */
    public int item = 1;
    public RemotePort remotePort = new RemotePort();
    public byte[] reserved2 = new byte[12];
    public short matchType = 0;
    public int linkItem = 0;
    public OpticalLinkTopoRelationInfo[] infos = null;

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
        // matchType comes before linkItem on the wire, and swapping the two reads would misparse
        // both.
        matchType = in.readShort();
        linkItem = in.readInt();
        /**（对象属性成员）
         * OpticalLinkTopoRelationInfo: 光链路拓扑关系信息
         */
        if (linkItem < 0) {
            // Only linkItem is checked, because item drives no loop.
            throw new IOException("Invalid item count: " + linkItem);
        }
        List<OpticalLinkTopoRelationInfo> infoList = new ArrayList<OpticalLinkTopoRelationInfo>();
        for (int i = 0; i < linkItem; i++) {
            OpticalLinkTopoRelationInfo info = new OpticalLinkTopoRelationInfo();
            info.read(parm, in);
            infoList.add(info);
        }
        // infos is set only once every entry has parsed.
        infos = infoList.toArray(new OpticalLinkTopoRelationInfo[0]);
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        item = in.readInt();
        remotePort.read(parm, in);
        reserved2 = new byte[12];
        // The query read leaves matchType, linkItem and infos unchanged.
        in.read(reserved2);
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
        out.writeInt(linkItem);
        /**（对象属性成员）
         * OpticalLinkTopoRelationInfo: 光链路拓扑关系信息
         */
        if (0 < linkItem) {
            // The loop runs over infos.length, so linkItem must equal that length.
            for (int i = 0; i < infos.length; i++) {
                infos[i].write(parm, out);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);
        remotePort.writeForQuery(parm, out);
        out.write(reserved2);
    }

    @Override
    public String toString() {
        return "OpticalLinkTopoRelation[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n item = " + item +
                "\n remotePort = " + remotePort +
                "\n reserved2 = " + Arrays.toString(reserved2) +
                "\n matchType = " + matchType +
                "\n linkItem = " + linkItem +
                "\n infos = " + Arrays.toString(infos) +
                "]";
    }
}
