/*
 * Holds a single signed byte that read and write move as exactly one byte; toString shows it as a
 * signed decimal, so values above 127 print negative.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MacChar extends BaseDataBean
{
	public byte cMac = 0;

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		cMac = is.readByte();
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeByte(cMac);
	}

	public String toString()
	{
		return "MacChar[\n "
			+ "cMac = " + cMac
			+ "]";
	}

}
