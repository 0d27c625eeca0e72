/*
 * Fixed-layout ONU record: 4 reserved bytes, a signed 16-bit ONU number, two unsigned 32-bit link
 * IDs, a signed 16-bit port number and 64 reserved bytes. OtdrOnuInfoConfigInfo reads and writes
 * these records one after another, so the field order must be the same in read and write.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OtdrOnuInfoConfigNode extends BaseDataBean{

		/**
		 * 预留
		 */
		public byte[] reserved1 = new byte[4];
	
		/**
		 * ONU端口编号
		 */
		public short onuNo = 0;
	
		/**
		 * ONU链路ID
		 */
		public long onuLinkId = 0;
	
		/**
		 * ONU最后级联ID
		 */
		public long onuLastLinkId = 0;
	
		/**
		 * ONU最后级联端口编号
		 */
		public short onuLastLinkPortNo = 0;
	
		/**
		 * 预留
		 */
		public byte[] reserved2 = new byte[64];
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			// Each read allocates new reserved arrays sized to the layout, 4 here and 64 at the
			// end, so write emits exactly those lengths unless a caller swaps in an array of
			// another size.
			reserved1 = new byte[4];
			in.read(reserved1);
	
			onuNo = in.readShort();
	
			onuLinkId = in.readInt() & 0xffffffffL;
	
			onuLastLinkId = in.readInt() & 0xffffffffL;
	
			onuLastLinkPortNo = in.readShort();
	
			reserved2 = new byte[64];
			in.read(reserved2);
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			out.write(reserved1);
	
			out.writeShort(onuNo);
	
			out.writeInt((int) onuLinkId);
	
			out.writeInt((int) onuLastLinkId);
	
			out.writeShort(onuLastLinkPortNo);
	
			out.write(reserved2);
	
		}
	
		@Override
		public String toString() {
			return "OtdrOnuInfoConfigNode[" + 
				"\n reserved1 = " + Arrays.toString(reserved1) +
				"\n onuNo = " + onuNo +
				"\n onuLinkId = " + onuLinkId +
				"\n onuLastLinkId = " + onuLastLinkId +
				"\n onuLastLinkPortNo = " + onuLastLinkPortNo +
				"\n reserved2 = " + Arrays.toString(reserved2) +
				"]";
		}
	
	}
