/*
 * Top-level body carrying a list of MGProtocol entries, laid out as 32 reserved bytes, a 4-byte
 * entry count and then the entries. There are three forms. The full form is read and write. The
 * query form carries only the reserved bytes. The delete form calls each entry's delete variant,
 * which passes down through MGProtocol, GroupIdInfo and GroupMemberInfo. Each form yields a
 * different byte length, so reader and writer must use the same one.
 */
package lanmeza.databizcfg;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupMemberConfig extends BaseDataBean {

    /**
     * 保留字段
     */
    public byte[] reserved = new byte[32];

    /**
     * 有效元素的个数，取值范围：[1,消息最大个数]
     */
    public int objectItem = 0;

    /**
     * MG配置信息
     */
    public MGProtocol[] protocols = null;

    @Override
    public void read(PayloadParm payloadParm, DataInputStream dis)
            throws IOException {
        reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        // Parsing of the entries is handed to readProtocols; the false flag selects the full
        // MGProtocol.read for each one.
        protocols = readProtocols(payloadParm, dis, objectItem, false);
    }

    /**
     * A query body is only the 32 reserved bytes. objectItem and protocols keep whatever values
     * they held before.
     */
    public void readForQuery(PayloadParm payloadParm, DataInputStream dis)
            throws IOException {
        reserved = new byte[32];
        dis.read(reserved);
    }

    public void readForDelete(PayloadParm payloadParm, DataInputStream dis)
            throws IOException {
        reserved = new byte[32];
        dis.read(reserved);
        objectItem = dis.readInt();
        protocols = readProtocols(payloadParm, dis, objectItem, true);
    }

    /**
     * Shared by read and readForDelete, with forDelete choosing the MGProtocol reader used for
     * every entry. A negative count raises IOException, and zero returns an empty array rather
     * than null.
     */
    private static MGProtocol[] readProtocols(PayloadParm payloadParm,
            DataInputStream dis, int count, boolean forDelete) throws IOException {
        if (count < 0) {
            throw new IOException("invalid objectItem: " + count);
        }
        // Entries go into a growing list instead of an array sized by the count. If the count
        // exceeds the entries present, the stream runs out and a nested read throws before any
        // large allocation.
        List<MGProtocol> list = new ArrayList<MGProtocol>();
        for (int i = 0; i < count; i++) {
            MGProtocol protocol = new MGProtocol();
            if (forDelete) {
                protocol.readForDelete(payloadParm, dis);
            } else {
                protocol.read(payloadParm, dis);
            }
            list.add(protocol);
        }
        return list.toArray(new MGProtocol[list.size()]);
    }

    @Override
    public void write(PayloadParm payloadParm, DataOutputStream dos)
            throws IOException {
        dos.write(reserved);
        dos.writeInt(objectItem);
        // With objectItem at zero only the count is written and protocols may be null. For a
        // positive count every element of protocols is written.
        if (0 < objectItem) {
            for (int i = 0; i < protocols.length; i++) {
                protocols[i].write(payloadParm, dos);
            }
        }
    }

    /**
     * Writes the 32 reserved bytes only, matching readForQuery.
     */
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos)
            throws IOException {
        dos.write(reserved);
    }

    public void writeForDelete(PayloadParm payloadParm, DataOutputStream dos)
            throws IOException {
        dos.write(reserved);
        dos.writeInt(objectItem);
        if (0 < objectItem) {
            for (int i = 0; i < protocols.length; i++) {
                protocols[i].writeForDelete(payloadParm, dos);
            }
        }
    }

    @Override
    public String toString() {
        return "GroupMemberConfig[\n reserved = " + Arrays.toString(reserved)
                + "\n objectItem = " + objectItem + "\n protocols = "
                + Arrays.toString(protocols) + "]";
    }
}
