/*
 * Reads and writes a complete manager configuration in a fixed order. The parts are: a switch
 * pair, flags, date and version bytes, two eight-character passwords, a counted list of
 * workstations, two fixed-size address fields with their states, reserved bytes, and a counted
 * list of EMU configurations. Each count byte comes just before its list, and read sizes the array
 * from it. Code that fills these arrays directly must therefore keep the count field and the array
 * length equal before calling write.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ManagerCfg extends BaseDataBean { 
		
	public EmuSwitch mainSwitch = new EmuSwitch(); //网络部件开关
	public byte dataFlag = 0; //数据校验
	public byte[] dateTime = new byte[7]; //设备上次配置的时间
	public byte[] configVersion = new byte[5]; //配置版本
	public char[] adminPassword = new char[8]; //系统管理员密码
	public char[] userPassword = new char[8]; //系统用户密码
	public byte workstationItem = 0; //工作站的数目
	public Workstation[] workstations = null;
	public byte[] domainAddress1 = new byte[11]; //主动域名或IP地址
	public byte[] domainAddress2 = new byte[11]; //备用域名或IP地址
	public byte domainState1 = 0; //域名服务器状态1
	public byte domainState2 = 0; //域名服务器状态2;
	public byte[] reserved1 = new byte[14];
	public byte emuItem = 0; //网段管理单元的数目
	public EmuCfg[] emus = null;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		mainSwitch.read(payloadParm, ds);
		dataFlag = ds.readByte();
		dateTime = new byte[7];
	    ds.readFully(dateTime);
		 configVersion = new byte[5];
	    ds.readFully(configVersion);
		// Each password is read with an explicit length of eight through the inherited
		// readCharArray; on write, writeCharArray is handed the array field.
		adminPassword = this.readCharArray(ds,8);
		userPassword = this.readCharArray(ds,8);
		workstationItem = ds.readByte();
				// The count is masked with 0xFF so it is taken as 0 to 255. For example, a count
				// byte 0x83, which Java holds as -125, yields 131 workstations instead of a
				// negative array size.
				workstations = new Workstation[workstationItem & 0xFF];
	for(int i=0;i<workstations.length;i++){
			workstations[i]= new Workstation();
			workstations[i].read(payloadParm, ds);
		}
		domainAddress1 = new byte[11];
	    ds.readFully(domainAddress1);
		domainAddress2 = new byte[11];
	    ds.readFully(domainAddress2);
		domainState1 = ds.readByte();
		domainState2 = ds.readByte();
		 reserved1 = new byte[14];
	    ds.readFully(reserved1);
		emuItem = ds.readByte();
				// The EMU list is sized the same unsigned way, and each EmuCfg reads its nested
				// records in turn.
				emus = new EmuCfg[emuItem & 0xFF];
	for(int i=0;i<emus.length;i++){
			emus[i]= new EmuCfg();
			emus[i].read(payloadParm, ds);
		}
}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		mainSwitch.write(payloadParm, ds);
		ds.writeByte(dataFlag);
		ds.write(dateTime);
		ds.write(configVersion);
		this.writeCharArray(ds,adminPassword);
		this.writeCharArray(ds,userPassword);
		ds.writeByte(workstationItem);
	// The count decides whether anything is written, but the loop runs over the array length. A
	// nonzero count with a null array therefore throws NullPointerException.
	if(0 != workstationItem){
		for(int i=0;i<workstations.length;i++){
			workstations[i].write(payloadParm, ds);
		}
	}
		ds.write(domainAddress1);
		ds.write(domainAddress2);
		ds.writeByte(domainState1);
		ds.writeByte(domainState2);
		ds.write(reserved1);
		ds.writeByte(emuItem);
	if(0 != emuItem){
		for(int i=0;i<emus.length;i++){
			emus[i].write(payloadParm, ds);
		}
	}
	}

	@Override
	public String toString() {
		return "ManagerCfg[\n"
		+" mainSwitch = "+mainSwitch+ "\n"
		+" dataFlag = "+dataFlag+ "\n"
		+" dateTime = "+Arrays.toString(dateTime)+ "\n"
		+" configVersion = "+Arrays.toString(configVersion)+ "\n"
		+" adminPassword = "+getadminPassword()+ "\n"
		+" userPassword = "+getuserPassword()+ "\n"
		+" workstationItem = "+workstationItem+ "\n"
		+" workstations = "+Arrays.toString(workstations)+ "\n"
		+" domainAddress1 = "+Arrays.toString(domainAddress1)+ "\n"
		+" domainAddress2 = "+Arrays.toString(domainAddress2)+ "\n"
		+" domainState1 = "+domainState1+ "\n"
		+" domainState2 = "+domainState2+ "\n"
		+" reserved1 = "+Arrays.toString(reserved1)+ "\n"
		+" emuItem = "+emuItem+ "\n"
		+" emus = "+Arrays.toString(emus)+ "]";
	}
	public String getadminPassword() {
		return charToString(adminPassword); 
	}
	public void setadminPassword(String adminPassword) {
		// Fills the existing eight-element array through the inherited setCharFromStr with a
		// length of eight.
		this.setCharFromStr(adminPassword, this.adminPassword, 8); 
	}
	public String getuserPassword() {
		return charToString(userPassword); 
	}
	public void setuserPassword(String userPassword) {
		this.setCharFromStr(userPassword, this.userPassword, 8); 
	}
}
