/*
 * Decodes the MAC list of one ONU: 32 reserved bytes, slot, PON and ONU numbers, a MAC count and
 * that many OnuMacAddr_5516GPON entries. The query form is the 38-byte prefix up to the ONU
 * number. The full form adds the 2-byte count and then the entries, so its fixed part is 40 bytes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrList_5516GPON extends BaseDataBean {
	public byte[] reserved = new byte[32];//保留	
	public short slotNO ; //槽位编号
	public short ponNo ; //端口编号
	public short onuNO ; //ONU编号
	public short Number ; //MAC个数	
	public OnuMacAddr_5516GPON[] PortList ; //MAC地址信息；	 

	public PortMacAddrList_5516GPON(){
		reserved = new byte[32];
		slotNO=0;
		ponNo=0;
		onuNO=0;
		Number=0;
		PortList=null;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.read(reserved);
		slotNO = is.readShort();
		ponNo = is.readShort();
		onuNO = is.readShort();
		Number = is.readShort();
		// Number is a signed short, so a wire value above 32767 reads as negative and this
		// allocation throws; zero gives an empty list.
		PortList = new OnuMacAddr_5516GPON[Number];
		for (int i = 0; i < Number; i++) {
			PortList[i] = new OnuMacAddr_5516GPON();
			PortList[i].read(parm, is);
		}
	}
	/**
	 * Leaves Number and PortList unchanged; only the addressing fields are refreshed.
	 */
	public void readForQuery(PayloadParm parm, DataInputStream is) throws IOException {
		reserved= new byte[32];
		is.read(reserved);
		slotNO = is.readShort();
		ponNo = is.readShort();
		onuNO = is.readShort();
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeShort(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
		os.writeShort(Number);
		// Write walks PortList.length, so the list must be non-null and match Number whenever
		// Number is positive.
		if (0<Number) {
			for (int i = 0; i < PortList.length; i++) {
				PortList[i].write(parm, os);
			}
		}
	}
	public void writeForQuery(PayloadParm parm, DataOutputStream os) throws IOException {
		os.write(reserved);
		os.writeShort(slotNO);
		os.writeShort(ponNo);
		os.writeShort(onuNO);
	}

	public String toString() {
		return "PortMacAddrList_5516GPON[\n" +
				" reserved = "+Arrays.toString(reserved)+"\n"+
				" slotNO = "+slotNO+"\n"+
				" ponNo = "+ponNo+"\n"+
				" onuNO = "+onuNO+"\n"+
				" Number = "+Number+"\n"+
				" PortList = "+Arrays.toString(PortList)+"]";
				
	}

}
