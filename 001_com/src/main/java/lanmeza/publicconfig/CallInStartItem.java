/*
 * Converts one entry to and from a stream in a full form and a query form. The full form is four
 * big-endian shorts (slot, pon, onuNo, portNo), 12 reserved bytes, a timeout short, 64 reserved
 * bytes, a state short and 512 reserved bytes, and the query form ends after the 64-byte block.
 * The reads use readFully, so a stream that ends early throws EOFException instead of leaving a
 * block partly filled. CallInStart builds its entries with read or readForQuery and writes them
 * back in the same form.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInStartItem extends BaseDataBean{
	//槽位号
	public short slot;
	//pon
	public short pon;
	//onu号
	public short onuNo;
	//端口号
	public short portNo;
	//保留字
	public byte[] reserved2;
	//隔离间隔时间
	public short timeout;
	//保留位
	public byte[] reserved3;
	//ONU状态
	public short state;
	//保留位
	public byte[] reserved4;
	
	/**
	 * These sizes fix the full form at 8+12+2+64+2+512 = 600 bytes, because each block is written
	 * at its current array length.
	 */
	public CallInStartItem() {
		slot = 0;
		pon = 0;
		onuNo = 0;
		portNo = 0;
		reserved2 = new byte[12];
		timeout = 0;
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		pon = dataInputStream.readShort() ;
		onuNo = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[12];
		dataInputStream.readFully(reserved2);
		timeout = dataInputStream.readShort() ;
		reserved3 = new byte[64];
		dataInputStream.readFully(reserved3);
		state = dataInputStream.readShort() ;
		reserved4 = new byte[512];
		dataInputStream.readFully(reserved4);
		return;
	}
	/**
	 * Consumes 8+12+2+64 = 86 bytes, and state and reserved4 keep their earlier values.
	 */
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		pon = dataInputStream.readShort() ;
		onuNo = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[12];
		dataInputStream.readFully(reserved2);
		timeout = dataInputStream.readShort() ;
		reserved3 = new byte[64];
		dataInputStream.readFully(reserved3);
		return;
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(pon);
		dataOutputStream.writeShort(onuNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved4);
		return;
	}
	
	/**
	 * Emits the 86 bytes readForQuery consumes, and leaves out state and reserved4.
	 */
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(pon);
		dataOutputStream.writeShort(onuNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		return;
	}

	@Override
	public String toString() {
		return "CallInStartItem[\n"
				+ " slot = "
				+slot
				+"\n pon = "
				+pon
				+"\n onuNo = "
				+onuNo
				+"\n portNo = "
				+portNo
				+"\n reserved2 = "
				+Arrays.toString(reserved2)
				+"\n timeout = "
				+timeout
				+"\n reserved3 = "
				+Arrays.toString(reserved3)
				+"\n state = "
				+state
				+"\n reserved4 = "
				+Arrays.toString(reserved4)
				+"]";
	}

}
