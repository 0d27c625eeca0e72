/*
 * Same layout as the 16-bit list but with a 32-bit count: 32 reserved bytes, a signed int, then
 * that many OltMacAddressV4 records read and written through each record's own methods. read
 * collects records in a list and copies it to the array, so a zero count yields an empty array
 * rather than null. The query pair moves only the reserved bytes and leaves item and the array
 * untouched.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: Olt 地址列表，NBI查询值相当于Header中list值</p>
 */
public class OltMacListV4 extends BaseDataBean {
    public byte[] reserved1 = new byte[32];		/*当前秒未使用，预留用作其他用途*/
    public int item = 0;		/*实际有效oltMacAddress 项数*/
    // oltMacAddress.pHead
    public OltMacAddressV4[] OltMacAddressItems = null;

    public OltMacListV4() {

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
        // A negative count is rejected before any entry is created; for example count bytes 00 00
        // 00 03 give item 3, so three records follow the 36-byte header of 32 reserved bytes plus
        // 4 count bytes.
        if (item < 0) {
            throw new IOException("Invalid item count: " + item);
        }
        java.util.List<OltMacAddressV4> items = new java.util.ArrayList<OltMacAddressV4>();
        for (int i = 0; i < item; i++) {
            OltMacAddressV4 entry = new OltMacAddressV4();
            entry.read(payloadParm, in);
            items.add(entry);
        }
        OltMacAddressItems = items.toArray(new OltMacAddressV4[items.size()]);
    }
    
    @Override
    public void readForQuery(PayloadParm payloadParm, DataInputStream in) 
            throws IOException {
        reserved1 = new byte[32];
        in.read(reserved1);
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
        // item decides whether records are written at all; when it is positive the array must be
        // set, and a reader will take back exactly item records, so its length should equal item.
        if (0 < item) {
            for (int i = 0; i < OltMacAddressItems.length; i++) {
                OltMacAddressItems[i].write(payloadParm, out);
            }
        }
    }
    
    
    @Override
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream out) 
            throws IOException {
        out.write(reserved1);
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "OltMacListV4[\n "
            + "reserved1 = " + java.util.Arrays.toString(reserved1) + "\n "
            + "item = " + item + "\n "
            + "OltMacAddressItems = " + java.util.Arrays.toString(OltMacAddressItems) + "]";
    }

}
