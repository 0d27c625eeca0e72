/*
 * Data box for the statistics views; it initializes its controller with its own page data and page
 * element as soon as it is constructed.
 */
package com.welmerex.biz.anm.extrahandle.snm.portstatistics;

import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.interfaces.bean.biz.BusinessBean;

public class StatisticsDataBox extends BusinessDataBox {

	public StatisticsDataBox(BusinessBean business) {
		super(business);
		// 创建 DataBox 后对控制器进行初始化
		controller.initialize(getPageData(), getPageElement());
	}

}
