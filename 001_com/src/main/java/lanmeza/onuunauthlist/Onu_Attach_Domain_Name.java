package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  关联属性结构
 * class name:Onu_Attach_Domain_Name
 */
public class Onu_Attach_Domain_Name extends BaseDataBean {
    /**
     * 应用域名称
     */
    public char domainName[] = new char[16];

    /**
     * 构造Onu_Attach_Domain_Name对象
     */
    public Onu_Attach_Domain_Name() {
    }


    /**
     * 读取网管数据
     * @param pp 数据封装格式
     * @param in 网管流
     * @throws IOException
     */
    public void read(PayloadParm pp, DataInputStream in) throws IOException {
        // This always reads exactly 16 chars, matching the array size and the width passed in
        // setdomainName. Onu_Attach_Domain_V3 reads these entries back to back, so all three must
        // agree.
        domainName = readCharArray(in, 16);
    }


    /**
     * 写入网管数据
     * @param pp 数据封装格式
     * @param out 网管流
     * @throws IOException
     */
    public void write(PayloadParm pp, DataOutputStream out) throws IOException {
        writeCharArray(out,domainName);
    }

    /**
     * 获取bean字段内容
     */
    public String toString() {

        return "Onu_Attach_Domain_Name[\n domainName = " + getdomainName()
                 + "]";
    }


    public String getdomainName() {
        return charToString(domainName);
    }

    public void setdomainName(String str) {
        // It passes 16, the same width read uses.
        setCharFromStr(str,domainName,16);
    }


}
