/*
 * Holds one MAC address entry keyed by slot and pon, moved to and from a stream as two shorts, a
 * 6-wide address held as chars, a vlan short and 8 reserved bytes. read and write use the same
 * order.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OltMacAddress extends BaseDataBean
{
	public short slot = 0; //编号
	public short pon = 0; //0表示此盘  其他数值表示此槽位的pon号
	public char[] macAddr = new char[6]; //mac地址
	public short vlanId = 0; //vlanid号
	public byte[] reserved2 = new byte[8]; //保留字段

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		slot = is.readShort();
		pon = is.readShort();
		macAddr = this.readCharArray(is, 6);
		vlanId = is.readShort();
		// Reallocating before the read keeps reserved2 at 8 bytes after every read.
		reserved2 = new byte[8];
		is.read(reserved2);
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(slot);
		os.writeShort(pon);
		this.writeCharArray(os, macAddr);
		os.writeShort(vlanId);
		// reserved2 goes out at its current length, which read expects to be 8.
		os.write(reserved2);
	}

	public String toString()
	{
		return "OltMacAddress[\n "
			+ "slot = " + slot + "\n "
			+ "pon = " + pon + "\n "
			+ "macAddr = " + getmacAddr() + "\n "
			+ "vlanId = " + vlanId + "\n "
			+ "reserved2 = " + Arrays.toString(reserved2)
			+ "]";
	}

	public String getmacAddr()
	{
		return charToString(macAddr);
	}

	public void setmacAddr(String str)
	{
		setCharFromStr(str, macAddr, 6);
	}

}
