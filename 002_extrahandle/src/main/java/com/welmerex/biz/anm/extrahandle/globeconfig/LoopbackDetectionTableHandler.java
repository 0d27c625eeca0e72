/*
 * Customizes the loopback detection table (config 0x1085). preHandle adds a slot choice list and
 * numeric limits on top of the base setup. getRenderValue overrides how the port and time cells
 * are displayed. change runs the base handling first, then passes the send and the receive
 * slot/port column pairs to changePon.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.text.SimpleDateFormat;

public class LoopbackDetectionTableHandler extends DefaultHandler 
{
	private static final int SEND_SLOT      = 1;
	private static final int SEND_PORT      = 2;
	private static final int RECEIVE_SLOT   = 4;
	private static final int RECEIVE_PORT   = 5;
	private static final int SEND_VLAN      = 7;
	private static final int RECEIVE_VLAN   = 8;

	private static final int LOOPBACK_TIME   = 12;

	/**
	 * Loopback times are displayed as year-month-day hour:minute:second.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public int[] getConfigIds() {
		return new int[]{0x1085};
	}

	@Override
	public boolean preHandle() 
	{
		boolean rtnValue = super.preHandle();
		setSelectPair(0, SEND_SLOT, 1, getIntegerSelectItem(1, 8, 11, 20));
		setLimit(0, RECEIVE_SLOT, 0, 0, 128);

        // The VLAN columns are limited to 1..4095, the 802.1Q VLAN ID range.
        setLimit(0, SEND_VLAN, 1, 1, 4095);
        setLimit(0, RECEIVE_VLAN, 1, 1, 4095);

        return rtnValue;
	}
	
	@Override
	protected Object getRenderValue(int tableIndex, int row, int col) 
	{
		NodeDataBean node = getNodeDataBean(tableIndex, row, col);
		
		NodeDataBean sendSlot    = this.getNodeDataBean(tableIndex, row, SEND_SLOT);
		NodeDataBean recSlot     = this.getNodeDataBean(tableIndex, row, RECEIVE_SLOT);
		
		long send = getNodeLongValue(sendSlot);
		long rec  = getNodeLongValue(recSlot);

		// If either slot is in 1..18, only the port columns are rendered and every other column
		// returns null, including the time column. For example, with send=3 and rec=0, a port of
		// 0xFFFF shows blank. The time formatting below therefore runs only when both slots fall
		// outside 1..18.
		if ((send >= 1 && send <= 18) || (rec >= 1 && rec <= 18))
		{
            switch (col)
            {
				case SEND_PORT: // 发送机框盘的端口，未使用的置空
				case RECEIVE_PORT: // 接收机框盘的端口，未使用的置空
				{
					long portValue = getNodeLongValue(node);
					if (portValue == 0xFFFF) {
						return "";
					} else {
						return portValue;
					}
				}
				default:
					return null;
			}
		}

		if (col == LOOPBACK_TIME)
		{
			NodeDataBean timeNode = getNodeDataBean(tableIndex, row, col);
			if (timeNode.getValue() != null)
			{
				return dateFormat.format(timeNode.getValue());
			}
		}

		// A null return leaves the display to the caller.
		return null;
	}
	
	@Override
	protected void change(int tableIndex, int curRow, int curCol) 
	{
		super.change(tableIndex, curRow, curCol);
		changePon(tableIndex, curRow, 0, SEND_SLOT, 0, SEND_PORT);
		changePon(tableIndex, curRow, 0, RECEIVE_SLOT, 0, RECEIVE_PORT);
		
	}
}
