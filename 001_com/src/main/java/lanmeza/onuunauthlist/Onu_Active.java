/*
 * Holds one ONU activation record and converts it to and from a fixed big-endian byte layout
 * through DataInputStream and DataOutputStream. There are two layouts. read and write handle the
 * full 73-byte record, while readForQuery and writeForQuery use the same leading fields but stop
 * before isActive, giving 56 bytes. Fields go on the wire in declaration order, so both sides of
 * an exchange must use the same pair of methods. toString prints every field, including ones that
 * a query read did not set.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  ONU的激活状态
 * class name:Onu_Active
 */
public class Onu_Active extends BaseDataBean {
    /**
     * 预留字段
     */
    public byte reserved[] = new byte[32];
    /**
     * 对象索引
     */
    public int objItem = 1;
    /**
     * ONU的槽位号
     */
    public short slotNO = 0;
    /**
     * PON口号
     */
    public short ponNo = 0;
    /**
     * ONU的号码
     */
    public short onuNo = 0;

    /**
     * 2 byte
     */
    public byte reserved1[] = new byte[2];

    /**
     * 8 byte
     */
    public byte reserved2[] = new byte[8];
    /**
     * 4 byte
     */
    public byte reserved3[] = new byte[4];
    /**
     * 激活状态
     */
    public byte isActive = 0;
    /**
     * 16 byte
     */
    public byte reserved4[] = new byte[16];

    /**
     * 构造Onu_Active对象
     */
    public Onu_Active() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // A fresh 32-byte buffer is allocated before each read, so the field's length matches the
        // layout even if a caller replaced the array; write depends on that, since write(byte[])
        // emits the whole array.
        reserved = new byte[32];
        in.read(reserved);
        // readInt takes 4 bytes and readShort takes 2, both big-endian and signed, so wire values
        // with the top bit set arrive as negative numbers.
        objItem = in.readInt();
        slotNO = in.readShort();
        ponNo = in.readShort();
        onuNo = in.readShort();
        reserved1 = new byte[2];
        in.read(reserved1);
        reserved2 = new byte[8];
        in.read(reserved2);
        reserved3 = new byte[4];
        in.read(reserved3);
        // isActive is a single signed byte; writeByte keeps only its low 8 bits, so any value
        // survives a round trip.
        isActive = in.readByte();
        reserved4 = new byte[16];
        in.read(reserved4);
    }

    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void readForQuery(PayloadParm pp, DataInputStream in) throws IOException {
        // Query form: the same offsets as read up to reserved3, 32+4+2+2+2+2+8+4 = 56 bytes, and
        // isActive and reserved4 keep whatever values they held before.
        reserved = new byte[32];
        in.read(reserved);
        objItem = in.readInt();
        slotNO = in.readShort();
        ponNo = in.readShort();
        onuNo = in.readShort();
        reserved1 = new byte[2];
        in.read(reserved1);
        reserved2 = new byte[8];
        in.read(reserved2);
        reserved3 = new byte[4];
        in.read(reserved3);
    }

    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // Field order must mirror read exactly; each reserved array is written at its current
        // length, so an array of any other size would shift every later field.
        out.write(reserved);
        out.writeInt(objItem);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(onuNo);
        out.write(reserved1);
        out.write(reserved2);
        out.write(reserved3);
        out.writeByte(isActive);
        out.write(reserved4);
    }

    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void writeForQuery(PayloadParm pp, DataOutputStream out) throws IOException {
        // Writes only the 56-byte query prefix; the other side must read it with readForQuery.
        out.write(reserved);
        out.writeInt(objItem);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(onuNo);
        out.write(reserved1);
        out.write(reserved2);
        out.write(reserved3);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Active[\n reserved = " + Arrays.toString(reserved)
                 + "\n objItem = " + objItem
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n onuNo = " + onuNo
                 + "\n reserved1 = " + Arrays.toString(reserved1)
                 + "\n reserved2 = " + Arrays.toString(reserved2)
                 + "\n reserved3 = " + Arrays.toString(reserved3)
                 + "\n isActive = " + isActive
                 + "\n reserved4 = " + Arrays.toString(reserved4)
                 + "]";
    }




}
