/*
 * Lays out one entry as four big-endian shorts, 12- and 64-byte reserved blocks, one state short
 * and a 512-byte reserved tail, 598 bytes in full. It matches CallInEndItem's layout up to state
 * but carries no conclusion or failReason shorts, so it is 4 bytes shorter. The query forms cover
 * only the first 84 bytes.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class CallInQueryItem extends BaseDataBean{

	public short slot = 0;	
	public short pon = 0;	
	public short onuNo = 0;	
	public short portNo = 0;	
	public byte[] reserved2 = new byte[12];	
	public byte[] reserved3 = new byte[64];	
	public short state = 0;	
	public byte[] reserved4 = new byte[512];
	
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		slot = dataInputStream.readShort();
		
		pon = dataInputStream.readShort();
		
		onuNo = dataInputStream.readShort();
		
		portNo = dataInputStream.readShort();
		
		reserved2 = new byte[12];
		dataInputStream.read(reserved2);
		
		reserved3 = new byte[64];
		dataInputStream.read(reserved3);
		
		state = dataInputStream.readShort();
		
		reserved4 = new byte[512];
		dataInputStream.read(reserved4);
	}

	/**
	 * State and reserved4 are not read here, so a fresh entry keeps state at 0. Pairing this with
	 * the full write leaves 2 + 512 = 514 bytes that this reader would not consume.
	 */
	public void readForQuery(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		slot = dataInputStream.readShort();
		
		pon = dataInputStream.readShort();
		
		onuNo = dataInputStream.readShort();
		
		portNo = dataInputStream.readShort();
		
		reserved2 = new byte[12];
		dataInputStream.read(reserved2);
		
		reserved3 = new byte[64];
		dataInputStream.read(reserved3);		
	}

	/**
	 * Every field goes out in read order with no framing. Reserved arrays are written at their
	 * current length, so any other size shifts state and the tail.
	 */
	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(pon);
		dataOutputStream.writeShort(onuNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.write(reserved3);
		dataOutputStream.writeShort(state);
		dataOutputStream.write(reserved4);
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeShort(slot);
		dataOutputStream.writeShort(pon);
		dataOutputStream.writeShort(onuNo);
		dataOutputStream.writeShort(portNo);
		dataOutputStream.write(reserved2);
		dataOutputStream.write(reserved3);		
	}

	public String toString() {
		return "CallInQueryItem" + "[\n" +

			" slot = " + slot +

			"\n pon = " + pon +

			"\n onuNo = " + onuNo +

			"\n portNo = " + portNo +

			"\n reserved2 = " + Arrays.toString(reserved2) +

			"\n reserved3 = " + Arrays.toString(reserved3) +

			"\n state = " + state +

			"\n reserved4 = " + Arrays.toString(reserved4) + "]";
	}

}
