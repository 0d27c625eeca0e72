/*
 * Sizes the table on page 4013 to the board's port count once the parent has loaded the page. For
 * board types 10125 and 10123 it also caps rows at 32 or 16 and turns the port column into a
 * drop-down of those port numbers.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/**  
* @ClassName: NgnUserRegisterUnregister5516MSAN  
* @Description: 主动注册注销  
*/
public class NgnUserRegisterUnregister5516MSAN extends AbstractExtraHandle {
	
	private static final int PORT_COL = 1;
	private static final int BROA_PORTS_COUNT = 32;
	private static final int SETA_PORTS_COUNT = 16;
	
	@Override
	public int getConfigId() {
		return 4013;
	}
	
	@Override
	public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean businessBean) {
		super.initConfigData(pageData, pageElement, businessBean);
		List<PortBean> portsByType = cmStaticDataProvider.getPortsByType(businessBean.getBoardType());
		// With no port list, the configured row limit stays unless the board check below applies.
		if(portsByType!=null ){
			getPageElement().getTableElement(0).setMaxrows(portsByType.size());
		}
		// These two boards override the port-list limit; for example, 10125 gives 32 rows and
		// choices 1 to 32.
		if (businessBean.getBoardType() == 10125 || businessBean.getBoardType() == 10123) {
			int portsCount = businessBean.getBoardType() == 10125 ? BROA_PORTS_COUNT : SETA_PORTS_COUNT;
			getTableElement(0).setMaxrows(portsCount);
			List<Integer> ports = new ArrayList<Integer>();
			// Port numbers start at 1 and include portsCount itself.
			for (int i = 1; i <= portsCount; i ++) {
				ports.add(i);
			}
			FieldElement portField = getFieldElement(0, PORT_COL);
			// 3: 下拉选择显示
			portField.setDisplayType(3);
			portField.setCellModel(new SelectCellModel(ports));
		}
	}

}
