/*
 * Holds one entry of the 5116 physical-address list: a 6-char physic field, 20 reserved bytes,
 * slot and PON as 16-bit values, and 32 reserved bytes. read and write traverse the fields in the
 * same order. getphysic/setphysic convert the char field to and from String with width 6.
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
public class Physic_Whitelist_Basic_5116 extends BaseDataBean{
	public char[] physic = new char[6];

	public byte[] reserved1 = new byte[20];

	public short slotNO = 0;

	public short ponNo = 0;

	public byte[] reserved2 = new byte[32];

	public Physic_Whitelist_Basic_5116() {
	}

	public void read(PayloadParm payloadParm, DataInputStream bis) throws IOException {
		physic = readCharArray(bis,6);
		// A new 20-byte buffer is allocated before each read, so the filled array always matches
		// the layout even if the field had been replaced.
		reserved1 = new byte[20];
		bis.read(reserved1);
		slotNO = bis.readShort();
		ponNo = bis.readShort();
		reserved2 = new byte[32];
		bis.read(reserved2);
	}

	/**
	 * Writes reserved1 and reserved2 at their current lengths, so both must keep 20 and 32 bytes
	 * for the record to stay aligned with read.
	 */
	public void write(PayloadParm payloadParm, DataOutputStream bos) throws IOException{
		writeCharArray(bos,physic);
		bos.write(reserved1);
		bos.writeShort(slotNO);
		bos.writeShort(ponNo);
		bos.write(reserved2);
	}

	@Override
	public String toString(){
		return "Physic_Whitelist_Basic_5116[" +
			"\n physic = " + getphysic() +
			"\n reserved1 = " + Arrays.toString(reserved1) +
			"\n slotNO = " + slotNO +
			"\n ponNo = " + ponNo +
			"\n reserved2 = " + Arrays.toString(reserved2) +
			"]";
	}

	public String getphysic() {
		return charToString(physic);
	}

	public void setphysic(String para) {
		setCharFromStr(para, this.physic,6);
	}

}
