/*
 * Serializes a workstation entry as a number byte, a 14-byte address, a user count byte, then that
 * many one-byte User records. Read sizes the users array from the count; write emits the count and
 * then the stored array.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class Workstation extends BaseDataBean
{
	public  byte no = 0;
	public  byte[] address = new byte[14];
	public  byte userCount = 0;
	public User[] users = null;
	
	

	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#read(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataInputStream)
	 */
	@Override
	public void read(PayloadParm parm, DataInputStream is) throws IOException		
	{
		no = is.readByte();
		address = new byte[14];
		// readFully blocks until all 14 bytes arrive and throws EOFException if the stream ends
		// first, which keeps the later fields aligned.
		is.readFully(address);
		userCount = is.readByte();
		
		// The count is unsigned, so a byte of -1 yields 255 users.
		users = new User[userCount & 0xFF];
		for (int i=0; i<(userCount & 0xFF); i++)
		{
			users[i] =new User();
			users[i].read(parm, is);
		}
		

	}
	
	/**
	 * @see com.welmerex.interfaces.bean.biz.BaseDataBean#write(com.welmerex.interfaces.bean.biz.BaseDataBean.PayloadParm,
	 *      java.io.DataOutputStream)
	 */
	@Override
	public void write(PayloadParm parm, DataOutputStream os) throws IOException		
	{
		os.writeByte(no);
		os.write(address);
		os.writeByte(userCount);	
		
		if (0 < (userCount & 0xFF))
		{
			for (int i=0; i<users.length; i++)
			users[i].write(parm, os);
		}
	}
	
	@Override
	public String toString()
	{
		return
				"Workstation[" +
				 "\n no = " + no + 
				 "\n address = " + Arrays.toString(address) + 
				 "\n userCount = " + userCount + 
				 "\n users = " + Arrays.toString(users) + 
				"]";
	}

}
