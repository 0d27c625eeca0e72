/*
 * Menu action that opens the QinQ-bind-ONU page, built the same way as in QinQTopComponentBuilder,
 * and tells the base action which config and operation ids to use. The config id depends on the
 * current element's device capability: profile bind id version 1 selects 2900, and any other
 * version selects 1283.
 */
package com.welmerex.biz.anm.extraconfig.qinqbindonu;

import com.welmerex.biz.anm.extraconfig.actions.AbstractBizConfigAction;
import com.welmerex.biz.core.BusinessDataBox;
import com.welmerex.biz.core.page.PageBusinessDataBox;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.nm.NmWindowManager;

import javax.swing.Action;

import org.openide.windows.TopComponent;

/**
 *
 * OLT Qinq功能节点增加动作绑定Onu
 *
 */
public class QinqBindOnuAction extends AbstractBizConfigAction {

	private static final long serialVersionUID = 1L;

	@Override
	protected TopComponent createTopComponent(BusinessBean business) {
		// The controller is handed the component after the component exists, since the data box
		// the component needs is created from the controller.
		QinqPageConfigController controller = new QinqPageConfigController(
				business);
		BusinessDataBox dataBox = new PageBusinessDataBox(business, controller);
		TableElement tableElement = dataBox.getPageElement().getTableElement(0);
		int maxRow = NeObjectUtil.getMaxOnuNum(business);
		if (maxRow != 0)
			tableElement.setMaxrows(maxRow);
		QinqBizComponent child = new QinqBizComponent(dataBox);
		controller.setComponent(child);
		return child;
	}

	@Override
	protected String getTitle() {
		// The title is the action's NAME value; String.valueOf turns an unset name into the text
		// "null" rather than failing.
		return String.valueOf(this.getValue(Action.NAME));
	}

	@Override
	protected int getConfigId() {
		int configId = 0;
		int neId = getNeId();
		int profileBindVersion = 0;
		DeviceCapabilityBean capability = NmWindowManager
				.getDefault().getNmFrame(neId).getObjectService()
				.getData(DeviceCapabilityBean.class);
		// If the capability bean or its inner capability is absent, the version stays 0, so the
		// 1283 branch is taken.
		if ((capability != null) && (capability.getCapability() != null)) {
			profileBindVersion = capability.getCapability()
					.getProfileBindIdVersion();
		}
		if (profileBindVersion == 1) {
			configId = 2900;
		} else {
			configId = 1283;
		}
		return configId;
	}

	@Override
	protected int getOperType() {
		return 135614;
	}

}
