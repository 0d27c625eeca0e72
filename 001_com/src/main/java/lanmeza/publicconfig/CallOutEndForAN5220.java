/*
 * Holds a batch of call-out end records in a fixed binary layout: a 32-byte reserved block, a
 * 4-byte record count, then that many CallOutEndItemForAN5220 records. read and readForQuery both
 * fill the header and then call readItems, which decodes each record in either its full or its
 * shortened query form. write and writeForQuery mirror this on the output side, so a block must be
 * read in the same form it was written in.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallOutEndForAN5220 extends BaseDataBean { 
	
	public byte[] reserved1;  //预留字段
	public int item; //呼叫结果的个数
	public CallOutEndItemForAN5220[] callOutEndItems; //呼叫结果
		
	/**
	 * callOutEndItems starts as null and is only replaced by readItems, so a fresh instance has no
	 * record array until a read succeeds or a caller assigns one.
	 */
	public CallOutEndForAN5220(){
		reserved1 = new byte[32];
		item = 0;
		callOutEndItems = null;
	}
	
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		dis.read(reserved1);
		readItems(parm, dis, false);
	}
	
	/**
	 * item is assigned before the check, so a negative count leaves item negative and
	 * callOutEndItems unchanged when the IOException is thrown. A count of 0 yields an empty array
	 * rather than null.
	 */
	private void readItems(PayloadParm parm, DataInputStream dis, boolean forQuery) throws IOException {
		item =dis.readInt();
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallOutEndItemForAN5220> list = new ArrayList<CallOutEndItemForAN5220>();
		for(int i=0;i<item;i++){
			CallOutEndItemForAN5220 entry = new CallOutEndItemForAN5220();
			if (forQuery) {
				entry.readForQuery(parm, dis);
			} else {
				entry.read(parm, dis);
			}
			list.add(entry);
		}
		callOutEndItems = list.toArray(new CallOutEndItemForAN5220[list.size()]);
	}
	
	/**
	 * Reads the records in their query form through entry.readForQuery.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		dis.read(reserved1);
		readItems(parm, dis, true);
	}
	
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeInt(item);
		// The 0<item test short-circuits, so with item at 0 only the 36-byte header is written
		// even while callOutEndItems is null. With a positive item the array must be set, and item
		// has to equal its length for the count to match the records that follow.
		for(int i=0;(0<item) && (i<callOutEndItems.length);i++){
			callOutEndItems[i].write(parm, dos);
		}
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeInt(item);
		for(int i=0;(0<item) && (i<callOutEndItems.length);i++){
			callOutEndItems[i].writeForQuery(parm, dos);
		}
	}

	public String toString(){
		return "CallOutEndForAN5220[\n" 
			+ " reserved1 = " + Arrays.toString(reserved1) + "\n"
			+ " item = " + item + "\n"
			+ " callOutEndItems = " + Arrays.toString(callOutEndItems)
			+ "]";
	}
	
}
