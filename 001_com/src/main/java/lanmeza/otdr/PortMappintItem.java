/*
 * One mapping record: a RemotePort, 12 reserved bytes, then a LocalPort, read and written in that
 * order with each port encoding its own bytes.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMappintItem extends BaseDataBean

{

	// 使用端口
	public RemotePort remotePort = new RemotePort();

	// 保留
	public byte[] reserved = new byte[12];

	// OLT 端口
	public LocalPort oltPort = new LocalPort();

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			this.remotePort.read(payloadParm, dStream);

			// 保留
			this.reserved = new byte[12];
			dStream.read(this.reserved);

			this.oltPort.read(payloadParm, dStream);

	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException {
		// The write order mirrors read exactly, so the output of write decodes back through read.
		this.remotePort.write(payloadParm, dStream);

		// 保留
		dStream.write(this.reserved);

		this.oltPort.write(payloadParm, dStream);

	}

	@Override
	public String toString()
	{
		return "PortMappintItem[" + "\n" + " remotePort = " + this.remotePort
				+ "\n" + " reserved = " + Arrays.toString(this.reserved)
				+ "\n" + " oltPort = " + this.oltPort
				+ "]";
	}

}
