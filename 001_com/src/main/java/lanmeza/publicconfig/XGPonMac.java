/*
 * Carries the XG-PON MAC table of one slot across binary streams: 32 reserved bytes, a slot number
 * and entry count as big-endian shorts, then that many XGPonMacItem port records, each holding its
 * own ONU MAC list. The query pair readForQuery and writeForQuery stop after the slot number,
 * moving a 34-byte header with no count or entries.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * XGPONMAC
 */
public class XGPonMac extends BaseDataBean{
    /**
     * Opaque 32-byte prefix, replaced with a fresh array on every read.
     */
    public byte[] reserved1; // 32
    /**
     * 槽位号
     */
    public short shSlot; // 2
    /**
     * 条目数
     */
    public short shItem; // 2
    /**
     * XGPONMACITEMTable
     */
    public XGPonMacItem[] stPonMac;

    /**
     * 构造方法，初始化属性变量
     */
    public XGPonMac() {
        super();
        reserved1 = new byte[32];
        shSlot = 0;
        shItem = 0;
        stPonMac = null;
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
        shSlot = inputStream.readShort();
        // Signed short count, 0 to 32767 records, which sizes the array before any record is read.
        shItem = inputStream.readShort();
        stPonMac = new XGPonMacItem[(int)shItem];
        for (int i = 0; i < shItem; i++) {
            stPonMac[i] = new XGPonMacItem();
            stPonMac[i].read(pay, inputStream);
        }
    }

    /**
     * Read For Query
     */
    public void readForQuery(PayloadParm pay, DataInputStream inputStream) throws IOException {
        reserved1 = new byte[32];
        inputStream.read(reserved1);
        // Stops after the slot, leaving shItem and stPonMac as they were.
        shSlot = inputStream.readShort();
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
        outputStream.writeShort(shSlot);
        // shItem is written, but the loop walks stPonMac, so both must agree; at zero the array
        // may be null.
        outputStream.writeShort(shItem);
        if (0 < shItem) {
            for (int i = 0; i < stPonMac.length; i++) {
                stPonMac[i].write(pay, outputStream);
            }
        }
    }

    /**
     * Write For Query
     */
    public void writeForQuery(PayloadParm pay, DataOutputStream outputStream) throws IOException {
        outputStream.write(reserved1);
        outputStream.writeShort(shSlot);
    }

    @Override
    public String toString() {
        return "XGPonMac[\n reserved1 = " + Arrays.toString(reserved1)
                + "\n shSlot = " + shSlot
                + "\n shItem = " + shItem
                + "\n stPonMac = " + Arrays.toString(stPonMac)
                + "]";
    }
}
