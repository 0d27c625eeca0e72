/*
 * Carries per-port stream rate-limit rules for one ONU: a 32-byte reserved block, 16-bit slot, PON
 * and ONU numbers, a 16-bit LAN port count, then one ONUPortStreamRateLimitRule per port. Each
 * rule object then reads its own ONUPortStreamRateLimitRuleItem entries, and each item reads a
 * PolicingConfig and a RuleGrp, all on one shared stream. read and write cover the 40-byte header
 * and every port. readForQuery and writeForQuery handle a 38-byte header without the port count.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ONUPortStreamRateLimitData extends BaseDataBean {
public byte[] reserved = new byte[32];
/**
 * Two bytes on the wire here, unlike the one-byte slot in the ACL and QoS data records, which
 * makes this header one byte longer.
 */
public short slotNO = 0;
public short ponNo = 0;
public short onuNO = 0;
public short numberOfLANPort = 0;
public ONUPortStreamRateLimitRule[] portRules = null;
public ONUPortStreamRateLimitData(){
}
//自定义函数

public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	// A fresh 32-byte buffer is allocated on each call before the stream fills it.
	this.reserved = new byte[32];
	dataInputStream.read(this.reserved);
	this.slotNO = dataInputStream.readShort();
	this.ponNo = dataInputStream.readShort();
	this.onuNO = dataInputStream.readShort();
	// The header so far is 32 + 2 + 2 + 2 + 2 = 40 bytes.
	this.numberOfLANPort = dataInputStream.readShort();
	// A negative count throws IOException, and zero leaves portRules as an empty array.
	if (numberOfLANPort < 0) {
		throw new IOException("Invalid LAN port count: " + numberOfLANPort);
	}
	List<ONUPortStreamRateLimitRule> list = new ArrayList<ONUPortStreamRateLimitRule>();
	for (int i = 0; i < numberOfLANPort; i++) {
		ONUPortStreamRateLimitRule entry = new ONUPortStreamRateLimitRule();
		entry.read(payloadParm,dataInputStream);
		list.add(entry);
	}
	portRules = list.toArray(new ONUPortStreamRateLimitRule[list.size()]);
}
/**
 * Reads the reserved block and three 16-bit numbers (38 bytes), but not the port count, so
 * numberOfLANPort and portRules are left as they were.
 */
public void readForQuery(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.reserved = new byte[32];
	dataInputStream.read(this.reserved);
	this.slotNO = dataInputStream.readShort();
	this.ponNo = dataInputStream.readShort();
	this.onuNO = dataInputStream.readShort();
}
//自定义函数
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	// reserved is written as held, so its 32-byte length sets the offset of slotNO in the output.
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeShort(this.slotNO);
	dataOutputStream.writeShort(this.ponNo);
	dataOutputStream.writeShort(this.onuNO);
	dataOutputStream.writeShort(this.numberOfLANPort);
	// Port records are written only for a positive count, so portRules must then be non-null with
	// numberOfLANPort entries.
	if (0 < this.numberOfLANPort) {
		for (int i = 0; i < this.portRules.length; i++) {
			this.portRules[i].write(payloadParm,dataOutputStream);
		}
	}
}
/**
 * The counterpart of readForQuery: 38 header bytes with no port count.
 */
public void writeForQuery(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeShort(this.slotNO);
	dataOutputStream.writeShort(this.ponNo);
	dataOutputStream.writeShort(this.onuNO);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("ONUPortStreamRateLimitData[\n");
	sb.append(" reserved = ").append(Arrays.toString(this.reserved) ).append("\n");
	sb.append(" slotNO = ").append(this.slotNO).append("\n");
	sb.append(" ponNo = ").append(this.ponNo).append("\n");
	sb.append(" onuNO = ").append(this.onuNO).append("\n");
	sb.append(" numberOfLANPort = ").append(this.numberOfLANPort).append("\n");
	sb.append(" portRules = ").append(Arrays.toString(this.portRules) ) .append("]");
	return sb.toString();
}
}
