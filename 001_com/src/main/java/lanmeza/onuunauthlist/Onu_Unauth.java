/*
 * Describes one ONU that has not been added, as a fixed 72-byte big-endian record: 32 reserved
 * bytes, a 4-byte object index, slot, port and ONU numbers as shorts, and 30 reserved bytes. read
 * and write step through the fields in the same order, so they stay compatible only while that
 * order and the reserved sizes are kept.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  未添加ONU
 * class name:Onu_Unauth
 */
public class Onu_Unauth extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * 对象索引
     */
    public int objItem = 1;
    /**
     * PON口的槽位号
     */
    public short slotNO = 0;
    /**
     * PON口号
     */
    public short ponNo = 0;
    /**
     * ONU号
     */
    public short onuNo = 0;

    /**
     * 30 byte
     */
    public byte reserved1[] = new byte[30];

    /**
     * 构造Onu_Unauth对象
     */
    public Onu_Unauth() {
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
        // objItem is a signed int and the three shorts after it are signed too, so wire values
        // with the top bit set are read as negative numbers.
        objItem = in.readInt();
        slotNO = in.readShort();
        ponNo = in.readShort();
        onuNo = in.readShort();
        reserved1 = new byte[30];
        in.read(reserved1);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // write(byte[]) emits the whole array, so reserved and reserved1 must still be 32 and 30
        // bytes for the record to stay 72 bytes.
        out.write(reserved);
        out.writeInt(objItem);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(onuNo);
        out.write(reserved1);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Unauth[\n reserved = " + Arrays.toString(reserved)
                 + "\n objItem = " + objItem
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n onuNo = " + onuNo
                 + "\n reserved1 = " + Arrays.toString(reserved1)
                 + "]";
    }




}
