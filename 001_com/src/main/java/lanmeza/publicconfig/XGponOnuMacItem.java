/*
 * Encodes one ONU MAC entry: a six-element MAC char field through the inherited char helpers, then
 * VLAN ID and ONU ID as big-endian shorts, then two reserved bytes, in the same order for read and
 * write.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN(XGponOnuMacItem)
 */
public class XGponOnuMacItem extends BaseDataBean{

    /**
     * 字符数组
     */
    public char[] macAddr; // 6
    /**
     * VlanId
     */
    public short VlanId; // 2
    /**
     * ONUID
     */
    public short shOnuId; // 2
    /**
     * Two opaque trailing bytes; read allocates a fresh pair and write sends whatever array is
     * held.
     */
    public byte[] reserved2; // 2

    /**
     * 构造方法，初始化属性变量
     */
    public XGponOnuMacItem() {
        super();
        // Six elements here, matching the width passed to readCharArray in read and to
        // setCharFromStr in setmacAddr.
        macAddr = new char[6];
        VlanId = 0;
        shOnuId = 0;
        reserved2 = new byte[2];
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        macAddr = readCharArray(inputStream, 6);
        // VlanId comes before shOnuId on the wire; write keeps the same order, so swapping either
        // side swaps the two values.
        VlanId = inputStream.readShort();
        shOnuId = inputStream.readShort();
        reserved2 = new byte[2];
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
        writeCharArray(outputStream, macAddr);
        outputStream.writeShort(VlanId);
        outputStream.writeShort(shOnuId);
        outputStream.write(reserved2);
    }

    @Override
    public String toString() {
        // macAddr is printed through its getter as a string, while reserved2 shows its raw byte
        // values.
        return "XGponOnuMacItem[\n macAddr = " + getmacAddr()
                + "\n VlanId = " + VlanId
                + "\n shOnuId = " + shOnuId
                + "\n reserved2 = " + Arrays.toString(reserved2)
                + "]";
    }

    /**
     * 获取字段macAddr的值
     * @return String类型的字段值
     */
    public String getmacAddr() {
        return charToString(macAddr);
    }

    /**
     * 为字段macAddr赋值
     * @param str 字段值
     */
    public void setmacAddr(String str) {
        setCharFromStr(str, macAddr, 6);
    }
}
