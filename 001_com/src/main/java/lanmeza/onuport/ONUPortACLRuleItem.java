/*
 * Encodes one ACL rule as an action byte followed by a RuleGrp, whose own read and write decide
 * the remaining bytes. Both methods must keep the action byte first.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ONUPortACLRuleItem extends BaseDataBean {
public byte actionName = 0;
/**
 * Created up front so read can fill the group in place instead of allocating one.
 */
public RuleGrp ruleGrp = new RuleGrp();
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.actionName = dataInputStream.readByte();
	this.ruleGrp.read(payloadParm,dataInputStream);
}
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.writeByte(this.actionName);
	this.ruleGrp.write(payloadParm,dataOutputStream);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("ONUPortACLRuleItem[\n");
	sb.append(" actionName = ").append(this.actionName).append("\n");
	sb.append(" ruleGrp = ").append(this.ruleGrp).append("]");
	return sb.toString();
}
}
