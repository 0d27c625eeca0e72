/*
 * Encodes and decodes one ONU's LAN port list with LANPortSrv_5116_CTCUnQinQ records, in the same
 * layout as the other LANData variants: a slot byte, an ONU number byte, a signed 16-bit count,
 * then the records. The query pair covers only slot and ONU number. readForQuery keeps the count
 * and records from before, and writeForQuery emits 2 bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LANData_5116_CTCUnQinQ extends BaseDataBean
{
	public byte slotNO = 0;
	public short oNUNO = 0;
	public short numberOfLANPort = 0;
	public LANPortSrv_5116_CTCUnQinQ[] portSrvs = null;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.slotNO = is.readByte();
		// Read unsigned, so a stream byte 0xC8 becomes 200 rather than -56. writeByte returns the
		// same byte.
		this.oNUNO = (short) is.readUnsignedByte();
		this.numberOfLANPort = is.readShort();
		// A negative count stops parsing before allocation. Slot and ONU number are already
		// overwritten by then.
		if (this.numberOfLANPort < 0) {
			throw new IOException("Invalid numberOfLANPort: " + this.numberOfLANPort);
		}
		this.portSrvs = new LANPortSrv_5116_CTCUnQinQ[this.numberOfLANPort];
		for (int i = 0; i < this.numberOfLANPort; i++) {
			this.portSrvs[i] = new LANPortSrv_5116_CTCUnQinQ();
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
		// Records are written only when the count is positive. The array must then be non-null and
		// match the count written just above.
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
		StringBuffer sb = new StringBuffer("LANData_5116_CTCUnQinQ[").append("\n");
		sb.append(" slotNO = ").append(this.slotNO).append("\n");
		sb.append(" oNUNO = ").append(this.oNUNO).append("\n");
		sb.append(" numberOfLANPort = ").append(this.numberOfLANPort).append("\n");
		sb.append(" portSrvs = ").append(Arrays.toString(this.portSrvs));
		sb.append("]");
		return sb.toString();
	}
}
