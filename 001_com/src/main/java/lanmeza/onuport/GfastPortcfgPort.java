/*
 * Encodes and decodes one 3-byte port entry, a signed 16-bit port number followed by one enable
 * byte, with read and write in the same order so a written entry parses back unchanged.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GfastPortcfgPort extends BaseDataBean
{
	public short onuPortNO = 0;
	public byte PortEnable = 0;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.onuPortNO = is.readShort();
		// Kept as a signed byte, so a stream value 0xFF reads as -1 and writes back as 0xFF.
		this.PortEnable = is.readByte();
    }

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.onuPortNO);
		os.writeByte(this.PortEnable);
    }

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("GfastPortcfgPort[").append("\n");
		sb.append(" onuPortNO = ").append(this.onuPortNO).append("\n");
		sb.append(" PortEnable = ").append(this.PortEnable);
		sb.append("]");
		return sb.toString();
	}
}
