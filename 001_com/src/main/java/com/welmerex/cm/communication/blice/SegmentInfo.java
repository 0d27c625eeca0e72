/*
 * Decodes and encodes one segment as four tables in a fixed order: OptoNEInfo, ElecNEInfo,
 * OptoNEStructInfo and ElecNEStructInfo. Each table is preceded by a size field, and its record
 * count is that size divided by a per-table divisor, so read must consume the fields in exactly
 * this order to stay aligned with the stream. The two struct tables also carry a flag byte before
 * a two-byte size. Write emits each stored size field, then the elements of the matching array.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SegmentInfo extends BaseDataBean
{
	/**
	 * Size byte for the OptoNEInfo table; it is read as unsigned and divided by 6 to get the
	 * record count.
	 */
	public  byte m_ucOptoNETableSize = 0;
	public OptoNEInfo[] m_vectOptoNEInfo = null;
	public  byte m_ucElecNETableSize = 0;
	public ElecNEInfo[] m_vectElecNEInfo = null;
	/**
	 * The flag bytes default to 1, but read replaces them with the stream's value; they are copied
	 * through and do not affect parsing.
	 */
	public  byte m_ucOptoNEStructTableFlag = 1;
	public  int m_usOptoNEStructTableSize = 0;
	public OptoNEStructInfo[] m_vectOptoNEStructInfo = null;
	public  byte m_ucElecNEStructTableFlag = 1;
	public  int m_usElecNEStructTableSize = 0;
	public ElecNEStructInfo[] m_vectElecNEStructInfo = null;
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#read(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataInputStream)
	 */
	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException		
	{
		 m_ucOptoNETableSize = is.readByte();
		 // Worked example: a size byte of 30 gives 30/6 = 5 records, and 32 also gives 5 because
		 // the remainder is dropped. A byte of -1 masks to 255, which gives 255/6 = 42.
		 m_vectOptoNEInfo = new OptoNEInfo[(m_ucOptoNETableSize & 0xFF) / 6];
		for (int i=0; i<(m_ucOptoNETableSize & 0xFF) / 6; i++)
		{
			m_vectOptoNEInfo[i] = new OptoNEInfo();
			m_vectOptoNEInfo[i].read(parm, is);
		}

		 m_ucElecNETableSize = is.readByte();
		 m_vectElecNEInfo = new ElecNEInfo[(m_ucElecNETableSize & 0xFF) / 4];
		for (int i=0; i<(m_ucElecNETableSize & 0xFF) / 4; i++)
		{
			m_vectElecNEInfo[i] = new ElecNEInfo();
			m_vectElecNEInfo[i].read(parm, is);
		}

		 m_ucOptoNEStructTableFlag = is.readByte();
		 // Unlike the other sizes this is an unsigned 16-bit value, up to 65535; a size of 124
		 // gives 124/62 = 2 OptoNEStructInfo records.
		 m_usOptoNEStructTableSize = is.readUnsignedShort();
		 m_vectOptoNEStructInfo = new OptoNEStructInfo[m_usOptoNEStructTableSize / 62];
		for (int i=0; i<m_usOptoNEStructTableSize / 62; i++)
		{
			m_vectOptoNEStructInfo[i] = new OptoNEStructInfo();
			m_vectOptoNEStructInfo[i].read(parm, is);
		}

		 m_ucElecNEStructTableFlag = is.readByte();
		 m_usElecNEStructTableSize = is.readUnsignedShort();
		 m_vectElecNEStructInfo = new ElecNEStructInfo[m_usElecNEStructTableSize / 38];
		for (int i=0; i<m_usElecNEStructTableSize / 38; i++)
		{
			m_vectElecNEStructInfo[i] = new ElecNEStructInfo();
			m_vectElecNEStructInfo[i].read(parm, is);
		}

	}
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#write(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataOutputStream)
	 */
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException		
	{
		os.writeByte(m_ucOptoNETableSize);
		// Records are written only when the count derived from the size byte is positive, but the
		// loop writes the whole array. The array length must therefore equal that count for the
		// output to read back the same.
		if (0 < (m_ucOptoNETableSize & 0xFF) / 6)
		{
			for (int i=0; i<m_vectOptoNEInfo.length; i++)
			m_vectOptoNEInfo[i].write(parm, os);
		}

		os.writeByte(m_ucElecNETableSize);
		if (0 < (m_ucElecNETableSize & 0xFF) / 4)
		{
			for (int i=0; i<m_vectElecNEInfo.length; i++)
			m_vectElecNEInfo[i].write(parm, os);
		}

		os.writeByte(m_ucOptoNEStructTableFlag);
		os.writeShort(m_usOptoNEStructTableSize);

		if (0 < m_usOptoNEStructTableSize / 62)
		{
			for (int i=0; i<m_vectOptoNEStructInfo.length; i++)
			m_vectOptoNEStructInfo[i].write(parm, os);
		}

		os.writeByte(m_ucElecNEStructTableFlag);
		os.writeShort(m_usElecNEStructTableSize);

		if (0 < m_usElecNEStructTableSize / 38)
		{
			for (int i=0; i<m_vectElecNEStructInfo.length; i++)
			m_vectElecNEStructInfo[i].write(parm, os);
		}

	}
	
	

	public String toString()
	{
		return
				"SegmentInfo[" +
				 "\n m_ucOptoNETableSize = " + m_ucOptoNETableSize + 
				 "\n m_vectOptoNEInfo = " + Arrays.toString(m_vectOptoNEInfo) + 
				 "\n m_ucElecNETableSize = " + m_ucElecNETableSize + 
				 "\n m_vectElecNEInfo = " + Arrays.toString(m_vectElecNEInfo) + 
				 "\n m_ucOptoNEStructTableFlag = " + m_ucOptoNEStructTableFlag + 
				 "\n m_usOptoNEStructTableSize = " + m_usOptoNEStructTableSize + 
				 "\n m_vectOptoNEStructInfo = " + Arrays.toString(m_vectOptoNEStructInfo) + 
				 "\n m_ucElecNEStructTableFlag = " + m_ucElecNEStructTableFlag + 
				 "\n m_usElecNEStructTableSize = " + m_usElecNEStructTableSize + 
				 "\n m_vectElecNEStructInfo = " + Arrays.toString(m_vectElecNEStructInfo) + 
				"]";
	}

}
