/*
 * Converts a list message of CallInStartItemForAN5006 entries: a 32-byte reserved header, a
 * big-endian int count kept in item, and then that many entries. Both read methods fill the header
 * and count before readItems uses item to decide how many entries to pull from the stream, so that
 * order is fixed. The write methods mirror it and call each entry's matching write form.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInStartForAN5006 extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//条目数
	public int item;
	//条目列表
	public CallInStartItemForAN5006[] callInStartItems;
	
	public CallInStartForAN5006() {
		reserved1 = new byte[32];
		item = 0;
		callInStartItems = null;
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[32];
		// readFully waits for all 32 bytes and throws EOFException if the stream ends first, so
		// the count is never read from inside the header.
		dataInputStream.readFully(reserved1);
		item = dataInputStream.readInt() ;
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
	 * item is checked for a negative value before the loop. A count of 0 gives an empty array
	 * rather than null. forQuery reads each item in its query form.
	 */
	private CallInStartItemForAN5006[] readItems(PayloadParm parm,DataInputStream dataInputStream,boolean forQuery) throws IOException {
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInStartItemForAN5006> items = new ArrayList<CallInStartItemForAN5006>();
		for(int i = 0;i<item;i++){
			CallInStartItemForAN5006 callInStartItem = new CallInStartItemForAN5006();
			if(forQuery){
				callInStartItem.readForQuery(parm, dataInputStream);
			}else{
				callInStartItem.read(parm, dataInputStream);
			}
			items.add(callInStartItem);
		}
		return items.toArray(new CallInStartItemForAN5006[items.size()]);
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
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
		// Each query-form entry takes 2+2+16+2+64 = 86 bytes, so two entries make 32+4+2*86 = 208
		// bytes. item must equal the array length, since the count comes from item and the loop
		// from the array, and the array may be null only when item is 0 or less.
		if(0<item){
			for(int i = 0;i<callInStartItems.length;i++){
				callInStartItems[i].writeForQuery(parm, dataOutputStream);
			}
		}
		return;
	}

	@Override
	public String toString() {
		return "CallInStartForAN5006[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)				
				+"\n item = "
				+item
				+"\n callInStartItems = "
				+Arrays.toString(callInStartItems)
				+"]";
	}

}
