package com.welmerex.component.tabbed;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.swing.Icon;
import org.netbeans.swing.tabcontrol.DefaultTabDataModel;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabDataModel;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.WinsysInfoForTabbedContainer;
import org.netbeans.swing.tabcontrol.event.TabActionEvent;
import org.apache.log4j.Logger;
import org.openide.windows.TopComponent;

/**
 * Tabs of windows inside a window (an editor area of its own): a tab's close button closes its
 * window's tab.
 */
public class TabComponent extends TabbedContainer {

    /** @param type the kind of tabs, a {@link TabbedContainer} TYPE_ constant */
    public TabComponent(int type) {
        super(TTabDataModel.careteInstance(), type, new WinsysInfo());
        addActionListener(e -> {
            if (TabbedContainer.COMMAND_CLOSE.equals(e.getActionCommand()) && e instanceof TabActionEvent) {
                int index = ((TabActionEvent) e).getTabIndex();
                if (index >= 0 && index < getModel().size()) {
                    TopComponent tc = getTopComponentAt(index);
                    getModel().removeTab(index);
                    if (tc != null) {
                        lifeCycle(tc, "componentClosed");
                    }
                }
            }
        });
    }

    /** Adds the window as the last tab and tells it that it was opened (its close button tells it that it was closed). */
    public void addTopComponent(String title, Icon icon, TopComponent tc, String tooltip) {
        getModel().addTab(getModel().size(), new TabData(tc, icon, title, tooltip));
        lifeCycle(tc, "componentOpened");
    }

    /** Calls one of the protected life-cycle methods of a window that the window system does not show. */
    private static void lifeCycle(TopComponent tc, String methodName) {
        try {
            Method method = TopComponent.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(tc);
        } catch (InvocationTargetException ex) {
            Logger.getLogger(TabComponent.class).error(methodName + " of " + tc.getClass().getName() + " failed", ex.getCause());
        } catch (ReflectiveOperationException ex) {
            Logger.getLogger(TabComponent.class).error(ex.getMessage(), ex);
        }
    }

    public TopComponent getTopComponentAt(int index) {
        Component c = getModel().getTab(index).getComponent();
        return c instanceof TopComponent ? (TopComponent) c : null;
    }

    /** The tab model of these tab containers. */
    public static class TTabDataModel extends DefaultTabDataModel {

        public static TabDataModel careteInstance() {
            return new TTabDataModel();
        }
    }

    /** What the tab containers ask of a window system: tabs close, nothing slides or maximizes. */
    public static class WinsysInfo extends WinsysInfoForTabbedContainer {

        /** The tabs sit in the center of the window, not at a side. */
        public Object getOrientation(Component comp) {
            return org.netbeans.swing.tabcontrol.TabDisplayer.ORIENTATION_CENTER;
        }

        public boolean inMaximizedMode(Component comp) {
            return false;
        }

        @Override
        public boolean isTopComponentClosingEnabled() {
            return true;
        }

        @Override
        public boolean isTopComponentSlidingEnabled() {
            return false;
        }

        @Override
        public boolean isTopComponentMaximizationEnabled() {
            return false;
        }
    }
}
