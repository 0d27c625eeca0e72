/*
 * Reads and writes a list of FtpConfigItemWrite entries behind a two-short header, where flag
 * doubles as the entry count. read allocates the array from flag and fills it in order, and write
 * emits the header and then each element.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class FtpConfigWrite extends BaseDataBean
{
	public short item = 0;
	public short flag = 0;
	public FtpConfigItemWrite []items = null;

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		item = is.readShort();
		flag = is.readShort();

		// flag is signed, so a wire value above 32767 becomes negative and the array creation
		// throws NegativeArraySizeException.
		items = new FtpConfigItemWrite[flag];
		for (int i=0; i<flag; i++)
		{
			items[i] = new FtpConfigItemWrite();
			items[i].read(parm, is);
		}
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(item);
		os.writeShort(flag);

		// The 0<flag test lets write run with items still null when flag is zero.
		for (int i=0; 0<flag && i<items.length; i++)
		{
			items[i].write(parm, os);
		}
	}

	public String toString()
	{
		return "FtpConfigWrite[\n "
			+ "item = " + item + "\n "
			+ "flag = " + flag + "\n "
			+ "items = " + Arrays.toString(items)
			+ "]";
	}

}
