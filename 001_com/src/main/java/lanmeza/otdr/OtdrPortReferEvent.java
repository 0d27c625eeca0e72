/*
 * Describes one port's reference events: a RemotePort, 12 reserved bytes, a 16-bit event count and
 * that many OtdrReferEvent records. It has two wire forms: read and write cover the full record,
 * while readForQuery and writeForQuery stop after the reserved bytes and leave eventItem and
 * events as they were.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrPortReferEvent extends BaseDataBean{

		/**
		 * 对端信息
		 */
		public RemotePort remotePort = new RemotePort();
	
		/**
		 * 预留
		 */
		public byte[] reserved = new byte[12];
	
		/**
		 * 事件总数量
		 */
		public short eventItem = 0;
	
		/**
		 * 事件信息
		 */
		public OtdrReferEvent[] events = null;
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			remotePort.read(payloadParm, in);
	
			reserved = new byte[12];
			in.read(reserved);
	
			// The count is a signed short, so values from 32768 upward arrive negative and are
			// rejected below; 0 gives an empty events array.
			eventItem = in.readShort();
	
			if (eventItem < 0) {
				throw new IOException("Invalid event item count: " + eventItem);
			}
			events = new OtdrReferEvent[eventItem];
			// Events are read back to back, so each OtdrReferEvent must consume exactly its own
			// bytes for the next one to line up.
			for (int i = 0; i < eventItem; i++) {
				events[i] = new OtdrReferEvent();
				events[i].read(payloadParm, in);
			}
	
		}
	
		public void readForQuery(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			remotePort.read(payloadParm, in);

			reserved = new byte[12];
			in.read(reserved);
	
		}

		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			remotePort.write(payloadParm, out);
	
			out.write(reserved);
	
			out.writeShort(eventItem);
	
			if (0 < eventItem) {
				for (int i = 0; i < events.length; i++) {
					events[i].write(payloadParm, out);
				}
			}
	
		}
		public void writeForQuery(PayloadParm payloadParm, DataOutputStream out)
					throws IOException {
		
				// The query write calls RemotePort.writeForQuery, while readForQuery above uses
				// RemotePort.read, so the two query paths go through different RemotePort methods.
				remotePort.writeForQuery(payloadParm, out);
		
				out.write(reserved);
		
		}
		
		@Override
		public String toString() {
			return "OtdrPortReferEvent[" + 
				"\n remotePort = " + remotePort +
				"\n reserved = " + Arrays.toString(reserved) +
				"\n eventItem = " + eventItem +
				"\n events = " + Arrays.toString(events) +
				"]";
		}	
	
	}
