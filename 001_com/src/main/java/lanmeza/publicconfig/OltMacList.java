/*
 * Encodes and decodes a list of OLT MAC entries as a binary payload: 32 reserved bytes, a signed
 * 16-bit count, then that many OltMacAddress records, each moved by its own read or write. read
 * rebuilds the array from the stream, and write sends the count and then the array, so the two
 * must agree for the body to parse back. The query pair carries only the 32 reserved bytes, with
 * no count and no entries.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: Olt 地址列表，NBI查询值相当于Header中list值</p>
 */
public class OltMacList extends BaseDataBean {
    public byte[] reserved1 = new byte[32];		/*当前秒未使用，预留用作其他用途*/
    public short item = 0;		/*实际有效OltMacAddress 项数*/
    // OltMacAddress.pHead
    public OltMacAddress[] OltMacAddressItems = null;

    public OltMacList() {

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
        item = in.readShort();
        // readShort is signed, so counts 0 to 32767 pass; a count with the high bit set reads as
        // negative and is rejected before the array is sized.
        if (item < 0) {
            throw new IOException("Invalid item count: " + item);
        }
        OltMacAddressItems = new OltMacAddress[item] ;
        for (int i = 0; i < item; i++) {
            OltMacAddressItems[i] = new OltMacAddress();
            OltMacAddressItems[i].read(payloadParm, in);
        }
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
        out.writeShort(item);
        // Nothing follows the count when item is 0; when item is positive the array must be
        // non-null, and its length, not item, decides how many records are written.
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
        return "OltMacList[\n "
            + "reserved1 = " + java.util.Arrays.toString(reserved1) + "\n "
            + "item = " + item + "\n "
            + "OltMacAddressItems = " + java.util.Arrays.toString(OltMacAddressItems) + "]";
    }

}
