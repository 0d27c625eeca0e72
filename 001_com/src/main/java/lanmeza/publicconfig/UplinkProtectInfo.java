/*
 * Carries an uplink protection table over binary streams: 32 reserved bytes, the master work mode
 * and an entry count as big-endian shorts, then that many UplinkProtectInfoItem records read and
 * written in sequence by the items themselves.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN(UplinkProtectInfo)
 */
public class UplinkProtectInfo extends BaseDataBean{

    /**
     * Opaque prefix that read replaces with a fresh 32-byte array; at this default length the
     * header before the items is 36 bytes (32 + 2 + 2).
     */
    public byte[] reserved1; // 32
    /**
     * 主用工作模式
     */
    public short shMasterWorkMode; // 2
    /**
     * 条目数
     */
    public short item; // 2
    /**
     * AU3100EthernetUplinkProtectInfoItem结构体
     */
    public UplinkProtectInfoItem[] vecItem;

    /**
     * 构造方法，初始化属性变量
     */
    public UplinkProtectInfo() {
        super();
        reserved1 = new byte[32];
        shMasterWorkMode = 0;
        item = 0;
        vecItem = null;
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
        // The work mode precedes the count on the wire, and write repeats that order.
        shMasterWorkMode = inputStream.readShort();
        item = inputStream.readShort();
        vecItem = new UplinkProtectInfoItem[(int)item];
        for (int i = 0; i < item; i++) {
            vecItem[i] = new UplinkProtectInfoItem();
            vecItem[i].read(pay, inputStream);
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
        outputStream.write(reserved1);
        outputStream.writeShort(shMasterWorkMode);
        // vecItem must hold exactly item entries, since the count comes from item but the loop
        // covers the array; with item at zero the array is skipped and may be null.
        outputStream.writeShort(item);
        if (0 < item) {
            for (int i = 0; i < vecItem.length; i++) {
                vecItem[i].write(pay, outputStream);
            }
        }
    }

    @Override
    public String toString() {
        return "UplinkProtectInfo[\n reserved1 = " + Arrays.toString(reserved1)
                + "\n shMasterWorkMode = " + shMasterWorkMode
                + "\n item = " + item
                + "\n vecItem = " + Arrays.toString(vecItem)
                + "]";
    }
}
