/*
 * Encodes one ONU distance entry as a fixed 40-byte record: 16-bit slot, PON and ONU numbers (6
 * bytes), 14 reserved bytes, a 16-bit ilength, then 18 reserved bytes. read and write process the
 * fields in the same order, and OnuDistance calls them once per entry on the shared stream.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OnuDistanceInfo extends BaseDataBean {
public short slotNO = 0;
public short ponNo = 0;
public short onuNO = 0;
public byte[] reserved1 = new byte[14];
public short ilength = 0;
public byte[] reserved2 = new byte[18];
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.slotNO = dataInputStream.readShort();
	this.ponNo = dataInputStream.readShort();
	this.onuNO = dataInputStream.readShort();
	// Fresh reserved buffers are allocated on each read, and their sizes (14 and 18) set how many
	// bytes the stream is asked for.
	this.reserved1 = new byte[14];
	dataInputStream.read(this.reserved1);
	this.ilength = dataInputStream.readShort();
	this.reserved2 = new byte[18];
	dataInputStream.read(this.reserved2);
}
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.writeShort(this.slotNO);
	dataOutputStream.writeShort(this.ponNo);
	dataOutputStream.writeShort(this.onuNO);
	// The reserved arrays go out at whatever length they hold, so they must stay 14 and 18 bytes
	// for the record to remain 40 bytes and for the next entry to line up.
	dataOutputStream.write(this.reserved1);
	dataOutputStream.writeShort(this.ilength);
	dataOutputStream.write(this.reserved2);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("OnuDistanceInfo[\n");
	sb.append(" slotNO = ").append(this.slotNO).append("\n");
	sb.append(" ponNo = ").append(this.ponNo).append("\n");
	sb.append(" onuNO = ").append(this.onuNO).append("\n");
	sb.append(" reserved1 = ").append(Arrays.toString(this.reserved1) ).append("\n");
	sb.append(" ilength = ").append(this.ilength).append("\n");
	sb.append(" reserved2 = ").append(Arrays.toString(this.reserved2) ) .append("]");
	return sb.toString();
}
}
