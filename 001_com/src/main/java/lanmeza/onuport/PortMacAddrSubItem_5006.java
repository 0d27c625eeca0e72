/*
 * Holds one learned MAC entry: a 6-character MAC field, a 2-byte user VLAN ID and 8 reserved
 * bytes, read and written in that order. The MAC is stored as a char array and exposed as a String
 * through inherited conversion helpers.
 */
package lanmeza.onuport;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PortMacAddrSubItem_5006 extends BaseDataBean {
	public char[] macAddress;//mac地址
	public short vlanId;//用户vlan id
	public byte[] reserved;//保留
	
	public PortMacAddrSubItem_5006(){
		macAddress = new char[6];//mac地址
		vlanId=0;//用户vlan id
		reserved = new byte[8];//保留
		
	}

	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException {
		macAddress =  readCharArray(is, 6);
		vlanId = is.readShort();
		reserved= new byte[8];
		is.read(reserved);
	}
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException {
		writeCharArray(os, macAddress);
		os.writeShort(vlanId);
		os.write(reserved);
	}
	
	public String toString() {
		return "PortMacAddrSubItem_5006[\n" +
				" macAddress = "+getmacAddress()+"\n"+
				" vlanId = "+vlanId+"\n"+
				" reserved = "+Arrays.toString(reserved)+"]";
				
	}

	public String getmacAddress() {
		return this.charToString(macAddress);
	}

	/**
	 * Copies into the existing macAddress array with the fixed length 6; the field reference
	 * itself is not replaced.
	 */
	public void setmacAddress(String str) {
		this.setCharFromStr(str, this.macAddress,6);
	}
}
