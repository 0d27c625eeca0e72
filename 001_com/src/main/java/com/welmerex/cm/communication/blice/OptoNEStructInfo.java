/*
 * Holds a fixed table of 31 BoardInfo records, read from and written to a binary stream one after
 * another in array order, with the same PayloadParm passed to each record.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class OptoNEStructInfo extends BaseDataBean
{
	public BoardInfo[] m_vectBoardInfos = null;
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#read(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataInputStream)
	 */
	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException		
	{
		// The count of 31 is fixed and is not read from the stream; each read replaces any earlier
		// array with a fresh one.
		m_vectBoardInfos = new BoardInfo[31];
		for (int i=0; i<31; i++)
		{
			m_vectBoardInfos[i] = new BoardInfo();
			m_vectBoardInfos[i].read(parm, is);
		}

	}
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#write(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataOutputStream)
	 */
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException		
	{
		// Writes as many records as the array holds, so the array must be set before write is
		// called.
		for (int i=0; i<m_vectBoardInfos.length; i++)
		m_vectBoardInfos[i].write(parm, os);

	}
	
	

	public String toString()
	{
		return "OptoNEStructInfo[" + "\n m_vectBoardInfos = " + Arrays.toString(m_vectBoardInfos) + "]";
	}


}
