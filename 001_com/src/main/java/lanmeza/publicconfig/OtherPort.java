/*
 * Wraps one unsigned byte as a char so a single port field id travels as exactly one byte.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: 其他端口字段id</p>
 */
public class OtherPort extends BaseDataBean {
    public char otherPortChar = 0;

    public OtherPort() {

    }

    /**
     * 将当前类的数据结构按顺序从输入流中读入
     * 
     * @param in 保存有数据的输入流，即数据报文的净荷部分
     */
    @Override
    public void read(PayloadParm payloadParm, DataInputStream in)
            throws IOException {
        // readUnsignedByte yields 0 to 255, so byte 0xFF becomes char 255 rather than a negative
        // value.
        otherPortChar = (char) in.readUnsignedByte();
    }

    /**
     * 将当前类的数据结构写入输出流
     * 
     * @param out 输出流，即数据报文的净荷部分
     */
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream out)
            throws IOException {
        // writeByte keeps only the low 8 bits, so a char above 255 does not come back unchanged.
        out.writeByte(otherPortChar);
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "OtherPort[\n "
            + "otherPortChar = " + otherPortChar + "]";
    }
}
