/*
 * Moves an 82-byte big-endian record: objLevel and objType, 4 reserved bytes, rackNo, frameNo,
 * slotNo and portNo, then 20 and 12 reserved bytes, profileID, and 32 more reserved bytes. It has
 * only the full read and write, with no query-only prefix form. objName is kept outside the
 * encoded record and is reached only through its accessors and toString.
 */
package lanmeza.profilebind;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AlarmThresholdProfileBindBean extends BaseDataBean {
	public short objLevel = -1;
	public short objType = -1;
	public byte[] reserved1 = new byte[4];
	public short rackNo = 0;
	public short frameNo = 0;
	public short slotNo = 0;
	public short portNo = 0;
	public byte[] reserved2 = new byte[20];
	public byte[] reserved3 = new byte[12];
	public short profileID = -1;
	public byte[] reserved4 = new byte[32];
	public char[] objName = new char[200];
	
	public void read(PayloadParm payload, DataInputStream dis)throws IOException {
		objLevel = dis.readShort();
		objType = dis.readShort();
		// The reserved blocks are reallocated at 4, 20, 12 and 32 bytes before reading, so each
		// read consumes exactly 82 bytes whatever arrays were held before.
		reserved1 = new byte[4];
		dis.read(reserved1);
		rackNo = dis.readShort();
		frameNo = dis.readShort();
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[20];
		dis.read(reserved2);
		reserved3 = new byte[12];
		dis.read(reserved3);
		profileID = dis.readShort();
		reserved4 = new byte[32];
		dis.read(reserved4);
	}

	public void write(PayloadParm payload, DataOutputStream dos) throws IOException {
		dos.writeShort(objLevel);
		dos.writeShort(objType);
		dos.write(reserved1);
		dos.writeShort(rackNo);
		dos.writeShort(frameNo);
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
		// profileID sits at byte offset 48, after the first 16 bytes and the 20- and 12-byte
		// reserved blocks, so the reserved array lengths fix where it lands.
		dos.writeShort(profileID);
		dos.write(reserved4);
	}

	@Override
	public String toString() {
		String str = "AlarmThresholdProfileBindBean[" + "\n";
		str += " objLevel = " + objLevel + "\n";
		str += " objType = " + objType + "\n";
		str += " reserved1 = " + Arrays.toString(reserved1) + "\n";
		str += " rackNo = " + rackNo + "\n";
		str += " frameNo = " + frameNo + "\n";
		str += " slotNo = " + slotNo + "\n";
		str += " portNo = " + portNo + "\n";
		str += " reserved2 = " + Arrays.toString(reserved2) + "\n";
		str += " reserved3 = " + Arrays.toString(reserved3) + "\n";
		str += " profileID = " + profileID + "\n";
		str += " reserved4 = " + Arrays.toString(reserved4) + "\n";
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
