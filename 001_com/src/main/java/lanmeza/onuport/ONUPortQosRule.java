/*
 * Encodes one port's QoS rules: a one-byte port sequence, a signed 16-bit count, then that many
 * RuleGrpCTC entries. Unlike the ACL list, each entry is a bare RuleGrpCTC with no action byte in
 * front. ONUPortQosRuleData calls read and write once per LAN port on the shared stream.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ONUPortQosRule extends BaseDataBean {
public byte portSeq = 0;
public short numberOfRules = 0;
public RuleGrpCTC[] ruleItems = null;
public ONUPortQosRule(){
}
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.portSeq = dataInputStream.readByte();
	this.numberOfRules = dataInputStream.readShort();
	// Counts whose high bit is set read as negative and throw IOException, and a zero count yields
	// an empty ruleItems array.
	if (numberOfRules < 0) {
		throw new IOException("Invalid rule count: " + numberOfRules);
	}
	List<RuleGrpCTC> list = new ArrayList<RuleGrpCTC>();
	for (int i = 0; i < numberOfRules; i++) {
		RuleGrpCTC entry = new RuleGrpCTC();
		entry.read(payloadParm,dataInputStream);
		list.add(entry);
	}
	ruleItems = list.toArray(new RuleGrpCTC[list.size()]);
}

public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.writeByte(this.portSeq);
	dataOutputStream.writeShort(this.numberOfRules);
	// Entries follow only a positive count, so numberOfRules must match ruleItems.length and
	// ruleItems must not be null when the count is above zero.
	if (0 < this.numberOfRules) {
		for (int i = 0; i < this.ruleItems.length; i++) {
			this.ruleItems[i].write(payloadParm,dataOutputStream);
		}
	}
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("ONUPortQosRule[\n");
	sb.append(" portSeq = ").append(this.portSeq).append("\n");
	sb.append(" numberOfRules = ").append(this.numberOfRules).append("\n");
	sb.append(" ruleItems = ").append(Arrays.toString(this.ruleItems) ) .append("]");
	return sb.toString();
}
}
