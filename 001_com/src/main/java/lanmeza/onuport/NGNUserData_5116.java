/*
 * Decodes and encodes a list of NGNUserDataItem entries that follows a signed 16-bit count. read
 * takes the count, then builds each entry by calling the entry's own read on the same stream.
 * write emits the count, then each entry's write.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NGNUserData_5116 extends BaseDataBean {
	public short item = 0;
	public NGNUserDataItem[] items = null;
	public NGNUserData_5116(){
	}
//自定义函数
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream)
			throws IOException {
		// A negative count throws IOException before anything is allocated, and a zero count
		// leaves items as an empty array, not null.
		this.item = dataInputStream.readShort();
		if (item < 0) {
			throw new IOException("Invalid item count: " + item);
		}
		List<NGNUserDataItem> list = new ArrayList<NGNUserDataItem>();
		for (int i = 0; i < item; i++) {
			NGNUserDataItem entry = new NGNUserDataItem();
			entry.read(payloadParm, dataInputStream);
			list.add(entry);
		}
		items = list.toArray(new NGNUserDataItem[list.size()]);
	}

//自定义函数
	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream)
			throws IOException {
		// The stored count is written as given, and entries follow only when it is positive, so
		// callers keep item equal to items.length for the output to decode consistently.
		dataOutputStream.writeShort(this.item);
		if (0 < this.item) {
			for (int i = 0; i < this.items.length; i++) {
				this.items[i].write(payloadParm, dataOutputStream);
			}
		}
	}
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("NGNUserData_5116[\n");
		sb.append(" item = ").append(this.item).append("\n");
		sb.append(" items = ").append(Arrays.toString(this.items) ) .append("]");
		return sb.toString();
	}
}
