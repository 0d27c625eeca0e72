/*
 * Adjusts the IGMP work-mode pages 1012 and 3023. preHandle fills the mode choices and, for 3023,
 * reads the command category from the enclosing window. beforeSend uses that category to decide
 * whether to ask for confirmation before a device write, and afterSend shows a switch tip once a
 * write succeeds. preHandle must run before beforeSend, or the stored category stays 0 and no
 * prompt appears.
 */
package com.welmerex.biz.anm.extrahandle.igmp;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultHandler;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;

import java.awt.Container;
import java.util.ResourceBundle;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/**
 * 设置IGMP工作模式。
 * 
 * 当用户把工作模式配置为受控主机或代理主机时，下发前弹出确认提示。
 */
public class IgmpModeHandler extends DefaultHandler {
	
	private static ResourceBundle bundle = ResourceManager.getBundle(IgmpModeHandler.class);
	
	// 工作模式所在的表格
	private static final int MODE = 0;
	
	// 是否是北京定制版
	private final boolean isBeijingIgmpModeEnabled = PlatFormLoaderFilter.isBeijingIgmpModeEnabled();

	/**
	 * Stays 0 unless page 3023 sits inside a BusinessConfigTopComponent, which keeps the
	 * beforeSend prompt off.
	 */
	private int commandCategoryId = 0;
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 1012, 3023 };
	}
	
	@Override
	public boolean preHandle() {
		boolean rtnValue = super.preHandle();
		// Pairs each localized mode label with the value after it, so controlled mode is 1 and
		// proxy mode is 2, matching the checks in alertModelTipMsg.
		setSelectPair(MODE, 0, bundle.getString("controlledMode"),1,bundle.getString("proxyProxyMode"),
				2,bundle.getString("snoopingMode"),3,bundle.getString("proxySnoopingMode"), 4,bundle.getString("disable"),5);
		
		// 获取界面命令大类ID
		if (business.getConfigID() == 3023) {
			TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(business.getNeID()).getCurrentInnerWorkSpace();
			// The top component holding the category ID is expected two container levels above the
			// current workspace.
			Container container = tabbedContainer.getParent().getParent();
			if (container instanceof BusinessConfigTopComponent) {
				commandCategoryId = ((BusinessConfigTopComponent) container).getCommandCategoryId();
			}
		}
		
		return rtnValue;
	}
	
	@Override
	public boolean beforeSend(boolean sendToDevice, int[] rows) {
		// 只有命令大类ID为3时下发设备才提示
		if (sendToDevice && business.getConfigID() == 3023 && commandCategoryId == 3) {
			TableDataBean tableBean = this.getPageData().getTableData(MODE);
			Object value = tableBean.getNodeData(0, 0).getValue();
			int option = Integer.parseInt(value.toString());
			// In this branch super.beforeSend is skipped, so the result comes only from the
			// confirmation step.
			return alertModelTipMsg(option);
		}
		return super.beforeSend(sendToDevice, rows);
	}
	
	/**
	 * Returns false only when a dialog is shown and its result is not 0. Options 1 and 2 put the
	 * mode name into the tip. Option 3, for example, returns true with no dialog, as does any
	 * option when the Beijing flag is set.
	 */
	private boolean alertModelTipMsg(int option) {
		boolean isAlertModelTip = false;
		String alertMsg = ResourceManager.getMessage(IgmpModeHandler.class, "igmpModeTip");
		if (option == 1) { // 受控
			alertMsg = String.format(alertMsg, bundle.getString("controlledMode"));
			isAlertModelTip = true;
		} else if (option == 2) { // 代理
			alertMsg = String.format(alertMsg, bundle.getString("proxyProxyMode"));
			isAlertModelTip = true;
		} 

		if (isAlertModelTip) {
			if (!isBeijingIgmpModeEnabled) { // 非北京定制
				int confirmOption = JideOptionPaneFactory.createConfirmDialog(alertMsg);
				if (confirmOption != 0) {
					return false;
				}
			}
		}
		return true;
	}
	@Override
	public boolean afterSend(boolean isSendSuccess, OperationType type) {
		// The switch tip is shown only after a successful device write.
		if (isSendSuccess && OperationType.WRITE_DEVICE == type) {
			handErrorMag(bundle.getString("igmpModeSwithTip"));
		}
		// Returns false whether or not the tip was shown.
		return false;
	}
	
}
