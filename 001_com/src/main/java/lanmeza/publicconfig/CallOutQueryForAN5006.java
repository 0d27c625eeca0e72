/*
 * Holds a batch of call-out query entries addressed by slot and port. The layout is a 32-byte
 * reserved block, a 4-byte count and that many CallOutQueryItemForAN5006 records. read and
 * readForQuery fill the header and then pass a flag to readItems, which picks each entry's full or
 * query-form decoding. write and writeForQuery output the header and then each entry in the same
 * chosen form.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallOutQueryForAN5006 extends BaseDataBean { 
	
	public byte[] reserved1;  //预留字段
	public int item; //子设备的个数
	public CallOutQueryItemForAN5006[] callOutQueryItems; //呼叫查询的子设备
		
	/**
	 * No entry array exists until a read completes or a caller assigns one.
	 */
	public CallOutQueryForAN5006(){
		reserved1 = new byte[32];
		item = 0;
		callOutQueryItems = null;
	}
	
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		reserved1 = new byte[32];
		dis.read(reserved1);
		readItems(parm, dis, false);
	}
	
	/**
	 * item is set before it is validated, so after the IOException for a negative count it keeps
	 * that negative value. A zero count produces an empty array. Entries are decoded one after
	 * another with no size limit beyond the count itself.
	 */
	private void readItems(PayloadParm parm, DataInputStream dis, boolean forQuery) throws IOException {
		item =dis.readInt();
		if(item < 0){
			throw new IOException("Invalid item count: " + item);
		}
		List<CallOutQueryItemForAN5006> list = new ArrayList<CallOutQueryItemForAN5006>();
		for(int i=0;i<item;i++){
			CallOutQueryItemForAN5006 entry = new CallOutQueryItemForAN5006();
			if (forQuery) {
				entry.readForQuery(parm, dis);
			} else {
				entry.read(parm, dis);
			}
			list.add(entry);
		}
		callOutQueryItems = list.toArray(new CallOutQueryItemForAN5006[list.size()]);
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
		// The short-circuit on 0<item means a zero count writes just the 36-byte header, even with
		// a null array. A positive item requires a non-null array whose length equals item.
		for(int i=0;(0<item) && (i<callOutQueryItems.length);i++){
			callOutQueryItems[i].write(parm, dos);
		}
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.write(reserved1);
		dos.writeInt(item);
		for(int i=0;(0<item) && (i<callOutQueryItems.length);i++){
			callOutQueryItems[i].writeForQuery(parm, dos);
		}
	}

	public String toString(){
		return "CallOutQueryForAN5006[\n" 
			+ " reserved1 = " + Arrays.toString(reserved1) + "\n"
			+ " item = " + item + "\n"
			+ " callOutQueryItems = " + Arrays.toString(callOutQueryItems)
			+ "]";
	}
	
}
