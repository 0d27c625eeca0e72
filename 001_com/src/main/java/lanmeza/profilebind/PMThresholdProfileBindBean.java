/*
 * Moves a 58-byte big-endian record: objLevel, objType, slotNo, cardPortNo, onuNo and onuPort as
 * shorts, 12 reserved bytes, profileID, then 20 and 12 reserved bytes. readForQuery and
 * writeForQuery cover only the first 24 bytes, ending with reserved1. objName is sized at 512
 * chars here rather than 200 as in the other beans shown; it stays out of the encoding and is
 * reached through its accessors and toString.
 */
package lanmeza.profilebind;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PMThresholdProfileBindBean extends BaseDataBean {
	public short objLevel = -1;
	public short objType = -1;
	public short slotNo = 0;
	public short cardPortNo = 0;
	public short onuNo = 0;
	public short onuPort = 0;
	public byte[] reserved1 = new byte[12];
	public short profileID = -1;
	public byte[] reserved2 = new byte[20];
	public byte[] reserved3 = new byte[12];
	/**
	 * The limit passed in setobjName is 512, matching this array's length.
	 */
	public char[] objName = new char[512];
	
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		objLevel = dis.readShort();
		objType = dis.readShort();
		slotNo = dis.readShort();
		cardPortNo = dis.readShort();
		onuNo = dis.readShort();
		onuPort = dis.readShort();
		// A 12-byte reserved1 puts profileID at offset 24: the six shorts take bytes 0 to 11 and
		// reserved1 takes 12 to 23.
		reserved1 = new byte[12];
		dis.read(reserved1);
		// readForQuery stops before this field, so after a query-only read profileID keeps its
		// prior value, which is -1 on a new bean.
		profileID = dis.readShort();
		reserved2 = new byte[20];
		dis.read(reserved2);
		reserved3 = new byte[12];
		dis.read(reserved3);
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
		dos.write(reserved1);
		dos.writeShort(profileID);
		dos.write(reserved2);
		dos.write(reserved3);
	}

	/**
	 * Emits the same 24-byte prefix that write starts with; the full form differs only by the
	 * trailing 34 bytes of profileID, reserved2 and reserved3.
	 */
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
		String str = "PMThresholdProfileBindBean[" + "\n";
		str += " objLevel = " + objLevel + "\n";
		str += " objType = " + objType + "\n";
		str += " slotNo = " + slotNo + "\n";
		str += " cardPortNo = " + cardPortNo + "\n";
		str += " onuNo = " + onuNo + "\n";
		str += " onuPort = " + onuPort + "\n";
		str += " reserved1 = " + Arrays.toString(reserved1) + "\n";
		str += " profileID = " + profileID + "\n";
		str += " reserved2 = " + Arrays.toString(reserved2) + "\n";
		str += " reserved3 = " + Arrays.toString(reserved3) + "\n";
		str += " objName = " + getobjName() + "]";
		
		return str;
	}

	public String getobjName() {
		return charToString(objName);
	}

	public void setobjName(String str) {
		setCharFromStr(str, objName, 512);
	}
}
