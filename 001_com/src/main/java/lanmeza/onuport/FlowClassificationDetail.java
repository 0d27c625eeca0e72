/*
 * Holds one flow classification rule: a rule field code, a 6-char rule value, a comparison
 * operator code and a 16-char IPv6 rule value, read and written in that order. The char arrays go
 * through the BaseDataBean helpers readCharArray and writeCharArray. The getters and setters
 * convert them to and from strings through charToString and setCharFromStr, each with its fixed
 * length.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FlowClassificationDetail extends BaseDataBean {

    public short ruleField = 0;     // ruleField：规则字段
    /**
     * The reader and setruleValue both use 6, matching this array's length.
     */
    public char[] ruleValue = new char[6];  // ruleValue：规则内容
    public short oper = 0;        // oper：比较方式
    public char[] ipv6RuleValue = new char[16]; // ipv6RuleValue：IPv6规则内容

    public void read(PayloadParm parm, DataInputStream is) throws IOException {
        ruleField = is.readShort();
        ruleValue = readCharArray(is, 6);
        oper = is.readShort();
        ipv6RuleValue = readCharArray(is, 16);
    }

    public void write(PayloadParm parm, DataOutputStream os) throws IOException {
        os.writeShort(ruleField);
        writeCharArray(os, ruleValue);
        os.writeShort(oper);
        writeCharArray(os, ipv6RuleValue);
    }

    @Override
    public String toString() {
        return "FlowClassificationDetail[" + "\n "
                + "ruleField = " + ruleField
                + "\n " + "ruleValue = " + getruleValue()
                + "\n " + "oper = " + oper
                + "\n " + "ipv6RuleValue = " + getipv6RuleValue()
                + ']';
    }

    public String getruleValue() {
        return charToString(ruleValue);
    }

    public void setruleValue(String str) {
        setCharFromStr(str, ruleValue, 6);
    }

    public String getipv6RuleValue() {
        return charToString(ipv6RuleValue);
    }

    public void setipv6RuleValue(String str) {
        setCharFromStr(str, ipv6RuleValue, 16);
    }
}
