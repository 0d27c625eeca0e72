/*
 * Holds one logic-password list entry: a 12-char and a 16-char field, then slot, PON, type and
 * number as 16-bit values, then 16 reserved bytes. read and write walk the fields in the same
 * order, so a change to one must be mirrored in the other. readForDelete and writeForDelete cover
 * only the two char fields. The getters and setters convert the char arrays to and from String
 * through inherited helpers, passing the same widths as the arrays.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 逻辑密码列表表项
*/
public class Onu_logicpwd_Whitelist_Basic_5516 extends BaseDataBean{
	/**
	 * 12 chars wide; read, the setter and this initializer all use 12, so changing the width means
	 * changing all three.
	 */
	public char[] snLogicPassword = new char[12];

	public char[] capablityProfile = new char[16];

	public short slotNO = 0;

	public short ponNo = 0;

	public short onuType = 0;

	public short onuNo = 0;

	public byte[] reserved1 = new byte[16];

	public Onu_logicpwd_Whitelist_Basic_5516() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		snLogicPassword = readCharArray(bis,12);
		capablityProfile = readCharArray(bis,16);
		slotNO = bis.readShort();
		ponNo = bis.readShort();
		onuType = bis.readShort();
		onuNo = bis.readShort();
		reserved1 = new byte[16];
		bis.read(reserved1);
	}

	/**
	 * Stops after the two char fields, leaving the stream at the next delete-form entry; slot,
	 * PON, type, number and reserved1 keep their previous values.
	 */
	public void readForDelete(PayloadParm payloadParm, DataInputStream bis) throws IOException
	{
		snLogicPassword = readCharArray(bis,12);
		capablityProfile = readCharArray(bis,16);
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		writeCharArray(bos,snLogicPassword);
		writeCharArray(bos,capablityProfile);
		bos.writeShort(slotNO);
		bos.writeShort(ponNo);
		bos.writeShort(onuType);
		bos.writeShort(onuNo);
		bos.write(reserved1);
	}

	/**
	 * Sends only the two char fields, matching readForDelete, so the numeric fields never reach
	 * the wire in this form.
	 */
	public void writeForDelete(PayloadParm payloadParm, DataOutputStream bos) throws IOException
	{
		writeCharArray(bos,snLogicPassword);
		writeCharArray(bos,capablityProfile);
	}

	@Override
	public String toString(){
		return "Onu_logicpwd_Whitelist_Basic_5516[" +
			"\n snLogicPassword = " + getsnLogicPassword() +
			"\n capablityProfile = " + getcapablityProfile() +
			"\n slotNO = " + slotNO +
			"\n ponNo = " + ponNo +
			"\n onuType = " + onuType +
			"\n onuNo = " + onuNo +
			"\n reserved1 = " + Arrays.toString(reserved1) +
			"]";
	}

	public String getsnLogicPassword() {
		return charToString(snLogicPassword);
	}

	public void setsnLogicPassword(String para) {
		setCharFromStr(para, this.snLogicPassword,12);
	}

	public String getcapablityProfile() {
		return charToString(capablityProfile);
	}

	public void setcapablityProfile(String para) {
		setCharFromStr(para, this.capablityProfile,16);
	}

}
