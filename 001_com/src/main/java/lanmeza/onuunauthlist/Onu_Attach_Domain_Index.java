package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *  关联索引属性结构
 * class name:Onu_Attach_Domain_Index
 */
public class Onu_Attach_Domain_Index extends BaseDataBean {
    /**
     * 应用域索引号
     */
    public int domainIndex = 0;
    /**
     * 12 byte
     */
    public byte reserved2[] = new byte[12];

    /**
     * 构造Onu_Attach_Domain_Index对象
     */
    public Onu_Attach_Domain_Index() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // This is a fixed 16-byte entry: a 4-byte domainIndex, then 12 reserved bytes.
        // Onu_Attach_Domain_V4 reads these entries back to back, so the size must not change.
        domainIndex = in.readInt();
        reserved2 = new byte[12];
        in.read(reserved2);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        // reserved2 is written at its current length and must stay 12 bytes to keep entries
        // aligned.
        out.writeInt(domainIndex);
        out.write(reserved2);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Attach_Domain_Index[\n domainIndex = " + domainIndex
                 + "\n reserved2 = " + Arrays.toString(reserved2)
                 + "]";
    }




}
