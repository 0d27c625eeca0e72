/*
 * Opens a general-config page for the current network element in a tab of its workspace. The page
 * number depends on the NGN config version reported in the device capability. If a tab with the
 * same title is already open, that tab is selected instead of a new one being opened. Any failure
 * along the way is logged and no tab is opened.
 */
package com.welmerex.biz.anm.extraconfig.voicecfg;

import com.welmerex.biz.anm.onu.OntGrantTopComponentFactory;
import com.welmerex.component.dualtree.cmtree.CmTreeHelper;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.IncrementalType;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.awt.event.ActionEvent;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.windows.TopComponent;

public class NgnUplinkUserDataAction extends AbstractNmAction {

	@Override
    public void actionPerformed(ActionEvent e) {
        try {
            int neId = getNeId();
            String title = ResourceManager.getMessage(getClass(), "ngnUplinkUserData");
            int neType = CmTreeHelper.getNeTypeByNeId(neId);
            // Operation type 926 is passed to the business bean together with the page chosen by
            // getPageIndex.
            BusinessBean businessBean = this.getBusinessBean(neId, neType, getPageIndex(neId), title, 926);
            OntGrantTopComponentFactory factory = OntGrantTopComponentFactory.getInstance();
            TopComponent component = factory
                .getTopComponent(businessBean, null);
            component.setName(title);
            //如果已经打开，则不要再重复打开
            TabbedContainer tc = NmWindowManager.getDefault().getNmFrame(neId).getCurrentInnerWorkSpace();
            // Tabs are matched by title, so the localized title also serves as the key that
            // detects an open tab; -1 means none matched.
            int tabIndex = TabbConUtil.getTabIndexByTitle(tc, title);
			if (tabIndex == -1) {
                TabbConUtil.openTab(tc, component);
            } else {
                tc.getSelectionModel().setSelectedIndex(tabIndex);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
    
    
	/**
	 * A capability version of 1 selects page 4178. Any other value, including 0 when the
	 * capability or its detail is missing, selects page 3042.
	 */
	private int getPageIndex(int neId) throws Exception {
		DeviceCapabilityBean cap = NmWindowManager.getDefault()
				.getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class);
		int ngnCfgVersion = cap != null && cap.getCapability() != null ? cap.getCapability().getNgnCfgVersion() : 0;
		return 1 == ngnCfgVersion ? 4178 : 3042;
	}

    /**
     * 构造业务Bean
     * 
     * @return 业务Bean
     */
    private BusinessBean getBusinessBean(int neId, int neType, int pageIndex, String nodeName, int operType) {
        BusinessBean businessBean = new BusinessBean();
        businessBean.setConfigType(ConfigType.GENERAL_CONFIG);
        businessBean.setObjectID(neId);// 网元ID
        businessBean.setNeID(neId);
        businessBean.setNeType(neType);
        businessBean.setConfigID(pageIndex);// 基页面号
        businessBean.setConfigName(nodeName);// 业务名称
        businessBean.setOperType(operType);// 操作类型

        businessBean.setIncrementalType(IncrementalType.ALL_DATA);
        return businessBean;
    }

}
