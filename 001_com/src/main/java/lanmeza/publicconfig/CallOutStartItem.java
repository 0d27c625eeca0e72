/*
 * Holds one call-out start entry addressed by slot, PON port, ONU number and port, with a
 * 32-character phone number, a timeout and a dial state, and converts it to and from a binary
 * stream. read and write handle the full record. readForQuery and writeForQuery end after
 * reserved3, so state and reserved4 travel only in the full form. The phone number is a
 * fixed-width char array that settel fills and gettel turns back into a String through helpers
 * inherited from BaseDataBean.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 *
 * 定制结构,对应一个native中的一个结构
 *
 *
 */
public class CallOutStartItem extends BaseDataBean {

	//2       槽位号
	public short slot;
	//2       pon口号
	public short pon;
	//2        ONU号
	public short onuNo;
	//2        端口号
	public short portNo;

	//12  		保留
	public byte[] reserved2;
	//32     	电话号码
	public char[] tel;
	//4		    超时时间
	public int timeout;
	//64  		保留
	public byte[] reserved3;
	//2			拨号状态
	public short state;
	//512  		保留
	public byte[] reserved4;

	/**
	 * Arrays are pre-sized to the same lengths the read methods use, so write and toString work on
	 * an object that was never read.
	 */
	public CallOutStartItem() {
		super();
		this.slot = 0;
		this.pon = 0;
		this.onuNo = 0;
		this.portNo = 0;

		this.reserved2 = new byte[12];
		this.tel = new char[32];
		this.timeout = 0;
		this.reserved3=new byte[64];
		this.state = 0;
		this.reserved4=new byte[512];
	}


	@Override
	public void read(PayloadParm payloadParm, DataInputStream dis) throws IOException {
		slot = dis.readShort();
		pon = dis.readShort();
		onuNo = dis.readShort();
		portNo = dis.readShort();
		// Reallocating before the read keeps the block at 12 bytes even if the field was replaced
		// after construction.
		reserved2 = new byte[12];
		dis.read(reserved2);
		// readCharArray is asked for 32 chars, the same width settel uses, so the phone field
		// keeps one fixed width across reading, writing and setting.
		tel = readCharArray(dis, 32);
		timeout = dis.readInt();
		reserved3=new byte[64];
		dis.read(reserved3);
		// state is a short here, and it is followed by the 512-byte reserved tail; both exist only
		// in the full form.
		state = dis.readShort();
		reserved4=new byte[512];
		dis.read(reserved4);

	}
	@Override
	public void write(PayloadParm payloadParm, DataOutputStream dos) throws IOException {
		dos.writeShort(slot);
		dos.writeShort(pon);
		dos.writeShort(onuNo);
		dos.writeShort(portNo);
		// reserved2, tel and reserved3 are written at whatever length they hold, so replacing one
		// with an array of another size shifts every later field for the reader.
		dos.write(reserved2);
		writeCharArray(dos, tel);
		dos.writeInt(timeout);
		dos.write(reserved3);
		dos.writeShort(state);
		dos.write(reserved4);

	}
	
	/**
	 * 读成员，用于查询
	 * @param payloadParm
	 * @param dis
	 * @throws IOException
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dis)
			throws IOException {
		// Stops after reserved3, so state and reserved4 keep their earlier values.
		slot = dis.readShort();
		pon = dis.readShort();
		onuNo = dis.readShort();
		portNo = dis.readShort();
		reserved2 = new byte[12];
		dis.read(reserved2);
		tel = readCharArray(dis, 32);
		timeout = dis.readInt();
		reserved3=new byte[64];
		dis.read(reserved3);

	}
	/**
	 * write，用于查询
	 * @param payloadParm
	 * @param dos
	 * @throws IOException
	 */
	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dos)
			throws IOException {
		// Mirrors readForQuery field for field, so a record written here parses back with
		// readForQuery.
		dos.writeShort(slot);
		dos.writeShort(pon);
		dos.writeShort(onuNo);
		dos.writeShort(portNo);
		dos.write(reserved2);
		writeCharArray(dos, tel);
		dos.writeInt(timeout);
		dos.write(reserved3);
	}



	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer("CallOutStartItem[").append("\n");
		ret.append(" slot = ").append(slot).append("\n");
		ret.append(" pon = ").append(pon).append("\n");
		ret.append(" onuNo = ").append(onuNo).append("\n");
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
	 * Builds the String from the fixed tel array with charToString from BaseDataBean.
	 */
	public String gettel(){
		return charToString(tel);
	}
	/**
	 * Fills the existing tel array through setCharFromStr with a limit of 32; the tel field itself
	 * is not reassigned.
	 */
	public void settel(String str){
		setCharFromStr(str,tel,32);
	}

}
