package com.welmerex.interfaces.nm;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;

import org.apache.log4j.Logger;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.ComplexListDataEvent;
import org.netbeans.swing.tabcontrol.event.ComplexListDataListener;
import org.netbeans.swing.tabcontrol.event.TabActionEvent;
import org.openide.windows.TopComponent;

/**
 * Opens, finds and closes the tabs of a workspace ({@link TabbedContainer}) of an NE frame. A
 * {@link TopComponent} put into a tab is told it was opened, and told it was closed when the user
 * closes its tab.
 */
public final class TabbConUtil {

    private static final Logger LOG = Logger.getLogger(TabbConUtil.class);

    /** Client property marking a window told it was opened, until it is told it was closed. */
    private static final String OPENED = "TabbConUtil.opened";

    /** Client property marking a container whose close requests this class handles. */
    private static final String CLOSE_HANDLER = "TabbConUtil.closeHandler";

    private TabbConUtil() {
    }

    /** Index of the first tab with the given title, or -1. */
    public static int getTabIndexByTitle(TabbedContainer container, String title) {
        for (int i = 0; i < container.getModel().size(); i++) {
            if (Objects.equals(container.getModel().getTab(i).getText(), title)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the component as a new tab with the given title at the end and selects it. */
    public static void openTab(TabbedContainer container, String title, Component component) {
        installCloseHandler(container);
        int index = container.getModel().size();
        container.getModel().addTab(index, new TabData(component, null, title, title));
        container.getSelectionModel().setSelectedIndex(index);
        opened(component);
    }

    /**
     * Makes the container tell a window that others put into a new tab of its model (not through
     * {@link #openTab}) that it was opened, as the window system does: the lock information that the
     * lock state opens.
     */
    public static void tellsOpened(TabbedContainer container) {
        container.getModel().addComplexListDataListener(new ComplexListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
                for (int i = e.getIndex0(); i <= e.getIndex1() && i < container.getModel().size(); i++) {
                    Component added = container.getModel().getTab(i).getComponent();
                    SwingUtilities.invokeLater(() -> opened(added));
                }
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
            }

            @Override
            public void indicesAdded(ComplexListDataEvent e) {
                for (int i : e.getIndices()) {
                    Component added = container.getModel().getTab(i).getComponent();
                    SwingUtilities.invokeLater(() -> opened(added));
                }
            }

            @Override
            public void indicesRemoved(ComplexListDataEvent e) {
            }

            @Override
            public void indicesChanged(ComplexListDataEvent e) {
            }
        });
    }

    /** Tells the window of a tab (or each page of a command shown side by side) that it was opened, once. */
    private static void opened(Component component) {
        if (component instanceof TopComponent && ((TopComponent) component).getClientProperty(OPENED) == null) {
            ((TopComponent) component).putClientProperty(OPENED, Boolean.TRUE);
            invoke((TopComponent) component, "componentOpened");
        } else if (component instanceof JTabbedPane) {
            for (Component page : ((JTabbedPane) component).getComponents()) {
                opened(page);
            }
        }
    }

    /** Opens the window as a new tab titled by its display name (else its name) and selects it. */
    public static void openTab(TabbedContainer container, TopComponent topComponent) {
        String title = topComponent.getDisplayName() != null ? topComponent.getDisplayName() : topComponent.getName();
        openTab(container, title, topComponent);
    }

    /** The component of the selected tab, or null when no tab is selected. */
    public static Component getSelectedComponent(TabbedContainer container) {
        int index = container.getSelectionModel().getSelectedIndex();
        if (index < 0 || index >= container.getModel().size()) {
            return null;
        }
        return container.getModel().getTab(index).getComponent();
    }

    /** Tells the component of a closed tab that it was closed: a window, or each page of a command's pages. */
    public static void closeTab(Component component) {
        if (component instanceof TopComponent) {
            invokeComponentClosed((TopComponent) component);
        } else if (component instanceof JTabbedPane) {
            for (Component page : ((JTabbedPane) component).getComponents()) {
                if (page instanceof TopComponent) {
                    invokeComponentClosed((TopComponent) page);
                }
            }
        }
    }

    /** Tells a window shown in a tab (not by the window system) that it was closed. */
    public static void invokeComponentClosed(TopComponent topComponent) {
        topComponent.putClientProperty(OPENED, null);
        invoke(topComponent, "componentClosed");
    }

    /** Calls one of the protected life-cycle methods of TopComponent on the window. */
    private static void invoke(TopComponent topComponent, String methodName) {
        try {
            Method method = TopComponent.class.getDeclaredMethod(methodName);
            method.setAccessible(true);
            method.invoke(topComponent);
        } catch (InvocationTargetException ex) {
            LOG.error(methodName + " of " + topComponent.getClass().getName() + " failed", ex.getCause());
        } catch (ReflectiveOperationException ex) {
            LOG.error(ex);
        }
    }

    /**
     * Makes the container remove a tab when the user closes it, unless an earlier listener consumed
     * the request (e.g. for a tab that must stay), and tells a closed window so.
     */
    private static void installCloseHandler(TabbedContainer container) {
        if (container.getClientProperty(CLOSE_HANDLER) != null) {
            return;
        }
        ActionListener handler = (ActionEvent e) -> {
            if (!(e instanceof TabActionEvent) || !TabbedContainer.COMMAND_CLOSE.equals(e.getActionCommand())) {
                return;
            }
            TabActionEvent tabEvent = (TabActionEvent) e;
            int index = tabEvent.getTabIndex();
            if (tabEvent.isConsumed() || index < 0 || index >= container.getModel().size()) {
                return;
            }
            tabEvent.consume();
            Component component = container.getModel().getTab(index).getComponent();
            if (component instanceof TopComponent && !((TopComponent) component).canClose()) {
                return;
            }
            container.getModel().removeTab(index);
            closeTab(component);
        };
        container.addActionListener(handler);
        container.putClientProperty(CLOSE_HANDLER, handler);
    }
}
