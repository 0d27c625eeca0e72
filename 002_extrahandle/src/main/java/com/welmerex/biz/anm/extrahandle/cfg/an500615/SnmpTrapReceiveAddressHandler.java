package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

/**
 * 对0.0.0.0,255.255.255.255IP校验
 */
public class SnmpTrapReceiveAddressHandler extends DefaultHandler
{
	private static final int IP = 0;
	private static final int UDP = 1;
	private static final int UNION = 2;
	private ResourceBundle bundle = ResourceManager.getBundle(SnmpTrapReceiveAddressHandler.class);
	@Override
	public int[] getConfigIds()
	{
		return new int[] { 3600 };
	}

	@Override
	public boolean preHandle()
	{
		boolean rtnValue = super.preHandle();
		// (UNION+UDP)/2 is (2+1)/2, which integer division turns into 1, the UDP column index. The
		// base preHandle result is still the value returned.
		setEditable(0, (UNION+UDP)/2 , false);
		return rtnValue;
	}
	

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		super.afterEdit(tableIndex, curRow, curCol);
		if (tableIndex == 0 && curCol == IP)
		{
			NodeDataBean ipBean = getNodeDataBean(tableIndex, curRow, IP, new int[] {});
			String ip = getNodeStringValue(ipBean);
			// 不能为0.0.0.0
			if (ip != null && ip.equals("0.0.0.0"))
			{
				// The message is the bundle text for ipAddressNot followed by the rejected
				// address. Any other value, including null, passes with true.
				errorInfo.add( bundle.getString("ipAddressNot")+"0.0.0.0");
				return false;
			}
			
			// 不能为255.255.255.255
			if (ip != null && ip.equals("255.255.255.255"))
			{
				errorInfo.add(bundle.getString("ipAddressNot")+"255.255.255.255");
				return false;
			}
		}
		return true;
	}

}
