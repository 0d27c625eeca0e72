/*
 * Opens the video quality surveillance tab inside the management frame of the network element the
 * action works on, or selects that tab if it is already open. accept decides per tree node whether
 * the action applies, and actionPerformed finds the element's frame, matches tabs by the action
 * name and opens a new VideoQualitySurveillanceTopComponent only when none matches.
 */
package com.welmerex.biz.anm.iptv.action;

import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.iptv.VideoQualitySurveillanceTopComponent;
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
import java.util.ResourceBundle;

import javax.swing.Action;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.ContextAwareAction;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/**
 * Action -> 动态视频质量监控
 */
public class VideoQualitySurveillanceAction extends AbstractNmAction implements ContextAwareAction {
    private ResourceBundle resource = ResourceManager.getBundle(VideoQualitySurveillanceAction.class);

    public VideoQualitySurveillanceAction() {
        // The bundle text also serves as the tab title in actionPerformed, so changing this key
        // changes which open tab is matched.
        putValue(Action.NAME, resource.getString("VideoQualitySurveillance"));
        putValue(Action.LARGE_ICON_KEY, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/catv.png"));
        putValue(Action.SMALL_ICON, IconFactory.getImageIcon("com/welmerex/biz/anm/icons/catv.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        NEBean ne = getNe();
        int neId = getNeId();
        NmWindowManager mgr = NmWindowManager.getDefault();
        AbstractNmFrame frame = mgr.getNmFrame(neId);
        TabbedContainer tabbedContainer = frame.getTopWorkSpace();
        // The mnemonic marker is stripped so the title equals the tab text; matching on this exact
        // title keeps one surveillance tab per element frame.
        String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index >= 0) { //已经打开
            //激活
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            TopComponent tc = new VideoQualitySurveillanceTopComponent(ne);
            TabbConUtil.openTab(tabbedContainer, title, tc);
        }
    }

    @Override
    public Boolean accept(AbstractBean node) {
        if (node instanceof NEBean) {
            NEBean ne = (NEBean) node;
            Integer type = ne.getNeType();
            ICmStaticDataProvider service = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
            // Only element nodes with a non-null type that the static data provider places in the
            // series get a permission answer; every other node falls through to null.
            if (type != null && service.isAN5516Series(type)) {
                return CurrentUser.isHasPermission(800421);
            }
        }
        return null;
    }
}
