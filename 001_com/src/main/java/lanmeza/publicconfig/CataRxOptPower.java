/*
 * Carries a record for one ONU, addressed by slot, PON port and ONU ID, that ends with two 6-char
 * text fields labelled as optical receive power and RF output power and a one-byte RF state. It
 * moves the record to and from a binary stream. read and write carry every field. readForQuery and
 * writeForQuery carry only the reserved header, the address and reserved2, so the query form holds
 * no power values.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CataRxOptPower extends BaseDataBean {
	public byte[] reserved1;	//32	哑元
	public short shSlotNo;		//2		槽号
	public short shPonNo;		//2		PON口号
	public short shOnuNo;		//2		ONU ID号
	public byte[] reserved2;	//14	保留
	public char[] strCataOptPower;	//6	光接收功率
	public char[] strRFOutputPower;	//6	射频输出功率
	public byte bCatvState;			//1	射频状态
	public byte[] reserved3;		//31	保留

	/**
	 * All arrays are pre-sized to the lengths the read path uses, so write and toString work on a
	 * fresh object.
	 */
	public CataRxOptPower() {
		reserved1 = new byte[32];
		shSlotNo = 0;
		shPonNo = 0;
		shOnuNo = 0;
		reserved2 = new byte[14];
		strCataOptPower = new char[6];
		strRFOutputPower = new char[6];
		bCatvState = 0;
		reserved3 = new byte[31];
	}
	
	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		// The arrays are reallocated before each read, so their sizes here, 32, 14 and 31, fix the
		// byte layout regardless of earlier assignments.
		reserved1 = new byte[32];
		dis.read(reserved1);
		shSlotNo = dis.readShort();
		shPonNo = dis.readShort();
		shOnuNo = dis.readShort();
		reserved2 = new byte[14];
		dis.read(reserved2);
		// Each power value is read as exactly 6 chars, the same width their setters use.
		strCataOptPower = readCharArray(dis, 6);
		strRFOutputPower = readCharArray(dis, 6);
		// The state is a single signed byte read with readByte, so values above 127 come back
		// negative.
		bCatvState = dis.readByte();
		reserved3 = new byte[31];
		dis.read(reserved3);
	}
	/**
	 * 读成员，用于查询
	 * @param payloadParm
	 * @param dis
	 * @throws IOException
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		// Query form: 32 + 3*2 + 14 = 52 bytes with default sizes, stopping before the power text,
		// so the power fields and the state keep their old values.
		reserved1 = new byte[32];
		dis.read(reserved1);
		shSlotNo = dis.readShort();
		shPonNo = dis.readShort();
		shOnuNo = dis.readShort();
		reserved2 = new byte[14];
		dis.read(reserved2);
	}
	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		// Writes in the same order read uses; the arrays go out at their current lengths, so
		// resizing one shifts the fields after it.
		dos.write(reserved1);
		dos.writeShort(shSlotNo);
		dos.writeShort(shPonNo);
		dos.writeShort(shOnuNo);
		dos.write(reserved2);
		writeCharArray(dos, strCataOptPower);
		writeCharArray(dos, strRFOutputPower);
		dos.writeByte(bCatvState);
		dos.write(reserved3);
	}
	/**
	 * write，用于查询
	 * @param payloadParm
	 * @param dos
	 * @throws IOException
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		// Emits exactly what readForQuery consumes, ending after reserved2.
		dos.write(reserved1);
		dos.writeShort(shSlotNo);
		dos.writeShort(shPonNo);
		dos.writeShort(shOnuNo);
		dos.write(reserved2);
	}
	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer("CataRxOptPower[").append("\n");
		ret.append(" reserved1 = ").append(Arrays.toString(reserved1))
				.append("\n");
		ret.append(" shSlotNo = ").append(shSlotNo).append("\n");
		ret.append(" shPonNo = ").append(shPonNo).append("\n");
		ret.append(" shOnuNo = ").append(shOnuNo).append("\n");
		ret.append(" reserved2 = ").append(Arrays.toString(reserved2))
				.append("\n");
		ret.append(" strCataOptPower = ").append(getstrCataOptPower()).append("\n");
		ret.append(" strRFOutputPower = ").append(getstrRFOutputPower()).append("\n");
		ret.append(" bCatvState = ").append(bCatvState).append("\n");
		ret.append(" reserved3 = ").append(Arrays.toString(reserved3))
				.append("]");
		return ret.toString();
	}
	/**
	 * Converts the 6-char array to a String with charToString.
	 */
	public String getstrCataOptPower() {
        return charToString(strCataOptPower);
    }
    /**
     * Fills the existing 6-char array rather than reassigning the field, so the width written
     * stays 6.
     */
    public void setstrCataOptPower(String str) {
        setCharFromStr(str, strCataOptPower, 6);
    }    public String getstrRFOutputPower() {
        // Returns the RF output text as a String through charToString.
        return charToString(strRFOutputPower);
    }
    public void setstrRFOutputPower(String str) {
        setCharFromStr(str, strRFOutputPower, 6);
    }
}
