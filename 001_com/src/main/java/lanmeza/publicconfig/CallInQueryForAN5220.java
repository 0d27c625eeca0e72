/*
 * Serializes a record made of a 32-byte reserved block, a big-endian int count, and then that many
 * CallInQueryItemForAN5220 entries. Both read forms take the header and store the count, and
 * readItems then parses that many entries in full or query layout. Both write forms send the
 * header and delegate to each entry's matching form, so full and query must be paired across
 * writer and reader.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInQueryForAN5220 extends BaseDataBean{

	public byte[] reserved1 = new byte[32];	
	public int item = 0;	
	public CallInQueryItemForAN5220[] callInQueryItems = null;
	
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		
		item = dataInputStream.readInt();
		
		callInQueryItems = readItems(payloadParm, dataInputStream, false);
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[32];
		dataInputStream.read(reserved1);
		
		item = dataInputStream.readInt();
		
		callInQueryItems = readItems(payloadParm, dataInputStream, true);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		// For a count of zero or less the array is never dereferenced, so null is fine. For a
		// positive count the reader expects exactly item entries while the loop walks the array,
		// so keep its length equal to item.
		if(0 < item)
		{
			for(int i=0; i<callInQueryItems.length; i++)
			{
				callInQueryItems[i].write(payloadParm, dataOutputStream);				
			}
		}	
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeInt(item);
		if(0 < item)
		{
			for(int i=0; i<callInQueryItems.length; i++)
			{
				callInQueryItems[i].writeForQuery(payloadParm, dataOutputStream);				
			}
		}	
	}

	/**
	 * Must be called after item is set, since it loops on that field. A negative count throws
	 * IOException, and zero gives an empty array. Entries are read back to back, each taking its
	 * own bytes from the stream.
	 */
	private CallInQueryItemForAN5220[] readItems(PayloadParm payloadParm, DataInputStream dataInputStream, boolean forQuery) throws IOException {
		if(item < 0)
		{
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInQueryItemForAN5220> list = new ArrayList<CallInQueryItemForAN5220>();
		for(int i=0; i<item; i++)
		{
			CallInQueryItemForAN5220 entry = new CallInQueryItemForAN5220();
			if(forQuery){
				entry.readForQuery(payloadParm, dataInputStream);
			}else{
				entry.read(payloadParm, dataInputStream);
			}
			list.add(entry);
		}
		return list.toArray(new CallInQueryItemForAN5220[list.size()]);
	}

	public String toString() {
		return "CallInQueryForAN5220" + "[\n" +

			" reserved1 = " + Arrays.toString(reserved1) +

			"\n item = " + item +

			"\n callInQueryItems = " + Arrays.toString(callInQueryItems) + "]";
	}

}
