/*
 * Wraps a list of trunk configurations for stream transfer: a big-endian short count followed by
 * that many TrunkConfigItem records, each read or written by the item itself in sequence.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN(TrunkConfig)
 */
public class TrunkConfig extends BaseDataBean{

    /**
     * 条目数
     */
    public short item; // 2
    /**
     * AU3108TrunkConfigInfo结构体
     */
    public TrunkConfigItem[] trunkConfigItems;

    /**
     * 构造方法，初始化属性变量
     */
    public TrunkConfig() {
        super();
        item = 0;
        trunkConfigItems = null;
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        item = inputStream.readShort();
        // Sized straight from the signed count, so 0 to 32767 entries; at zero an empty array
        // replaces any previous one.
        trunkConfigItems = new TrunkConfigItem[(int)item];
        for (int i = 0; i < item; i++) {
            trunkConfigItems[i] = new TrunkConfigItem();
            trunkConfigItems[i].read(pay, inputStream);
        }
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
        // Only item reaches the wire while the loop below covers the whole array, so the array
        // length must equal item.
        outputStream.writeShort(item);
        // When item is zero the array is not touched and may be null.
        if (0 < item) {
            for (int i = 0; i < trunkConfigItems.length; i++) {
                trunkConfigItems[i].write(pay, outputStream);
            }
        }
    }

    @Override
    public String toString() {
        return "TrunkConfig[\n item = " + item
                + "\n trunkConfigItems = " + Arrays.toString(trunkConfigItems)
                + "]";
    }
}
