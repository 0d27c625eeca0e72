/*
 * Holds one ONU MAC key record: a 6-character MAC, a VLAN id, an ONU id and 6 reserved bytes, read
 * and written in that fixed order. The MAC array goes through the base class helpers readCharArray
 * and writeCharArray, and getmacAddr and setmacAddr convert between that array and a String with
 * the same 6-character limit.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: Onu 地址关键字段</p>
 */
public class OnuMacItem extends BaseDataBean {
    public char[] macAddr = new char[6];		/*MAC地址*/
    public short VlanId = 0;		/*Vlan Id*/
    public short shOnuId = 0;		/*ONU ID*/
    public byte[] reserved2 = new byte[6];		/*预留字段*/

    public OnuMacItem() {

    }

    /**
     * 将当前类的数据结构按顺序从输入流中读入
     *
     * @param in 保存有数据的输入流，即数据报文的净荷部分
     */
    @Override
    public void read(PayloadParm payloadParm, DataInputStream in)
            throws IOException {
        // The order here must match write exactly, since the record carries no tags or lengths to
        // realign a reader.
        macAddr = readCharArray(in, 6);
        VlanId = in.readShort();
        shOnuId = in.readShort();
        reserved2 = new byte[6];
        in.read(reserved2);
    }

    /**
     * 将当前类的数据结构写入输出流
     *
     * @param out 输出流，即数据报文的净荷部分
     */
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream out)
            throws IOException {
        writeCharArray(out, macAddr);
        out.writeShort(VlanId);
        out.writeShort(shOnuId);
        out.write(reserved2);
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        // macAddr is shown through getmacAddr so it prints as text rather than as an array of
        // characters.
        return "OnuMacItem[\n "
            + "macAddr = " + getmacAddr() + "\n "
            + "VlanId = " + VlanId + "\n "
            + "shOnuId = " + shOnuId + "\n "
            + "reserved2 = " + java.util.Arrays.toString(reserved2) + "]";
    }
    
    public String getmacAddr() {
        return charToString(macAddr);
    }
    
    public void setmacAddr(String str) {
        setCharFromStr(str, macAddr, 6);
    }
}
