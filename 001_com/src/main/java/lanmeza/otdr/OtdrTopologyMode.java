/*
 * Decodes and encodes a message whose command code, 2341, is held in a static field, and which
 * carries a list of OtdrTopologyModePort records. The layout is a 32-byte reserved block, a 4-byte
 * signed count, then the records in order. read and write include each port's link-node list,
 * while readForQuery and writeForQuery use the ports' short form of port reference plus reserved
 * block. The read and write pair used must match, or later bytes are misread.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrTopologyMode extends BaseDataBean
{

	/**
	 * A static, non-final value shared by all instances.
	 */
	public static int cmdCode = 2341;

	// 保留
	public byte[] reserved = new byte[32];

	// 测试条目数
	public int portItem = 0;

	// 参数
	public OtdrTopologyModePort[] portItems = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			// 保留
			this.reserved = new byte[32];
			dStream.read(this.reserved);

			// Big-endian signed int; a negative value is treated as malformed input below.
			this.portItem = dStream.readInt();

			if(this.portItem < 0){
				throw new IOException("Invalid item count: " + this.portItem);
			}

			// A count of 0 leaves an empty array rather than null, so callers can iterate without
			// a null check after a read.
			List<OtdrTopologyModePort> list = new ArrayList<OtdrTopologyModePort>();
			for(int i = 0; i < this.portItem; i++){
				OtdrTopologyModePort entry = new OtdrTopologyModePort();
				entry.read(payloadParm, dStream);
				list.add(entry);
			}
			this.portItems = list.toArray(new OtdrTopologyModePort[0]);
		
	}

	/**
	 * Like read, but ports are parsed in their query form, so no node lists follow.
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

			List<OtdrTopologyModePort> list = new ArrayList<OtdrTopologyModePort>();
			for(int i = 0; i < this.portItem; i++){
				OtdrTopologyModePort entry = new OtdrTopologyModePort();
				// Each port consumes only its remote port and 12 reserved bytes here.
				entry.readForQuery(payloadParm, dStream);
				list.add(entry);
			}
			this.portItems = list.toArray(new OtdrTopologyModePort[0]);
	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

			// 保留
			dStream.write(this.reserved);

			// The stored count precedes the records and must equal portItems.length, since the
			// loop writes the whole array.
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
					// Writes only each port's short query form, mirroring readForQuery.
					this.portItems[i].writeForQuery(payloadParm, dStream);
				}
			}
		
	}

	@Override
	public String toString()
	{
		return "OtdrTopologyMode[" + "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " portItem = " + this.portItem
				+ "\n" + " portItems = " + Arrays.toString(this.portItems)
				+ "]";
	}

}
