/*
 * Holds one SN whitelist entry: a LOID and a logical password stored as fixed-size char arrays,
 * slot and port numbers, and three reserved blocks. read and write walk the fields in one fixed
 * order, using the base class's readCharArray and writeCharArray for the text fields and raw bytes
 * for the reserved ones. The string accessors convert those char arrays through charToString and
 * setCharFromStr, using the same lengths as the wire.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  SN白名单基本信息
 * class name:Onu_Sn_Whitelist_Basic_5116
 */
public class Onu_Sn_Whitelist_Basic_5116 extends BaseDataBean {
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
     * 预留字段
     */
    public byte reserved2[] = new byte[20];
    /**
     * ONU在OLT下的槽位号
     */
    public short slotNO = 0;
    /**
     * ONU在槽位下的端口号
     */
    public short ponNo = 0;
    /**
     * 预留字段
     */
    public byte reserved3[] = new byte[32];

    /**
     * 构造Onu_Sn_Whitelist_Basic_5116对象
     */
    public Onu_Sn_Whitelist_Basic_5116() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // 24 must match the array size and the limit used by setsnLoid; a different count would
        // shift every later field.
        snLoid = readCharArray(in, 24);
        reserved1 = new byte[64];
        // readFully either fills all 64 bytes or throws EOFException, so the offsets of later
        // fields stay fixed.
        in.readFully(reserved1);
        snLogicPassword = readCharArray(in, 12);
        reserved2 = new byte[20];
        in.readFully(reserved2);
        // Slot and port are signed 2-byte big-endian values that follow the two text fields and
        // the 64 and 20 reserved bytes.
        slotNO = in.readShort();
        ponNo = in.readShort();
        reserved3 = new byte[32];
        in.readFully(reserved3);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // The order mirrors read; the reserved arrays are written at whatever length they hold, so
        // they must keep 64, 20 and 32 bytes.
        writeCharArray(out,snLoid);
        out.write(reserved1);
        writeCharArray(out,snLogicPassword);
        out.write(reserved2);
        out.writeShort(slotNO);
        out.writeShort(ponNo);
        out.write(reserved3);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Sn_Whitelist_Basic_5116[\n snLoid = " + getsnLoid()
                 + "\n reserved1 = " + Arrays.toString(reserved1)
                 + "\n snLogicPassword = " + getsnLogicPassword()
                 + "\n reserved2 = " + Arrays.toString(reserved2)
                 + "\n slotNO = " + slotNO
                 + "\n ponNo = " + ponNo
                 + "\n reserved3 = " + Arrays.toString(reserved3)
                 + "]";
    }


    public String getsnLoid() {
        return charToString(snLoid);
    }

    public void setsnLoid(String str) {
        // The length 24 given here must stay equal to snLoid.length and to the count that read
        // passes to readCharArray.
        setCharFromStr(str,snLoid,24);
    }


    public String getsnLogicPassword() {
        return charToString(snLogicPassword);
    }

    public void setsnLogicPassword(String str) {
        // The length 12 must stay equal to snLogicPassword.length and to the count used in read.
        setCharFromStr(str,snLogicPassword,12);
    }


}
