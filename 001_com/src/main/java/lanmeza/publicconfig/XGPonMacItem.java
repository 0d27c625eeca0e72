/*
 * Holds one PON port's ONU MAC list: a big-endian short port position, a four-byte entry count,
 * then that many XGponOnuMacItem records read or written in order.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AN(XGPONMACITEM)
 */
public class XGPonMacItem extends BaseDataBean{

    /**
     * 端口位置
     */
    public short shPon; // 2
    /**
     * 以下结构体的项目数
     */
    public int iItem; // 4
    /**
     * XGponOnuMacItem
     */
    public XGponOnuMacItem[] onuMac;

    /**
     * 构造方法，初始化属性变量
     */
    public XGPonMacItem() {
        super();
        shPon = 0;
        iItem = 0;
        onuMac = null;
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        shPon = inputStream.readShort();
        iItem = inputStream.readInt();
        // A negative count is rejected with an IOException before anything is allocated.
        if (iItem < 0) {
            throw new IOException("Invalid item count: " + iItem);
        }
        // Initial capacity is capped at 1024 so the count alone cannot force a large allocation;
        // with a count of 5000 the list starts at 1024 slots and grows only as records are
        // actually read.
        List<XGponOnuMacItem> items = new ArrayList<XGponOnuMacItem>(Math.min(iItem, 1024));
        for (int i = 0; i < iItem; i++) {
            XGponOnuMacItem macItem = new XGponOnuMacItem();
            macItem.read(pay, inputStream);
            items.add(macItem);
        }
        // Copied into an array sized to the records read, which equals iItem once the loop
        // completes.
        onuMac = items.toArray(new XGponOnuMacItem[items.size()]);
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
        outputStream.writeShort(shPon);
        outputStream.writeInt(iItem);
        // iItem is the count on the wire, but the loop walks onuMac, so both must match.
        if (0 < iItem) {
            for (int i = 0; i < onuMac.length; i++) {
                onuMac[i].write(pay, outputStream);
            }
        }
    }

    @Override
    public String toString() {
        return "XGPonMacItem[\n shPon = " + shPon
                + "\n iItem = " + iItem
                + "\n onuMac = " + Arrays.toString(onuMac)
                + "]";
    }
}
