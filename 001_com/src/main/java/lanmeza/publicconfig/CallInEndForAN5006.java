/*
 * Encodes and decodes a record holding a 32-byte reserved block, a big-endian int count, and that
 * many CallInEndItemForAN5006 entries. Each read fills item before readItems uses it to decide how
 * many entries to parse, in the full or the query layout. Each write sends the header and then
 * calls the same form on every entry, so the full and query forms must be paired on both ends.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallInEndForAN5006 extends BaseDataBean{

	public byte[] reserved1 = new byte[32];	
	public int item = 0;	
	public CallInEndItemForAN5006[] callInEndItems = null;
	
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
		// A zero or negative item skips the loop entirely, so the array may then be null. Above
		// zero, item is what the reader trusts while the loop walks the array, so item must equal
		// the array's length.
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
	 * Depends on item already holding the count just read. A negative count raises IOException,
	 * and zero returns an empty array. For example, three query entries consume 3 × 84 = 252 bytes
	 * after the 36-byte header.
	 */
	private CallInEndItemForAN5006[] readItems(PayloadParm payloadParm, DataInputStream dataInputStream, boolean forQuery) throws IOException {
		if(item < 0)
		{
			throw new IOException("Invalid item count: " + item);
		}
		List<CallInEndItemForAN5006> list = new ArrayList<CallInEndItemForAN5006>();
		for(int i=0; i<item; i++)
		{
			CallInEndItemForAN5006 entry = new CallInEndItemForAN5006();
			if(forQuery){
				entry.readForQuery(payloadParm, dataInputStream);
			}else{
				entry.read(payloadParm, dataInputStream);
			}
			list.add(entry);
		}
		return list.toArray(new CallInEndItemForAN5006[list.size()]);
	}

	public String toString() {
		return "CallInEndForAN5006" + "[\n" +

			" reserved1 = " + Arrays.toString(reserved1) +

			"\n item = " + item +

			"\n callInEndItems = " + Arrays.toString(callInEndItems) + "]";
	}

}
