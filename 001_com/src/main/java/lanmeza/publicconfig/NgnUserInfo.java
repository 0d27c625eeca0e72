/*
 * Holds a 32-byte reserved block followed by a short-counted list of NgnUserObjectItem records.
 * read and write cover the full form, while readForQuery and writeForQuery cover only the reserved
 * block, so a query message carries just those 32 bytes and leaves iObjectItem and the list
 * untouched.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class NgnUserInfo extends BaseDataBean
{
	public byte[] reserved = new byte[32];
	public short iObjectItem = 0;
	public NgnUserObjectItem[] vecNgnUserObjectItem = null;

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		reserved = new byte[32];
		is.read(reserved);
		iObjectItem = is.readShort();

		// A negative iObjectItem from the stream makes this throw NegativeArraySizeException, and
		// zero gives an empty array.
		vecNgnUserObjectItem = new NgnUserObjectItem[iObjectItem];
		for (int i=0; i<iObjectItem; i++)
		{
			vecNgnUserObjectItem[i] = new NgnUserObjectItem();
			vecNgnUserObjectItem[i].read(parm, is);
		}
	}

	public void readForQuery(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		reserved = new byte[32];
		is.read(reserved);
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(reserved);
		os.writeShort(iObjectItem);

		// When iObjectItem is zero the list is skipped, so it may be null.
		for (int i=0; 0<iObjectItem && i<vecNgnUserObjectItem.length; i++)
		{
			vecNgnUserObjectItem[i].write(parm, os);
		}
	}

	public void writeForQuery(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.write(reserved);
	}

	public String toString()
	{
		return "NgnUserInfo[\n "
			+ "reserved = " + Arrays.toString(reserved) + "\n "
			+ "iObjectItem = " + iObjectItem + "\n "
			+ "vecNgnUserObjectItem = " + Arrays.toString(vecNgnUserObjectItem)
			+ "]";
	}

}
