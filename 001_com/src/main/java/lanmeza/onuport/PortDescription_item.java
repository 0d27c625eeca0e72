/*
 * Holds one port-description record addressed by slot and PON numbers. The full form is the two
 * numbers, 16 reserved bytes, a 256-character description and 64 reserved bytes. The query form
 * stops after the first reserved block. The description is kept as a fixed char array and
 * converted to and from String through inherited helpers.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortDescription_item extends BaseDataBean {
	public short slotNo;//槽位号
	public short ponNo;//PON口号
	public byte[] reserved1;//保留
	public char description[];//端口描述信息	
	public byte[] reserved2;//保留
	
	public PortDescription_item(){
		slotNo=0;//槽位号
		ponNo=0;//PON口号
		reserved1 = new byte[16];//保留
		description = new char[256];//端口描述信息		
		reserved2 = new byte[64];//保留
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		slotNo = is.readShort();
		ponNo = is.readShort();
		reserved1= new byte[16];
		is.readFully(reserved1);
		description =  readCharArray(is, 256);
		reserved2= new byte[64];
		is.readFully(reserved2);
	}
	/**
	 * Reads only slot, PON and reserved1, 2+2+16 = 20 bytes, and leaves description and reserved2
	 * as they were; it pairs with writeForQuery.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		slotNo = is.readShort();
		ponNo = is.readShort();
		reserved1= new byte[16];
		is.readFully(reserved1);
	}

	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(slotNo);
		os.writeShort(ponNo);
		os.write(reserved1);
		writeCharArray(os, description);
		os.write(reserved2);
	}
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.writeShort(slotNo);
		os.writeShort(ponNo);
		os.write(reserved1);
	}
	
	public String toString() {
		return "PortDescription_item[\n" +
				" slotNo = "+slotNo+"\n"+
				" ponNo = "+ponNo+"\n"+
				" reserved1 = "+Arrays.toString(reserved1)+"\n"+
				" description = "+getdescription()+"\n"+
				" reserved2 = "+Arrays.toString(reserved2)+"]";
				
	}

	public String getdescription() {
		return this.charToString(description);
	}

	/**
	 * Fills the existing description array with the fixed 256 limit, so the array from the
	 * constructor or the last read is the one changed.
	 */
	public void setdescription(String str) {
		this.setCharFromStr(str, this.description,256);
	}
}
