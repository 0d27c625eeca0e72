/*
 * Wraps one 16-wide char array holding a host address as text, moved to and from a stream as a
 * single field, with String access through the base-class conversion helpers.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class HostItem extends BaseDataBean
{
	public char[] HostIp = new char[16];

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		HostIp = this.readCharArray(is, 16);
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		this.writeCharArray(os, HostIp);
	}

	public String toString()
	{
		return "HostItem[\n "
			+ "HostIp = " + getHostIp()
			+ "]";
	}

	public String getHostIp()
	{
		return charToString(HostIp);
	}

	public void setHostIp(String str)
	{
		// Width 16 matches the one read uses.
		setCharFromStr(str, HostIp, 16);
	}

}
