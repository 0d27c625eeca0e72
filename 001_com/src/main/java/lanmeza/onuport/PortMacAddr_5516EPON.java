/*
 * Holds one EPON MAC-table entry: a 6-character MAC field followed by a 2-byte VLAN ID, with no
 * reserved bytes. VlanId is a signed short, so IDs above 32767 read as negative. getmacAddr and
 * setmacAddr convert the MAC through inherited helpers using the fixed length 6.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PortMacAddr_5516EPON extends BaseDataBean {
	public char[] macAddr = new char[6];
	public short VlanId;
	
	public PortMacAddr_5516EPON(){
		macAddr = new char[6];
		VlanId=0;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		macAddr =  readCharArray(is, 6);
		VlanId = is.readShort();
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		writeCharArray(os, macAddr);
		os.writeShort(VlanId);
	}
	
	public String toString() {
		return "PortMacAddr_5516EPON[\n" +
				" macAddr = "+getmacAddr()+"\n"+
				" VlanId = "+VlanId+"]";
				
	}

	public String getmacAddr() {
		return this.charToString(macAddr);
	}

	public void setmacAddr(String str) {
		this.setCharFromStr(str, this.macAddr,6);
	}
}
