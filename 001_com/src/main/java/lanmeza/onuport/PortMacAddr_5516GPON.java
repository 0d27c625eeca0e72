/*
 * Holds one GPON MAC entry: a 6-character MAC, a VLAN ID, an IP address record and a
 * signal-strength value, read and written in that order. The IP part is delegated to IPInt, so its
 * width is whatever that type reads and writes.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PortMacAddr_5516GPON extends BaseDataBean {
	public char[] macAddr = new char[6];
	public int VlanId ;
	/**
	 * read fills this existing object in place rather than replacing it, so it must not be null
	 * before read or write.
	 */
	public IPInt stIpAddr = new IPInt(); //wifi上网时获取IP地址
	public short WifiSignal;//信号强度
	
	public PortMacAddr_5516GPON(){
		macAddr = new char[6];
		VlanId=0;
		stIpAddr= new IPInt(); //wifi上网时获取IP地址
		WifiSignal=0;
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		macAddr =  readCharArray(is, 6);
		// Read as unsigned into an int so that 0 to 65535 stay positive; writeShort sends back
		// only the low 16 bits, so 70000 would go out as 4464.
		VlanId = is.readUnsignedShort();
		stIpAddr.read(parm, is);
		WifiSignal = is.readShort();
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		writeCharArray(os, macAddr);
		os.writeShort(VlanId);
		stIpAddr.write(parm, os);
		os.writeShort(WifiSignal);
	}
	
	public String toString() {
		return "PortMacAddr_5516GPON[\n" +
				" macAddr = "+getmacAddr()+"\n"+
				" VlanId = "+VlanId+"\n"+
				" stIpAddr = "+stIpAddr+"\n"+
				" WifiSignal = "+WifiSignal+"]";
				
	}

	public String getmacAddr() {
		return this.charToString(macAddr);
	}

	public void setmacAddr(String str) {
		this.setCharFromStr(str, this.macAddr,6);
	}
}
