/*
 * Encodes one port entry as a short length, a one-byte port number, then the five bytes of the
 * nested basic settings, with read and write in the same order.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LANPortSrvBasic_5516 extends BaseDataBean 
{
	public short bytesOfLANPort = 0;
	public byte portNO = 0;
	public LANPortSrvBasic info = new LANPortSrvBasic();
	
	public void read(PayloadParm pp,DataInputStream dataInputStream) throws IOException 
	{
		// The length is read and stored as is; nothing here checks it against the bytes that
		// follow.
		bytesOfLANPort = dataInputStream.readShort();
		portNO = dataInputStream.readByte();
		info.read(pp, dataInputStream);
	}

	public void write(PayloadParm pp,DataOutputStream dataOutputStream) throws IOException 
	{
		dataOutputStream.writeShort(bytesOfLANPort);
		dataOutputStream.writeByte(portNO);
		info.write(pp, dataOutputStream);
	}

	@Override
	public String toString() {
		return "LANPortSrvBasic_5516[\n" +
			" bytesOfLANPort = " + bytesOfLANPort + "\n"+
			" portNO = " + portNO + "\n"+
			" info = " + info + "]";
	}
}
