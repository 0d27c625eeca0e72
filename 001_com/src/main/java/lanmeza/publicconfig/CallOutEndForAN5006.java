/*
 * Converts a list message to and from a stream: a 32-byte reserved header, a big-endian int count
 * kept in item, and then that many CallOutEndItemForAN5006 entries. read and readForQuery take the
 * header and count and then call readItems, which builds each entry in full or query form. write
 * and writeForQuery emit the header and count and then call each entry's matching write method.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallOutEndForAN5006 extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//条目数
	public int item;
	//条目列表
	public CallOutEndItemForAN5006[] callOutEndItems;
	
	public CallOutEndForAN5006() {
		reserved1 = new byte[32];
		item = 0;
		callOutEndItems = null;
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		item = dataInputStream.readInt() ;
		callOutEndItems = readItems(parm, dataInputStream, false);
		return;
	}
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		item = dataInputStream.readInt() ;
		// The count must already be in item, because readItems reads the field rather than a
		// parameter.
		callOutEndItems = readItems(parm, dataInputStream, true);
		return;
	}

	/**
	 * Rejects a negative item with IOException before reading any entry, and a count of 0 returns
	 * an empty array, so callOutEndItems is non-null after any read that returns. forQuery picks
	 * readForQuery instead of read for every entry.
	 */
	private CallOutEndItemForAN5006[] readItems(PayloadParm parm,DataInputStream dataInputStream,boolean forQuery) throws IOException {
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallOutEndItemForAN5006> items = new ArrayList<CallOutEndItemForAN5006>();
		for(int i = 0;i<item;i++){
			CallOutEndItemForAN5006 callOutEndItem = new CallOutEndItemForAN5006();
			if(forQuery){
				callOutEndItem.readForQuery(parm, dataInputStream);
			}else{
				callOutEndItem.read(parm, dataInputStream);
			}
			items.add(callOutEndItem);
		}
		return items.toArray(new CallOutEndItemForAN5006[items.size()]);
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// The written count is item, while the loop follows the array length, so they must be
		// equal for a reader to take back the same entries, and the array may be null only when
		// item is 0 or less.
		if(0<item){
			for(int i = 0;i<callOutEndItems.length;i++){
				callOutEndItems[i].write(parm, dataOutputStream);
			}
		}
		return;
	}
	
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		if(0<item){
			for(int i = 0;i<callOutEndItems.length;i++){
				callOutEndItems[i].writeForQuery(parm, dataOutputStream);
			}
		}
		return;
	}

	@Override
	public String toString() {
		return "CallOutEndForAN5006[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)				
				+"\n item = "
				+item
				+"\n callOutEndItems = "
				+Arrays.toString(callOutEndItems)
				+"]";
	}

}
