/*
 * One configuration entry: a RemotePort, 12 reserved bytes, a 32-bit ONU count and that many
 * OtdrOnuInfoConfigNode records. OtdrOnuInfoConfig calls read or write once per entry, so each
 * entry's ONU list has to be fully consumed before the next entry starts.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrOnuInfoConfigInfo extends BaseDataBean{

		/**
		 * 对端信息
		 */
		public RemotePort remotePort = new RemotePort();
	
		/**
		 * 预留
		 */
		public byte[] reserved = new byte[12];
	
		/**
		 * ONU数量
		 */
		public int onuItem = 0;
	
		/**
		 * ONU信息
		 */
		public OtdrOnuInfoConfigNode[] onuNodes = null;
	
		public void read(PayloadParm payloadParm, DataInputStream in)
				throws IOException {
	
			// RemotePort reads itself first, and its length sets where the reserved bytes begin.
			remotePort.read(payloadParm, in);
	
			reserved = new byte[12];
			in.read(reserved);
	
			onuItem = in.readInt();
	
			// A negative count stops decoding with an IOException; 0 yields an empty onuNodes
			// array.
			if (onuItem < 0) {
				throw new IOException("Invalid ONU item count: " + onuItem);
			}
			List<OtdrOnuInfoConfigNode> list = new ArrayList<OtdrOnuInfoConfigNode>();
			for (int i = 0; i < onuItem; i++) {
				OtdrOnuInfoConfigNode node = new OtdrOnuInfoConfigNode();
				node.read(payloadParm, in);
				list.add(node);
			}
			onuNodes = list.toArray(new OtdrOnuInfoConfigNode[list.size()]);
	
		}
	
		public void write(PayloadParm payloadParm, DataOutputStream out)
				throws IOException {
	
			remotePort.write(payloadParm, out);
	
			out.write(reserved);
	
			out.writeInt(onuItem);
	
			// Writes onuNodes.length nodes after the onuItem count, and skips the walk when the
			// count is zero or negative.
			if (0 < onuItem) {
				for (int i = 0; i < onuNodes.length; i++) {
					onuNodes[i].write(payloadParm, out);
				}
			}
	
		}
	
		@Override
		public String toString() {
			return "OtdrOnuInfoConfigInfo[" + 
				"\n remotePort = " + remotePort +
				"\n reserved = " + Arrays.toString(reserved) +
				"\n onuItem = " + onuItem +
				"\n onuNodes = " + Arrays.toString(onuNodes) +
				"]";
		}
	
	}
