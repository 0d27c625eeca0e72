/*
 * Encodes and decodes a fixed 16-byte record. For each of two VLAN tags it carries a signed 16-bit
 * VLAN value, a one-byte COS and an unsigned 16-bit TPID. Four one-byte profile fields and two
 * reserved bytes follow. read and write use the same order, and no field varies in length.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class IGMPConfig extends BaseDataBean
{
	/**
	 * writeShort sends the -1 default as 0xFFFF. The COS default (byte) 0xFF holds -1 in Java but
	 * goes out as the single byte 0xFF.
	 */
	public short igmpUPCVLAN = -1;
	public byte igmpUPCVLANCOS = (byte) 0xFF;
	/**
	 * Held as an int so that readUnsignedShort can return 0x8100 as the positive 33024. writeShort
	 * sends only the low 16 bits, so any value above 0xFFFF is cut down on write.
	 */
	public int igmpUPCVLANTPID = 0x8100;
	public short igmpUPSVLAN = -1;
	public byte igmpUPSVLANCOS = (byte) 0xFF;
	public int igmpUPSVLANTPID = 0x8100;
	public byte portProfileBindingInfo = 0;
	public byte onuPortAttributeProfileID = 0;
	public byte ctcONUPortSpeedLimitProfile = 0;
	public byte bandwidthProfileID = 0;
	public byte[] reserved = new byte[2];

	@Override
	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		this.igmpUPCVLAN = is.readShort();
		this.igmpUPCVLANCOS = is.readByte();
		this.igmpUPCVLANTPID = is.readUnsignedShort();
		this.igmpUPSVLAN = is.readShort();
		this.igmpUPSVLANCOS = is.readByte();
		this.igmpUPSVLANTPID = is.readUnsignedShort();
		this.portProfileBindingInfo = is.readByte();
		this.onuPortAttributeProfileID = is.readByte();
		this.ctcONUPortSpeedLimitProfile = is.readByte();
		this.bandwidthProfileID = is.readByte();
		this.reserved = new byte[2];
		// readFully throws EOFException on a truncated record rather than leaving the reserved
		// bytes partly filled.
		is.readFully(this.reserved);
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(this.igmpUPCVLAN);
		os.writeByte(this.igmpUPCVLANCOS);
		os.writeShort(this.igmpUPCVLANTPID);
		os.writeShort(this.igmpUPSVLAN);
		os.writeByte(this.igmpUPSVLANCOS);
		os.writeShort(this.igmpUPSVLANTPID);
		os.writeByte(this.portProfileBindingInfo);
		os.writeByte(this.onuPortAttributeProfileID);
		os.writeByte(this.ctcONUPortSpeedLimitProfile);
		os.writeByte(this.bandwidthProfileID);
		os.write(this.reserved);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("IGMPConfig[").append("\n");
		sb.append(" igmpUPCVLAN = ").append(this.igmpUPCVLAN).append("\n");
		sb.append(" igmpUPCVLANCOS = ").append(this.igmpUPCVLANCOS).append("\n");
		sb.append(" igmpUPCVLANTPID = ").append(this.igmpUPCVLANTPID).append("\n");
		sb.append(" igmpUPSVLAN = ").append(this.igmpUPSVLAN).append("\n");
		sb.append(" igmpUPSVLANCOS = ").append(this.igmpUPSVLANCOS).append("\n");
		sb.append(" igmpUPSVLANTPID = ").append(this.igmpUPSVLANTPID).append("\n");
		sb.append(" portProfileBindingInfo = ").append(this.portProfileBindingInfo).append("\n");
		sb.append(" onuPortAttributeProfileID = ").append(this.onuPortAttributeProfileID).append("\n");
		sb.append(" ctcONUPortSpeedLimitProfile = ").append(this.ctcONUPortSpeedLimitProfile).append("\n");
		sb.append(" bandwidthProfileID = ").append(this.bandwidthProfileID).append("\n");
		sb.append(" reserved = ").append(Arrays.toString(this.reserved));
		sb.append("]");
		return sb.toString();
	}
}
