/*
 * Converts one call-out query entry, addressed by slot, PON and ONU number, to and from binary
 * streams. read and write handle the full 600-byte record. readForQuery and writeForQuery handle
 * only its first 84 bytes, leaving out state and reserved4. No field depends on the PayloadParm
 * argument.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallOutQueryItem extends BaseDataBean { 
	
	public short  slot; //槽位号
	public short  pon; //pon口
	public short  onuNo; //onu编号
	public short  portNo; //语音端口号
	public byte[] reserved2; //预留字段2
	public byte[] reserved3; //预留字段3
	public int  state; //状态
	public byte[] reserved4; //预留字段4
		
	/**
	 * The byte arrays are given their wire sizes so that a fresh instance can be written without
	 * any setup.
	 */
	public CallOutQueryItem(){
		slot = 0;
		pon = 0;
		onuNo = 0;
		portNo = 0;
		reserved2 = new byte[12];
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	
	/**
	 * The byte counts add up as follows: four 2-byte shorts (8), 12 and 64 reserved bytes, a
	 * 4-byte state and 512 reserved bytes, giving 600. The order must match write.
	 */
	public void read(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		pon = dis.readShort();
		onuNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[12];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
		state =dis.readInt();
		reserved4 = new byte[512];
		dis.read(reserved4);
	}
	
	/**
	 * Reads the leading 84 bytes only, so state and reserved4 keep their prior values.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		pon = dis.readShort();
		onuNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[12];
		dis.read(reserved2);
		reserved3 = new byte[64];
		dis.read(reserved3);
	}
	
	public void write(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(pon);
		dos.writeShort(onuNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
		dos.writeInt(state);
		dos.write(reserved4);
	}
	
	/**
	 * Writes the same 84 bytes that readForQuery consumes.
	 */
	public void writeForQuery(PayloadParm parm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(pon);
		dos.writeShort(onuNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		dos.write(reserved3);
	}

	public String toString(){
		return "CallOutQueryItem[\n" 
			+ " slot = " + slot + "\n"
			+ " pon = " + pon + "\n"
			+ " onuNo = " + onuNo + "\n"
			+ " portNo = " + portNo + "\n"
			+ " reserved2 = " + Arrays.toString(reserved2) + "\n"
			+ " reserved3 = " + Arrays.toString(reserved3) + "\n"
			+ " state = " + state + "\n"
			+ " reserved4 = " + Arrays.toString(reserved4)
			+ "]";
	}	
	
}
