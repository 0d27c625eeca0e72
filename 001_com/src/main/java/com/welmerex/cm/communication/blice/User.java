/*
 * Carries one signed byte id that read takes from the stream and write puts back unchanged, so a
 * User occupies exactly one byte. Workstation reads a counted list of these.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class User extends BaseDataBean
{
	public  byte id = 0;
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#read(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataInputStream)
	 */
	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException		
	{
		 id = is.readByte();

	}
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#write(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataOutputStream)
	 */
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException		
	{
		// Writes the low eight bits of id, matching the single byte that read consumed.
		os.writeByte(id);

	}
	

	public String toString()
	{
		return
				"User[" +
				 "\n id = " + id + 
				"]";
	}

}
