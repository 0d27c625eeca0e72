/*
 * Decodes and encodes a message whose command code, 2340, is held in a static field, and which
 * carries a list of OtdrTestedResultItem entries. The wire layout is a 32-byte reserved block, a
 * big-endian 4-byte entry count, then that many entries, each of which parses or writes its own
 * bytes. read and write handle full entries, while readForQuery and writeForQuery call the
 * entries' query forms. Data written with one pair must be decoded with the matching pair, or the
 * stream position drifts.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrTestedResult extends BaseDataBean
{
	/**
	 * Static and not final, so it is a single value shared by every instance.
	 */
	public static int cmdCode = 2340;

	// 保留
	public byte[] reserved = new byte[32];

	// 条目数
	public int portItem = 0;

	// 参数
	public OtdrTestedResultItem[] portItems = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
		
			// 保留
			this.reserved = new byte[32];
			dStream.read(this.reserved);

			// The count is a signed int, so a malformed count fails here instead of quietly
			// producing an empty array.
			this.portItem = dStream.readInt();
			if(this.portItem < 0){
				throw new IOException("Invalid item count: " + this.portItem);
			}

			// Entries are decoded back to back, each starting where the previous one stopped. A
			// count of 0 yields an empty array, not null.
			List<OtdrTestedResultItem> list = new ArrayList<OtdrTestedResultItem>();
			for(int i = 0; i < this.portItem; i++){
				OtdrTestedResultItem entry = new OtdrTestedResultItem();
				entry.read(payloadParm, dStream);
				list.add(entry);
			}
			this.portItems = list.toArray(new OtdrTestedResultItem[0]);
		
	}

	/**
	 * Like read, but entries are parsed in their query form.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
		// 保留
		this.reserved = new byte[32];
		dStream.read(this.reserved);

		this.portItem = dStream.readInt();
		if(this.portItem < 0){
			throw new IOException("Invalid item count: " + this.portItem);
		}

		List<OtdrTestedResultItem> list = new ArrayList<OtdrTestedResultItem>();
		for(int i = 0; i < this.portItem; i++){
			OtdrTestedResultItem entry = new OtdrTestedResultItem();
			// Each entry consumes only its port reference and reserved block in this form.
			entry.readForQuery(payloadParm, dStream);
			list.add(entry);
		}
		this.portItems = list.toArray(new OtdrTestedResultItem[0]);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

			// 保留
			dStream.write(this.reserved);

			// The count field is written, not the array length, and the loop then writes every
			// array element, so the two must agree for the output to decode.
			dStream.writeInt(this.portItem);

			if(0 < this.portItem)
			{
				for(int i = 0; i < this.portItems.length; i++){
					this.portItems[i].write(payloadParm, dStream);
				}
			}
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{
		// 保留
					dStream.write(this.reserved);

					dStream.writeInt(this.portItem);

					if(0 < this.portItem)
					{
						for(int i = 0; i < this.portItems.length; i++){
							// Writes only the query-form prefix of each entry.
							this.portItems[i].writeForQuery(payloadParm, dStream);
						}
					}
	}

	@Override
	public String toString()
	{
		return "OtdrTestedResult[" + "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " portItem = " + this.portItem
				+ "\n" + " portItems = " + Arrays.toString(this.portItems)
				+ "]";
	}

}
