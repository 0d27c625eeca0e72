/*
 * Holds one electrical element record: a two-byte address, then one speed byte and one segment
 * byte, four bytes in all, read and written in the same sequence.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ElecNEInfo extends BaseDataBean { 
		
	public NeAddr m_stNEAddr = new NeAddr();	//网元的地址
	public byte m_ucSpeed = 0;	//网元的速率等级0,1,2,3分别表示155M，622M，2.5G，10G
	public byte m_ucSegNoOrReserver = 0; //低6位：网元所属的段号 7、8位：长度变化关系

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		m_stNEAddr.read(payloadParm, ds);
		m_ucSpeed = ds.readByte();
		// The byte is stored whole; the segment number in its low six bits is obtained with &
		// 0x3F.
		m_ucSegNoOrReserver = ds.readByte();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		m_stNEAddr.write(payloadParm, ds);
		ds.writeByte(m_ucSpeed);
		ds.writeByte(m_ucSegNoOrReserver);
	}

	@Override
	public String toString() {
		return "ElecNEInfo[\n"
		+" m_stNEAddr = "+m_stNEAddr+ "\n"
		+" m_ucSpeed = "+m_ucSpeed+ "\n"
		+" m_ucSegNoOrReserver = "+m_ucSegNoOrReserver+ "]";
	}
}
