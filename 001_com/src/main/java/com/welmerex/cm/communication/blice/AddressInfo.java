/*
 * Serializes an element address followed by a switch pair, handing each part in turn to its own
 * read or write.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AddressInfo extends BaseDataBean { 
		
	public NeAddr m_stNEAddr = new NeAddr();
	public EmuSwitch m_stPhySwitch = new EmuSwitch();

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		// read and write use the same order, address then switch, so a written record reads back
		// field by field.
		m_stNEAddr.read(payloadParm, ds);
		m_stPhySwitch.read(payloadParm,ds);
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		m_stNEAddr.write(payloadParm, ds);
		m_stPhySwitch.write(payloadParm,ds);
	}

	@Override
	public String toString() {
		return "AddressInfo[\n"
		+" m_stNEAddr = "+m_stNEAddr+ "\n"
		+" m_stPhySwitch = "+m_stPhySwitch+ "]";
	}
}
