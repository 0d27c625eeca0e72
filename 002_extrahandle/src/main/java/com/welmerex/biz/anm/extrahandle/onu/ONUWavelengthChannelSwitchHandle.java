/*
 * Before base pre-handling for configuration 6124, it reads configuration 6215 for the same NE and
 * object. It then copies column 4 of that page's first row into row 0 of this page, and also makes
 * it the default of field 5.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;

/**
 * gpon的EPON通道切换功能：
 * 当前波长通道中非空，默认显示当前值。 
 *
 */
public class ONUWavelengthChannelSwitchHandle extends AbstractExtraHandle {

	/**
	 * 当前波长通道编号index
	 */
	private static final int CURRENT_CHANNEL_NO_COL = 4;


	public int getConfigId() {
		return 6124;
	}

	@Override
	public boolean preHandle() {

		ConfigurationBean con = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(false, buildOtherBusinessBean(
				6215, business.getNeID(), business.getObjectID(),
				-1, -1), con);
		
		// A failed read only reports its message. Base pre-handling still runs.
		if (! ErrorCodeUtil.isSuccess(errorCode)) {
			handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
		} else {
			PageDataBean dataSrc = con.getPageData();
			// Missing page data, an empty table list, a null first table or a null first row leave
			// this page untouched.
			if (dataSrc == null || dataSrc.getTableDatas() == null || dataSrc.getTableDatas().size() < 1
					|| dataSrc.getTableData(0) == null) {
				return super.preHandle();
			}
			TableDataBean tableData = dataSrc.getTableData(0);
			NodeDataBean rowData = tableData.getNodeData(0);
			if (rowData == null) {
				return super.preHandle();
			} else {
				//当前波长通道索引值
				Object curWavelengthChanNo = rowData.getChildAt(CURRENT_CHANNEL_NO_COL).getValue();
				getNodeDataBean(0, 0, CURRENT_CHANNEL_NO_COL).setValue(curWavelengthChanNo) ;
				//默认值设为当前波长通道编号
				getFieldElement(0, 5).setDefaultValue(curWavelengthChanNo);
			}
		}

		return super.preHandle();
	}

}
