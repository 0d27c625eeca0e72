/*
 * Holds one port entry of a user object: an int index, three fixed-width text fields of widths 20,
 * 16 and 26, and 22 reserved bytes. NgnUserObjectItem reads and writes a counted run of these
 * entries, so the field order in read and write decides where each following entry starts.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class NgnUserInfoPortItem extends BaseDataBean
{
	public int iTelephoneNO = 0; 	// 每个SIP C-API一行语音索引
	public char[] EndPointNameOrSipNo= new char[20];		//终端名称或者SIP号码
	public char[] SIPUserName= new char[16];			//SIP号码认证时的用户名
	public char[] SIPUserPassword= new char[26];		//SIP号码认证时的用户密码
	public byte[] reserved = new byte[22];

	public void read(PayloadParm parm, DataInputStream is)
		throws IOException
	{
		iTelephoneNO = is.readInt();
		EndPointNameOrSipNo = this.readCharArray(is, 20);
		SIPUserName = this.readCharArray(is, 16);
		SIPUserPassword = this.readCharArray(is, 26);
		// A new 22-byte array is made before filling, so read leaves reserved at 22 bytes whatever
		// length it had before.
		reserved = new byte[22];
		is.read(reserved);
	}

	public void write(PayloadParm parm, DataOutputStream os)
		throws IOException
	{
		os.writeInt(iTelephoneNO);
		this.writeCharArray(os, EndPointNameOrSipNo);
		this.writeCharArray(os, SIPUserName);
		this.writeCharArray(os, SIPUserPassword);
		// write sends reserved as it stands, so an array of another length assigned here changes
		// the entry size on the wire.
		os.write(reserved);
	}

	public String toString()
	{
		return "NgnUserInfoPortItem[\n "
			+ "iTelephoneNO = " + iTelephoneNO + "\n "
			+ "EndPointNameOrSipNo = " + getEndPointNameOrSipNo() + "\n "
			+ "SIPUserName = " + getSIPUserName() + "\n "
			+ "SIPUserPassword = " + getSIPUserPassword() + "\n "
			+ "reserved = " + Arrays.toString(reserved)
			+ "]";
	}

	public String getEndPointNameOrSipNo()
	{
		return charToString(EndPointNameOrSipNo);
	}

	public void setEndPointNameOrSipNo(String str)
	{
		setCharFromStr(str, EndPointNameOrSipNo, 20);
	}

	public String getSIPUserName()
	{
		return charToString(SIPUserName);
	}

	public void setSIPUserName(String str)
	{
		setCharFromStr(str, SIPUserName, 16);
	}

	public String getSIPUserPassword()
	{
		return charToString(SIPUserPassword);
	}

	public void setSIPUserPassword(String str)
	{
		// Width 26 matches the one read uses, as do 20 and 16 in the two setters above.
		setCharFromStr(str, SIPUserPassword, 26);
	}

}
