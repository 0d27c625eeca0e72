/*
 * Two-byte element address, part number then element number, nested as a sub-record by the other
 * element records.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NeAddr extends BaseDataBean { 
		
	public byte m_ucPartNo = 0;	//网元所属段号
	public byte m_ucNENo = 0;	//网元编号

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		// The order matters: swapping these reads would exchange part and element numbers in every
		// record that nests an address.
		m_ucPartNo = ds.readByte();
		m_ucNENo = ds.readByte();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		ds.writeByte(m_ucPartNo);
		ds.writeByte(m_ucNENo);
	}

	@Override
	public String toString() {
		return "NeAddr[\n"
		+" m_ucPartNo = "+m_ucPartNo+ "\n"
		+" m_ucNENo = "+m_ucNENo+ "]";
	}
}
