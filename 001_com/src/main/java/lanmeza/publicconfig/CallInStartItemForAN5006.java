/*
 * Converts one entry to and from a stream: big-endian shorts for slot and port, 16 reserved bytes,
 * a timeout short, 64 reserved bytes, a state short and 512 reserved bytes, with a query form that
 * ends after the 64-byte block. read pairs with write and readForQuery with writeForQuery, field
 * for field. CallInStartForAN5006 builds each of its entries through one of the read methods.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInStartItemForAN5006 extends BaseDataBean{
	//槽位号
	public short slot;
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
	 * The sizes give a full form of 2+2+16+2+64+2+512 = 600 bytes, the same total as
	 * CallInStartItem but with no pon or onuNo and a larger first reserved block.
	 */
	public CallInStartItemForAN5006() {
		slot = 0;
		portNo = 0;
		reserved2 = new byte[16];
		timeout = 0;
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[16];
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
	 * Consumes 2+2+16+2+64 = 86 bytes, leaving state and reserved4 untouched.
	 */
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[16];
		dataInputStream.readFully(reserved2);
		timeout = dataInputStream.readShort() ;
		reserved3 = new byte[64];
		dataInputStream.readFully(reserved3);	
		return;
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved4);
		return;
	}
	
	/**
	 * Matches readForQuery: 86 bytes with no state or reserved4.
	 */
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		return;
	}

	@Override
	public String toString() {
		return "CallInStartItemForAN5006[\n"
				+ " slot = "
				+slot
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
