/*
 * Represents one topology port: a port reference, 12 reserved bytes, a 2-byte node count, then
 * that many OtdrLinkNode records. The full read and write include the nodes, while the query forms
 * carry only the port and the reserved block, leaving nodeItem and linkNodes unchanged on read.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OtdrTopologyModePort extends BaseDataBean
{

	// 测试端口 (设备号 -- 端口)
	public RemotePort remotePort = new RemotePort();

	// 保留
	public byte[] reserved = new byte[12];

	
	// 节点条目数
	public short nodeItem = 0;

	// 链路节点
	public OtdrLinkNode[] linkNodes = null;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			this.remotePort.read(payloadParm, dStream);

			// 保留
			this.reserved = new byte[12];
			dStream.read(this.reserved);

			// Unlike the 4-byte counts elsewhere in this package, this count is a signed 16-bit
			// short. At most 32767 nodes fit, and a count with the top bit set reads as negative
			// and is rejected.
			this.nodeItem = dStream.readShort();

			if(this.nodeItem < 0){
				throw new IOException("Invalid node count: " + this.nodeItem);
			}

			// Nodes are read back to back; a count of 0 gives an empty array, not null.
			List<OtdrLinkNode> list = new ArrayList<OtdrLinkNode>();
			for(int i = 0; i < this.nodeItem; i++){
				OtdrLinkNode node = new OtdrLinkNode();
				node.read(payloadParm, dStream);
				list.add(node);
			}
			this.linkNodes = list.toArray(new OtdrLinkNode[0]);
		
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			// Reads the same bytes as the start of read, then stops before the node count.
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

			// Kept as a 2-byte short so the width matches readShort in read.
			dStream.writeShort(this.nodeItem);

			if(0 < this.nodeItem)
			{
				for(int i = 0; i < this.linkNodes.length; i++){
					this.linkNodes[i].write(payloadParm, dStream);
				}
			}
		
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{
		this.remotePort.writeForQuery(payloadParm, dStream);

		// 保留
		dStream.write(this.reserved);
	}

	@Override
	public String toString()
	{
		return "OtdrTopologyModePort[" + "\n" + " remotePort = " + this.remotePort
				+ "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " nodeItem = " + this.nodeItem
				+ "\n" + " linkNodes = " + Arrays.toString(this.linkNodes)
				+ "]";
	}

}
