/*
 * Holds one AN5220 call-out entry addressed by rack, frame, slot and port, with a 32-character
 * phone number, a timeout and a dial state, and converts it to and from a binary stream. read and
 * write carry the full record. readForQuery and writeForQuery stop after reserved3, so state and
 * reserved4 appear only in the full form. The address fields match those of the AN5220 query
 * record, and the phone number uses the same fixed-width char helpers as the other entry classes.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * AN5220 的呼出条目结构
 */
public class CallOutStartItemForAN5220 extends BaseDataBean {


	//4       哑元
	public byte[] reserved1;
	public short rackNo;//机架号
	public short frameNo;//框号
    public short slotNo;//槽位号
	public short portNo;
	//24 		保留
	public byte[] reserved2;
	//32     	电话号码
	public char[] tel;
	//4		    超时时间
	public int timeout;
	//64 		保留
	public byte[] reserved3;
	//2		     拨号状态
	public short state;
	//512 		保留
	public byte[] reserved4;

	/**
	 * rackNo defaults to 1 while frame, slot and port default to 0. All arrays are pre-sized so
	 * the object can be written before it is ever read.
	 */
	public CallOutStartItemForAN5220() {
		super();
		this.reserved1 = new byte[4];
		this.rackNo = 1;
		this.frameNo = 0;
		this.slotNo = 0;

		this.portNo = 0;
		this.reserved2 = new byte[24];
		this.tel = new char[32];
		this.timeout = 0;
		this.reserved3 = new byte[64];
		this.state = 0;
		this.reserved4 = new byte[512];
	}





	public void read(PayloadParm payloadParm, DataInputStream dis) throws IOException{
		// The 4-byte reserved1 comes before the address. With default sizes the address part takes
		// 4 + 4*2 + 24 = 36 bytes before tel.
		reserved1 = new byte[4];
		dis.read(reserved1);
		rackNo = dis.readShort();
		frameNo = dis.readShort();
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[24];
		dis.read(reserved2);
		// The phone field is read as 32 chars, the same width settel uses.
		tel = readCharArray(dis, 32);
		timeout = dis.readInt();
		reserved3 = new byte[64];
		dis.read(reserved3);
		// state and reserved4 are taken only in the full read.
		state = dis.readShort();
		reserved4 = new byte[512];
		dis.read(reserved4);

	}
	/**
	 * 读成员，用于查询
	 * @param payloadParm
	 * @param dis
	 * @throws IOException
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		// Identical to read up to reserved3; state and reserved4 are left untouched.
		reserved1 = new byte[4];
		dis.read(reserved1);
		rackNo = dis.readShort();
		frameNo = dis.readShort();
		slotNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[24];
		dis.read(reserved2);
		tel = readCharArray(dis, 32);
		timeout = dis.readInt();
		reserved3=new byte[64];
		dis.read(reserved3);

	}
	public void write(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		// Emits fields in the same order read expects. reserved1, reserved2, tel and reserved3 go
		// out at their current lengths, so resizing one misaligns what follows.
		dos.write(reserved1);
		dos.writeShort(rackNo);
		dos.writeShort(frameNo);
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		writeCharArray(dos, tel);
		dos.writeInt(timeout);
		dos.write(reserved3);
		dos.writeShort(state);
		dos.write(reserved4);

	}
	/**
	 * write，用于查询
	 * @param payloadParm
	 * @param dos
	 * @throws IOException
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		// Query output ends after reserved3, matching readForQuery.
		dos.write(reserved1);
		dos.writeShort(rackNo);
		dos.writeShort(frameNo);
		dos.writeShort(slotNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		writeCharArray(dos, tel);
		dos.writeInt(timeout);
		dos.write(reserved3);
	}
	@Override
	public String toString(){
		StringBuffer ret = new StringBuffer("CallOutStartItemForAN5220[").append("\n");
		ret.append(" reserved1 = ").append(Arrays.toString(reserved1)).append("\n");
		ret.append(" rackNo = ").append(rackNo).append("\n");
		ret.append(" frameNo = ").append(frameNo).append("\n");
		ret.append(" slotNo = ").append(slotNo).append("\n");
		ret.append(" portNo = ").append(portNo).append("\n");
		ret.append(" reserved2 = ").append(Arrays.toString(reserved2)).append("\n");
		ret.append(" tel = ").append(gettel()).append("\n");
		ret.append(" timeout = ").append(timeout).append("\n");
		ret.append(" reserved3 = ").append(Arrays.toString(reserved3)).append("\n");
		ret.append(" state = ").append(state).append("\n");
		ret.append(" reserved4 = ").append(Arrays.toString(reserved4)).append("]");
		return ret.toString();
	}

	/**
	 * Returns the tel chars as a String through charToString.
	 */
	public String gettel(){
		return charToString(tel);
	}
	/**
	 * Fills the existing tel array with at most the 32-char width passed here.
	 */
	public void settel(String str){
		setCharFromStr(str,tel,32);
	}




}
