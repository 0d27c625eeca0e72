/*
 * Encodes and decodes a fixed 47-byte record with the same VLAN-tag order as IGMPConfig, except
 * that each COS and the profile ID are 16 bits wide. After the two 6-byte tags come a binding
 * byte, the 16-bit profile ID, one uplink-port byte and one leave-mode byte, then 30 reserved
 * bytes. read and write share this order, so 12 + 1 + 2 + 1 + 1 + 30 = 47 bytes per record.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class IGMPV4Config extends BaseDataBean
{
	public short igmpUPCVLAN = -1;
	/**
	 * Unlike IGMPConfig, COS here spans two bytes, so the -1 default goes out as 0xFFFF rather
	 * than a single 0xFF.
	 */
	public short igmpUPCVLANCOS = -1;
	/**
	 * Read unsigned so 0x8100 stays positive in the int. Only its low 16 bits are written back.
	 */
	public int igmpUPCVLANTPID = 0x8100;
	public short igmpUPSVLAN = -1;
	public short igmpUPSVLANCOS = -1;
	public int igmpUPSVLANTPID = 0x8100;
	public byte portProfileBindingInfo = 0;
	public short onuPortAttributeProfileID = 0;
	public byte multicastUplinkPort = 0;
	public byte multicastLeaveMode = 0;
	public byte[] reserved = new byte[30];

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.igmpUPCVLAN = is.readShort();
		this.igmpUPCVLANCOS = is.readShort();
		this.igmpUPCVLANTPID = is.readUnsignedShort();
		this.igmpUPSVLAN = is.readShort();
		this.igmpUPSVLANCOS = is.readShort();
		this.igmpUPSVLANTPID = is.readUnsignedShort();
		this.portProfileBindingInfo = is.readByte();
		// Read as a signed short, so profile IDs above 32767 appear negative here but still write
		// back to the same two bytes.
		this.onuPortAttributeProfileID = is.readShort();
		this.multicastUplinkPort = is.readByte();
		this.multicastLeaveMode = is.readByte();
		this.reserved = new byte[30];
		is.read(this.reserved);
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.igmpUPCVLAN);
		os.writeShort(this.igmpUPCVLANCOS);
		os.writeShort(this.igmpUPCVLANTPID);
		os.writeShort(this.igmpUPSVLAN);
		os.writeShort(this.igmpUPSVLANCOS);
		os.writeShort(this.igmpUPSVLANTPID);
		os.writeByte(this.portProfileBindingInfo);
		os.writeShort(this.onuPortAttributeProfileID);
		os.writeByte(this.multicastUplinkPort);
		os.writeByte(this.multicastLeaveMode);
		os.write(this.reserved);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("IGMPV4Config[").append("\n");
		sb.append(" igmpUPCVLAN = ").append(this.igmpUPCVLAN).append("\n");
		sb.append(" igmpUPCVLANCOS = ").append(this.igmpUPCVLANCOS).append("\n");
		sb.append(" igmpUPCVLANTPID = ").append(this.igmpUPCVLANTPID).append("\n");
		sb.append(" igmpUPSVLAN = ").append(this.igmpUPSVLAN).append("\n");
		sb.append(" igmpUPSVLANCOS = ").append(this.igmpUPSVLANCOS).append("\n");
		sb.append(" igmpUPSVLANTPID = ").append(this.igmpUPSVLANTPID).append("\n");
		sb.append(" portProfileBindingInfo = ").append(this.portProfileBindingInfo).append("\n");
		sb.append(" onuPortAttributeProfileID = ").append(this.onuPortAttributeProfileID).append("\n");
		sb.append(" multicastUplinkPort = ").append(this.multicastUplinkPort).append("\n");
		sb.append(" multicastLeaveMode = ").append(this.multicastLeaveMode).append("\n");
		sb.append(" reserved = ").append(Arrays.toString(this.reserved));
		sb.append("]");
		return sb.toString();
	}
}
