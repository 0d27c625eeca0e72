/*
 * Hosts tabs for one network element at the bottom of a window, reusing a tab whose
 * mnemonic-stripped title matches and otherwise adding and selecting the new component. A
 * DelayScrollPane tab is initialized on selection only after the window has been shown once and
 * only while selectNotAction is false. If the saved-config switch is on at construction, each tab
 * change asks the selected tab to refresh its saved config. cmdSavedConfigChanged sends a change
 * notice to every tab, looking inside DelayScrollPane views. componentClosed detaches listeners,
 * closes contained TopComponents and then frees this component.
 */
package com.welmerex.biz.anm.onu;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.IFree;
import com.welmerex.interfaces.anm.syncmdsavedcfg.IRefreshSavedConfig;
import com.welmerex.interfaces.help.IHelperAction;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.AnmCmdSynTopComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.windows.TopComponent;

@IFree
public class OntGrantViewTopComponent extends AnmCmdSynTopComponent implements IHelperAction {
    /**
     * Keyed by the runtime class through getClass(), so a subclass looks up its own bundle rather
     * than this class's.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(getClass());

    private JTabbedPane tabbedContainer;
    private int neId;

    /**
     * While true, the lazy-init listener ignores tab changes. It starts true, so no tab is
     * initialized by selection until a caller clears it through setSelectNotAction.
     */
    private boolean selectNotAction = true;

    /**
     * Makes componentShown attach the lazy-init change listener once, however often the window is
     * shown again.
     */
    private boolean lazyInitListenerAdded = false;

    public OntGrantViewTopComponent(final int neId) {
        this.neId = neId;
        tabbedContainer = new JTabbedPane(JTabbedPane.BOTTOM);
        // The switch is read only here. Turning it on after construction does not add the refresh
        // listener to this instance.
        boolean cmdSavedCfgSwitchState = super.getCmdSavedConfigSwitchState();
        if (cmdSavedCfgSwitchState) {
            // Fires on every selection change, including the automatic selection made by openTab,
            // and refreshes the newly selected tab.
            tabbedContainer.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    refreshCmdSavedConfig();
                }
            });
        }

        setName(bundle.getString("OntGrantViewTopComponent"));
        setLayout(new BorderLayout());
        // Added with no constraint, so BorderLayout puts the tab pane in the center and it fills
        // the component.
        add(tabbedContainer);
        addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {

            }

            @Override
            public void componentMoved(ComponentEvent e) {

            }

            @Override
            public void componentShown(ComponentEvent e) {
                // This listener is registered only the first time the component is shown. Tab
                // changes made before the first show never trigger lazy init.
                if (lazyInitListenerAdded) {
                    return;
                }
                lazyInitListenerAdded = true;
                tabbedContainer.addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        if (!isSelectNotAction()) {
                            initDataForIndex(tabbedContainer.getSelectedIndex());
                        }
                    }
                });

            }

            @Override
            public void componentHidden(ComponentEvent e) {

            }
        });

    }

    public boolean isSelectNotAction() {
        return selectNotAction;
    }

    public void setSelectNotAction(boolean selectNotAction) {
        this.selectNotAction = selectNotAction;
    }

    /**
     * Only a DelayScrollPane tab is initialized; any other component is ignored. A negative index,
     * which getSelectedIndex returns when nothing is selected, is skipped.
     */
    private void initDataForIndex(int index) {
        if (index >= 0 && tabbedContainer.getTabCount() >= index) {
            Component component = tabbedContainer.getComponentAt(index);
            if (component != null && (component instanceof DelayScrollPane)) {
                ((DelayScrollPane) component).init();
            }
        }
    }

    // //////////////Select
    // Tab//////////////////////////////////////////////////////////////////////
    public static int getTabIndexByTitle(JTabbedPane tp, String title) {
        // Linear scan in tab order. Returns -1 when nothing matches, including when the pane has
        // no tabs.
        for (int i = 0; i < tp.getTabCount(); i++) {
            // Both the tab title and the searched title have their mnemonic stripped before
            // comparison. The first match wins.
            if (MiscUtils.removeMnemonic(tp.getTitleAt(i)).equals(MiscUtils.removeMnemonic(title))) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectTopComponent(String title) {
        int countTopComponent = tabbedContainer.getTabCount();
        int index = getTabIndexByTitle(tabbedContainer, title);
        // An unknown title leaves the current selection unchanged.
        if (index > -1) {
            tabbedContainer.setSelectedIndex(index);
        }
    }

    // /////////////////////////////////Add
    // Tab/////////////////////////////////////////////////////////////////////////////
    private void openTab(JTabbedPane tabbedPane, String title, JComponent component) {
        // Adding and then selecting fires a tab change. That runs the saved-config refresh, if it
        // was registered, and, once the window has been shown and selectNotAction is false, the
        // lazy init for the new tab.
        tabbedPane.add(title, component);
        tabbedPane.setSelectedComponent(component);
    }

    public void addTab(final JComponent component, final String title) {
        // An existing title wins: the passed component is not added and the existing tab is
        // selected instead.
        int index = getTabIndexByTitle(tabbedContainer, title);
        if (index > -1) {
            tabbedContainer.setSelectedIndex(index);
        } else {
            openTab(tabbedContainer, title, component);
        }
    }

    /**
     * Returns the live pane, so tabs a caller adds directly skip the title check in addTab.
     */
    public JTabbedPane getTabbedContainer() {
        return tabbedContainer;
    }

    /**
     * Fixed help key for this view.
     */
    public String getHelp() {
        return "OntGrantView";
    }

    @Override
    public void componentClosed() {
        // getComponentListeners returns an array, so removing listeners while iterating over it is
        // fine. Afterwards, show and tab events no longer reach this component's handlers.
        for (ComponentListener cl : getComponentListeners()) {
            removeComponentListener(cl);
        }
        for (ChangeListener cl : tabbedContainer.getChangeListeners()) {
            tabbedContainer.removeChangeListener(cl);
        }
        // For a DelayScrollPane, the view returned by getViewport is closed if it is a
        // TopComponent. A tab that is itself a TopComponent is closed directly, and other
        // components are left alone.
        for (int i = 0; i < tabbedContainer.getTabCount(); i++) {
            Component component = tabbedContainer.getComponentAt(i);
            if (component != null && (component instanceof DelayScrollPane)) {
                DelayScrollPane dsp = (DelayScrollPane) component;
                if (dsp.getViewport() != null && (dsp.getViewport() instanceof TopComponent)) {
                    TopComponent tc = (TopComponent) dsp.getViewport();
                    TabbConUtil.invokeComponentClosed(tc);
                }
            } else if (component != null && (component instanceof TopComponent)) {
                TabbConUtil.invokeComponentClosed((TopComponent) component);
            }
        }
        // Runs last, after every contained TopComponent has been closed.
        CoreUtils.onFree(this);
    }

    @Override
    public void cmdSavedConfigChanged() {
        JTabbedPane container = this.tabbedContainer;
        if (null != container) {
            int tabCount = container.getTabCount();
            // Every tab is notified, not just the selected one. A tab that implements
            // IRefreshSavedConfig is called directly and is checked before DelayScrollPane. Inside
            // a DelayScrollPane, only a view that implements the interface is notified.
            for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
                Object component = container.getComponentAt(tabIndex);
                if (null != component) {
                    if (component instanceof IRefreshSavedConfig) {
                        IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
                        refreshSavedConfig.cmdSavedConfigChanged();
                    }
                    else if (component instanceof DelayScrollPane) {
                        DelayScrollPane delayScrollPane = (DelayScrollPane) component;
                        JComponent viewComponent = delayScrollPane.getViewport();
                        if (null != viewComponent && viewComponent instanceof IRefreshSavedConfig) {
                            IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) viewComponent;
                            refreshSavedConfig.cmdSavedConfigChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refreshCmdSavedConfig() {
        JTabbedPane container = this.tabbedContainer;
        if (null != container) {
            int subTabCount = container.getTabCount();
            // With no tabs there is nothing to refresh.
            if (0 == subTabCount) {
                return;
            }
            int selectedIndex = container.getSelectedIndex();
            // With tabs present but none selected, the first tab is used; for example, an index of
            // -1 becomes 0.
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            Object component = container.getComponentAt(selectedIndex);
            if (component instanceof IRefreshSavedConfig) {
                IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) component;
                refreshSavedConfig.refreshCmdSavedConfig();
            }
            else if (component instanceof DelayScrollPane) {
                DelayScrollPane delayScrollPane = (DelayScrollPane) component;
                JComponent viewComponent = delayScrollPane.getViewport();
                // A DelayScrollPane without a view component is skipped.
                if (null == viewComponent) {
                    return;
                }
                if (viewComponent instanceof IRefreshSavedConfig) {
                    IRefreshSavedConfig refreshSavedConfig = (IRefreshSavedConfig) viewComponent;
                    refreshSavedConfig.refreshCmdSavedConfig();
                }
            }
        }
    }
}
