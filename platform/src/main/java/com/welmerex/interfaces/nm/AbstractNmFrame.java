package com.welmerex.interfaces.nm;

import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.swing.tabcontrol.TabData;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.netbeans.swing.tabcontrol.event.TabActionEvent;
import org.openide.util.Cancellable;
import org.openide.windows.TopComponent;

/**
 * The window of one NE. Its top workspace holds, as its first tab, the NE's config tree beside the
 * inner workspace where config pages open as tabs; further top tabs hold whole business windows
 * (e.g. an ONU's remote business configuration). The subclass supplies the config tree and opens
 * the business windows.
 */
public abstract class AbstractNmFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private final NEBean neBean;

    private final IObjectService2 objectService;

    private final TabbedContainer topWorkSpace = new TabbedContainer(TabbedContainer.TYPE_EDITOR);

    private final TabbedContainer workSpace = new TabbedContainer(TabbedContainer.TYPE_EDITOR);

    private final ProgressFactory progressHandleFactory = new ProgressFactory();

    /**
     * @param title         the window title and the title of the first top tab
     * @param neBean        the NE
     * @param objectService the NE's objects
     * @param configTree    the NE's config tree, shown left of the inner workspace
     */
    protected AbstractNmFrame(String title, NEBean neBean, IObjectService2 objectService, JComponent configTree) {
        super(title);
        this.neBean = neBean;
        this.objectService = objectService;
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(configTree), workSpace);
        split.setDividerLocation(260);
        topWorkSpace.getModel().addTab(0, new TabData(split, null, title, title));
        topWorkSpace.getSelectionModel().setSelectedIndex(0);
        TabbConUtil.tellsOpened(workSpace);
        // The NE's own tab stays open.
        topWorkSpace.addActionListener(e -> {
            if (e instanceof TabActionEvent && TabbedContainer.COMMAND_CLOSE.equals(e.getActionCommand())
                    && ((TabActionEvent) e).getTabIndex() == 0) {
                ((TabActionEvent) e).consume();
            }
        });
        getContentPane().add(topWorkSpace, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(1100, 750);
        setLocationByPlatform(true);
    }

    public NEBean getNEBean() {
        return neBean;
    }

    public IObjectService2 getObjectService() {
        return objectService;
    }

    /** The frame's top tabs; the first holds the config tree and the inner workspace. */
    public TabbedContainer getTopWorkSpace() {
        return topWorkSpace;
    }

    /** The inner workspace beside the NE's config tree. */
    public TabbedContainer getWorkSpace() {
        return workSpace;
    }

    /**
     * The inner workspace of the selected top tab: the NE's own for the first tab, else the first
     * tabbed container inside the selected business window (or the NE's own if it has none).
     */
    public TabbedContainer getCurrentInnerWorkSpace() {
        Component selected = TabbConUtil.getSelectedComponent(topWorkSpace);
        if (topWorkSpace.getSelectionModel().getSelectedIndex() > 0 && selected instanceof Container) {
            TabbedContainer inner = findTabbedContainer((Container) selected);
            if (inner != null) {
                return inner;
            }
        }
        return workSpace;
    }

    private static TabbedContainer findTabbedContainer(Container parent) {
        for (Component child : parent.getComponents()) {
            if (child instanceof TabbedContainer) {
                return (TabbedContainer) child;
            }
            if (child instanceof Container) {
                TabbedContainer found = findTabbedContainer((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the component as a tab of the inner workspace and brings the NE's tab to front. */
    public void openTab(String title, Component component) {
        topWorkSpace.getSelectionModel().setSelectedIndex(0);
        TabbConUtil.openTab(workSpace, title, component);
    }

    /** Opens the window as a tab of the inner workspace, titled by its display name. */
    public void openTab(TopComponent topComponent) {
        topWorkSpace.getSelectionModel().setSelectedIndex(0);
        TabbConUtil.openTab(workSpace, topComponent);
    }

    /** Index of the inner-workspace tab with the given title, or -1. */
    public int getTabIndexByTitle(String title) {
        return TabbConUtil.getTabIndexByTitle(workSpace, title);
    }

    /** Selects a tab of the inner workspace and brings the NE's tab to front. */
    public void selectTabByIndex(int index) {
        topWorkSpace.getSelectionModel().setSelectedIndex(0);
        workSpace.getSelectionModel().setSelectedIndex(index);
    }

    /** Creates the progress handles of the work started in this frame. */
    public ProgressFactory getProgressHandleFactory() {
        return progressHandleFactory;
    }

    /** Opens (or selects) the remote business configuration window of an ONU as a top tab. */
    public abstract TopComponent openRemoteBizTab(OntBean ont);

    /** Opens (or selects) the NE's local business configuration window as a top tab. */
    public abstract TopComponent openLocalBizTab();

    /**
     * Opens the business page named by the parameter and selects its object there; false when
     * the page cannot be opened.
     */
    public abstract boolean loacateBiz(NmBizLocateParm parm);

    /** Creates progress handles, optionally cancellable, for the frame's work. */
    public static final class ProgressFactory {

        public ProgressHandle createHandle(String displayName) {
            return ProgressHandle.createHandle(displayName);
        }

        public ProgressHandle createHandle(String displayName, Cancellable cancellable) {
            return ProgressHandle.createHandle(displayName, cancellable);
        }
    }
}
