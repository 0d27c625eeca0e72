/*
 * Top-level message with command code 0x920 holding a list of CreateOpticalLinkNode port entries
 * after a 32-byte reserved block and an int count. It has two paired forms. read and write carry
 * every node in full. readForQuery and writeForQuery carry each node in its query form, which has
 * only the port and the reserved block. A stream must be read with the form it was written with,
 * because the element layouts differ in length.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateOpticalLinkTopology extends BaseDataBean {

    public static int cmdCode = 0x920;

    public byte[] reserved = new byte[32];
    public int portItem = 0;
    public CreateOpticalLinkNode[] portItems = null;

    @Override
    public void read(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        portItem = in.readInt();
        // read parses each node with its full read; readForQuery applies the same count check but
        // parses each node in its query form.
        portItems = readPortItems(parm, in, portItem);
    }

    /**
     * Uses no instance state. It builds a list and returns an array, so portItems is assigned only
     * after every node has parsed.
     */
    private static CreateOpticalLinkNode[] readPortItems(PayloadParm parm, DataInputStream in, int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid item count: " + count);
        }
        List<CreateOpticalLinkNode> nodeList = new ArrayList<CreateOpticalLinkNode>();
        for (int i = 0; i < count; i++) {
            CreateOpticalLinkNode node = new CreateOpticalLinkNode();
            node.read(parm, in);
            nodeList.add(node);
        }
        return nodeList.toArray(new CreateOpticalLinkNode[0]);
    }

    public void readForQuery(PayloadParm parm, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        portItem = in.readInt();
        if (portItem < 0) {
            throw new IOException("Invalid item count: " + portItem);
        }
        // Unlike readPortItems, this fills portItems directly, so an IOException partway through
        // leaves portItems with its later slots null.
        portItems = new CreateOpticalLinkNode[portItem];
        for (int i = 0; i < portItem; i++) {
            CreateOpticalLinkNode node = new CreateOpticalLinkNode();
            node.readForQuery(parm, in);
            portItems[i] = node;
        }
    }

    @Override
    public void write(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(portItem);
        // The loop is bounded by portItems.length, so portItem must equal that length.
        if (0 < portItem) {
            for (int i = 0; i < portItems.length; i++) {
                portItems[i].write(parm, out);
            }
        }
    }

    public void writeForQuery(PayloadParm parm, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(portItem);
        // Each node here is written without its own node count or ONU nodes, matching the per-node
        // readForQuery above.
        if (0 < portItem) {
            for (int i = 0; i < portItems.length; i++) {
                portItems[i].writeForQuery(parm, out);
            }
        }
    }

    @Override
    public String toString() {
        return "CreateOpticalLinkTopology[" +
                "\n reserved = " + Arrays.toString(reserved) +
                "\n portItem = " + portItem +
                "\n portItems = " + Arrays.toString(portItems) +
                "]";
    }
}
