/*
 * Converts one entry to and from a stream: a 4-byte reserved block, big-endian shorts for rack,
 * frame, slot and port, 24 reserved bytes, a timeout short, 64 reserved bytes, a state short and
 * 512 reserved bytes. The query form ends after the 64-byte block. Both read methods use
 * readFully, so a stream that ends early throws EOFException. CallInStartForAN5220 creates each
 * entry through read or readForQuery, and it writes each one back with the matching write method.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInStartItemForAN5220 extends BaseDataBean{
	//预留
	public byte[] reserved1;
	//机架号
	public short rackNo;
	//框号
	public short frameNo;
	//槽位号
	public short slotNo;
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
	 * rackNo starts at 1 while the other numbers start at 0, so a freshly built entry that is
	 * written unchanged names rack 1. The sizes fix the full form at 4+8+24+2+64+2+512 = 616
	 * bytes, because each block is written at its array length.
	 */
	public CallInStartItemForAN5220() {
		reserved1 = new byte[4];
		rackNo = 1;
		frameNo = 0;
		slotNo = 0;
		portNo = 0;
		reserved2 = new byte[24];
		timeout = 0;
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[4];
		dataInputStream.readFully(reserved1);
		rackNo = dataInputStream.readShort() ;
		frameNo = dataInputStream.readShort() ;
		slotNo = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[24];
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
	 * Consumes 4+8+24+2+64 = 102 bytes, and state and reserved4 keep whatever they held before.
	 */
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[4];
		dataInputStream.readFully(reserved1);
		
		rackNo = dataInputStream.readShort() ;
		frameNo = dataInputStream.readShort() ;
		slotNo = dataInputStream.readShort() ;
		
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[24];
		dataInputStream.readFully(reserved2);
		
		timeout = dataInputStream.readShort() ;
		reserved3 = new byte[64];
		dataInputStream.readFully(reserved3);	
		return;
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		dataOutputStream.writeShort(rackNo);
		dataOutputStream.writeShort(frameNo);
		dataOutputStream.writeShort(slotNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved4);
		return;
	}
	
	/**
	 * Emits the 102 bytes readForQuery consumes. An array replaced with one of a different length
	 * would shift the fields that follow it.
	 */
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		
		dataOutputStream.writeShort(rackNo);
		dataOutputStream.writeShort(frameNo);
		dataOutputStream.writeShort(slotNo);
		
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		
		dataOutputStream.writeShort(timeout);
		dataOutputStream.write(reserved3);
		return;
	}
	
	@Override
	public String toString() {
		return "CallInStartItemForAN5220[\n"
				+ " reserved1 = "
				+Arrays.toString(reserved1)
				
				+"\n rackNo = "
				+rackNo
				+"\n frameNo = "
				+frameNo
				+"\n slotNo = "
				+slotNo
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
