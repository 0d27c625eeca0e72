/*
 * Two raw switch bytes, read and written first then second, nested as a sub-record in AddressInfo,
 * EmuCfg and ManagerCfg.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EmuSwitch extends BaseDataBean { 
		
	public byte m_ucSwitch_1 = 0;
	public byte m_ucSwitch_2 = 0;

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		// No masking is applied, so each byte keeps Java's signed range of -128 to 127.
		m_ucSwitch_1 = ds.readByte();
		m_ucSwitch_2 = ds.readByte();
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		ds.writeByte(m_ucSwitch_1);
		ds.writeByte(m_ucSwitch_2);
	}

	@Override
	public String toString() {
		return "EmuSwitch[\n"
		+" m_ucSwitch_1 = "+m_ucSwitch_1+ "\n"
		+" m_ucSwitch_2 = "+m_ucSwitch_2+ "]";
	}
}
