/*
 * Decodes and encodes a list of ONU distance records: a 32-byte reserved block, a signed 32-bit
 * count, then that many OnuDistanceInfo entries. read and write handle the full message, and each
 * entry serializes itself. readForQuery and writeForQuery carry only the 36-byte header and leave
 * OnuDistanceList untouched.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnuDistance extends BaseDataBean {
public byte[] reserved = new byte[32];
/**
 * A 4-byte count on the wire, unlike the 16-bit counts in the other list records here.
 */
public int Number = 0;
public OnuDistanceInfo[] OnuDistanceList = null;
public OnuDistance(){
}
//自定义函数
public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	// A new 32-byte buffer is allocated on each call before the stream fills it.
	this.reserved = new byte[32];
	dataInputStream.read(this.reserved);
	this.Number = dataInputStream.readInt();
	// A negative count throws IOException, and a zero count yields an empty OnuDistanceList.
	if (Number < 0) {
		throw new IOException("Invalid ONU distance count: " + Number);
	}
	List<OnuDistanceInfo> list = new ArrayList<OnuDistanceInfo>();
	for (int i = 0; i < Number; i++) {
		OnuDistanceInfo entry = new OnuDistanceInfo();
		entry.read(payloadParm,dataInputStream);
		list.add(entry);
	}
	OnuDistanceList = list.toArray(new OnuDistanceInfo[list.size()]);
}
/**
 * Reads 36 bytes (32 + 4), and OnuDistanceList keeps the array it held before the call.
 */
public void readForQuery(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.reserved = new byte[32];
	dataInputStream.read(this.reserved);
	this.Number = dataInputStream.readInt();
}
//自定义函数
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	// reserved is written as held, so its 32-byte length places the count where read expects it.
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeInt(this.Number);
	// A positive Number requires OnuDistanceList to be non-null and of that length.
	if (0 < this.Number) {
		for (int i = 0; i < this.OnuDistanceList.length; i++) {
			this.OnuDistanceList[i].write(payloadParm,dataOutputStream);
		}
	}
}
/**
 * Writes the 36-byte header that readForQuery consumes, with no entries.
 */
public void writeForQuery(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeInt(this.Number);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("OnuDistance[\n");
	sb.append(" reserved = ").append(Arrays.toString(this.reserved) ).append("\n");
	sb.append(" Number = ").append(this.Number).append("\n");
	sb.append(" OnuDistanceList = ").append(Arrays.toString(this.OnuDistanceList) ) .append("]");
	return sb.toString();
}
}
