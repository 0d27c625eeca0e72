/*
 * Reads and writes a structure configuration message made of an NeAddr, a segment count byte, 7
 * time bytes, a 5-char version, the SegmentInfo records, then counted AddressInfo and IPAddrInfo
 * tables. Read and write walk the fields in the same order. Each table's count byte comes before
 * its records so the reader can size the arrays. The version is kept as a char array and exposed
 * as a String through the get and set accessors.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class WriteStructConfigProtocol extends BaseDataBean
{
	/**
	 * Initialized when the object is created because read calls into this instance directly
	 * instead of creating a new one.
	 */
	public  NeAddr m_stNEAddr =  new NeAddr();
	public  byte m_ucTotalSegmentSize = 0;
	public  byte[] m_arConfigTime = new byte[7];
	public  char[] m_arVersion = new char[5];
	public SegmentInfo[] m_vectSegmentInfo = null;
	public  byte m_ucAddrInfoSize = 0;
	public AddressInfo[] m_vectAddressInfo = null;
	public  byte m_ucIPAddrInfoSize = 0;
	public IPAddrInfo[] m_vectIPAddrInfo = null;
	

	/** 
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#read(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataInputStream) 
	 */
	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException		
	{
		m_stNEAddr.read(parm, is);
		m_ucTotalSegmentSize = is.readByte();
		m_arConfigTime = new byte[7];
		is.read(m_arConfigTime);
		m_arVersion=readCharArray(is,5);

		 // The segment count is taken as unsigned, so 3 gives three SegmentInfo records. Each of
		 // these reads its own four nested tables before the next one begins.
		 m_vectSegmentInfo = new SegmentInfo[m_ucTotalSegmentSize & 0xFF];
		for (int i=0; i<(m_ucTotalSegmentSize & 0xFF); i++)
		{
			m_vectSegmentInfo[i] = new SegmentInfo();
			m_vectSegmentInfo[i].read(parm, is);
		}

		 m_ucAddrInfoSize = is.readByte();
		 m_vectAddressInfo = new AddressInfo[m_ucAddrInfoSize & 0xFF];
		for (int i=0; i<(m_ucAddrInfoSize & 0xFF); i++)
		{
			m_vectAddressInfo[i] = new AddressInfo();
			m_vectAddressInfo[i].read(parm, is);
		}

		 m_ucIPAddrInfoSize = is.readByte();
		 m_vectIPAddrInfo = new IPAddrInfo[m_ucIPAddrInfoSize & 0xFF];
		for (int i=0; i<(m_ucIPAddrInfoSize & 0xFF); i++)
		{
			m_vectIPAddrInfo[i] = new IPAddrInfo();
			m_vectIPAddrInfo[i].read(parm, is);
		}

	}
	

	/** 
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#write(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataOutputStream) 
	 */
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException		
	{
		m_stNEAddr.write(parm, os);
		os.writeByte(m_ucTotalSegmentSize);
		os.write(m_arConfigTime);
		// The version goes out through the inherited writeCharArray helper, the counterpart of the
		// readCharArray call that read makes with a length of 5.
		writeCharArray(os,m_arVersion);
		// A zero count skips the loop, so the array may stay null in that case; otherwise every
		// array element is written.
		if (0 < (m_ucTotalSegmentSize & 0xFF))
		{
			for (int i=0; i<m_vectSegmentInfo.length; i++)
			m_vectSegmentInfo[i].write(parm, os);
		}

		os.writeByte(m_ucAddrInfoSize);
		if (0 < (m_ucAddrInfoSize & 0xFF))
		{
			for (int i=0; i<m_vectAddressInfo.length; i++)
			m_vectAddressInfo[i].write(parm, os);
		}

		os.writeByte(m_ucIPAddrInfoSize);
		if (0 < (m_ucIPAddrInfoSize & 0xFF))
		{
			for (int i=0; i<m_vectIPAddrInfo.length; i++)
			m_vectIPAddrInfo[i].write(parm, os);
		}

	}
	
	

	public String toString()
	{
		return
				"WriteStructConfigProtocol[" +
				 "\n m_stNEAddr = " + m_stNEAddr + 
				 "\n m_ucTotalSegmentSize = " + m_ucTotalSegmentSize + 
				 "\n m_arConfigTime = " + Arrays.toString(m_arConfigTime) + 
				 "\n m_arVersion = " + getm_arVersion() + 
				 "\n m_vectSegmentInfo = " + Arrays.toString(m_vectSegmentInfo) + 
				 "\n m_ucAddrInfoSize = " + m_ucAddrInfoSize + 
				 "\n m_vectAddressInfo = " + Arrays.toString(m_vectAddressInfo) + 
				 "\n m_ucIPAddrInfoSize = " + m_ucIPAddrInfoSize + 
				 "\n m_vectIPAddrInfo = " + Arrays.toString(m_vectIPAddrInfo) + 
				"]";
	}

	public String getm_arVersion()
	{
		return charToString(m_arVersion);
	}
	
	/**
	 * Passes the existing m_arVersion array and the limit 5 to the inherited setCharFromStr.
	 */
	public void setm_arVersion(String value)
	{
		setCharFromStr(value,m_arVersion,5);
	}
	

}
