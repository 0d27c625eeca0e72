/*
 * Frames a batch of ping-test query records for the northbound form: 32 reserved bytes, a signed
 * 32-bit count, then that many PingTestQueryItemForNbi entries. read and write move each entry in
 * full, including its IP objects, results and host list, while readForQuery and writeForQuery keep
 * the same header and move only each entry's 24-byte key. Both sides must pick the same pair,
 * since the header looks identical either way.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: ping测试查询处理结构(查询值)</p>
 */
public class PingTestOfQueryForNbi extends BaseDataBean {
    public byte[] reserved1 = new byte[32];		/*预留字段*/
    public int item = 0;		/*数组长度*/
    // PingTestQueryItem.pHead
    public PingTestQueryItemForNbi[] PingTestQueryItems = null;

    public PingTestOfQueryForNbi() {

    }

    /**
     * 将当前类的数据结构按顺序从输入流中读入
     *
     * @param in 保存有数据的输入流，即数据报文的净荷部分
     */
    @Override
    public void read(PayloadParm payloadParm, DataInputStream in)
            throws IOException {
        reserved1 = new byte[32];
        in.read(reserved1);
        item = in.readInt();
        // A negative count is rejected before any entry is built; zero leaves an empty array
        // rather than null.
        if (item < 0) {
            throw new IOException("Invalid item count: " + item);
        }
        java.util.List<PingTestQueryItemForNbi> items = new java.util.ArrayList<PingTestQueryItemForNbi>();
        for (int i = 0; i < item; i++) {
            PingTestQueryItemForNbi entry = new PingTestQueryItemForNbi();
            entry.read(payloadParm, in);
            items.add(entry);
        }
        PingTestQueryItems = items.toArray(new PingTestQueryItemForNbi[items.size()]);
    }
    
    /**
     * Each entry is decoded in the 24-byte query form that writeForQuery produces.
     */
    @Override
    public void readForQuery(PayloadParm payloadParm, DataInputStream in) 
            throws IOException {
        reserved1 = new byte[32];
        in.read(reserved1);
        item = in.readInt();
        if (item < 0) {
            throw new IOException("Invalid item count: " + item);
        }
        java.util.List<PingTestQueryItemForNbi> items = new java.util.ArrayList<PingTestQueryItemForNbi>();
        for (int i = 0; i < item; i++) {
            PingTestQueryItemForNbi entry = new PingTestQueryItemForNbi();
            entry.readForQuery(payloadParm, in);
            items.add(entry);
        }
        PingTestQueryItems = items.toArray(new PingTestQueryItemForNbi[items.size()]);
    }

    /**
     * 将当前类的数据结构写入输出流
     *
     * @param out 输出流，即数据报文的净荷部分
     */
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream out)
            throws IOException {
        out.write(reserved1);
        out.writeInt(item);
        // Entries are written only for a positive count; then the array must be non-null and its
        // length should equal item, because a reader takes back exactly item entries.
        if (0 < item) {
            for (int i = 0; i < PingTestQueryItems.length; i++) {
                PingTestQueryItems[i].write(payloadParm, out);
            }
        }
    }
    
    
    @Override
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream out) 
            throws IOException {
        out.write(reserved1);
        out.writeInt(item);
        // Each entry contributes only its key, so with two entries the body is 32 + 4 + 2 × 24 =
        // 84 bytes.
        if (0 < item) {
            for (int i = 0; i < PingTestQueryItems.length; i++) {
                PingTestQueryItems[i].writeForQuery(payloadParm, out);
            }
        }
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "PingTestOfQueryForNbi[\n "
            + "reserved1 = " + java.util.Arrays.toString(reserved1) + "\n "
            + "item = " + item + "\n "
            + "PingTestQueryItems = " + java.util.Arrays.toString(PingTestQueryItems) + "]";
    }

}
