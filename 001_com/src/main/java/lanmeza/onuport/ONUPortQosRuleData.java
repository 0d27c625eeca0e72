/*
 * Carries the QoS rules for one ONU: a 32-byte reserved block, a one-byte slot, 16-bit PON and ONU
 * numbers, a 16-bit LAN port count, then one ONUPortQosRule per port. Each ONUPortQosRule then
 * reads its own RuleGrpCTC entries from the same stream, so port records are only found by
 * consuming the previous ones fully. read and write cover the 39-byte header and every port.
 * readForQuery and writeForQuery use a 37-byte header that ends before the port count.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ONUPortQosRuleData extends BaseDataBean {
public byte[] reserved = new byte[32];
public byte slotNO = 0;
public short ponNo = 0;
public short onuNO = 0;
public short numberOfLANPort = 0;
public ONUPortQosRule[] portRules = null;
public ONUPortQosRuleData(){
}
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	// readFully either fills all 32 bytes or throws EOFException, so slotNO is read at offset 32.
	this.reserved = new byte[32];
	dataInputStream.readFully(this.reserved);
	this.slotNO = dataInputStream.readByte();
	this.ponNo = dataInputStream.readShort();
	this.onuNO = dataInputStream.readShort();
	// This closes a 39-byte header (32 + 1 + 2 + 2 + 2).
	this.numberOfLANPort = dataInputStream.readShort();
	// Negative counts throw IOException before any port is read, and zero produces an empty
	// portRules array.
	if (numberOfLANPort < 0) {
		throw new IOException("Invalid LAN port count: " + numberOfLANPort);
	}
	List<ONUPortQosRule> list = new ArrayList<ONUPortQosRule>();
	for (int i = 0; i < numberOfLANPort; i++) {
		ONUPortQosRule entry = new ONUPortQosRule();
		entry.read(payloadParm,dataInputStream);
		list.add(entry);
	}
	portRules = list.toArray(new ONUPortQosRule[list.size()]);
}
/**
 * Consumes 37 bytes and never reads the port count, so numberOfLANPort and portRules keep their
 * old values after this call.
 */
public void readForQuery(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.reserved = new byte[32];
	dataInputStream.readFully(this.reserved);
	this.slotNO = dataInputStream.readByte();
	this.ponNo = dataInputStream.readShort();
	this.onuNO = dataInputStream.readShort();
}

public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	// reserved is written without resizing, and it must stay 32 bytes for the fields after it to
	// sit where read looks for them.
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeByte(this.slotNO);
	dataOutputStream.writeShort(this.ponNo);
	dataOutputStream.writeShort(this.onuNO);
	dataOutputStream.writeShort(this.numberOfLANPort);
	// A positive count requires portRules to be non-null and as long as numberOfLANPort.
	if (0 < this.numberOfLANPort) {
		for (int i = 0; i < this.portRules.length; i++) {
			this.portRules[i].write(payloadParm,dataOutputStream);
		}
	}
}
/**
 * Emits the 37-byte header readForQuery consumes, with no port count and no port records.
 */
public void writeForQuery(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeByte(this.slotNO);
	dataOutputStream.writeShort(this.ponNo);
	dataOutputStream.writeShort(this.onuNO);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("ONUPortQosRuleData[\n");
	sb.append(" reserved = ").append(Arrays.toString(this.reserved) ).append("\n");
	sb.append(" slotNO = ").append(this.slotNO).append("\n");
	sb.append(" ponNo = ").append(this.ponNo).append("\n");
	sb.append(" onuNO = ").append(this.onuNO).append("\n");
	sb.append(" numberOfLANPort = ").append(this.numberOfLANPort).append("\n");
	sb.append(" portRules = ").append(Arrays.toString(this.portRules) ) .append("]");
	return sb.toString();
}
}
