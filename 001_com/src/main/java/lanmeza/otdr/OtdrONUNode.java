/*
 * Carries an event ID and an ONU number as a six-byte record: an unsigned 32-bit ID followed by a
 * signed 16-bit number, read and written in that order.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OtdrONUNode extends BaseDataBean{

		/**
		 * 事件ID
		 */
		public long eventId = 0;
	
		/**
		 * ONU编号
		 */
		public short onuNo = 0;
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			// Masking turns a negative int into its unsigned value.
			eventId = in.readInt() & 0xffffffffL;
	
			onuNo = in.readShort();
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.writeInt((int) eventId);
	
			out.writeShort(onuNo);
	
		}
	
		@Override
		public String toString() {
			return "OtdrONUNode[" + 
				"\n eventId = " + eventId +
				"\n onuNo = " + onuNo +
				"]";
		}
	
	}
