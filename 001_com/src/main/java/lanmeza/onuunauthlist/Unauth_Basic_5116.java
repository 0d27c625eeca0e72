/*
 * Holds one unregistered-device record in the 5116 layout. It contains slot and PON, a BMacAddress
 * object, a 24-char snLoid, a 12-char logic password, a BDate object and a 16-bit type, separated
 * by reserved blocks of 16, 20, 64, 13 and 128 bytes. read and write visit the fields in the same
 * order. The two nested objects read and write themselves from the same stream at their positions.
 * Accessors convert the two char fields to and from String.
 */
package lanmeza.onuunauthlist;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 未注册ONU列表表项
*/
public class Unauth_Basic_5116 extends BaseDataBean{
	public short slotNO = 0;

	public short ponNo = 0;

	public byte[] reserved1 = new byte[16];

	/**
	 * Filled in place by read rather than replaced, unlike the char and byte fields, which are
	 * reassigned on each read.
	 */
	public BMacAddress physic = new BMacAddress();

	public byte[] reserved2 = new byte[20];

	public char[] snLoid = new char[24];

	public byte[] reserved3 = new byte[64];

	public char[] snLogicPassword = new char[12];

	/**
	 * Also read and written in place, so read and write depend on it being non-null.
	 */
	public BDate upTime = new BDate();

	public byte[] reserved4 = new byte[13];

	public short onuType = 0;

	public byte[] reserved5 = new byte[128];

	public Unauth_Basic_5116() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		slotNO = bis.readShort();
		ponNo = bis.readShort();
		reserved1 = new byte[16];
		bis.read(reserved1);
		physic.read(payloadParm,bis);
		reserved2 = new byte[20];
		bis.read(reserved2);
		snLoid = readCharArray(bis,24);
		reserved3 = new byte[64];
		bis.read(reserved3);
		snLogicPassword = readCharArray(bis,12);
		upTime.read(payloadParm,bis);
		// The stream adds no padding, so this block must be exactly 13 bytes for onuType to be
		// read from the right offset.
		reserved4 = new byte[13];
		bis.read(reserved4);
		onuType = bis.readShort();
		reserved5 = new byte[128];
		bis.read(reserved5);
	}

	/**
	 * Order must match read exactly, including the five reserved blocks written back at their
	 * current lengths.
	 */
	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		bos.writeShort(slotNO);
		bos.writeShort(ponNo);
		bos.write(reserved1);
		physic.write(payloadParm,bos);
		bos.write(reserved2);
		writeCharArray(bos,snLoid);
		bos.write(reserved3);
		writeCharArray(bos,snLogicPassword);
		upTime.write(payloadParm,bos);
		bos.write(reserved4);
		bos.writeShort(onuType);
		bos.write(reserved5);
	}

	@Override
	public String toString(){
		return "Unauth_Basic_5116[" +
			"\n slotNO = " + slotNO +
			"\n ponNo = " + ponNo +
			"\n reserved1 = " + Arrays.toString(reserved1) +
			"\n physic = " + physic +
			"\n reserved2 = " + Arrays.toString(reserved2) +
			"\n snLoid = " + getsnLoid() +
			"\n reserved3 = " + Arrays.toString(reserved3) +
			"\n snLogicPassword = " + getsnLogicPassword() +
			"\n upTime = " + upTime +
			"\n reserved4 = " + Arrays.toString(reserved4) +
			"\n onuType = " + onuType +
			"\n reserved5 = " + Arrays.toString(reserved5) +
			"]";
	}

	public String getsnLoid() {
		return charToString(snLoid);
	}

	public void setsnLoid(String para) {
		setCharFromStr(para, this.snLoid,24);
	}

	public String getsnLogicPassword() {
		return charToString(snLogicPassword);
	}

	public void setsnLogicPassword(String para) {
		setCharFromStr(para, this.snLogicPassword,12);
	}

}
