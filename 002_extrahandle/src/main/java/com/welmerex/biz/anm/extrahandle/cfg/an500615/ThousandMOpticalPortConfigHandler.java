/*
 * For configurations 1035 and 1031, preHandle runs the base preparation and then fills table 0
 * with one row per board port. addInitRows loads the ports of the current board type. It keeps
 * only port names containing LAN for 1031, or PON otherwise. It then replaces any existing rows
 * with new rows built from the table's field definitions.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an500615;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.bean.cm.PortBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 1000M光接口配置: 1031只保留LAN口; 1035只保留PON口
 */
public class ThousandMOpticalPortConfigHandler extends DefaultHandler
{
	private static final int LEARN_ENBALE = 4;
	private static final int PORT_ENABLE = 5;
	private static final int PRIORITY_ENABLE = 9;
	private static final int FLOW_CONTROL_ENABLE = 11;
	private static final int AUTO_ENABLE = 12;
	@Override
	public int[] getConfigIds()
	{
		return new int[] { 1035, 1031 };
	}
	private void addInitRows()
	{
		// 获取所有端口
		List<PortBean> portBeans = cmStaticDataProvider.getPortsByType(business.getBoardType());
		
		if(portBeans.size() > 0)
		{
			//1031插lan口
			if(business.getConfigID()==1031)
			{
				for(int i=0;i<portBeans.size();i++)
				{
					if(portBeans.get(i).getPortName().indexOf("LAN") < 0){ //remove the non-LAN port
						portBeans.remove(i);
						// Removing at i shifts later ports left, so i is stepped back to recheck
						// that slot. For [LAN1, PON1, LAN2] under 1031, PON1 is removed at i=1 and
						// LAN2 is then checked at index 1.
						i--;
					}
				}
			}else{
				//1035插PON口
				for(int i=0;i<portBeans.size();i++)
				{
					// Any configuration other than 1031 takes this branch, which from getConfigIds
					// means 1035.
					if(portBeans.get(i).getPortName().indexOf("PON") < 0){ //remove the non-PON port
						portBeans.remove(i);
						i--;
					}
				}
			}
		}
		TableDataBean tableData = getPageData().getTableData(0);
		List<NodeDataBean> rowNodes = new ArrayList<NodeDataBean>();
		TableElement tableElement = getPageElement().getTableElement(0);
		List<FieldElement> elements = tableElement.getFieldElements();
		for (int i = 0; i < portBeans.size(); i++)
		{
			List<NodeDataBean> columnNodes = new ArrayList<NodeDataBean>();
			PortBean portBean = portBeans.get(i);
			portBean.getType();
			for (int j = 0; j < elements.size(); j++)
			{
				FieldElement element = elements.get(j);
				Object value = element.getDefaultValue();
				int dataType = element.getDataStyle().ordinal();
				// Column 0 gets the board number and column 1 the port number. Every later column
				// gets the field's default value. Each node is tagged with the ordinal of its
				// field's data style.
				if (j == 0)
				{
					columnNodes.add(new NodeDataBean(Integer.valueOf(business.getBoardNo()), dataType));
				}
				else if (j == 1)
				{
					columnNodes.add(new NodeDataBean(portBean.getPortNo(), dataType));
				}
				else
				{
					columnNodes.add(new NodeDataBean(value, dataType));
				}
			}
			
			NodeDataBean rowNode = new NodeDataBean();
			rowNode.setNodes(columnNodes);
			rowNodes.add(rowNode);
		}
		// 如果模板有数据将其清空
		tableData.getNodeData().getNodes().clear();
		// The old row list is emptied and then replaced, so an empty port list leaves table 0 with
		// no rows.
		tableData.getNodeData().setNodes(rowNodes);
	}

	@Override
	public boolean preHandle()
	{
		boolean rtnValue = super.preHandle();
		addInitRows();
		return rtnValue;
	}


}
