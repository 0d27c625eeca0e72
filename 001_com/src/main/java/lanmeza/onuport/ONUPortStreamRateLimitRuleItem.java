/*
 * Encodes one rate-limit rule as a PolicingConfig followed by a RuleGrp, each reading and writing
 * its own bytes on the shared stream. read and write must keep this order, or the RuleGrp would be
 * decoded from policing bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ONUPortStreamRateLimitRuleItem extends BaseDataBean {
/**
 * Both members are created up front so read fills them in place, and write finds them non-null
 * unless a caller replaces them.
 */
public PolicingConfig policing = new PolicingConfig();
public RuleGrp ruleGrp = new RuleGrp();
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.policing.read(payloadParm,dataInputStream);
	this.ruleGrp.read(payloadParm,dataInputStream);
}
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	this.policing.write(payloadParm,dataOutputStream);
	this.ruleGrp.write(payloadParm,dataOutputStream);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("ONUPortStreamRateLimitRuleItem[\n");
	sb.append(" policing = ").append(this.policing).append("\n");
	sb.append(" ruleGrp = ").append(this.ruleGrp).append("]");
	return sb.toString();
}
}
