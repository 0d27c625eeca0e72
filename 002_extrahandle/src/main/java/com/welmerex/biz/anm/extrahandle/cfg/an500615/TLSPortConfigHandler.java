/*
 * For configuration 1456, an edit to the enable column of table 1 decides whether that same row's
 * TLS VID and TLS priority columns can be edited.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

public class TLSPortConfigHandler extends DefaultHandler
{
	private static final int SLOT = 0;
	private static final int NO = 0;
	private static final int PORT = 1;
	private static final int ENBALE = 2;
	private static final int TLS_PORT_VID = 3;
	private static final int TLS_PORT_PRIORITY = 4;
	
	@Override
	public int[] getConfigIds()
	{
		return new int[] { 1456 };
	}

	@Override
	public boolean preHandle()
	{
		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		super.afterEdit(tableIndex, curRow, curCol);
		if(tableIndex == 1){
			if(curCol == ENBALE){
				NodeDataBean enableBean = getNodeDataBean(tableIndex, curRow, curCol, new int[]{});
				// Only a stored value of 1 enables the two dependent columns, and any other value
				// such as 0 or 2 disables them. The method returns true here whatever the value.
				boolean enable = getNodeLongValue(enableBean) == 1 ? true : false;
				setColEditable(tableIndex, curRow, TLS_PORT_VID, enable);
				setColEditable(tableIndex, curRow, TLS_PORT_PRIORITY, enable);
			}
		}
		return true;
	}

}
