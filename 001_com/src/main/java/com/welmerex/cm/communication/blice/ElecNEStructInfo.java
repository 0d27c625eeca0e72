/*
 * Holds a fixed table of board records that are serialized back to back with no count on the wire.
 */
package com.welmerex.cm.communication.blice;

import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ElecNEStructInfo extends BaseDataBean { 
		
	public BoardInfo[] m_vectBoardInfos = null; //单板信息

	@Override
	public void read(PayloadParm payloadParm, DataInputStream ds) throws IOException {
				// Always allocates exactly 19 entries, so each read consumes 19 BoardInfo records,
				// 38 bytes.
				m_vectBoardInfos = new BoardInfo[19];
		for(int i=0;i<m_vectBoardInfos.length;i++){
			m_vectBoardInfos[i]= new BoardInfo();
			m_vectBoardInfos[i].read(payloadParm, ds);
		}
}

	@Override
	public void write(PayloadParm payloadParm, DataOutputStream ds) throws IOException {
	// Writes whatever array is present, so read must have run or the field must have been set
	// first; with the initial null the loop throws NullPointerException.
	for(int i=0;i<m_vectBoardInfos.length;i++){
		m_vectBoardInfos[i].write(payloadParm, ds);
	}
}

	@Override
	public String toString() {
		return "ElecNEStructInfo[\n"
		+" m_vectBoardInfos = "+Arrays.toString(m_vectBoardInfos)+ "]";
	}
}
