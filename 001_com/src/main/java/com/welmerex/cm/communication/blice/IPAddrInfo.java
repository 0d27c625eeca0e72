/*
 * Pairs an element address with an IP value; each part does its own read and write, in the same
 * order both ways.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IPAddrInfo extends BaseDataBean { 
		
	public NeAddr m_stNEAddr = new NeAddr();		// 网元地址
	public BaseDataBean.IPInt m_ulIPAddr = new BaseDataBean.IPInt(); //网元IP地址

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
		m_stNEAddr.read(payloadParm, ds);
		// The IP value follows the two address bytes, and BaseDataBean.IPInt decides how many
		// bytes it consumes.
		m_ulIPAddr.read(payloadParm, ds);
	}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
		m_stNEAddr.write(payloadParm, ds);
		m_ulIPAddr.write(payloadParm, ds);
	}

	@Override
	public String toString() {
		return "IPAddrInfo[\n"
		+" m_stNEAddr = "+m_stNEAddr+ "\n"
		+" m_ulIPAddr = "+m_ulIPAddr+ "]";
	}
}
