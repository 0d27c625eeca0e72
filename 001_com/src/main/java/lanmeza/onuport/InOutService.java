/*
 * Encodes and decodes a fixed 10-byte pair of VLAN tags, inner then outer. Each tag is an unsigned
 * 16-bit TPID, a signed 16-bit SVLAN ID and a one-byte COS. read and write use the same order.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class InOutService extends BaseDataBean
{
	public int inTPID = 0x8100;
	public short inSVLANID = 0;
	public byte inCOS = 0;
	public int outTPID = 0x8100;
	public short outSVLANID = 0;
	public byte outCOS = 0;

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		// readUnsignedShort keeps a TPID such as 0x8100 positive (33024) in the int field.
		// writeShort sends back only its low 16 bits.
		this.inTPID = is.readUnsignedShort();
		this.inSVLANID = is.readShort();
		this.inCOS = is.readByte();
		this.outTPID = is.readUnsignedShort();
		this.outSVLANID = is.readShort();
		this.outCOS = is.readByte();
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.inTPID);
		os.writeShort(this.inSVLANID);
		os.writeByte(this.inCOS);
		os.writeShort(this.outTPID);
		os.writeShort(this.outSVLANID);
		os.writeByte(this.outCOS);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("InOutService[").append("\n");
		sb.append(" inTPID = ").append(this.inTPID).append("\n");
		sb.append(" inSVLANID = ").append(this.inSVLANID).append("\n");
		sb.append(" inCOS = ").append(this.inCOS).append("\n");
		sb.append(" outTPID = ").append(this.outTPID).append("\n");
		sb.append(" outSVLANID = ").append(this.outSVLANID).append("\n");
		sb.append(" outCOS = ").append(this.outCOS);
		sb.append("]");
		return sb.toString();
	}
}
