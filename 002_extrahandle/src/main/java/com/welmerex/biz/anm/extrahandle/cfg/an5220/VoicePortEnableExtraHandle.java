/*
 * Prepares the voice interface enable page and, in non-global configuration, keeps the number of
 * enabled voice ports within the VOIP license. updateData records a baseline count of enabled
 * ports after data is loaded, guarded by isUpdated. beforeSend compares the current count with
 * that baseline against the license headroom.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.license.ILicenseInfo;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 语音接口启车时处理类。
 */
public class VoicePortEnableExtraHandle extends AbstractExtraHandle {

	private static final int FRAME_NO_COL = 2;
	private static final int SLOT_NO_COL = 3;
	private static final int PORT_NO_COL = 4;
	private static final int ENABLE_COL = 6;
	private static final int VOICE_PORT_ENABLE = 1;
	private static final int VOICE_CONFIG_ID = 5626;

	/**
	 * Starts true so the first updateData takes a baseline. beforeSend sets it again after a
	 * successful send to the device so that the next reload recounts.
	 */
	private boolean isUpdated = true;
	private int voipUserCount;

	@Override
	public int[] getConfigIds() {
		return new int[] { VOICE_CONFIG_ID };
	}

	@Override
	public boolean preHandle() {
		if (!business.isGeneralConfig()) {
			getFieldElement(1, FRAME_NO_COL).setHide(true);
			getFieldElement(1, SLOT_NO_COL).setHide(true);
			getFieldElement(1, PORT_NO_COL).setHide(true);
			// Outside general config, the frame, slot and port columns of table 1 are hidden and
			// that table holds at most one row.
			getTableElement(1).setMaxrows(1);
		}
		return super.preHandle();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		boolean rtnValue = true;
		if (!this.isGlobalConfig()) {
			// 在线配置
			List<String> errorList = new ArrayList<String>();
			// The &= operator always evaluates its right side, so the superclass beforeSend runs
			// even when the license check fails. The collected errors are shown afterwards.
			rtnValue &= checkUserLimit(errorList);
			rtnValue &= super.beforeSend(sendToDevice, rows);
			if (rtnValue && sendToDevice) {
				// 保存成功后重新计算VOIP用户数
				isUpdated = true;
			}
			handErrorMag(errorList);
		}
		return rtnValue;
	}

	@Override
	public boolean updateData() {
		if (isUpdated && business.getConfigID() == VOICE_CONFIG_ID && !this.isGlobalConfig()) {
			// 在线配置并重新加载数据后需更新VOIP用户数
			voipUserCount = calUserCount(getPageData());
			isUpdated = false;
		}
		return super.updateData();
	}

	/**
	 * 校验语音接口最大可用数
	 */
	private boolean checkUserLimit(List<String> errorList) {
		int curUserCount = calUserCount(getPageData());
		ILicenseInfo info = Lookup.getDefault().lookup(ILicenseInfo.class);
		long maxLicenseUser = info.getLicenseMaxVOIPUserCount(false);
		long curLicenseUser = info.getLicenseMaxVOIPUserCount(true);
		// Allowed additions are the difference between the license counts fetched with false and
		// with true. For example, 100 and 90 give 10; a baseline of 5 with 17 enabled now gives 12
		// added, which exceeds 10 and fails.
		long addCountLimit = maxLicenseUser - curLicenseUser;
		int addCount = curUserCount - voipUserCount;
		if (addCount > addCountLimit) {
			errorList.add(ResourceManager.getMessage(VoicePortEnableExtraHandle.class, "licenseVOIPUserLimit"));
			return false;
		}
		return true;
	}

	/**
	 * 计算voip业务用户数量
	 */
	private int calUserCount(PageDataBean page) {
		int userCount = 0;
		TableDataBean mainTable = page.getTableData(0);
		for (int i = 0; i < mainTable.getRowCount(); i++) {
			// The page argument only supplies the row count; each cell is read through the
			// handler's own table 0 data. Only rows whose enable value is 1 are counted.
			NodeDataBean enableNode = this.getNodeDataBean(0, i, ENABLE_COL);
			if (getLongValue(enableNode) != null && getLongValue(enableNode).intValue() == VOICE_PORT_ENABLE) {
				userCount++;
			}
		}
		return userCount;
	}

	/**
	 * 判断是否是全局配置
	 */
	private boolean isGlobalConfig() {
		return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
	}
}
