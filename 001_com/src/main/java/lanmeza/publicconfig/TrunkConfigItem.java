/*
 * Encodes one trunk entry: three big-endian shorts, a three-element main-port char field, 16
 * reserved bytes, a one-byte count of OtherPort entries followed by those entries, and a trailing
 * four-byte enable value. The variable-length port list sits in the middle, so enable can only be
 * read after every OtherPort has consumed its bytes; read and write keep this exact order.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN(TrunkConfigItem)
 */
public class TrunkConfigItem extends BaseDataBean{

    public short flag; // 2
    public short no; // 2
    public short length; // 2
    /**
     * 字符数组
     */
    public char[] mainPort; // 3
    /**
     * 未使用
     */
    public byte[] reserve; // 16
    /**
     * otherPorts的个数
     */
    public byte otherPortLength; // 1
    /**
     * AU3108TrunkOtherPort结构体
     */
    public OtherPort[] otherPorts;
    /**
     * 使能
     */
    public int enable; // 4

    /**
     * 构造方法，初始化属性变量
     */
    public TrunkConfigItem() {
        super();
        flag = 0;
        no = 0;
        length = 0;
        // Three characters here match the width used by read and setmainPort.
        mainPort = new char[3];
        reserve = new byte[16];
        otherPortLength = 0;
        otherPorts = null;
        enable = 0;
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        flag = inputStream.readShort();
        no = inputStream.readShort();
        length = inputStream.readShort();
        mainPort = readCharArray(inputStream, 3);
        reserve = new byte[16];
        inputStream.read(reserve);
        // The count is a signed byte, so 0 to 127 other ports can be expressed; it both sizes the
        // array and bounds the loop.
        otherPortLength = inputStream.readByte();
        otherPorts = new OtherPort[(int)otherPortLength];
        for (int i = 0; i < otherPortLength; i++) {
            otherPorts[i] = new OtherPort();
            otherPorts[i].read(pay, inputStream);
        }
        // Read last because it follows the variable-length port list; moving it earlier would
        // misalign it against the wire layout.
        enable = inputStream.readInt();
    }

    /**
     * 将数据库字段解析成字节数组流输出。
     * 
     * @param pay
     *            PayloadParm对象
     * @param outputStream
     *            DataOutputStream输出流对象
     */
    public void write(PayloadParm pay, DataOutputStream outputStream) throws IOException {
        outputStream.writeShort(flag);
        outputStream.writeShort(no);
        outputStream.writeShort(length);
        writeCharArray(outputStream, mainPort);
        outputStream.write(reserve);
        // The count byte comes from otherPortLength, yet the loop walks otherPorts, so the two
        // must agree; at zero the array may be null.
        outputStream.writeByte(otherPortLength);
        if (0 < otherPortLength) {
            for (int i = 0; i < otherPorts.length; i++) {
                otherPorts[i].write(pay, outputStream);
            }
        }
        outputStream.writeInt(enable);
    }

    @Override
    public String toString() {
        return "TrunkConfigItem[\n flag = " + flag
                + "\n no = " + no
                + "\n length = " + length
                + "\n mainPort = " + getmainPort()
                + "\n reserve = " + Arrays.toString(reserve)
                + "\n otherPortLength = " + otherPortLength
                + "\n otherPorts = " + Arrays.toString(otherPorts)
                + "\n enable = " + enable
                + "]";
    }

    /**
     * 获取字段mainPort的值
     * @return String类型的字段值
     */
    public String getmainPort() {
        return charToString(mainPort);
    }

    /**
     * 为字段mainPort赋值
     * @param str 字段值
     */
    public void setmainPort(String str) {
        // setCharFromStr is given 3 to match mainPort's allocated width.
        setCharFromStr(str, mainPort, 3);
    }
}
