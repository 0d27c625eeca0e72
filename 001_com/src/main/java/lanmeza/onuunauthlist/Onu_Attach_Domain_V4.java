/*
 * Carries an application-domain request for one ONU: a fixed header followed by a counted list of
 * Onu_Attach_Domain_Index entries of 16 bytes each. read parses the header, checks the count, and
 * reads each entry in turn from the same stream, and write mirrors that order. The header is
 * 32+2+2+2+1+4 = 43 bytes, so a message with item 3 is 43 + 3*16 = 91 bytes.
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
 *  应用域名下发
 * class name:Onu_Attach_Domain_V4
 */
public class Onu_Attach_Domain_V4 extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * ONU的槽位号
     */
    public short slotNO = 0;
    /**
     * 端口号
     */
    public short ponNo = 0;
    /**
     * 设备号
     */
    public short onuNo = 0;
    /**
     * 操作码
     */
    public byte action = 0;
    /**
     * ONU应用域的信息条目
     */
    public int item = 1;

    public Onu_Attach_Domain_Index[] domains = null;

    /**
     * 构造Onu_Attach_Domain_V4对象
     */
    public Onu_Attach_Domain_V4() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        reserved = new byte[32];
        // readFully blocks until all 32 bytes have arrived or throws EOFException, so the offsets
        // of the header fields after it stay fixed.
        in.readFully(reserved);
        slotNO = in.readShort();
        ponNo = in.readShort();
        onuNo = in.readShort();
        action = in.readByte();
        item = in.readInt();
        // Rejecting a negative count here stops the loop below from quietly reading nothing and
        // leaving the rest of the stream unparsed.
        if (item < 0) {
            throw new IOException("invalid item count: " + item);
        }
        List<Onu_Attach_Domain_Index> list = new ArrayList<Onu_Attach_Domain_Index>();
        for(int i = 0;i< item;i++) {
            Onu_Attach_Domain_Index domain = new Onu_Attach_Domain_Index();
            domain.read(pp, in);
            list.add(domain);
        }
        // With item 0 this gives an empty array rather than null.
        domains = list.toArray(new Onu_Attach_Domain_Index[list.size()]);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        out.write(reserved);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(onuNo);
        out.writeByte(action);
        out.writeInt(item);
        // item is the count sent on the wire, so it must equal domains.length; when item is 0 the
        // array is never touched and may be null.
        if (0 < item) {
            for(int i = 0;i< domains.length;i++) {
                domains[i].write(pp, out);
            }
        }
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Attach_Domain_V4[\n reserved = " + Arrays.toString(reserved)
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n onuNo = " + onuNo
                 + "\n action = " + action
                 + "\n item = " + item
                 + "\n domains = " + Arrays.toString(domains)
                 + "]";
    }




}
