/*
 * Converts a GPON ONU configuration block to and from binary streams: 32 reserved bytes, a
 * big-endian short count, then that many RmsOnuConfig4Nbi_GPON entries, each reading or writing
 * its own bytes in sequence. read and write follow one field order so each parses the other's
 * output; readForQuery and writeForQuery move only the reserved prefix.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * RMS_ONU_CONFIG_GPON
 */
public class RmsOnuConfig_GPON extends BaseDataBean{
    public byte[] reserved1; // 32
    /**
     * 条目数
     */
    public short item; // 2
    /**
     * AU3NBIRmsOnuConfig_GPONInfo结构体
     */
    public RmsOnuConfig4Nbi_GPON[] RmsOnuConfigItems;

    /**
     * 构造方法，初始化属性变量
     */
    public RmsOnuConfig_GPON() {
        super();
        reserved1 = new byte[32];
        item = 0;
        RmsOnuConfigItems = null;
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        reserved1 = new byte[32];
        inputStream.read(reserved1);
        // Signed short, giving 0 to 32767 entries; it sizes the array and bounds the loop.
        item = inputStream.readShort();
        RmsOnuConfigItems = new RmsOnuConfig4Nbi_GPON[(int)item];
        for (int i = 0; i < item; i++) {
            RmsOnuConfigItems[i] = new RmsOnuConfig4Nbi_GPON();
            RmsOnuConfigItems[i].read(pay, inputStream);
        }
    }

    /**
     * Read For Query
     */
    public void readForQuery(PayloadParm pay, DataInputStream inputStream) throws IOException {
        // The query form stops after the prefix, leaving item and RmsOnuConfigItems unchanged.
        reserved1 = new byte[32];
        inputStream.read(reserved1);
        return;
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
        outputStream.write(reserved1);
        // read trusts this count, yet the loop writes every array element, so the array must hold
        // exactly item entries; with item at zero the array may be null and the output is 34
        // bytes.
        outputStream.writeShort(item);
        if (0 < item) {
            for (int i = 0; i < RmsOnuConfigItems.length; i++) {
                RmsOnuConfigItems[i].write(pay, outputStream);
            }
        }
    }

    /**
     * Write For Query
     */
    public void writeForQuery(PayloadParm pay, DataOutputStream outputStream) throws IOException {
        outputStream.write(reserved1);
    }

    @Override
    public String toString() {
        return "RmsOnuConfig_GPON[\n reserved1 = " + Arrays.toString(reserved1)
                + "\n item = " + item
                + "\n RmsOnuConfigItems = " + Arrays.toString(RmsOnuConfigItems)
                + "]";
    }
}
