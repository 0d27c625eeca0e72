/*
 * Carries one list entry with the same layout as FtpConfigItemRead, plus a 40-wide boards text
 * field after operation. read and write walk the fields in the same order: two shorts, an int
 * address, texts of widths 32, 32 and 128, an int operation, then boards. FtpConfigWrite creates
 * and reads instances of this type in a loop, so the size of each entry decides where the next one
 * starts. String access to each text field goes through base-class conversion helpers that use the
 * same widths.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FtpConfigItemWrite extends BaseDataBean
{
	public short no = 0;
	public short length = 0;
	public int ip = 0;
	public char[] username = new char[32];
	public char[] password = new char[32];
	public char[] filename = new char[128];
	public int operation = 0;
	public char[] boards = new char[40];

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		no = is.readShort();
		length = is.readShort();
		ip = is.readInt();
		username = this.readCharArray(is, 32);
		password = this.readCharArray(is, 32);
		filename = this.readCharArray(is, 128);
		operation = is.readInt();
		// boards is last on the wire, so it is read only after operation; moving it shifts where
		// the next list entry in FtpConfigWrite begins.
		boards = this.readCharArray(is, 40);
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
		this.writeCharArray(os, boards);
	}

	public String toString()
	{
		return "FtpConfigItemWrite[\n "
			+ "no = " + no + "\n "
			+ "length = " + length + "\n "
			+ "ip = " + ip + "\n "
			+ "username = " + getusername() + "\n "
			+ "password = " + getpassword() + "\n "
			+ "filename = " + getfilename() + "\n "
			+ "operation = " + operation + "\n "
			+ "boards = " + getboards()
			+ "]";
	}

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

	public String getboards()
	{
		return charToString(boards);
	}

	public void setboards(String str)
	{
		// Width 40 matches the one read uses for boards.
		setCharFromStr(str, boards, 40);
	}

}
