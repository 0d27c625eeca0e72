/*
 * Converts a list message of CallInStartItemForAN5220 entries: a 32-byte reserved header, a
 * big-endian int count, and then that many entries in full or query form. The read methods take
 * the header and count before readItems builds the entries from the same stream. The write methods
 * emit header and count and then let each entry write itself in the matching form, so a full write
 * is read back by read and a query write by readForQuery.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInStartForAN5220 extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//条目数
	public int item;
	//条目列表
	public CallInStartItemForAN5220[] callInStartItems;
	
	public CallInStartForAN5220() {
		reserved1 = new byte[32];
		item = 0;
		callInStartItems = null;
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[32];
		dataInputStream.readFully(reserved1);
		item = dataInputStream.readInt() ;
		// readItems depends on the item field that readInt has just set, so these two calls cannot
		// be swapped.
		callInStartItems = readItems(parm, dataInputStream, false);
		return;
	}
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.readFully(reserved1);
		item = dataInputStream.readInt() ;
		callInStartItems = readItems(parm, dataInputStream, true);
		return;
	}

	/**
	 * A negative count read from the stream throws IOException. Zero returns an empty array, so
	 * the list is never null after a read. forQuery reads each item in its query form.
	 */
	private CallInStartItemForAN5220[] readItems(PayloadParm parm,DataInputStream dataInputStream,boolean forQuery) throws IOException {
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInStartItemForAN5220> items = new ArrayList<CallInStartItemForAN5220>();
		for(int i = 0;i<item;i++){
			CallInStartItemForAN5220 callInStartItem = new CallInStartItemForAN5220();
			if(forQuery){
				callInStartItem.readForQuery(parm, dataInputStream);
			}else{
				callInStartItem.read(parm, dataInputStream);
			}
			items.add(callInStartItem);
		}
		return items.toArray(new CallInStartItemForAN5220[items.size()]);
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// A full entry is 4+8+24+2+64+2+512 = 616 bytes, so one entry gives 32+4+616 = 652 bytes.
		// The written count comes from item and the loop from the array length, so they must
		// match, and with item positive the array must be non-null.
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
				// A query-form entry is 4+8+24+2+64 = 102 bytes.
				callInStartItems[i].writeForQuery(parm, dataOutputStream);
			}
		}
		return;
	}

	@Override
	public String toString() {
		return "CallInStartForAN5220[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)				
				+"\n item = "
				+item
				+"\n callInStartItems = "
				+Arrays.toString(callInStartItems)
				+"]";
	}

}
