/*
 * Builds the submenu of ONU grant views for the current NE and applies the entry only when the
 * user holds permission 800186. getMenuChildren loads the grant views configured for the NE type,
 * refreshes them, reads the device capability once, and switches pages off by page index. For NE
 * types 99 and 103 the SN authorization capability hides one of pages 3316 and 714, and page 10235
 * is hidden unless ONU capability sets are enabled and supported. Each view still shown becomes a
 * DefaultOnuGrantAction bound to the same NE and named in the locale's language.
 */
package com.welmerex.biz.anm.onu.actions;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.onu.OntGrantViewBean;
import com.welmerex.biz.anm.onu.grantview.configuration.OntGrantViewConfigXMLLoader;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.devicecapability.IDataModelExt;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.biz.IOnuCapabilitySetHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;

import org.openide.util.Lookup;

public class OntGrantAction extends AbstractOnuGrantAction {

    public OntGrantAction() {
        putValue(Action.NAME, ResourceManager.getMessage(this.getClass(), "OntGrantAction"));
        this.putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_grant.png"));
    }
    
    @Override
    public Action createContextAwareInstance(final Lookup lookup) {
        // The superclass builds the context copy, which gets the small icon only when it is an
        // OntGrantAction; the large icon comes from the constructor.
        Action action = super.createContextAwareInstance(lookup);
        if (action != null && action instanceof OntGrantAction) {
            ((OntGrantAction)action).putValue(javax.swing.Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/onu_grant.png"));
        }
        return action;
    }

    public int getOperationId() {
        return 800186;
    }

    @Override
    public Boolean accept(final AbstractBean bean) {
        return super.accept(bean) && CurrentUser.isHasPermission(getOperationId());
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }
    
    private DeviceCapabilityBean getDeviceCapabilityBean(final NEBean neBean) {
        // IDataModelExt fills this fresh bean in place. A non-success error code returns null, so
        // callers treat null as capability unknown.
        DeviceCapabilityBean deviceCapability = new DeviceCapabilityBean();
        IDataModelExt dataModelExt = Lookup.getDefault().lookup(IDataModelExt.class);

        ErrorCode errorCode = dataModelExt.getDeviceCapability(ClientInfoFactory.create(0), neBean.getObjId(), deviceCapability, false);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            return deviceCapability;
        }
        return null;
    }
    
    public java.util.List<AbstractNmAction> getMenuChildren() {
        int neType = getNe().getNeType();
        List<AbstractNmAction> list = new ArrayList<AbstractNmAction>();
        List<OntGrantViewBean> views = OntGrantViewConfigXMLLoader.getSupportedGrantViews(neType);
        // With no supported views the empty list returns at once, skipping the refresh and the
        // capability query.
        if (views.isEmpty()) {
            return list;
        }
        // The hiding steps below run after this refresh and before the loop reads isIsShown, so
        // they decide which pages appear.
        OntGrantViewConfigXMLLoader.refreshGrantViews();
        // 按设备是否支持SN授权能力，隐藏其中一个授权页面
        int pIndex = 3316;
        DeviceCapabilityBean deviceCapabilityBean = getDeviceCapabilityBean(getNe());
        if (neType == 99 || neType == 103 ) {
            if (deviceCapabilityBean != null && deviceCapabilityBean.getCapability() != null) {
                // Example: getHaveAuthorizeOnu() of 2 gives true, keeping 3316 and hiding 714,
                // while 0 hides 3316 instead. If the capability can't be read, neither page is
                // hidden.
                boolean hasSnCapability = deviceCapabilityBean.getCapability().getHaveAuthorizeOnu() >= 1;
                pIndex = hasSnCapability ? 3316 : 714;
                int deleteIndex = hasSnCapability ? 714 : 3316;
                OntGrantViewConfigXMLLoader.getGrantViewByPageIndex(deleteIndex).setIsShown(false);
            }
        }
        
        // 根据LAN口业务配置版本判断是否支持ONU能力集
        int lanPortSerCfgVersion = -1;
        if (deviceCapabilityBean != null && deviceCapabilityBean.getCapability() != null) {
            lanPortSerCfgVersion =  deviceCapabilityBean.getCapability().getLanPortServiceCfgVersion();
        }
        // The version stays -1 when the capability is missing. Because of short-circuiting, the
        // helper is asked only when the platform filter enables ONU capability sets.
        if (!PlatFormLoaderFilter.isOnuCapabileyEnabled() || !isSupportedOnuCapSet(neType, lanPortSerCfgVersion)) {
            OntGrantViewConfigXMLLoader.getGrantViewByPageIndex(10235).setIsShown(false);
        }

        for (OntGrantViewBean view : views) {
            if (view.isIsShown()) {
                // Any default-locale language code containing "zh" picks the Chinese name; every
                // other language uses the English name.
                String name = (Locale.getDefault().getLanguage().contains("zh") ? view.getCnName() : view.getEnName());
                list.add(createOnuAction(view.getPageIndex(), name));
            }
        }

        return list;
    };

    private DefaultOnuGrantAction createOnuAction(final int pageIndex, final String name) {
        DefaultOnuGrantAction action = new DefaultOnuGrantAction(pageIndex, name);
        // The child carries this action's NE so it opens its page for the same device.
        action.setNe(getNe());
        return action;
    }
    
    private boolean isSupportedOnuCapSet(final int platid, final int lanPortServiceCfgVersion) {
        // platid receives the NE type from getMenuChildren, and the answer comes from the
        // IOnuCapabilitySetHelper in the default lookup.
        IOnuCapabilitySetHelper onuCapabilityHelper = Lookup.getDefault().lookup(IOnuCapabilitySetHelper.class);
        return onuCapabilityHelper.supportOnuCapSet(platid, lanPortServiceCfgVersion);
    }
}
