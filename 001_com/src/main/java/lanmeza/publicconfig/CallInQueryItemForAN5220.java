/*
 * Converts one record to and from a binary stream: a 4-byte reserved block, four big-endian shorts
 * for rack, frame, slot and port, then reserved2, state and reserved3, with a shorter query form
 * that stops after reserved2. read and write keep the same field order, and so do readForQuery and
 * writeForQuery, so each pair reads back exactly what its partner writes.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInQueryItemForAN5220 extends BaseDataBean{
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
	//ONU状态
	public short state;
	//保留位
	public byte[] reserved3;
	
	/**
	 * rackNo starts at 1 while every other number starts at 0, so a record written right after
	 * construction carries rack 1. The array sizes fix the full form at 4+8+24+2+512 = 550 bytes.
	 */
	public CallInQueryItemForAN5220() {
		reserved1 = new byte[4];
		rackNo = 1;
		frameNo = 0;
		slotNo = 0;
		portNo = 0;
		reserved2 = new byte[24];
		state = 0;
		reserved3 =new byte[512];
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		reserved1 = new byte[4];
		dataInputStream.read(reserved1);
		rackNo = dataInputStream.readShort() ;
		frameNo = dataInputStream.readShort() ;
		slotNo = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[24];
		dataInputStream.read(reserved2);
		state = dataInputStream.readShort() ;
		reserved3 = new byte[512];
		dataInputStream.read(reserved3);
		return;
	}
	/**
	 * Consumes 4+8+24 = 36 bytes, and state and reserved3 are left as they were before the call.
	 */
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		
		//读取对象
		reserved1 = new byte[4];
		dataInputStream.read(reserved1);
		
		rackNo = dataInputStream.readShort() ;
		frameNo = dataInputStream.readShort() ;
		slotNo = dataInputStream.readShort() ;
		
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[24];
		dataInputStream.read(reserved2);	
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
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved3);

		return;
	}
	
	/**
	 * Emits the 36 bytes readForQuery consumes, and each block is written at its current array
	 * length, so replacing an array with one of another size shifts every later field.
	 */
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.write(reserved1);
		
		dataOutputStream.writeShort(rackNo);
		dataOutputStream.writeShort(frameNo);
		dataOutputStream.writeShort(slotNo);
		
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		return;
	}
	
	@Override
	public String toString() {
		return "CallInQueryItemForAN5220[\n"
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
				+"\n state = "
				+state				
				+"\n reserved3 = "
				+Arrays.toString(reserved3)
				+"]";
	}

}
