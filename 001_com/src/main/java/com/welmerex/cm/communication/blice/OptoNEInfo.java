/*
 * Holds one optical element record: the two-byte address, then device type, orientation, speed and
 * segment bytes, six bytes in all, read and written in that order.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OptoNEInfo extends BaseDataBean { 
		
	public NeAddr m_stNEAddr = new NeAddr();	//网元的地址
	public byte m_ucDeviceType = 0;
	public byte m_ucOrientation = 0;	//{0：未知，1：W，2：E，3：S，4：N}
	public byte m_ucSpeed = 0;	//网元的速率等级0,1,2,3分别表示155M，622M，2.5G，10G含义为前一个网元到下一个网元之间网络单元的速率，如终端设备速率等级则为下一个网元连接设备时对应的速率等级。
	public byte m_ucSegNoOrReserver = 0; //成员含义如下：  低4位：网元所属的段号 高4位：保留

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		m_stNEAddr.read(payloadParm, ds);
		m_ucDeviceType = ds.readByte();
		// The orientation code is stored as read; values outside 0 to 4 are kept unchanged.
		m_ucOrientation = ds.readByte();
		m_ucSpeed = ds.readByte();
		// The segment byte is stored whole, so the segment number is taken with & 0x0F; for
		// example, 0x23 gives segment 3.
		m_ucSegNoOrReserver = ds.readByte();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		m_stNEAddr.write(payloadParm, ds);
		ds.writeByte(m_ucDeviceType);
		ds.writeByte(m_ucOrientation);
		ds.writeByte(m_ucSpeed);
		ds.writeByte(m_ucSegNoOrReserver);
	}

	@Override
	public String toString() {
		return "OptoNEInfo[\n"
		+" m_stNEAddr = "+m_stNEAddr+ "\n"
		+" m_ucDeviceType = "+m_ucDeviceType+ "\n"
		+" m_ucOrientation = "+m_ucOrientation+ "\n"
		+" m_ucSpeed = "+m_ucSpeed+ "\n"
		+" m_ucSegNoOrReserver = "+m_ucSegNoOrReserver+ "]";
	}
}
