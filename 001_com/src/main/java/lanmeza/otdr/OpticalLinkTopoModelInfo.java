/*
 * One topology model entry for a remote port: a RemotePort, a 12-byte reserved block, an int
 * linkItem count and that many OtdrLinkModelNode entries, stored in splitterNodes.
 * CreateOpticalLinkTopoModel parses a list of these, and there is no query form.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpticalLinkTopoModelInfo extends BaseDataBean {

    public RemotePort remotePort = new RemotePort();
    public byte[] reserved = new byte[12];
    public int linkItem = 0;
    public OtdrLinkModelNode[] splitterNodes = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.read(parm, in);
        reserved = new byte[12];
        in.read(reserved);
        linkItem = in.readInt();
        /**（对象属性成员）
         * OtdrLinkModelNode: 光链路模型节点信息
         */
        if (linkItem < 0) {
            // A negative count stops the parse before any node is read.
            throw new IOException("Invalid item count: " + linkItem);
        }
        List<OtdrLinkModelNode> nodeList = new ArrayList<OtdrLinkModelNode>();
        for (int i = 0; i < linkItem; i++) {
            OtdrLinkModelNode node = new OtdrLinkModelNode();
            node.read(parm, in);
            nodeList.add(node);
        }
        // splitterNodes is replaced only after every node has parsed, so an exception mid-loop
        // keeps the previous array.
        splitterNodes = nodeList.toArray(new OtdrLinkModelNode[0]);
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        /**（对象属性成员）
         * RemotePort: 远端端口标识
         */
        remotePort.write(parm, out);
        out.write(reserved);
        out.writeInt(linkItem);
        /**（对象属性成员）
         * OtdrLinkModelNode: 光链路模型节点信息
         */
        if (0 < linkItem) {
            // The loop is bounded by splitterNodes.length, so linkItem must equal that length for
            // the count and the nodes to agree.
            for (int i = 0; i < splitterNodes.length; i++) {
                splitterNodes[i].write(parm, out);
            }
        }
    }

    @Override
    public String toString() {
        return "OpticalLinkTopoModelInfo[" +
                "\n remotePort = " + remotePort +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n linkItem = " + linkItem +
                "\n splitterNodes = " + Arrays.toString(splitterNodes) +
                "]";
    }
}
