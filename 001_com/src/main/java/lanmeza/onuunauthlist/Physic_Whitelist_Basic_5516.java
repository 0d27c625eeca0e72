/*
 * Holds one entry of the 5516 physical-address list: a 12-char physic field, 32 reserved bytes, a
 * 10-char password, a 16-char profile, four 16-bit numbers and 16 reserved bytes. read and write
 * move every field in this order. The delete form stops after the profile but, unlike the
 * password-only entries, still includes physic and the 32 reserved bytes. Accessors convert each
 * char field to and from String with the same width as its array.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * ONU物理地址注册列表表项
*/
public class Physic_Whitelist_Basic_5516 extends BaseDataBean{
	/**
	 * 12 chars here versus 6 in the 5116 entry; setphysic passes 12 to match.
	 */
	public char[] physic = new char[12];

	public byte[] reserved1 = new byte[32];

	public char[] physicPassword = new char[10];

	public char[] capablityProfile = new char[16];

	public short slotNO = 0;

	public short ponNo = 0;

	public short onuType = 0;

	public short onuNo = 0;

	public byte[] reserved2 = new byte[16];

	public Physic_Whitelist_Basic_5516() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		physic = readCharArray(bis,12);
		reserved1 = new byte[32];
		bis.read(reserved1);
		physicPassword = readCharArray(bis,10);
		capablityProfile = readCharArray(bis,16);
		slotNO = bis.readShort();
		ponNo = bis.readShort();
		onuType = bis.readShort();
		onuNo = bis.readShort();
		reserved2 = new byte[16];
		bis.read(reserved2);
	}

	/**
	 * Reads physic, reserved1, password and profile; slot, PON, type, number and reserved2 keep
	 * their previous values.
	 */
	public void readForDelete(PayloadParm payloadParm, DataInputStream bis) throws IOException
	{
		physic = readCharArray(bis,12);
		reserved1 = new byte[32];
		bis.read(reserved1);
		physicPassword = readCharArray(bis,10);
		capablityProfile = readCharArray(bis,16);
	}

	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		writeCharArray(bos,physic);
		bos.write(reserved1);
		writeCharArray(bos,physicPassword);
		writeCharArray(bos,capablityProfile);
		bos.writeShort(slotNO);
		bos.writeShort(ponNo);
		bos.writeShort(onuType);
		bos.writeShort(onuNo);
		bos.write(reserved2);
	}

	/**
	 * Mirrors readForDelete field for field. If reserved1 held an array of a different length, the
	 * written record would shift and no longer line up with the reader.
	 */
	public void writeForDelete(PayloadParm payloadParm, DataOutputStream bos) throws IOException
	{
		writeCharArray(bos,physic);
		bos.write(reserved1);
		writeCharArray(bos,physicPassword);
		writeCharArray(bos,capablityProfile);
	}

	@Override
	public String toString(){
		return "Physic_Whitelist_Basic_5516[" +
			"\n physic = " + getphysic() +
			"\n reserved1 = " + Arrays.toString(reserved1) +
			"\n physicPassword = " + getphysicPassword() +
			"\n capablityProfile = " + getcapablityProfile() +
			"\n slotNO = " + slotNO +
			"\n ponNo = " + ponNo +
			"\n onuType = " + onuType +
			"\n onuNo = " + onuNo +
			"\n reserved2 = " + Arrays.toString(reserved2) +
			"]";
	}

	public String getphysic() {
		return charToString(physic);
	}

	public void setphysic(String para) {
		setCharFromStr(para, this.physic,12);
	}

	public String getphysicPassword() {
		return charToString(physicPassword);
	}

	public void setphysicPassword(String para) {
		setCharFromStr(para, this.physicPassword,10);
	}

	public String getcapablityProfile() {
		return charToString(capablityProfile);
	}

	public void setcapablityProfile(String para) {
		setCharFromStr(para, this.capablityProfile,16);
	}

}
