/*
 * Carries one list entry: a number, a length, an int address, three fixed-width text fields and an
 * operation code. read and write walk the same sequence of fields, so the wire layout is defined
 * by their shared order, and FtpConfigRead creates and reads instances of this type in a loop. The
 * text fields are char arrays whose widths, 32, 32 and 128, are passed both when reading from a
 * stream and when setting from a String.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FtpConfigItemRead extends BaseDataBean
{
	public short no = 0;
	public short length = 0;
	public int ip = 0;
	public char[] username = new char[32];
	public char[] password = new char[32];
	public char[] filename = new char[128];
	public int operation = 0;

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		no = is.readShort();
		length = is.readShort();
		// ip travels as a single 4-byte int, not as text.
		ip = is.readInt();
		username = this.readCharArray(is, 32);
		password = this.readCharArray(is, 32);
		filename = this.readCharArray(is, 128);
		operation = is.readInt();
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(no);
		os.writeShort(length);
		os.writeInt(ip);
		this.writeCharArray(os, username);
		this.writeCharArray(os, password);
		this.writeCharArray(os, filename);
		os.writeInt(operation);
	}

	public String toString()
	{
		return "FtpConfigItemRead[\n "
			+ "no = " + no + "\n "
			+ "length = " + length + "\n "
			+ "ip = " + ip + "\n "
			+ "username = " + getusername() + "\n "
			+ "password = " + getpassword() + "\n "
			+ "filename = " + getfilename() + "\n "
			+ "operation = " + operation
			+ "]";
	}

	/**
	 * The getters and setters convert between the char arrays and Strings through base-class
	 * helpers, and each setter passes the same width that read uses for that field.
	 */
	public String getusername()
	{
		return charToString(username);
	}

	public void setusername(String str)
	{
		setCharFromStr(str, username, 32);
	}

	public String getpassword()
	{
		return charToString(password);
	}

	public void setpassword(String str)
	{
		setCharFromStr(str, password, 32);
	}

	public String getfilename()
	{
		return charToString(filename);
	}

	public void setfilename(String str)
	{
		setCharFromStr(str, filename, 128);
	}

}
