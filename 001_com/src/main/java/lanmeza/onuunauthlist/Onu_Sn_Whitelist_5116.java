/*
 * Wraps a list of SN whitelist entries: 32 reserved bytes and a 4-byte count, followed by that
 * many Onu_Sn_Whitelist_Basic_5116 records read or written back to back on the same stream. Each
 * record parses itself, so this class only tracks how many records to expect.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  SN白名单(5116)
 * class name:Onu_Sn_Whitelist_5116
 */
public class Onu_Sn_Whitelist_5116 extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * 条目个数
     */
    public int item = 0;

    public Onu_Sn_Whitelist_Basic_5116[] basics = null;

    /**
     * 构造Onu_Sn_Whitelist_5116对象
     */
    public Onu_Sn_Whitelist_5116() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        reserved = new byte[32];
        in.read(reserved);
        // readInt is signed, so any wire count with the top bit set arrives as a negative number
        // and is rejected before any entry is read.
        item = in.readInt();
        if (item < 0) {
            throw new IOException("invalid item count: " + item);
        }
        List<Onu_Sn_Whitelist_Basic_5116> list = new ArrayList<Onu_Sn_Whitelist_Basic_5116>();
        for(int i = 0;i< item;i++) {
            Onu_Sn_Whitelist_Basic_5116 basic = new Onu_Sn_Whitelist_Basic_5116();
            basic.read(pp, in);
            list.add(basic);
        }
        // With item 0 this gives an empty array rather than null.
        basics = list.toArray(new Onu_Sn_Whitelist_Basic_5116[list.size()]);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeInt(item);
        // item is sent as the count, so it must equal basics.length; when item is 0 the array is
        // never touched and may be null.
        if (0 < item) {
            for(int i = 0;i< basics.length;i++) {
                basics[i].write(pp, out);
            }
        }
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Sn_Whitelist_5116[\n reserved = " + Arrays.toString(reserved)
                 + "\n item = " + item
                 + "\n basics = " + Arrays.toString(basics)
                 + "]";
    }




}
