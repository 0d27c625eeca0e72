/*
 * Converts one fixed-layout record to and from a binary stream in two forms: a full form made of
 * big-endian shorts and byte blocks, and a shorter query form that stops after the second reserved
 * block. Each read method fills the public fields in the order its matching write method emits
 * them, so a stream produced by write is parsed by read, and one produced by writeForQuery by
 * readForQuery.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInQueryItemForAN5006 extends BaseDataBean{
	//槽位号
	public short slot;
	//端口号
	public short portNo;
	//保留字
	public byte[] reserved2;
	//保留位
	public byte[] reserved3;
	//ONU状态
	public short state;
	//保留位
	public byte[] reserved4;
	
	/**
	 * These array sizes fix the full form at 2+2+16+64+2+512 = 598 bytes, because write emits each
	 * block at its current array length.
	 */
	public CallInQueryItemForAN5006() {
		slot = 0;
		portNo = 0;
		reserved2 = new byte[16];
		reserved3 = new byte[64];
		state = 0;
		reserved4 = new byte[512];
	}
	public void read(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[16];
		dataInputStream.read(reserved2);
		reserved3 = new byte[64];
		dataInputStream.read(reserved3);
		state = dataInputStream.readShort() ;
		reserved4 = new byte[512];
		dataInputStream.read(reserved4);
		return;
	}
	/**
	 * Consumes 2+2+16+64 = 84 bytes, and state and reserved4 keep the values they held before the
	 * call.
	 */
	public void readForQuery(PayloadParm parm,DataInputStream dataInputStream) throws IOException {
		//读取对象
		slot = dataInputStream.readShort() ;
		portNo = dataInputStream.readShort() ;
		reserved2 = new byte[16];
		dataInputStream.read(reserved2);
		reserved3 = new byte[64];
		dataInputStream.read(reserved3);

		return;
	}

	public void write(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.write(reserved3);
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved4);

		return;
	}
	/**
	 * Emits the same 84 bytes that readForQuery consumes, leaving out state and reserved4.
	 */
	public void writeForQuery(PayloadParm parm,DataOutputStream dataOutputStream) throws IOException {	
		//写入对象
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.write(reserved3);

		return;
	}

	@Override
	public String toString() {
		return "CallInQueryItemForAN5006[\n"
				+ " slot = "
				+slot
				+"\n portNo = "
				+portNo
				+"\n reserved2 = "
				+Arrays.toString(reserved2)
				+"\n reserved3 = "
				+Arrays.toString(reserved3)
				+"\n state = "
				+state
				+"\n reserved4 = "
				+Arrays.toString(reserved4)
				+"]";
	}

}
