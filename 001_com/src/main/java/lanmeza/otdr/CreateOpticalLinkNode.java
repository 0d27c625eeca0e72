/*
 * Describes one remote port with its attached ONU nodes: a RemotePort, a 12-byte reserved block,
 * an int count and that many OtdrONUNode entries. The full forms carry all of these. readForQuery
 * and writeForQuery stop after the reserved block, so the query form has neither the count nor the
 * nodes. CreateOpticalLinkTopology parses a list of these, choosing the full or query form for
 * every element.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateOpticalLinkNode extends BaseDataBean {

    public RemotePort remotePort = new RemotePort();
    public byte[] reserved = new byte[12];
    public int nodeItem = 0;
    public OtdrONUNode[] onuNodes = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.read(parm, in);
        reserved = new byte[12];
        in.read(reserved);
        nodeItem = in.readInt();
        /**（对象属性成员）
         * OtdrONUNode: ONU节点
         */
        if (nodeItem < 0) {
            // A negative count is rejected rather than treated as zero, so a bad count stops the
            // parse here.
            throw new IOException("Invalid item count: " + nodeItem);
        }
        List<OtdrONUNode> nodeList = new ArrayList<OtdrONUNode>();
        for (int i = 0; i < nodeItem; i++) {
            OtdrONUNode node = new OtdrONUNode();
            node.read(parm, in);
            nodeList.add(node);
        }
        // onuNodes is replaced only once every node has parsed.
        onuNodes = nodeList.toArray(new OtdrONUNode[0]);
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        // The query read leaves nodeItem and onuNodes holding whatever they held before.
        remotePort.read(parm, in);
        reserved = new byte[12];
        in.read(reserved);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.write(parm, out);
        out.write(reserved);
        out.writeInt(nodeItem);
        /**（对象属性成员）
         * OtdrONUNode: ONU节点
         */
        if (0 < nodeItem) {
            // The loop is bounded by onuNodes.length, so nodeItem must equal that length for the
            // written count to match the nodes that follow.
            for (int i = 0; i < onuNodes.length; i++) {
                onuNodes[i].write(parm, out);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        remotePort.writeForQuery(parm, out);
        out.write(reserved);
    }

    @Override
    public String toString() {
        return "CreateOpticalLinkNode[" +
                "\n remotePort = " + remotePort +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n nodeItem = " + nodeItem +
                "\n onuNodes = " + Arrays.toString(onuNodes) +
                "]";
    }
}
