/*
 * Moves a fixed-layout record through binary streams: six shorts (objLevel, objType, slotNo,
 * cardPortNo, onuNo, onuPort), 12 reserved bytes, an int alarmCode, a short reservedMode and 32
 * reserved bytes, 62 bytes in all. readForQuery and writeForQuery handle only the leading 24
 * bytes, through reserved1, so both ends of an exchange must use matching variants. objName is not
 * part of either layout; it is held locally and appears only in toString.
 */
package lanmeza.profilebind;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AlarmReverseBean extends BaseDataBean {
	public short objLevel = -1;
	public short objType = -1;
	public short slotNo = 0;
	public short cardPortNo = 0;
	public short onuNo = 0;
	public short onuPort = 0;
	public byte[] reserved1 = new byte[12];
	/**
	 * alarmCode is the only four-byte number in the record. It starts at -1, as do objLevel,
	 * objType and reservedMode, until read or assigned.
	 */
	public int alarmCode = -1;
	public short reservedMode = -1;
	public byte[] reserved2 = new byte[32];
	public char[] objName = new char[200];
	
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		objLevel = dis.readShort();
		objType = dis.readShort();
		slotNo = dis.readShort();
		cardPortNo = dis.readShort();
		onuNo = dis.readShort();
		onuPort = dis.readShort();
		// Reallocating before the read keeps the consumed length at 12 bytes, whatever array the
		// field held before.
		reserved1 = new byte[12];
		dis.read(reserved1);
		alarmCode = dis.readInt();
		reservedMode = dis.readShort();
		reserved2 = new byte[32];
		dis.read(reserved2);
	}

	public void readForQuery(PayloadParm payload, DataInputStream dis)throws IOException {
		objLevel = dis.readShort();
		objType = dis.readShort();
		slotNo = dis.readShort();
		cardPortNo = dis.readShort();
		onuNo = dis.readShort();
		onuPort = dis.readShort();
		reserved1 = new byte[12];
		dis.read(reserved1);
	}

	public void write(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(objLevel);
		dos.writeShort(objType);
		dos.writeShort(slotNo);
		dos.writeShort(cardPortNo);
		dos.writeShort(onuNo);
		dos.writeShort(onuPort);
		// The byte count written comes from each array's current length, so replacing reserved1 or
		// reserved2 with an array of another size shifts every field after it. With the defaults,
		// alarmCode lands at offset 24 and reservedMode at 28.
		dos.write(reserved1);
		dos.writeInt(alarmCode);
		dos.writeShort(reservedMode);
		dos.write(reserved2);
	}

	public void writeForQuery(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(objLevel);
		dos.writeShort(objType);
		dos.writeShort(slotNo);
		dos.writeShort(cardPortNo);
		dos.writeShort(onuNo);
		dos.writeShort(onuPort);
		dos.write(reserved1);
	}

	@Override
	public String toString() {
		String str = "AlarmReverseBean[" + "\n";
		str += " objLevel = " + objLevel + "\n";
		str += " objType = " + objType + "\n";
		str += " slotNo = " + slotNo + "\n";
		str += " cardPortNo = " + cardPortNo + "\n";
		str += " onuNo = " + onuNo + "\n";
		str += " onuPort = " + onuPort + "\n";
		str += " reserved1 = " + Arrays.toString(reserved1) + "\n";
		str += " alarmCode = " + alarmCode + "\n";
		str += " reservedMode = " + reservedMode + "\n";
		str += " reserved2 = " + Arrays.toString(reserved2) + "\n";
		// objName goes through getobjName rather than being printed as a raw char array.
		str += " objName = " + getobjName() + "]";
		
		return str;
	}

	public String getobjName() {
		return charToString(objName);
	}

	public void setobjName(String str) {
		setCharFromStr(str, objName, 200);
	}
}
