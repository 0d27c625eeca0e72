/*
 * Keeps enabled voice ports for config 1228 within the VoIP user room the license allows.
 * updateData stores how many rows are enabled as a baseline, but only while isUpdated is set.
 * beforeSend counts the enabled rows again and rejects the send when the growth over that baseline
 * is larger than the license room. A send to the device that succeeds sets isUpdated again, so the
 * next updateData takes a new baseline. Global configuration skips both the count and the check.
 */
package com.welmerex.biz.anm.extrahandle.voice;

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
 * VoIP FXSFXO Port Config（1228）限制当前licence下voip用户 不能超过
 */
public class PortEnableUserCheckExtraHandle extends AbstractExtraHandle {

	/**
	 * Starts true so the first updateData computes a baseline.
	 */
	private boolean isUpdated = true;

	private static final int ENABLE_COL = 6;

	private static final int VOICE_PORT_ENABLE = 1;

	/**
	 * Enabled-row count at the last refresh, used as the reference for how many users an edit
	 * adds.
	 */
	private int voipUserCount;

	@Override
	public int[] getConfigIds() {
		return new int[] { 1228 };
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {

		boolean rtnValue = true;
		List<String> errorList = new ArrayList<String>();
		if (!isGlobalConfig()) {
			rtnValue &= checkUserLimit(errorList);
		}
		// The superclass check still runs when the limit check failed; &= keeps any false.
		rtnValue &= super.beforeSend(sendToDevice, rows);

		// The baseline is reset only when a successful send went to the device, not on a
		// local-only save.
		if (rtnValue && sendToDevice) {
			// 发送成功后 voip 数量改变 需要重新计算
			isUpdated = true;
		}
		handErrorMag(errorList);
		return rtnValue;

	}

	@Override
	public boolean updateData() {
		if (isUpdated && !isGlobalConfig()) {
			// 计算当前设备VOIP使用数量
			voipUserCount = calUserCount(getPageData());
			isUpdated = false;
		}
		return super.updateData();
	}

	/**
	 * 如果增加的Voip用户 超出licence规定的剩余可用量，则提示并不发送
	 * 
	 */
	private boolean checkUserLimit(List<String> errorList) {

		// 页面数据
		PageDataBean page = getPageData();

		// 查询界面使用VOIP用户数量
		int curUserCount = calUserCount(page);

		ILicenseInfo licInfo = Lookup.getDefault().lookup(ILicenseInfo.class);
		// VOIP 限制
		long maxLicenseUser = licInfo.getLicenseMaxVOIPUserCount(false);
		long curLicenseUser = licInfo.getLicenseMaxVOIPUserCount(true);

		// The value returned for true is subtracted from the value for false. Example: 100 and 95
		// give room 5; with baseline 10 and 16 rows now enabled, addCount 6 exceeds 5 and the send
		// is refused.
		long addCountLimit = maxLicenseUser - curLicenseUser;
		int addCount = curUserCount - voipUserCount;

		if (addCount > addCountLimit) {
			errorList.add(ResourceManager.getMessage(PortEnableUserCheckExtraHandle.class,
					"licenseVOIPUserLimit"));
			return false;
		}
		return true;
	}

	/**
	 * 计算voip使用的用户数
	 */
	private int calUserCount(PageDataBean page) {
		int userCount = 0;
		TableDataBean mainTable = page.getTableData(0);
		for (int row = 0; row < mainTable.getRowCount(); row++) {
			NodeDataBean enableNode = getNodeDataBean(0, row, ENABLE_COL);
			// Only an enable value of exactly 1 counts; any other value is not counted.
			if (getLongValue(enableNode).intValue() == VOICE_PORT_ENABLE) {
				userCount++;
			}
		}
		return userCount;
	}

	private boolean isGlobalConfig() {
		return ConfigType.GLOBAL_CONFIG.equals(business.getConfigType());
	}
}
