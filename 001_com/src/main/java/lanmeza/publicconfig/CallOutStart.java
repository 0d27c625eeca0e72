/*
 * Wraps a counted list of CallOutStartItem records behind a 32-byte reserved header and an int
 * count, and reads or writes the whole list in one pass. read and readForQuery take the count from
 * the stream, allocate that many items and let each item parse itself with the matching full or
 * query method. write and writeForQuery emit the count and then hand each item the same stream.
 * The count and the array are separate public fields that the caller keeps in step.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 呼出启动结构,条目取决于下面的callOutStartItems的实例化对象
 */
public class CallOutStart extends BaseDataBean {


	/**
	 * The item array starts null with a count of 0; write accepts this because it skips the item
	 * loop unless the count is positive.
	 */
	public CallOutStart() {
		super();
		reserved1 = new byte[32];
		item = 0 ;
		this.callOutStartItems = null;
	}
	//32		哑元
	public byte[] reserved1 ;
	//4		结构体个数
	public int item ;
	//m		... 结构体实例化个数
	public CallOutStartItem[] callOutStartItems;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		dis.read(reserved1);
		item = dis.readInt();
		// The array is sized straight from the count read off the stream. A count of 0 gives an
		// empty array, and a negative count makes the allocation throw NegativeArraySizeException.
		this.callOutStartItems = new CallOutStartItem[item];
		for (int i = 0; i < item; i++) {
			this.callOutStartItems[i] = new CallOutStartItem();
			this.callOutStartItems[i].read(payloadParm, dis);
		}



	}
	/**
	 * 读成员，用于查询
	 * @param payloadParm
	 * @param dis
	 * @throws IOException
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		dis.read(reserved1);
		item = dis.readInt();
		this.callOutStartItems = new CallOutStartItem[item];
		for (int i = 0; i < item; i++) {
			this.callOutStartItems[i] = new CallOutStartItem();
			// Items are parsed in query form, so each one consumes only the fields up to its
			// reserved3.
			this.callOutStartItems[i].readForQuery(payloadParm, dis);
		}
	}
	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeInt(item);
		// The count decides whether the array is touched, but the loop runs over the array's
		// length. item must therefore equal callOutStartItems.length for a reader to parse back
		// what is written.
		if (0 < this.item) {
			for (int i = 0; i < this.callOutStartItems.length; i++) {
				this.callOutStartItems[i].write(payloadParm, dos);
			}
		}

	}
	/**
	 * write，用于查询
	 * @param payloadParm
	 * @param dos
	 * @throws IOException
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeInt(item);
		if (0 < this.item) {
			for (int i = 0; i < this.callOutStartItems.length; i++) {
				this.callOutStartItems[i].writeForQuery(payloadParm, dos);
			}
		}
	}
	public String toString(){
		StringBuffer ret = new StringBuffer("CallOutStart[\n");
		ret.append(" reserved1 = ").append(Arrays.toString(reserved1)).append("\n");
		ret.append(" item = ").append(item).append("\n");
		// Arrays.toString calls each item's own toString, and prints "null" while no items are
		// set.
		ret.append(" callOutStartItems = ").append(Arrays.toString(callOutStartItems)).append("]");
		return ret.toString();

	}
}
