/*
 * Encodes and decodes one ONU's LAN port list: a slot byte, an ONU number byte, a signed 16-bit
 * port count, then that many LANPortSrv_5116_07C records. The query pair carries only the first
 * two bytes. readForQuery therefore leaves the count and records as they were, and writeForQuery
 * emits exactly 2 bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANData_5116_07C extends BaseDataBean
{
	public byte slotNO = 0;
	public short oNUNO = 0;
	public short numberOfLANPort = 0;
	public LANPortSrv_5116_07C[] portSrvs = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.slotNO = is.readByte();
		// Read unsigned, so ONU numbers 128 to 255 stay positive. writeByte sends back the low 8
		// bits, so 200 goes out as 0xC8 and reads back as 200.
		this.oNUNO = (short) is.readUnsignedByte();
		this.numberOfLANPort = is.readShort();
		// A negative count fails before allocation, and zero gives an empty array rather than
		// null.
		if (this.numberOfLANPort < 0) {
			throw new IOException("Invalid numberOfLANPort: " + this.numberOfLANPort);
		}
		this.portSrvs = new LANPortSrv_5116_07C[this.numberOfLANPort];
		for (int i = 0; i < this.numberOfLANPort; i++) {
			this.portSrvs[i] = new LANPortSrv_5116_07C();
			this.portSrvs[i].read(parm, is);
		}
	}

	@Override
	public void readForQuery(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.slotNO = is.readByte();
		this.oNUNO = (short) is.readUnsignedByte();;
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeByte(this.slotNO);
		os.writeByte(this.oNUNO);
		os.writeShort(this.numberOfLANPort);
		// With a positive count, portSrvs must be non-null and hold that many records. With zero
		// it is never read.
		if (0 < (this.numberOfLANPort)) {
			for (int i = 0; i < this.portSrvs.length; i++) {
				this.portSrvs[i].write(parm, os);
			}
		}
	}

	@Override
	public void writeForQuery(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeByte(this.slotNO);
		os.writeByte(this.oNUNO);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("LANData_5116_07C[").append("\n");
		sb.append(" slotNO = ").append(this.slotNO).append("\n");
		sb.append(" oNUNO = ").append(this.oNUNO).append("\n");
		sb.append(" numberOfLANPort = ").append(this.numberOfLANPort).append("\n");
		sb.append(" portSrvs = ").append(Arrays.toString(this.portSrvs));
		sb.append("]");
		return sb.toString();
	}
}
