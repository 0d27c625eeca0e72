/*
 * Converts a list message to and from a stream: a 32-byte reserved header, a big-endian int count,
 * then that many CallInStartItem entries in full or query form. read and readForQuery fill the
 * header and count first and then hand the stream to readItems, which builds every entry from it.
 * write and writeForQuery emit the header and count and then delegate each entry to the entry's
 * matching write method.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInStart extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//条目数
	public int item;
	//条目列表
	public CallInStartItem[] callInStartItems;
	
	public CallInStart() {
		reserved1 = new byte[32];
		item = 0;
		// Stays null until a read or an assignment, and the write methods never touch it while
		// item is 0 or less.
		callInStartItems = null;
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[32];
		dataInputStream.readFully(reserved1);
		item = dataInputStream.readInt() ;
		callInStartItems = readItems(parm, dataInputStream, false);
		return;
	}
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.readFully(reserved1);
		item = dataInputStream.readInt() ;
		// readItems reads the item field just set instead of taking the count as a parameter, so
		// it must run after readInt.
		callInStartItems = readItems(parm, dataInputStream, true);
		return;
	}

	/**
	 * The count comes from the stream, and a negative value is rejected before any entry is read.
	 * A count of zero yields an empty array, so after a read the list is never null. forQuery reads
	 * each entry in its query form.
	 */
	private CallInStartItem[] readItems(PayloadParm parm,DataInputStream dataInputStream,boolean forQuery) throws IOException {
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInStartItem> items = new ArrayList<CallInStartItem>();
		for(int i = 0;i<item;i++){
			CallInStartItem callInStartItem = new CallInStartItem();
			if(forQuery){
				callInStartItem.readForQuery(parm, dataInputStream);
			}else{
				callInStartItem.read(parm, dataInputStream);
			}
			items.add(callInStartItem);
		}
		return items.toArray(new CallInStartItem[items.size()]);
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// The count written is item, but the loop runs over the array length, so the two must
		// agree for a reader to take back the same number of entries, and the array must be
		// non-null when item is positive. Three full entries of 600 bytes give 32+4+3*600 = 1836
		// bytes.
		if(0<item){
			for(int i = 0;i<callInStartItems.length;i++){
				callInStartItems[i].write(parm, dataOutputStream);
			}
		}
		return;
	}
	
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		if(0<item){
			for(int i = 0;i<callInStartItems.length;i++){
				callInStartItems[i].writeForQuery(parm, dataOutputStream);
			}
		}
		return;
	}

	@Override
	public String toString() {
		return "CallInStart[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)				
				+"\n item = "
				+item
				+"\n callInStartItems = "
				+Arrays.toString(callInStartItems)
				+"]";
	}

}
