/*
 * Carries the parameters of a configuration import request and serializes them in a fixed order.
 * The order is 32 reserved header bytes, a 2-byte file type, 6 reserved bytes, an IP address, then
 * user name, password and file name as char arrays of 16, 16 and 64, and 64 trailing reserved
 * bytes. read and write walk the fields in the same sequence, so a change to one needs the same
 * change to the other. The string getters and setters convert between Java strings and the fixed
 * char arrays through inherited BaseDataBean helpers, and toString prints through the getters.
 */
package lanmeza.config500630;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ImportConfigBean extends BaseDataBean{

	public byte[] headReserved = new byte[32];

	/**
	 * 文件类型
	 */

	public short fileType = 50;

	public byte[] reserved1 = new byte[6];

	/**
	 * IP地址
	 */

	public IP ipAddress = new IP();

	/**
	 * 用户名
	 */

	public char[] userName = new char[16];

	/**
	 * 密码
	 */

	public char[] password = new char[16];

	/**
	 * 文件名
	 */

	public char[] fileName = new char[64];

	public byte[] reserved2 = new byte[64];

	public void read(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		headReserved = new byte[32];
		dis.read(headReserved);
		fileType = dis.readShort();
		reserved1 = new byte[6];
		dis.read(reserved1);
		ipAddress.read(payloadParm, dis);
		// The lengths 16, 16 and 64 here must match the lengths the setters use, because write
		// sends each array as it stands.
		userName = readCharArray(dis, 16);
		password = readCharArray(dis, 16);
		fileName = readCharArray(dis, 64);
		reserved2 = new byte[64];
		dis.read(reserved2);

	}

	public void write(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		dos.write(headReserved);
		dos.writeShort(fileType);
		dos.write(reserved1);
		ipAddress.write(payloadParm, dos);
		writeCharArray(dos, userName);
		writeCharArray(dos, password);
		writeCharArray(dos, fileName);
		dos.write(reserved2);
	}

	@Override
	public String toString() {
		return "ImportConfigBean[\n headReserved = "
			+ Arrays.toString(headReserved) + "\n fileType = " + fileType
			+ "\n reserved1 = " + Arrays.toString(reserved1)
			+ "\n ipAddress = " + ipAddress + "\n userName = " + getuserName()
			+ "\n password = " + getpassword() + "\n fileName = "
			+ getfileName() + "\n reserved2 = " + Arrays.toString(reserved2)
			+ "]";
	}

	// --- Getter & Setter
	public String getuserName() {
		return charToString(userName);
	}

	public void setuserName(String str) {
		// The length argument matches the 16 read uses for this field, so the array read fills and
		// the one set here line up.
		setCharFromStr(str, userName, 16);
	}

	public String getpassword() {
		return charToString(password);
	}

	public void setpassword(String str) {
		setCharFromStr(str, password, 16);
	}

	public String getfileName() {
		return charToString(fileName);
	}

	public void setfileName(String str) {
		setCharFromStr(str, fileName, 64);
	}

}
