/*
 * Encodes one unauthorized-ONU record in a compact 10-byte layout: a 1-byte slot, a 2-byte object
 * count, a 1-byte ONU id and a 6-byte physical address. read and write use the same field order,
 * so the short count always sits at offset 1 and the address at offset 4.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  未授权ONU(5116)
 * class name:Onu_Unauth_5116
 */
public class Onu_Unauth_5116 extends BaseDataBean {
    /**
     * 槽位号
     */
    public byte slotNO = 0;
    /**
     * 检测到的ONU个数
     */
    public short objItem = 1;
    /**
     * ONU Id
     */
    public byte onuNo = 0;
    /**
     * 物理地址
     */
    public byte[] physic = new byte[6];

    /**
     * 构造Onu_Unauth_5116对象
     */
    public Onu_Unauth_5116() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // readByte is signed, so a slot byte of 0x90 arrives as -112; writeByte keeps the low 8
        // bits, so it goes back out as 0x90.
        slotNO = in.readByte();
        // objItem is a signed short, so counts above 32767 on the wire are read as negative
        // numbers.
        objItem = in.readShort();
        onuNo = in.readByte();
        physic = new byte[6];
        // physic is reallocated at 6 bytes on every read; write emits the whole array, so it must
        // stay 6 bytes long.
        in.read(physic);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        out.writeByte(slotNO);
        out.writeShort(objItem);
        out.writeByte(onuNo);
        out.write(physic);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Unauth_5116[\n slotNO = " + slotNO
                 + "\n objItem = " + objItem
                 + "\n onuNo = " + onuNo
                 + "\n physic = " + Arrays.toString(physic)
                 + "]";
    }




}
