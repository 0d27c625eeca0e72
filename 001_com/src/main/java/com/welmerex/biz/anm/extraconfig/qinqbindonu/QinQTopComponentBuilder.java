/*
 * Builds the OLT QinQ binding window. A QinqPageConfigController for the business bean is wrapped
 * in a PageBusinessDataBox, and the first table's row limit is capped at the element's maximum ONU
 * count when that count is non-zero. The resulting QinqBizComponent is returned.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.page.PageBusinessDataBox;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.nm.anm.faced.IQinQTopComponentBuilder;

import org.openide.windows.TopComponent;

public class QinQTopComponentBuilder implements IQinQTopComponentBuilder {

	@Override
	public TopComponent getOltQinqTopComponent(BusinessBean business) {
		
		QinqPageConfigController controller = new QinqPageConfigController(business);
		BusinessDataBox dataBox = new PageBusinessDataBox(business, controller);
		TableElement tableElement = dataBox.getPageElement().getTableElement(0);
		int maxRow = NeObjectUtil.getMaxOnuNum(business);
		if (maxRow != 0)
			tableElement.setMaxrows(maxRow);
		QinqBizComponent child = new QinqBizComponent(dataBox);
		// The controller gets its component only after construction, because the component itself
		// is built from the data box that holds the controller.
		controller.setComponent(child);
		return child;
	}

}
