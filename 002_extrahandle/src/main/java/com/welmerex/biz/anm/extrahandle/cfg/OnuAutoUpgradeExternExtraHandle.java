/*
 * Shapes the ONU restart columns of config 2891. The restart time column shows a short time, and
 * it can be edited only on rows whose restart column holds 2. afterEdit applies that rule to the
 * edited row, and updateData applies it to every row on load, also giving an empty restart time
 * the value parsed from "00:00:00".
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * ONU升级界面扩展
 * 
 */
public class OnuAutoUpgradeExternExtraHandle extends AbstractExtraHandle {

	/**
	 * 配置
	 */
	public static final int CONFIG_ID = 2891;

	/**
	 * ONU重启列索引
	 */
	public static final int COL_ONU_RESTART = 1;

	/**
	 * ONU重启时间列索引
	 */
	public static final int COL_ONU_RESTART_TIME = 2;

	@Override
	public int getConfigId() {
		return CONFIG_ID;
	}

	@Override
	public boolean preHandle() {
		FieldElement restartTimeElement = getPageElement().getFieldElement(0, COL_ONU_RESTART_TIME);
		restartTimeElement.setStyle(FieldStyle.SHORTTIME);
		return super.preHandle();
	}

	@Override
	public boolean afterEdit(int tableIndex, int curRow, int curCol) {
		// Only column 1 is checked, whatever tableIndex is, and the value is always read from
		// table 0.
		if (curCol == 1) {
			NodeDataBean pbxDailingBean = getNodeDataBean(0, curRow, curCol);
			// Restart value 2 unlocks the time column of that row; any other value locks it.
			if (2 == Integer.valueOf(pbxDailingBean.getValue().toString())) {
				setColEditable(0, curRow, 2, true);
			} else {
				setColEditable(0, curRow, 2, false);
			}
		}
		return super.afterEdit(tableIndex, curRow, curCol);
	}

	@Override
	public boolean updateData() {
		int tableRows = getTableRowCount(0);
		for (int i = 0; i < tableRows; ++i) {
			NodeDataBean pbxDailingBean = getNodeDataBean(0, i, 1);
			if (2 == Integer.valueOf(pbxDailingBean.getValue().toString())) {
				setColEditable(0, i, 2, true);
			} else {
				setColEditable(0, i, 2, false);
			}

			SimpleDateFormat dataFormat = new SimpleDateFormat("HH:mm:ss");
			// 如果时间为空,则重新初始化一下
			NodeDataBean nodeDataBean = getNodeDataBean(0, i, 2);
			// Only a null time is replaced; a parse failure is logged and leaves the value null.
			if (nodeDataBean.getValue() == null) {
				try {
					nodeDataBean.setValue(dataFormat.parse("00:00:00"));
				} catch (ParseException ex) {
					LogUtil.error(ex);
				}
			}
		}
		return super.updateData();
	}
}
