/*
 * Decodes and encodes the reported result of a ping start: 32 reserved bytes, a signed 32-bit
 * count and that many PingTestStartResultItem entries. Only the full read and write are overridden
 * here, so query-form calls use what BaseDataBean provides.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: ping测试开启返回消息体结构（上报）</p>
 */
public class PingTestOfStartResult extends BaseDataBean {
    public byte[] reserved1 = new byte[32];		/*预留字段*/
    public int item = 0;		/*数组长度*/
    // PingTestStartResultItem.pHead
    public PingTestStartResultItem[] PingTestStartResultItems = null;

    public PingTestOfStartResult() {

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
        // A negative count fails before any entry is created; zero leaves an empty array rather
        // than null.
        if (item < 0) {
            throw new IOException("Invalid item count: " + item);
        }
        java.util.List<PingTestStartResultItem> items = new java.util.ArrayList<PingTestStartResultItem>();
        for (int i = 0; i < item; i++) {
            PingTestStartResultItem entry = new PingTestStartResultItem();
            entry.read(payloadParm, in);
            items.add(entry);
        }
        PingTestStartResultItems = items.toArray(new PingTestStartResultItem[items.size()]);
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
        // Entries are written only for a positive count; then the array must be non-null and
        // should hold item entries, since a reader takes back exactly that many.
        if (0 < item) {
            for (int i = 0; i < PingTestStartResultItems.length; i++) {
                PingTestStartResultItems[i].write(payloadParm, out);
            }
        }
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "PingTestOfStartResult[\n "
            + "reserved1 = " + java.util.Arrays.toString(reserved1) + "\n "
            + "item = " + item + "\n "
            + "PingTestStartResultItems = " + java.util.Arrays.toString(PingTestStartResultItems) + "]";
    }

}
