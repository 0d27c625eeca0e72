package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 32 reserved bytes and a 4-byte big-endian entry count, then that many CallOutEndItem entries.
 */
public class CallOutEnd extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//条目数
	public int item;
	//条目列表
	public CallOutEndItem[] callOutEndItems;
	
	public CallOutEnd() {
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
		callOutEndItems = readItems(parm, dataInputStream, true);
		return;
	}

	/**
	 * A negative count from the stream throws IOException before any entries are read. Zero gives
	 * an empty array, so the list is never null after a read.
	 */
	private CallOutEndItem[] readItems(PayloadParm parm,DataInputStream dataInputStream,boolean forQuery) throws IOException {
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallOutEndItem> items = new ArrayList<CallOutEndItem>();
		for(int i = 0;i<item;i++){
			CallOutEndItem callOutEndItem = new CallOutEndItem();
			if(forQuery){
				callOutEndItem.readForQuery(parm, dataInputStream);
			}else{
				callOutEndItem.read(parm, dataInputStream);
			}
			items.add(callOutEndItem);
		}
		return items.toArray(new CallOutEndItem[items.size()]);
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// The loop runs over callOutEndItems.length, not item, so both must agree for readers to
		// stay aligned. When item is 0 or below, no entries are written.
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
		return "CallOutEnd[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)				
				+"\n item = "
				+item
				+"\n callOutEndItems = "
				+Arrays.toString(callOutEndItems)
				+"]";
	}

}
