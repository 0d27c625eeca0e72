/*
 * Decodes and encodes a message whose command code, 2331, is held in a static field. The message
 * is a 32-byte reserved block, a 4-byte signed record count, then that many PortMappintItem
 * records, each reading or writing itself. Only the full read and write pair exists, with no query
 * form.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PortMappingRelation extends BaseDataBean
{

	// OLT 端PON端口和OTDR 端端口的映射关系
	public static int cmdCode = 2331;

	// 保留
	public byte[] reserved = new byte[32];

	/**
	 * Number of mapping records; read takes it from the stream and write emits it before the
	 * records.
	 */
	public int item = 0;

	// 具体信息
	public PortMappintItem[] items = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
			// 保留
			this.reserved = new byte[32];
			dStream.read(this.reserved);

			// A negative count is rejected so malformed input raises an IOException instead of
			// producing an empty list.
			this.item = dStream.readInt();

			if(this.item < 0){
				throw new IOException("Invalid item count: " + this.item);
			}

			// Records are decoded in stream order; zero records yield an empty array.
			List<PortMappintItem> list = new ArrayList<PortMappintItem>();
			for(int i = 0; i < this.item; i++){
				PortMappintItem entry = new PortMappintItem();
				entry.read(payloadParm, dStream);
				list.add(entry);
			}
			this.items = list.toArray(new PortMappintItem[0]);
		
	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

		
			// 保留
			dStream.write(this.reserved);

			// The count field is written and the loop then writes every array element, so item
			// must equal items.length.
			dStream.writeInt(this.item);

			if(0 < this.item)
			{
				for(int i = 0; i < this.items.length; i++){
					this.items[i].write(payloadParm, dStream);
				}
			}
		
	}

	@Override
	public String toString()
	{
		return "PortMappingRelation[" + "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " item = " + this.item
				+ "\n" + " items = " + Arrays.toString(this.items)
				+ "]";
	}

}
