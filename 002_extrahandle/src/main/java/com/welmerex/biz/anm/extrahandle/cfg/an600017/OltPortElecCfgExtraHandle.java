/*
 * Stops an OLT electrical port from being disabled when its resource status is not idle. preHandle
 * reads a separate port resource status configuration and caches each port's status under a
 * "slot-port" key. afterEdit checks one row when the switch column changes, and beforeSend checks
 * every row of table 0. A port missing from the cache is not restricted. A refusal shows the
 * bundle's errorInfo message and returns false. preHandle must run first, since nothing else fills
 * the map.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/*************************************************************************
 * OLT电口配置：端口资源不为空闲时，不可禁用
 *************************************************************************/
public class OltPortElecCfgExtraHandle extends AbstractExtraHandle
{
	
	private final int configId = 10351;
	
	private final int switchCol = 3;
	
	private final int oltPortResourceStatusId = 6791;
	
	/**
	 * Keys look like "2-5" for slot 2, port 5; the value is the port's resource status, with 0
	 * treated as idle.
	 */
	private final Map<String, Integer> slotPortStatusMap = new HashMap<String, Integer>();
	
	/**
	 * These indexes serve both this page's table 0 and table 1 of the resource status
	 * configuration; portStatusCol and switchCol are both 3 but read different tables.
	 */
	private final int slotNoCol = 0;
	
	private final int portNoCol = 1;
	
	private final int portStatusCol = 3;
	
	private final ResourceBundle resource = ResourceManager
			.getBundle(OltPortElecCfgExtraHandle.class);
	
	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol)
	{
		
		if (curCol == switchCol)
		{
			Object slotNoObj = getNodeDataBean(tableIndex, curRow, slotNoCol)
					.getValue();
			Object portNoObj = getNodeDataBean(tableIndex, curRow, portNoCol)
					.getValue();
			Object switchObj = getNodeDataBean(tableIndex, curRow, switchCol)
					.getValue();
			if (slotNoObj != null && portNoObj != null)
			{
				// 通过槽位号｜端口号标识一个端口
				int slotNo = Integer.parseInt(slotNoObj.toString());
				int portNo = Integer.parseInt(portNoObj.toString());
				int switchValue = Integer.parseInt(switchObj.toString());
				// Only switch value 0 on a port with non-zero status is refused; enabling a port,
				// or disabling an idle one, goes on to the superclass.
				if (slotPortStatusMap.containsKey(slotNo + "-" + portNo))
				{
					
					int portStatus = slotPortStatusMap.get(slotNo + "-" + portNo);
					// 当不为空闲时，不可修改启用禁用
					if (portStatus != 0
							&& switchValue == 0)
					{
						JideOptionPaneFactory.createDetailsDialog(resource
								.getString("errorInfo"));
						return false;
					}
				}
			}
			
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}
	
	// 前处理：取端口资源状态

	@Override
	public boolean preHandle()
	{
		
		ConfigurationBean newConfiguration = new ConfigurationBean();
		// A failed read shows the error and returns false, so the page does not finish preparing.
		ErrorCode errorCode = getOtherCfgByConfigId(false,
				buildOtherBusinessBean(oltPortResourceStatusId,
						business.getNeID(), business.getNeID(), -1, -1),
				newConfiguration);
		if (!ErrorCodeUtil.isSuccess(errorCode))
		{
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
			return false;
		}
		
		PageDataBean pageBean = newConfiguration.getPageData();
		TableDataBean dataBean = pageBean.getTableData(1);
		// 存储slot-port的资源状态
		if (dataBean != null)
		{
			for (int i = 0; i < dataBean.getRowCount(); i++)
			{
				Object slotNoObj = dataBean.getNodeData(i, slotNoCol)
						.getValue();
				Object portNoObj = dataBean.getNodeData(i, portNoCol)
						.getValue();
				Object portStatusObj = dataBean.getNodeData(i, portStatusCol)
						.getValue();
				// Rows without a slot or port number are skipped, since they cannot form a key.
				if (slotNoObj != null && portNoObj != null)
				{
					// 通过槽位号｜端口号标识一个端口
					int slotNo = Integer.parseInt(slotNoObj.toString());
					int portNo = Integer.parseInt(portNoObj.toString());
					int portStatus = Integer.parseInt(portStatusObj.toString());
					slotPortStatusMap.put(slotNo + "-" + portNo, portStatus);
				}
			}
		}
		
		return super.preHandle();
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows)
	{
		TableDataBean tableDataBean = getPageData().getTableData(0);
		
		// The loop returns at the first offending row, so at most one error dialog appears per
		// send.
		for (int i = 0; i < tableDataBean.getRowCount(); i++)
		{
			Object slotNoObj = tableDataBean.getNodeData(i, slotNoCol)
					.getValue();
			Object portNoObj = tableDataBean.getNodeData(i, portNoCol)
					.getValue();
			Object switchObj = tableDataBean.getNodeData(i, switchCol)
					.getValue();
			// Rows with an empty slot, port or switch value are not checked.
			if (slotNoObj != null && portNoObj != null && switchObj != null)
			{
				// 通过槽位号｜端口号标识一个端口
				int slotNo = Integer.parseInt(slotNoObj.toString());
				int portNo = Integer.parseInt(portNoObj.toString());
				int switchValue = Integer.parseInt(switchObj.toString());
				if (slotPortStatusMap.containsKey(slotNo + "-" + portNo))
				{
					int portStatus = slotPortStatusMap.get(slotNo + "-" + portNo);
					// 当不为空闲时，不可修改启用禁用
					if (portStatus != 0
							&& switchValue == 0)
					{
						JideOptionPaneFactory.createDetailsDialog(resource
								.getString("errorInfo"), null);
						return false;
					}
				}
			}
			
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	@Override
	public int getConfigId()
	{
		return configId;
	}
}
