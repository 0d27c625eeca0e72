/*
 * Converts one call-out query entry, addressed by slot and port, to and from binary streams. read
 * and write handle the whole record. readForQuery and writeForQuery stop after reserved3, leaving
 * out state and reserved4. The PayloadParm argument is accepted but not used here.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallOutQueryItemForAN5006 extends BaseDataBean { 
	
	public short  slot; //槽位号
	public short  portNo; //语音端口号
	public byte[] reserved2; //预留字段2
	public byte[] reserved3; //预留字段3
	public int  state; //状态
	public byte[] reserved4; //预留字段4
		
	/**
	 * reserved2 is 16 bytes here, so two shorts plus 16 and 64 reserved bytes still make an
	 * 84-byte leading part.
	 */
	public CallOutQueryItemForAN5006(){
		slot = 0;
		portNo = 0;
		reserved2 = new byte[16];
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	
	/**
	 * The full record is 84 leading bytes plus a 4-byte state and 512 reserved bytes, 600 in
	 * total. The field order must stay identical to write.
	 */
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
		state =dis.readInt();
		reserved4 = new byte[512];
		dis.read(reserved4);
	}
	
	/**
	 * Consumes only the 84 leading bytes, and state and reserved4 are left as they were.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[16];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
	}
	
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
		dos.writeInt(state);
		dos.write(reserved4);
	}
	
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
	}

	public String toString(){
		return "CallOutQueryItemForAN5006[\n" 
			+ " slot = " + slot + "\n"
			+ " portNo = " + portNo + "\n"
			+ " reserved2 = " + Arrays.toString(reserved2) + "\n"
			+ " reserved3 = " + Arrays.toString(reserved3) + "\n"
			+ " state = " + state + "\n"
			+ " reserved4 = " + Arrays.toString(reserved4)
			+ "]";
	}	
	
}
