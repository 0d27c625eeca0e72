/*
 * Holds one SN whitelist entry with a LOID, a logical password and a capability profile name as
 * fixed-size char arrays, followed by slot, port, ONU type and ONU number. Two wire forms share
 * the same opening: the full form used by read and write, and a delete form used by readForDelete
 * and writeForDelete that stops after reserved2. The delete form leaves out the four shorts and
 * reserved3, which is 2*4+16 = 24 bytes fewer, so the enclosing list must use matching method
 * pairs. The string accessors convert the char arrays using the same lengths as the wire.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  SN白名单基本信息
 * class name:Onu_Sn_Whitelist_Basic_5516
 */
public class Onu_Sn_Whitelist_Basic_5516 extends BaseDataBean {
    /**
     * LOID
     */
    public char snLoid[] = new char[24];
    /**
     * 预留字段
     */
    public byte reserved1[] = new byte[64];
    /**
     * 逻辑标识密码
     */
    public char snLogicPassword[] = new char[12];
    /**
     * 业务能力模板名称
     */
    public char capablityProfile[] = new char[16];
    /**
     * 4 byte
     */
    public byte reserved2[] = new byte[4];
    /**
     * ONU在OLT下的槽位号
     */
    public short slotNO = 0;
    /**
     * ONU在槽位下的端口号
     */
    public short ponNo = 0;
    /**
     * ONU类型
     */
    public short onuType = 0;
    /**
     * ONU的号码
     */
    public short onuNo = 0;
    /**
     * 预留字段
     */
    public byte reserved3[] = new byte[16];

    /**
     * 构造Onu_Sn_Whitelist_Basic_5516对象
     */
    public Onu_Sn_Whitelist_Basic_5516() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // Text fields are read with the base class helper using the declared lengths 24, 12 and
        // 16; these counts, the array sizes and the setters' limits must all agree.
        snLoid = readCharArray(in, 24);
        reserved1 = new byte[64];
        in.read(reserved1);
        snLogicPassword = readCharArray(in, 12);
        // capablityProfile comes straight after the password, with no reserved bytes between them.
        capablityProfile = readCharArray(in, 16);
        reserved2 = new byte[4];
        in.read(reserved2);
        // Four signed big-endian shorts follow reserved2 in this order: slot, port, ONU type, ONU
        // number.
        slotNO = in.readShort();
        ponNo = in.readShort();
        onuType = in.readShort();
        onuNo = in.readShort();
        reserved3 = new byte[16];
        in.read(reserved3);
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void readForDelete(PayloadParm pp, DataInputStream in) throws IOException {
        // Delete form: reading stops after reserved2, so slotNO, ponNo, onuType, onuNo and
        // reserved3 keep their previous values.
        snLoid = readCharArray(in, 24);
        reserved1 = new byte[64];
        in.read(reserved1);
        snLogicPassword = readCharArray(in, 12);
        capablityProfile = readCharArray(in, 16);
        reserved2 = new byte[4];
        in.read(reserved2);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // Field order matches read; the reserved arrays go out at their current length, so they
        // must keep 64, 4 and 16 bytes.
        writeCharArray(out,snLoid);
        out.write(reserved1);
        writeCharArray(out,snLogicPassword);
        writeCharArray(out,capablityProfile);
        out.write(reserved2);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.writeShort(onuType);
        out.writeShort(onuNo);
        out.write(reserved3);
    }

    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void writeForDelete(PayloadParm pp, DataOutputStream out) throws IOException {
        // Emits only the shared prefix up to reserved2; this is the counterpart of readForDelete.
        writeCharArray(out,snLoid);
        out.write(reserved1);
        writeCharArray(out,snLogicPassword);
        writeCharArray(out,capablityProfile);
        out.write(reserved2);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        // Text fields appear as strings through the getters and byte blocks through
        // Arrays.toString; fields that a delete-form read did not touch still show their older
        // values.
        return "Onu_Sn_Whitelist_Basic_5516[\n snLoid = " + getsnLoid()
                 + "\n reserved1 = " + Arrays.toString(reserved1)
                 + "\n snLogicPassword = " + getsnLogicPassword()
                 + "\n capablityProfile = " + getcapablityProfile()
                 + "\n reserved2 = " + Arrays.toString(reserved2)
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n onuType = " + onuType
                 + "\n onuNo = " + onuNo
                 + "\n reserved3 = " + Arrays.toString(reserved3)
                 + "]";
    }


    public String getsnLoid() {
        return charToString(snLoid);
    }

    public void setsnLoid(String str) {
        // The 24 here must match snLoid's size and the count used in read.
        setCharFromStr(str,snLoid,24);
    }


    public String getsnLogicPassword() {
        return charToString(snLogicPassword);
    }

    public void setsnLogicPassword(String str) {
        // The 12 here must match snLogicPassword's size and the count used in read.
        setCharFromStr(str,snLogicPassword,12);
    }


    public String getcapablityProfile() {
        return charToString(capablityProfile);
    }

    public void setcapablityProfile(String str) {
        // The 16 here must match capablityProfile's size and the count that read passes to
        // readCharArray.
        setCharFromStr(str,capablityProfile,16);
    }


}
