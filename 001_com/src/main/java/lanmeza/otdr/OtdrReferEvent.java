/*
 * Reference-curve event record: an unsigned 32-bit event ID, a BDouble position, 2 reserved bytes,
 * a BDouble loss value and 70 reserved bytes. OtdrPortReferEvent reads and writes eventItem of
 * these back to back, so this layout fixes where each following event starts.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrReferEvent extends BaseDataBean{

		/**
		 * 事件ID
		 */
		public long eventId = 0;
	
		/**
		 * 事件位置
		 */
		public BDouble position = new BDouble(10, 2, "0");
	
		/**
		 * 预留
		 */
		public byte[] reserved = new byte[2];
	
		/**
		 * 损耗
		 */
		public BDouble lossValue = new BDouble(10, 2, "0");
	
		/**
		 * 预留
		 */
		public byte[] reserved2 = new byte[70];
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			eventId = in.readInt() & 0xffffffffL;
	
			position.read(payloadParm, in);
	
			// The 2-byte reserved gap sits between the two BDouble values, so it has to stay in
			// this place for the loss value to line up.
			reserved = new byte[2];
			in.read(reserved);
	
			lossValue.read(payloadParm, in);
	
			reserved2 = new byte[70];
			in.read(reserved2);
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.writeInt((int) eventId);
	
			position.write(payloadParm, out);
	
			out.write(reserved);
	
			lossValue.write(payloadParm, out);
	
			out.write(reserved2);
	
		}
	
		@Override
		public String toString() {
			return "OtdrReferEvent[" + 
				"\n eventId = " + eventId +
				"\n position = " + position +
				"\n reserved = " + Arrays.toString(reserved) +
				"\n lossValue = " + lossValue +
				"\n reserved2 = " + Arrays.toString(reserved2) +
				"]";
		}
	
	}
