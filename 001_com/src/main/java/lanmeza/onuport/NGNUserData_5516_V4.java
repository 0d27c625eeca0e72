/*
 * Serializes a list of NGNUserDataItemV4 entries preceded by a 32-byte reserved block and a signed
 * 16-bit count. read and write cover the header and every entry, and each NGNUserDataItemV4
 * handles its own bytes. The query pair, readForQuery and writeForQuery, carries only the 34-byte
 * header and leaves items alone.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NGNUserData_5516_V4 extends BaseDataBean {
public byte[] reserved = new byte[32];
public short item = 0;
public NGNUserDataItemV4[] items = null;
public NGNUserData_5516_V4(){
}
//自定义函数

public void read(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	// A new 32-byte array is filled completely by readFully, or an EOFException is thrown, so the
	// count is always read from offset 32.
	this.reserved = new byte[32];
	dataInputStream.readFully(this.reserved);
	this.item = dataInputStream.readShort();
	// A count with its high bit set reads as negative (bytes 80 00 give -32768) and is rejected
	// with IOException, so at most 32767 entries are accepted.
	if (item < 0) {
		throw new IOException("Invalid item count: " + item);
	}
	List<NGNUserDataItemV4> list = new ArrayList<NGNUserDataItemV4>();
	for (int i = 0; i < item; i++) {
		NGNUserDataItemV4 entry = new NGNUserDataItemV4();
		entry.read(payloadParm,dataInputStream);
		list.add(entry);
	}
	items = list.toArray(new NGNUserDataItemV4[list.size()]);
}
/**
 * Reads just the 34 header bytes, and items keeps whatever array it held before this call.
 */
public void readForQuery(PayloadParm payloadParm,DataInputStream dataInputStream)throws IOException {
	this.reserved = new byte[32];
	dataInputStream.readFully(this.reserved);
	this.item = dataInputStream.readShort();
}
//自定义函数
public void write(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	// reserved is written without resizing, so it must stay 32 bytes long for read on the other
	// side to find the count in place.
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeShort(this.item);
	// With a positive item, items must hold exactly that many non-null entries, because the loop
	// runs over items.length while the header announces item.
	if (0 < this.item) {
		for (int i = 0; i < this.items.length; i++) {
			this.items[i].write(payloadParm,dataOutputStream);
		}
	}
}
/**
 * The counterpart of readForQuery: the header only, with no entry bytes even when item is
 * positive.
 */
public void writeForQuery(PayloadParm payloadParm,DataOutputStream dataOutputStream) throws IOException {
	dataOutputStream.write(this.reserved);
	dataOutputStream.writeShort(this.item);
}
public String toString(){
	StringBuilder sb = new StringBuilder();
	sb.append("NGNUserData_5516_V4[\n");
	sb.append(" reserved = ").append(Arrays.toString(this.reserved) ).append("\n");
	sb.append(" item = ").append(this.item).append("\n");
	sb.append(" items = ").append(Arrays.toString(this.items) ) .append("]");
	return sb.toString();
}
}
