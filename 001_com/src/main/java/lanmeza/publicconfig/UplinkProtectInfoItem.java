/*
 * Moves one uplink protection group entry: three single-byte values (group number, working port,
 * protecting port) and eight reserved bytes, eleven bytes in total, in the same order for read and
 * write.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN(UplinkProtectInfoItem)
 */
public class UplinkProtectInfoItem extends BaseDataBean{

    /**
     * 保护组编号
     */
    public char shGroupNum; // 1
    /**
     * 工作端口
     */
    public char shMasterPort; // 1
    /**
     * 保护端口
     */
    public char shSlavePort; // 1
    /**
     * Eight opaque bytes after the three ports; read allocates a fresh array and write sends the
     * current one.
     */
    public byte[] reserved2; // 8

    /**
     * 构造方法，初始化属性变量
     */
    public UplinkProtectInfoItem() {
        super();
        shGroupNum = 0;
        shMasterPort = 0;
        shSlavePort = 0;
        reserved2 = new byte[8];
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        // readUnsignedByte yields 0 to 255, so a wire byte of 0xC8 becomes char 200 instead of a
        // negative value.
        shGroupNum = (char)inputStream.readUnsignedByte();
        shMasterPort = (char)inputStream.readUnsignedByte();
        shSlavePort = (char)inputStream.readUnsignedByte();
        reserved2 = new byte[8];
        inputStream.read(reserved2);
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
        // writeByte keeps only the low eight bits of the char, so values above 255 set directly on
        // these fields lose their high bits, while 200 round-trips unchanged.
        outputStream.writeByte(shGroupNum);
        outputStream.writeByte(shMasterPort);
        outputStream.writeByte(shSlavePort);
        outputStream.write(reserved2);
    }

    @Override
    public String toString() {
        return "UplinkProtectInfoItem[\n shGroupNum = " + shGroupNum
                + "\n shMasterPort = " + shMasterPort
                + "\n shSlavePort = " + shSlavePort
                + "\n reserved2 = " + Arrays.toString(reserved2)
                + "]";
    }
}
