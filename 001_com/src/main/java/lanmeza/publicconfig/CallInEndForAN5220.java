/*
 * Serializes a record made of a 32-byte reserved block, a big-endian int count, and then that many
 * CallInEndItemForAN5220 entries. Both read forms take the header, store the count, and let
 * readItems parse the entries in full or query layout. Both write forms send the header and then
 * delegate to each entry's matching write form, so the two sides must agree on full versus query.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInEndForAN5220 extends BaseDataBean{

	public byte[] reserved1 = new byte[32];	
	public int item = 0;	
	public CallInEndItemForAN5220[] callInEndItems = null;
	
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		
		item = dataInputStream.readInt();
		
		callInEndItems = readItems(payloadParm, dataInputStream, false);
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		
		item = dataInputStream.readInt();
		
		callInEndItems = readItems(payloadParm, dataInputStream, true);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// Below one, the entry array is never dereferenced and null is fine. Above that, the
		// reader expects exactly item entries while the loop emits the array's length, so keep
		// them equal.
		if(0 < item)
		{
			for(int i=0; i<callInEndItems.length; i++)
			{
				callInEndItems[i].write(payloadParm, dataOutputStream);				
			}
		}	
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		if(0 < item)
		{
			for(int i=0; i<callInEndItems.length; i++)
			{
				callInEndItems[i].writeForQuery(payloadParm, dataOutputStream);				
			}
		}	
	}

	/**
	 * Reads the item field, so it is only correct after the count has been read. A negative count
	 * throws, and zero yields an empty array. For example, two full entries occupy 2 × 554 = 1108
	 * bytes after the 36-byte header.
	 */
	private CallInEndItemForAN5220[] readItems(PayloadParm payloadParm, DataInputStream dataInputStream, boolean forQuery) throws IOException {
		if(item < 0)
		{
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInEndItemForAN5220> list = new ArrayList<CallInEndItemForAN5220>();
		for(int i=0; i<item; i++)
		{
			CallInEndItemForAN5220 entry = new CallInEndItemForAN5220();
			if(forQuery){
				entry.readForQuery(payloadParm, dataInputStream);
			}else{
				entry.read(payloadParm, dataInputStream);
			}
			list.add(entry);
		}
		return list.toArray(new CallInEndItemForAN5220[list.size()]);
	}

	public String toString() {
		return "CallInEndForAN5220" + "[\n" +

			" reserved1 = " + Arrays.toString(reserved1) +

			"\n item = " + item +

			"\n callInEndItems = " + Arrays.toString(callInEndItems) + "]";
	}

}
