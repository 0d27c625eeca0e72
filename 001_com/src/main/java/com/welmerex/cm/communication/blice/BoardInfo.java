/*
 * Carries one board's group id and address as two raw bytes, read and written in that order.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BoardInfo extends BaseDataBean { 
		
	public byte m_ucGroupId = 0;	
	public byte m_ucAddress = 0;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		// Java bytes are signed, so wire values above 127 come back negative unless masked with
		// 0xFF.
		m_ucGroupId = ds.readByte();
		m_ucAddress = ds.readByte();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		ds.writeByte(m_ucGroupId);
		ds.writeByte(m_ucAddress);
	}

	@Override
	public String toString() {
		return "BoardInfo[\n"
		+" m_ucGroupId = "+m_ucGroupId+ "\n"
		+" m_ucAddress = "+m_ucAddress+ "]";
	}
}
