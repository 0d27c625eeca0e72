/*
 * Decodes and encodes one link node: an unsigned 32-bit link ID, a 16-bit node type, a BDouble
 * position, an unsigned 32-bit splitter ID and 64 reserved bytes, read and written in that order.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrLinkNode extends BaseDataBean{

		/**
		 * 链路ID
		 */
		public long linkId = 0;
	
		/**
		 * 节点类型
		 */
		public short linkNodeType = 0;
	
		/**
		 * 节点位置
		 */
		public BDouble linkNodePosition = new BDouble(10, 2, "0");
	
		/**
		 * 最后级联的分路器ID
		 */
		public long lastOpticalSplitterID = 0;
	
		/**
		 * 预留
		 */
		public byte[] reserved = new byte[64];
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			linkId = in.readInt() & 0xffffffffL;
	
			// Unlike the IDs, the node type is read signed, so 0xFFFF comes back as -1; writeShort
			// sends the same two bytes back.
			linkNodeType = in.readShort();
	
			linkNodePosition.read(payloadParm, in);
	
			// The splitter ID follows the BDouble position, so the number of bytes BDouble.read
			// consumes decides where this value starts.
			lastOpticalSplitterID = in.readInt() & 0xffffffffL;
	
			reserved = new byte[64];
			in.read(reserved);
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.writeInt((int) linkId);
	
			out.writeShort(linkNodeType);
	
			linkNodePosition.write(payloadParm, out);
	
			out.writeInt((int) lastOpticalSplitterID);
	
			out.write(reserved);
	
		}
	
		@Override
		public String toString() {
			return "OtdrLinkNode[" + 
				"\n linkId = " + linkId +
				"\n linkNodeType = " + linkNodeType +
				"\n linkNodePosition = " + linkNodePosition +
				"\n lastOpticalSplitterID = " + lastOpticalSplitterID +
				"\n reserved = " + Arrays.toString(reserved) +
				"]";
		}
	
	}
