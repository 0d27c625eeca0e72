package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  复位ONU(5116)
 * class name:Onu_Reset5116
 */
public class Onu_Reset5116 extends BaseDataBean {
    /**
     * ONU的槽位号 : OLT槽位号
     */
    public byte slotNO = 0;
    /**
     * ONU的号码
     */
    public byte onuNo = 0;

    /**
     * 构造Onu_Reset5116对象
     */
    public Onu_Reset5116() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // This is a two-byte frame: one byte for the slot and one for the ONU.
        slotNO = in.readByte();
        onuNo = in.readByte();
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // Both fields are signed bytes, so a wire value of 200 reads back as -56 and is written
        // again as the same byte.
        out.writeByte(slotNO);
        out.writeByte(onuNo);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Reset5116[\n slotNO = " + slotNO
                 + "\n onuNo = " + onuNo
                 + "]";
    }




}
