/*
 * Adds a menu action that opens the user port property management tab for one network element.
 * accept offers the action only for network elements whose type is in the AN5516 series, or is one
 * of the types isMDUOlt lists, and only when the current user holds the required permission. When
 * run, the action focuses the tab if it is already open in the element's top workspace. Otherwise
 * it opens a new tab holding a UserPortPropertyManagementComponent.
 */
package com.welmerex.biz.anm.onu.userproperty;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class UserPortPropertyManagementAction extends AbstractNmAction {

    private ResourceBundle resource;

    public UserPortPropertyManagementAction() {
        this.resource = ResourceManager.getBundle(UserPortPropertyManagementAction.class);

        // This localized name, with its mnemonic removed, also serves as the tab title that
        // actionPerformed searches for.
        putValue(Action.NAME, resource.getString("UserPortPropertyManagementAction"));

        // The same icon image is used for both the large and the small icon.
        putValue("SwingLargeIconKey", IconFactory.getImageIcon("com/welmerex/biz/anm/icons/user_port_property.png"));

        putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/user_port_property.png"));

    }

    @Override
    public Boolean accept(final AbstractBean bean) {
        if (bean instanceof NEBean) {
            NEBean neBean = (NEBean) bean;
            ICmStaticDataProvider provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
            // Both conditions must hold: a supported element type, and the current user's
            // permission.
            return (provider.isAN5516Series(neBean.getNeType()) || isMDUOlt(neBean)) && CurrentUser.isHasPermission(820105);
        }
        // For any bean that is not an NEBean the result is null rather than false.
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int neId = getNe().getObjId();
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();

        // The mnemonic marker is removed, so the title matches the one passed to openTab below and
        // later lookups find the same tab.
        String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());

        // A non-negative index means a tab with this title already exists. That tab is selected so
        // that the workspace never holds two copies.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index >= 0) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            TabbConUtil.openTab(tabbedContainer, title,
                    new UserPortPropertyManagementComponent(getNe()));
        }
    }

    /**
     * True when the element's type is one of the two listed type ids.
     */
    private boolean isMDUOlt(NEBean neBean) {
        Integer[] mduOlts = new Integer[]{300, 115};
        List<Integer> list = Arrays.asList(mduOlts);
        return list.contains(neBean.getNeType());
    }

}
