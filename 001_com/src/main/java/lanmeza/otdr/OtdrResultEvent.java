/*
 * One test result event in a fixed order: an unsigned 32-bit event ID, a reserved short, a BDouble
 * position, a 16-bit status, two BDouble losses, an unsigned 16-bit custom type, two BDouble
 * thresholds and 42 reserved bytes. write sends the same fields in the same order, so a new field
 * has to be added at the same spot in both read and write.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrResultEvent extends BaseDataBean{

		/**
		 * 事件ID
		 */
		public long eventId = 0;
	
		/**
		 * 保留
		 */
		public short reserved = 0;
	
		/**
		 * 事件位置
		 */
		public BDouble position = new BDouble(10, 2, "0");
	
		/**
		 * 事件状态
		 */
		public short eventStatus = 0;
	
		/**
		 * 损耗
		 */
		public BDouble lossValue = new BDouble(10, 2, "0");
	
		/**
		 * 与基准曲线相比的损耗
		 */
		public BDouble referLossvalue = new BDouble(10, 2, "0");
	
		/**
		 * 自定义事件类型
		 */
		public int customType = 0;
	
		/**
		 * 光纤终端阈值
		 */
		public BDouble endOfFiberThreshold = new BDouble(10, 2, "5.00");
	
		/**
		 * 非反射事件阈值
		 */
		public BDouble nonReflectionEventThreshold = new BDouble(10, 2, "0");
	
		/**
		 * 预留
		 */
		public byte[] reserved2 = new byte[42];
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			// The mask yields an unsigned value: bytes 80 00 00 00 give 2147483648 rather than
			// -2147483648.
			eventId = in.readInt() & 0xffffffffL;
	
			reserved = in.readShort();
	
			position.read(payloadParm, in);
	
			eventStatus = in.readShort();
	
			lossValue.read(payloadParm, in);
	
			referLossvalue.read(payloadParm, in);
	
			// customType is read unsigned (0 to 65535) while eventStatus above is read signed, so
			// 0xFFFF becomes 65535 here but -1 there.
			customType = in.readUnsignedShort();
	
			endOfFiberThreshold.read(payloadParm, in);
	
			nonReflectionEventThreshold.read(payloadParm, in);
	
			reserved2 = new byte[42];
			in.read(reserved2);
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.writeInt((int) eventId);
	
			out.writeShort(reserved);
	
			position.write(payloadParm, out);
	
			out.writeShort(eventStatus);
	
			lossValue.write(payloadParm, out);
	
			referLossvalue.write(payloadParm, out);
	
			// writeShort sends only the low 16 bits, which are the same two bytes
			// readUnsignedShort took in.
			out.writeShort(customType);
	
			endOfFiberThreshold.write(payloadParm, out);
	
			nonReflectionEventThreshold.write(payloadParm, out);
	
			out.write(reserved2);
	
		}
	
		@Override
		public String toString() {
			return "OtdrResultEvent[" + 
				"\n eventId = " + eventId +
				"\n reserved = " + reserved +
				"\n position = " + position +
				"\n eventStatus = " + eventStatus +
				"\n lossValue = " + lossValue +
				"\n referLossvalue = " + referLossvalue +
				"\n customType = " + customType +
				"\n endOfFiberThreshold = " + endOfFiberThreshold +
				"\n nonReflectionEventThreshold = " + nonReflectionEventThreshold +
				"\n reserved2 = " + Arrays.toString(reserved2) +
				"]";
		}
	
	}
