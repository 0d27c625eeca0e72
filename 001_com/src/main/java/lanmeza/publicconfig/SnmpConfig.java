/*
 * Holds one SNMP settings record and moves it to and from binary streams: four big-endian shorts,
 * then four fixed-width text fields of 32, 32, 100 and 100 characters handled by the inherited
 * char-array helpers. read and write use the same field order, and each string getter and setter
 * wraps its char array with the width it is read with, so a value set through a setter is what the
 * next write sends.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * AN(SnmpConfig)
 */
public class SnmpConfig extends BaseDataBean{

    /**
     * 条目数
     */
    public short item; // 2
    public short flag; // 2
    public short no; // 2
    public short length; // 2
    /**
     * 字符数组
     */
    public char[] name; // 32
    /**
     * 字符数组
     */
    public char[] trapname; // 32
    /**
     * 字符数组
     */
    public char[] tel; // 100
    /**
     * 字符数组
     */
    public char[] location; // 100

    /**
     * 构造方法，初始化属性变量
     */
    public SnmpConfig() {
        super();
        item = 0;
        flag = 0;
        no = 0;
        length = 0;
        // These lengths are the same widths that read passes to readCharArray and the setters pass
        // to setCharFromStr, so keep all three in step when changing a field.
        name = new char[32];
        trapname = new char[32];
        tel = new char[100];
        location = new char[100];
    }

    /**
     * 将输入流inputstream中的数据转换成数据库需要的对象
     * 
     * @param inputStream 输入流
     * @param pay PayloadParm对象
     * @throws IOException
     */
    public void read(PayloadParm pay, DataInputStream inputStream) throws IOException {
        // The four shorts come first and in this order; write emits them identically, so
        // reordering one side breaks the other.
        item = inputStream.readShort();
        flag = inputStream.readShort();
        no = inputStream.readShort();
        length = inputStream.readShort();
        name = readCharArray(inputStream, 32);
        trapname = readCharArray(inputStream, 32);
        tel = readCharArray(inputStream, 100);
        location = readCharArray(inputStream, 100);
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
        outputStream.writeShort(item);
        outputStream.writeShort(flag);
        outputStream.writeShort(no);
        outputStream.writeShort(length);
        writeCharArray(outputStream, name);
        writeCharArray(outputStream, trapname);
        writeCharArray(outputStream, tel);
        writeCharArray(outputStream, location);
    }

    @Override
    public String toString() {
        // Text fields are printed through their getters, so they appear as strings rather than raw
        // char arrays.
        return "SnmpConfig[\n item = " + item
                + "\n flag = " + flag
                + "\n no = " + no
                + "\n length = " + length
                + "\n name = " + getname()
                + "\n trapname = " + gettrapname()
                + "\n tel = " + gettel()
                + "\n location = " + getlocation()
                + "]";
    }

    /**
     * 获取字段name的值
     * @return String类型的字段值
     */
    public String getname() {
        return charToString(name);
    }

    /**
     * 为字段name赋值
     * @param str 字段值
     */
    public void setname(String str) {
        // The 32 here matches the width allocated for name and read from the stream.
        setCharFromStr(str, name, 32);
    }

    /**
     * 获取字段trapname的值
     * @return String类型的字段值
     */
    public String gettrapname() {
        return charToString(trapname);
    }

    /**
     * 为字段trapname赋值
     * @param str 字段值
     */
    public void settrapname(String str) {
        setCharFromStr(str, trapname, 32);
    }

    /**
     * 获取字段tel的值
     * @return String类型的字段值
     */
    public String gettel() {
        return charToString(tel);
    }

    /**
     * 为字段tel赋值
     * @param str 字段值
     */
    public void settel(String str) {
        // tel and location use 100, matching their allocation and read widths.
        setCharFromStr(str, tel, 100);
    }

    /**
     * 获取字段location的值
     * @return String类型的字段值
     */
    public String getlocation() {
        return charToString(location);
    }

    /**
     * 为字段location赋值
     * @param str 字段值
     */
    public void setlocation(String str) {
        setCharFromStr(str, location, 100);
    }
}
