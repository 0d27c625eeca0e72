/*
 * Holds one flag byte and moves it to and from a binary stream; the full and query forms of
 * reading and writing are identical, and each handles exactly one byte.
 */
package lanmeza.publicconfig;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Ac16Switch extends BaseDataBean{

	/**
	 * Stays 0 until a read overwrites it; both write forms emit it unchanged as a single byte.
	 */
	public byte enable = 0;	
	
	public void read(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		enable = dataInputStream.readByte();
		
	}

	public void readForQuery(PayloadParm payloadParm, DataInputStream dataInputStream) throws IOException {
		enable = dataInputStream.readByte();
		
	}

	public void write(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeByte(enable);
		
	}

	public void writeForQuery(PayloadParm payloadParm, DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeByte(enable);
		
	}

	public String toString() {
		return "Ac16Switch" + "[\n" +

			" enable = " + enable + "]";
	}

}
