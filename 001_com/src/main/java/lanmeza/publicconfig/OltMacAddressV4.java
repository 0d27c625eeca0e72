/*
 * Holds one MAC address entry where the location is a 16-wide text field instead of numeric slot
 * and pon fields. read and write share the order: portInfo, a 6-wide address, vlan and type
 * shorts, then 6 reserved bytes. toString shows the two text fields through their String getters.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OltMacAddressV4 extends BaseDataBean
{
	public char[] portInfo = new char[16]; //格式如框号/槽位/pon[onu]
	public char[] macAddr = new char[6]; //mac地址
	public short vlanId = 0; //vlanid号
	public short MACType = 0; //mac类型
	public byte[] reserved2 = new byte[6]; //保留字段

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		portInfo = this.readCharArray(is, 16);
		macAddr = this.readCharArray(is, 6);
		vlanId = is.readShort();
		MACType = is.readShort();
		// Reserved here is 6 bytes rather than the 8 of OltMacAddress, and reallocating before the
		// read keeps it at that size.
		reserved2 = new byte[6];
		is.read(reserved2);
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		this.writeCharArray(os, portInfo);
		this.writeCharArray(os, macAddr);
		os.writeShort(vlanId);
		os.writeShort(MACType);
		os.write(reserved2);
	}

	public String toString()
	{
		return "OltMacAddressV4[\n "
			+ "portInfo = " + getportInfo() + "\n "
			+ "macAddr = " + getmacAddr() + "\n "
			+ "vlanId = " + vlanId + "\n "
			+ "MACType = " + MACType + "\n "
			+ "reserved2 = " + Arrays.toString(reserved2)
			+ "]";
	}

	public String getportInfo()
	{
		return charToString(portInfo);
	}

	public void setportInfo(String str)
	{
		setCharFromStr(str, portInfo, 16);
	}

	public String getmacAddr()
	{
		return charToString(macAddr);
	}

	public void setmacAddr(String str)
	{
		// Width 6 matches the one read uses, as 16 does in setportInfo.
		setCharFromStr(str, macAddr, 6);
	}

}
