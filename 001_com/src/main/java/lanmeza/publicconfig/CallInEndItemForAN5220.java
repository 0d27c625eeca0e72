/*
 * Packs one entry as a 4-byte reserved block, four big-endian shorts, a 24-byte reserved block,
 * three status shorts and a 512-byte reserved tail, 554 bytes in all. The query forms stop after
 * the 24-byte block at 36 bytes. As a result, the status shorts and reserved3 are neither read nor
 * written in query form.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInEndItemForAN5220 extends BaseDataBean{

	public byte[] reserved1 = new byte[4];	
	/**
	 * Defaults to 1 rather than 0, so an entry that is built and written without a prior read
	 * sends 1 here. Any read overwrites it.
	 */
	public short rackNo = 1;	
	public short frameNo = 0;	
	public short slotNo = 0;	
	public short portNo = 0;	
	public byte[] reserved2 = new byte[24];	
	public short state = 0;	
	public short conclusion = 0;	
	public short failReason = 0;	
	public byte[] reserved3 = new byte[512];
	
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[4];
		dataInputStream.read(reserved1);
		
		rackNo = dataInputStream.readShort();
		
		frameNo = dataInputStream.readShort();
		
		slotNo = dataInputStream.readShort();
		
		portNo = dataInputStream.readShort();
		
		reserved2 = new byte[24];
		dataInputStream.read(reserved2);
		
		state = dataInputStream.readShort();
		
		conclusion = dataInputStream.readShort();
		
		failReason = dataInputStream.readShort();
		
		reserved3 = new byte[512];
		dataInputStream.read(reserved3);
	}

	/**
	 * Leaves state, conclusion, failReason and reserved3 untouched. On a fresh entry they stay 0,
	 * 0, 0 and a 512-byte array, while rackNo takes the value read.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		reserved1 = new byte[4];
		dataInputStream.read(reserved1);
		
		rackNo = dataInputStream.readShort();
		
		frameNo = dataInputStream.readShort();
		
		slotNo = dataInputStream.readShort();
		
		portNo = dataInputStream.readShort();
		
		reserved2 = new byte[24];
		dataInputStream.read(reserved2);		
	}

	/**
	 * The order matches read field for field. The reserved arrays go out at whatever length they
	 * hold, so only arrays of 4, 24 and 512 bytes keep the record at 554 bytes.
	 */
	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeShort(rackNo);
		dataOutputStream.writeShort(frameNo);
		dataOutputStream.writeShort(slotNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.writeShort(state);
		dataOutputStream.writeShort(conclusion);
		dataOutputStream.writeShort(failReason);
		dataOutputStream.write(reserved3);
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.write(reserved1);
		dataOutputStream.writeShort(rackNo);
		dataOutputStream.writeShort(frameNo);
		dataOutputStream.writeShort(slotNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);		
	}

	public String toString() {
		return "CallInEndItemForAN5220" + "[\n" +

			" reserved1 = " + Arrays.toString(reserved1) +

			"\n rackNo = " + rackNo +

			"\n frameNo = " + frameNo +

			"\n slotNo = " + slotNo +

			"\n portNo = " + portNo +

			"\n reserved2 = " + Arrays.toString(reserved2) +

			"\n state = " + state +

			"\n conclusion = " + conclusion +

			"\n failReason = " + failReason +

			"\n reserved3 = " + Arrays.toString(reserved3) + "]";
	}

}
