/*
 * Holds one mirror record: the same four-short header as FdbConfig, then a 16-wide startPort text,
 * an int, a 4-wide endPort text and an int flag. read and write process the fields in identical
 * order. The getters and setters convert the two text fields to and from Strings using the same
 * widths that read uses.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MirrorConfig extends BaseDataBean
{
	public short item = 0; //单项(FLAG_SINGLE)或者列表(FLAG_LIST)标志
	public short flag = 0; //标识数据内容
	public short no = 0; //编号
	public short length = 0; //长度
	public char[] startPort = new char[16];
	public int reserve = 0; //预留字段
	public char[] endPort = new char[4];
	public int enable = 0; //enable(TRUE_1/FALSE_0)预留字段

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		item = is.readShort();
		flag = is.readShort();
		no = is.readShort();
		length = is.readShort();
		// reserve sits between the two port fields on the wire, so it cannot be moved next to the
		// header without changing the layout.
		startPort = this.readCharArray(is, 16);
		reserve = is.readInt();
		endPort = this.readCharArray(is, 4);
		enable = is.readInt();
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeShort(item);
		os.writeShort(flag);
		os.writeShort(no);
		os.writeShort(length);
		this.writeCharArray(os, startPort);
		os.writeInt(reserve);
		this.writeCharArray(os, endPort);
		os.writeInt(enable);
	}

	public String toString()
	{
		return "MirrorConfig[\n "
			+ "item = " + item + "\n "
			+ "flag = " + flag + "\n "
			+ "no = " + no + "\n "
			+ "length = " + length + "\n "
			+ "startPort = " + getstartPort() + "\n "
			+ "reserve = " + reserve + "\n "
			+ "endPort = " + getendPort() + "\n "
			+ "enable = " + enable
			+ "]";
	}

	public String getstartPort()
	{
		return charToString(startPort);
	}

	public void setstartPort(String str)
	{
		setCharFromStr(str, startPort, 16);
	}

	public String getendPort()
	{
		return charToString(endPort);
	}

	public void setendPort(String str)
	{
		// Width 4 matches the width read uses for endPort, and 16 in setstartPort likewise matches
		// startPort.
		setCharFromStr(str, endPort, 4);
	}

}
