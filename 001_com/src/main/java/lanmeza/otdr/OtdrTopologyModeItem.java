/*
 * Describes one tested port with its reference events: a port reference, 12 reserved bytes, a
 * 4-byte event count, then that many OtdrReferEvent records. read and write carry the events,
 * while readForQuery and writeForQuery stop after the reserved block.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrTopologyModeItem extends BaseDataBean
{

	// 测试端口(逻辑) 
	public RemotePort remotePort = new RemotePort();

	// 保留
	public byte[] reserved = new byte[12];

	// 事件数量
	public int eventItem = 0;

	// 事件
	public OtdrReferEvent[] events = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{

			this.remotePort.read(payloadParm, dStream);

			// 保留
			this.reserved = new byte[12];
			dStream.read(this.reserved);

			// Signed 4-byte count; negative values are rejected as malformed.
			this.eventItem = dStream.readInt();

			if(this.eventItem < 0){
				throw new IOException("Invalid event count: " + this.eventItem);
			}

			// Events are parsed one after another, each consuming its own bytes, and zero events
			// give an empty array.
			List<OtdrReferEvent> list = new ArrayList<OtdrReferEvent>();
			for(int i = 0; i < this.eventItem; i++){
				OtdrReferEvent event = new OtdrReferEvent();
				event.read(payloadParm, dStream);
				list.add(event);
			}
			this.events = list.toArray(new OtdrReferEvent[0]);
		
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{

			// eventItem and events are not touched here and keep their previous values.
			this.remotePort.read(payloadParm, dStream);

			// 保留
			this.reserved = new byte[12];
			dStream.read(this.reserved);

	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

			this.remotePort.write(payloadParm, dStream);

			// 保留
			dStream.write(this.reserved);

			// The count written must match events.length, because the loop writes every element
			// regardless of the count value.
			dStream.writeInt(this.eventItem);

			if(0 < this.eventItem)
			{
				for(int i = 0; i < this.events.length; i++){
					this.events[i].write(payloadParm, dStream);
				}
			}
		
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{

			// Writes the port in its query encoding and omits the events entirely.
			this.remotePort.writeForQuery(payloadParm, dStream);

			// 保留
			dStream.write(this.reserved);

	}

	@Override
	public String toString()
	{
		return "OtdrTopologyModeItem[" + "\n" + " remotePort = " + this.remotePort
				+ "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " eventItem = " + this.eventItem
				+ "\n" + " events = " + Arrays.toString(this.events)
				+ "]";
	}

}
