/*
 * Before the LAN port table of configuration 3147 is shown, adds flag bits to the display type of
 * its first fields. Field 0 gets 0x40 and field 1 gets 0x80 when the table has at least two
 * fields, and field 2 gets 0x10000 when it has at least three.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.interfaces.bean.biz.FieldElement;

import java.util.List;

/**
 * 功能：设置 NT Lan口参数
 */

public class ResetOnuLanPortExtraHandle extends DefaultHandler
{
	/**
	 * @return 配置ID
	 */
	public int getConfigId()
	{
		return 3147;
	}
	
	public boolean preHandle()
	{
		// 添加ONU LAN口名称列不编辑和密集显示属性
		List<FieldElement> fieldElements =getPageElement().getTableElement(0).getFieldElements();
		FieldElement fileElement = null;
		int displayType;
		if(fieldElements.size() > 1){
			fileElement = getPageElement().getTableElement(0).getFieldElements().get(0);
			displayType = fileElement.getDisplayType();
			// OR-ing keeps any bits already set, e.g. a display type of 0x01 becomes 0x41.
			if((displayType & 0x40) != 0x40)
			{
				displayType |= 0x40;
			}
			fileElement.setDisplayType(displayType);
			
			fileElement = getPageElement().getTableElement(0).getFieldElements().get(1);
			displayType = fileElement.getDisplayType();
			if((displayType & 0x80) != 0x80)
			{
				displayType |= 0x80;
			}
			fileElement.setDisplayType(displayType);
		}
	
		// Fields 0 and 1 were handled above, so a table with three fields gets all three flags.
		if(fieldElements.size() >= 3){
			fileElement = getPageElement().getTableElement(0).getFieldElements().get(2);
			displayType = fileElement.getDisplayType();
			if((displayType & 0x10000) != 0x10000)
			{
				displayType |= 0x10000;
			}
			fileElement.setDisplayType(displayType);
		}

		return true;
	}
}
