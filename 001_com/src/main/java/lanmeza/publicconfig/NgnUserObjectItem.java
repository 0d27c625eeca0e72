/*
 * Holds one user object record and its nested port list, moved to and from a stream field by
 * field. read and write share the same order: an int index, a 30-wide service text, VLAN and
 * priority values, an IP mode byte, two IP values handled by the base-class IP type, PPPoE, DHCP
 * option and domain texts, a port int, 32 reserved bytes, and finally a short count followed by
 * that many NgnUserInfoPortItem entries. NgnUserInfo reads and writes a counted list of these
 * records, so any change to this order moves every later record.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class NgnUserObjectItem extends BaseDataBean
{
	public int iItemIndex = 0;
	public char[] ServiceNameInterfaceID = new char[30];
	public short SignalVlanID = 0;
	public byte Svlanstate = 0;
	public short SvlanId = 0;
	public byte Cos1 = 0;
	public byte Cos2 = 0;

	public byte IpConfigMode = 0;
	/**
	 * Both IP fields are created at construction and read in place, so read fills the existing
	 * objects rather than replacing them.
	 */
	public BaseDataBean.IP OnuPublicIP = new BaseDataBean.IP();
	public BaseDataBean.IP OnuPublicIPGateway = new BaseDataBean.IP();
	public char[] PPPoEUserName = new char[32];
	public char[] PPPoEUserPassword = new char[32];
	public byte Dhcp60Enable = 0;
	public char[] DhcpOption60Value = new char[32];
	public char[] EndpointDomainOrSippostfix = new char[64];
	public int OnuProtocolPortNO = 0;
	public byte[] reserved = new byte[32];
	public short PortItemNumber = 0;
	public NgnUserInfoPortItem[] vecNgnPortItems = null;

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		iItemIndex = is.readInt();
		ServiceNameInterfaceID = this.readCharArray(is, 30);
		SignalVlanID = is.readShort();
		Svlanstate = is.readByte();
		SvlanId = is.readShort();
		Cos1 = is.readByte();
		Cos2 = is.readByte();
		IpConfigMode = is.readByte();
		// The two IP values are parsed by their own read, so their byte count comes from that
		// type, not from this class.
		OnuPublicIP.read(parm, is);
		OnuPublicIPGateway.read(parm, is);
		PPPoEUserName = this.readCharArray(is, 32);
		PPPoEUserPassword = this.readCharArray(is, 32);
		Dhcp60Enable = is.readByte();
		DhcpOption60Value = this.readCharArray(is, 32);
		EndpointDomainOrSippostfix = this.readCharArray(is, 64);
		OnuProtocolPortNO = is.readInt();
		// reserved is reallocated to 32 bytes before reading, so its length after read never
		// depends on what was assigned before.
		reserved = new byte[32];
		is.read(reserved);
		// PortItemNumber is read last because it counts the port entries that follow it directly;
		// a negative value makes the array creation throw NegativeArraySizeException.
		PortItemNumber = is.readShort();

		vecNgnPortItems = new NgnUserInfoPortItem[PortItemNumber];
		for (int i=0; i<PortItemNumber; i++)
		{
			vecNgnPortItems[i] = new NgnUserInfoPortItem();
			vecNgnPortItems[i].read(parm, is);
		}
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeInt(iItemIndex);
		this.writeCharArray(os, ServiceNameInterfaceID);
		os.writeShort(SignalVlanID);
		os.writeByte(Svlanstate);
		os.writeShort(SvlanId);
		os.writeByte(Cos1);
		os.writeByte(Cos2);
		os.writeByte(IpConfigMode);
		OnuPublicIP.write(parm, os);
		OnuPublicIPGateway.write(parm, os);
		this.writeCharArray(os, PPPoEUserName);
		this.writeCharArray(os, PPPoEUserPassword);
		os.writeByte(Dhcp60Enable);
		this.writeCharArray(os, DhcpOption60Value);
		this.writeCharArray(os, EndpointDomainOrSippostfix);
		os.writeInt(OnuProtocolPortNO);
		// reserved is written at its current length, and read takes back 32 bytes before
		// PortItemNumber, so a different length moves where read finds the count.
		os.write(reserved);
		os.writeShort(PortItemNumber);

		// Only the sign of PortItemNumber gates this loop, and the array length sets how many
		// entries go out: PortItemNumber 2 with a 3-entry array writes 3 entries, while read takes
		// back 2. With PortItemNumber zero, vecNgnPortItems may be null.
		for (int i=0; 0<PortItemNumber && i<vecNgnPortItems.length; i++)
		{
			vecNgnPortItems[i].write(parm, os);
		}
	}

	public String toString()
	{
		return "NgnUserObjectItem[\n "
			+ "iItemIndex = " + iItemIndex + "\n "
			+ "ServiceNameInterfaceID = " + getServiceNameInterfaceID() + "\n "
			+ "SignalVlanID = " + SignalVlanID + "\n "
			+ "Svlanstate = " + Svlanstate + "\n "
			+ "SvlanId = " + SvlanId + "\n "
			+ "Cos1 = " + Cos1 + "\n "
			+ "Cos2 = " + Cos2 + "\n "
			+ "IpConfigMode = " + IpConfigMode + "\n "
			+ "OnuPublicIP = " + OnuPublicIP + "\n "
			+ "OnuPublicIPGateway = " + OnuPublicIPGateway + "\n "
			+ "PPPoEUserName = " + getPPPoEUserName() + "\n "
			+ "PPPoEUserPassword = " + getPPPoEUserPassword() + "\n "
			+ "Dhcp60Enable = " + Dhcp60Enable + "\n "
			+ "DhcpOption60Value = " + getDhcpOption60Value() + "\n "
			+ "EndpointDomainOrSippostfix = " + getEndpointDomainOrSippostfix() + "\n "
			+ "OnuProtocolPortNO = " + OnuProtocolPortNO + "\n "
			+ "reserved = " + Arrays.toString(reserved) + "\n "
			+ "PortItemNumber = " + PortItemNumber + "\n "
			+ "vecNgnPortItems = " + Arrays.toString(vecNgnPortItems)
			+ "]";
	}

	public String getServiceNameInterfaceID()
	{
		return charToString(ServiceNameInterfaceID);
	}

	public void setServiceNameInterfaceID(String str)
	{
		setCharFromStr(str, ServiceNameInterfaceID, 30);
	}

	public String getPPPoEUserName()
	{
		return charToString(PPPoEUserName);
	}

	public void setPPPoEUserName(String str)
	{
		setCharFromStr(str, PPPoEUserName, 32);
	}

	public String getPPPoEUserPassword()
	{
		return charToString(PPPoEUserPassword);
	}

	public void setPPPoEUserPassword(String str)
	{
		setCharFromStr(str, PPPoEUserPassword, 32);
	}

	public String getDhcpOption60Value()
	{
		return charToString(DhcpOption60Value);
	}

	public void setDhcpOption60Value(String str)
	{
		setCharFromStr(str, DhcpOption60Value, 32);
	}

	public String getEndpointDomainOrSippostfix()
	{
		return charToString(EndpointDomainOrSippostfix);
	}

	public void setEndpointDomainOrSippostfix(String str)
	{
		setCharFromStr(str, EndpointDomainOrSippostfix, 64);
	}

}
