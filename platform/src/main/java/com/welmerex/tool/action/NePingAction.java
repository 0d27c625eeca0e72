/*
 * Opens or reuses a ping tab for an NE in the expansion-tool window, then pings the NE's address
 * in it. The tab title "Ping:" plus the address is the key for finding a tab, so pinging the same
 * address again selects the existing tab. A new tab is opened only while the tab limit allows.
 */
package com.welmerex.tool.action;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.tool.components.PingTopComponent;
import com.welmerex.tool.components.TelnetAndPingDialog;
import com.welmerex.tool.manager.EToolManager;

import java.awt.Component;

import org.netbeans.swing.tabcontrol.TabbedContainer;

/** Pings an NE from the expansion-tool window: one tab per NE address, reused on the next ping. */
public final class NePingAction {

    private NePingAction() {
    }

    /** Opens (or reuses) the NE's ping tab and starts pinging its address. */
    public static void ping(NEBean ne) {
        TelnetAndPingDialog dialog = EToolManager.getEToolDialog();
        TabbedContainer container = dialog.getTabbedContainer();
        String title = "Ping:" + ne.getIp();
        // A negative index means no tab with this title is open yet.
        int index = TabbConUtil.getTabIndexByTitle(container, title);
        PingTopComponent component;
        if (index >= 0) {
            container.getSelectionModel().setSelectedIndex(index);
            Component tab = container.getModel().getTab(index).getComponent();
            // Tabs with this title are opened by the branch below with a PingTopComponent, which
            // is what the cast expects.
            component = (PingTopComponent) tab;
        } else {
            // At the limit the user has already been told, and no ping starts.
            if (!EToolManager.checkTopComponentNum()) {
                return;
            }
            component = new PingTopComponent(ne.getObjId());
            // A non-empty friendly name is preferred, with the NE's name as fallback, so the tab
            // reads like "Ping:<address>(<name>)".
            String name = ne.getFriendName() != null && !ne.getFriendName().isEmpty() ? ne.getFriendName() : ne.getName();
            component.setName(title + "(" + name + ")");
            TabbConUtil.openTab(container, title, component);
        }
        // Both branches reach here, so a reused tab stops its running ping and starts a new one.
        component.ping(ne.getIp());
    }
}
