/*
 * Carries one new-version flag padded with 31 reserved bytes into a fixed 32-byte block. The
 * normal and query forms encode the same bytes in the same order, so either read pairs with either
 * write.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>Description: ONU迭代</p>
 */
public class OnuReplaceProtocal extends BaseDataBean {
    public byte bNewVersion = 0;		/*是否使用新版本*/
    public byte[] reserved = new byte[31];		/*预留字段*/

    public OnuReplaceProtocal() {

    }

    /**
     * 将当前类的数据结构按顺序从输入流中读入
     *
     * @param in 保存有数据的输入流，即数据报文的净荷部分
     */
    @Override
    public void read(PayloadParm payloadParm, DataInputStream in)
            throws IOException {
        bNewVersion = in.readByte();
        // A fresh 31-byte buffer keeps the reserved field at its fixed size whatever array the
        // caller assigned before.
        reserved = new byte[31];
        in.read(reserved);
    }
    
    @Override
    public void readForQuery(PayloadParm payloadParm, DataInputStream in) 
            throws IOException {
        bNewVersion = in.readByte();
        reserved = new byte[31];
        in.read(reserved);
    }

    /**
     * 将当前类的数据结构写入输出流
     *
     * @param out 输出流，即数据报文的净荷部分
     */
    @Override
    public void write(PayloadParm payloadParm, DataOutputStream out)
            throws IOException {
        out.writeByte(bNewVersion);
        out.write(reserved);
    }
    
    @Override
    public void writeForQuery(PayloadParm payloadParm, DataOutputStream out) 
            throws IOException {
        out.writeByte(bNewVersion);
        out.write(reserved);
    }

    /**
     * 将当前类数据成员按定义顺序，以分行方式输出，主要用于测试
     */
    @Override
    public String toString() {
        return "OnuReplaceProtocal[\n "
            + "bNewVersion = " + bNewVersion + "\n "
            + "reserved = " + java.util.Arrays.toString(reserved) + "]";
    }
    
    /**
     * Any nonzero byte counts as true, so a received 2 reads as true, while setNewVersion only
     * ever stores 1 or 0.
     */
    public boolean isNewVersion() {
        return !(0 == bNewVersion);
    }
    
    public void setNewVersion(boolean bVal) {
        this.bNewVersion = bVal?(byte)1:(byte)0;
    }
}
