/*
 * Moves a 54-byte big-endian record: slotNo and cardPortNo, two 2-byte reserved blocks, objType,
 * 10 reserved bytes, profileID, then 20 and 12 reserved bytes. The ForQuery pair carries only the
 * first 20 bytes, through reserved3, so a query-only read leaves profileID and the trailing blocks
 * untouched. objName is not encoded and is used only by its accessors and toString.
 */
package lanmeza.profilebind;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class EventReportProfileBindBean extends BaseDataBean {
	public short slotNo = 0;
	public short cardPortNo = 0;
	/**
	 * The two 2-byte reserved blocks occupy offsets 4 to 7, between cardPortNo and objType.
	 * Keeping each at two bytes is what puts objType at offset 8 and profileID at offset 20.
	 */
	public byte[] reserved1 = new byte[2];
	public byte[] reserved2 = new byte[2];
	public short objType = -1;
	public byte[] reserved3 = new byte[10];
	/**
	 * profileID starts at -1. Since readForQuery never reads it, it keeps whatever value it held
	 * before a query-only read.
	 */
	public short profileID = -1;
	public byte[] reserved4 = new byte[20];
	public byte[] reserved5 = new byte[12];
	public char[] objName = new char[200];
	
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		slotNo = dis.readShort();
		cardPortNo = dis.readShort();
		// Allocating each buffer just before reading fixes how many bytes are consumed. This
		// matches the lengths write emits only while the fields keep their declared sizes.
		reserved1 = new byte[2];
		dis.read(reserved1);
		reserved2 = new byte[2];
		dis.read(reserved2);
		objType = dis.readShort();
		reserved3 = new byte[10];
		dis.read(reserved3);
		profileID = dis.readShort();
		reserved4 = new byte[20];
		dis.read(reserved4);
		reserved5 = new byte[12];
		dis.read(reserved5);
	}

	public void readForQuery(PayloadParm payload, DataInputStream dis)throws IOException {
		slotNo = dis.readShort();
		cardPortNo = dis.readShort();
		reserved1 = new byte[2];
		dis.read(reserved1);
		reserved2 = new byte[2];
		dis.read(reserved2);
		objType = dis.readShort();
		reserved3 = new byte[10];
		dis.read(reserved3);
	}

	public void write(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(cardPortNo);
		dos.write(reserved1);
		dos.write(reserved2);
		dos.writeShort(objType);
		dos.write(reserved3);
		dos.writeShort(profileID);
		dos.write(reserved4);
		dos.write(reserved5);
	}

	/**
	 * Writes the same 20 bytes that readForQuery consumes, so a query written here and read there
	 * lines up field for field.
	 */
	public void writeForQuery(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(slotNo);
		dos.writeShort(cardPortNo);
		dos.write(reserved1);
		dos.write(reserved2);
		dos.writeShort(objType);
		dos.write(reserved3);
	}

	@Override
	public String toString() {
		String str = "EventReportProfileBindBean[" + "\n";
		str += " slotNo = " + slotNo + "\n";
		str += " cardPortNo = " + cardPortNo + "\n";
		str += " reserved1 = " + Arrays.toString(reserved1) + "\n";
		str += " reserved2 = " + Arrays.toString(reserved2) + "\n";
		str += " objType = " + objType + "\n";
		str += " reserved3 = " + Arrays.toString(reserved3) + "\n";
		str += " profileID = " + profileID + "\n";
		str += " reserved4 = " + Arrays.toString(reserved4) + "\n";
		str += " reserved5 = " + Arrays.toString(reserved5) + "\n";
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
