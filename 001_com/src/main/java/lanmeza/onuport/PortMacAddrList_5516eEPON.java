/*
 * Decodes the MAC table of one ONU port, using mixed field widths: a 1-byte slot, 2-byte PON and
 * ONU numbers, a 1-byte port, then a 2-byte MAC total and a 2-byte entry count. After the 32
 * reserved bytes, the query form is 1+2+2+1 = 6 bytes (38 in all). The full form adds 4 more
 * bytes, then Number PortMacAddr_5516EPON entries.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrList_5516eEPON extends BaseDataBean {
	public byte[] reserved = new byte[32];//保留
	public byte slotNO ; //slot ID
	public short ponNo ; //Pon ID
	public short onuNO ; //ONU ID
	public byte PortNo ; //port No.
	public short MacNumber ; //MAC地址个数
	public short Number ; //MacList Number
	public PortMacAddr_5516EPON[] MacList ; //地址表	
	
	public PortMacAddrList_5516eEPON(){
		reserved = new byte[32];
		slotNO=0;
		ponNo=0;
		onuNO=0;
		PortNo=0;
		MacNumber=0;
		Number=0;
		MacList=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.read(reserved);
		// slotNO and PortNo are signed bytes, so a slot of 200 on the wire reads as -56, and
		// writeByte sends back the same low 8 bits.
		slotNO = is.readByte();
		ponNo = is.readShort();
		onuNO = is.readShort();
		PortNo = is.readByte();
		MacNumber = is.readShort();
		Number = is.readShort();
		
		// Only Number sets how many entries follow; MacNumber is read and written back but does
		// not size the list.
		MacList = new PortMacAddr_5516EPON[Number];
		for (int i = 0; i < Number; i++) {
			MacList[i] = new PortMacAddr_5516EPON();
			MacList[i].read(parm, is);
		}
	}
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.read(reserved);
		slotNO = is.readByte();
		ponNo = is.readShort();
		onuNO = is.readShort();
		PortNo = is.readByte();
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeByte(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.writeByte(PortNo);
		os.writeShort(MacNumber);
		os.writeShort(Number);
		// Entries are written by MacList.length, so MacList must hold Number entries whenever
		// Number is positive.
		if (0<Number) {
			for (int i = 0; i < MacList.length; i++) {
				MacList[i].write(parm, os);
			}
		}
	}
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeByte(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.writeByte(PortNo);
	}
	
	public String toString() {
		return "PortMacAddrList_5516eEPON[\n" +
				" reserved = "+Arrays.toString(reserved)+"\n"+
				" slotNO = "+slotNO+"\n"+
				" ponNo = "+ponNo+"\n"+
				" onuNO = "+onuNO+"\n"+
				" PortNo = "+PortNo+"\n"+
				" MacNumber = "+MacNumber+"\n"+
				" Number = "+Number+"\n"+
				" MacList = "+Arrays.toString(MacList)+"]";
	}

}
