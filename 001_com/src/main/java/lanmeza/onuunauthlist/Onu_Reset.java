/*
 * Encodes a reset request for one ONU as a fixed 48-byte big-endian record: 32 reserved bytes,
 * four shorts, then 8 reserved bytes. read and write walk the fields in the same order, so the two
 * sides stay aligned only while that order is kept.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  复位ONU
 * class name:Onu_Reset
 */
public class Onu_Reset extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * ONU的槽位号
     */
    public short slotNO = 0;
    /**
     * PON口号
     */
    public short ponNo = 0;
    /**
     * ONU索引
     */
    public short item = 0;
    /**
     * ONU的号码
     */
    public short onuNo = 0;

    /**
     * 8 byte
     */
    public byte reserved1[] = new byte[8];

    /**
     * 构造Onu_Reset对象
     */
    public Onu_Reset() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        reserved = new byte[32];
        // readFully either fills all 32 bytes or throws EOFException, so the shorts that follow
        // are read from fixed offsets.
        in.readFully(reserved);
        slotNO = in.readShort();
        ponNo = in.readShort();
        // item sits between ponNo and onuNo on the wire; swapping these two reads would exchange
        // the two values.
        item = in.readShort();
        onuNo = in.readShort();
        reserved1 = new byte[8];
        in.readFully(reserved1);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // Each reserved array is written at its current length, so they must still hold 32 and 8
        // bytes for the record to stay 48 bytes.
        out.write(reserved);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(item);
        out.writeShort(onuNo);
        out.write(reserved1);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Reset[\n reserved = " + Arrays.toString(reserved)
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n item = " + item
                 + "\n onuNo = " + onuNo
                 + "\n reserved1 = " + Arrays.toString(reserved1)
                 + "]";
    }




}
