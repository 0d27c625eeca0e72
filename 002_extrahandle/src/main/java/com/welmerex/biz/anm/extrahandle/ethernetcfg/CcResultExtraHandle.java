/*
 * Copies three Long values from the business user object into row 0 of table 0, at columns 1, 2
 * and 3. An empty list leaves those cells unchanged. preHandle always returns true.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.List;

/**
 * CC测试结果
 */
public class CcResultExtraHandle extends AbstractExtraHandle {
	
	/** 配置ID */
	public static final int CONFIG_ID = 3101;

	/** 表格索引 */
	private int tableIndex = 0;

	// MD索引的位置
	private int mdIndex = 1;

	// MA索引的位置
	private int maIndex = 2;

	// MEP索引的位置
	private int mepId = 3;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		boolean rtnValue = true;

		NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(0, mdIndex);
		NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(0, maIndex);
		NodeDataBean mepIdNodeBean = getPageData().getTableData(tableIndex).getNodeData(0, mepId);

		// The user object must be a non-null list. When that list is not empty, it needs at least
		// three entries, each a Long, in MD, MA, MEP order, or the cast or get call throws.
		List<Object> objs = (List<Object>) business.getUserObject();
		if (!objs.isEmpty()) {
			Long mdLong = (Long) ((List<Object>) business.getUserObject()).get(0);
			Long maLong = (Long) ((List<Object>) business.getUserObject()).get(1);
			Long mepIdLong = (Long) ((List<Object>) business.getUserObject()).get(2);

			mdIndexNodeBean.setValue(mdLong);
			maIndexNodeBean.setValue(maLong);
			mepIdNodeBean.setValue(mepIdLong);
		}
		return rtnValue;
	}

}
