/*
 * Identifies a test port by a LocalPort followed by two signed 16-bit numbers, the device number
 * and the port number. read and readForQuery consume the same bytes in the same order. The two
 * write forms differ only in whether otdrPort is written with its write or its writeForQuery
 * encoding.
 */
package lanmeza.otdr;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RemotePort extends BaseDataBean
{

	//逻辑端口
	public LocalPort otdrPort = new LocalPort();

	// 设备逻辑号
	public short deviceNo = 0;

	// 端口逻辑号
	public short testPortNo = 0;

	public void read(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			this.otdrPort.read(payloadParm, dStream);

			// Both numbers are signed shorts, so values above 32767 on the wire read as negative.
			this.deviceNo = dStream.readShort();

			this.testPortNo = dStream.readShort();
		
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dStream) throws IOException
	{
		
			this.otdrPort.read(payloadParm, dStream);

			this.deviceNo = dStream.readShort();

			this.testPortNo = dStream.readShort();
		
	}

	public void write(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{
		
			this.otdrPort.write(payloadParm, dStream);

			dStream.writeShort(this.deviceNo);

			dStream.writeShort(this.testPortNo);
		
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dStream) throws IOException
	{
			// Only this nested call differs from write; the two shorts follow identically.
			this.otdrPort.writeForQuery(payloadParm, dStream);

			dStream.writeShort(this.deviceNo);

			dStream.writeShort(this.testPortNo);
		
	}

	@Override
	public String toString()
	{
		return "RemotePort[" + "\n" + " otdrPort = " + this.otdrPort
				+ "\n" + " deviceNo = " + this.deviceNo
				+ "\n" + " testPortNo = " + this.testPortNo
				+ "]";
	}

}
