package com.welmerex.biz.anm;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.crt.interfaces.ConnectParamBean;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;
import com.welmerex.platform.Main;
import com.welmerex.platform.NetworkTree;
import com.welmerex.tool.common.ExpansionUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/** What a user does in the tests of the jobs: picks menu items, presses buttons, waits for windows. */
public final class UserSteps {

    private UserSteps() {
    }

    /** Clicks the item of the main menu (layer folder Menu/) with the label path, e.g. "Config", "ONU ...". */
    public static void mainMenu(String... labels) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = LayerMenus.menuBar("Menu");
            MenuElement[] items = bar.getSubElements();
            for (String label : labels) {
                MenuElement next = null;
                for (MenuElement e : items) {
                    if (e instanceof JMenu && ((JMenu) e).getPopupMenu() != null && label.equals(((JMenuItem) e).getText())) {
                        next = ((JMenu) e).getPopupMenu();
                    } else if (e instanceof JMenuItem && label.equals(((JMenuItem) e).getText())) {
                        next = e;
                    }
                }
                if (next == null) {
                    throw new AssertionError("no menu item " + label);
                }
                if (next instanceof JMenuItem && !(next instanceof JMenu)) {
                    ((JMenuItem) next).doClick();
                    return;
                }
                items = next.getSubElements();
            }
        });
    }

    /** Waits until the opened TopComponent of that kind is there. */
    public static <T extends TopComponent> T opened(Class<T> kind) throws Exception {
        return waitFor(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (kind.isInstance(tc)) {
                    return kind.cast(tc);
                }
            }
            return null;
        });
    }

    public static <T extends Window> T window(Class<T> kind) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (kind.isInstance(w) && w.isShowing()) {
                    return kind.cast(w);
                }
            }
            return null;
        });
    }

    /** Calls until it gives a value (at most thirty seconds, for a loaded machine), on the event thread. */
    public static <T> T waitFor(Callable<T> what) throws Exception {
        for (int i = 0; i < 300; i++) {
            Object[] got = new Object[1];
            SwingUtilities.invokeAndWait(() -> {
                try {
                    got[0] = what.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            if (got[0] != null && !Boolean.FALSE.equals(got[0])) {
                @SuppressWarnings("unchecked")
                T t = (T) got[0];
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not there in time");
    }

    public static <T> T find(Component c, Class<T> kind) {
        if (kind.isInstance(c)) {
            return kind.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The button of that text (a '&' mnemonic marker left out) or tool tip. */
    public static AbstractButton button(Component c, String label) {
        String text = label.replace("&", "");
        if (c instanceof AbstractButton && (text.equals(((AbstractButton) c).getText())
                || text.equals(((AbstractButton) c).getToolTipText()))) {
            return (AbstractButton) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            AbstractButton found = button(child, label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first port of the NE that the type catalog calls a PON port, on its board. */
    public static PortBean ponPort(NEBean ne) throws Exception {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        for (ShelfBean shelf : model.queryShelfsByNeId(ClientInfoFactory.create(0), ne.getObjId())) {
            for (BoardBean board : model.queryBoardsByShelfId(ClientInfoFactory.create(0), shelf.getShelfId())) {
                for (PortBean port : board.getFrontView() == null ? new java.util.ArrayList<PortBean>()
                        : board.getFrontView().getPortBeans()) {
                    if (Lookup.getDefault().lookup(com.welmerex.interfaces.staticdata.ICmStaticDataProvider.class)
                            .isPonPort(port.getPortTypeId())) {
                        return port;
                    }
                }
            }
        }
        throw new AssertionError("no PON port on " + ne.getName());
    }

    /** Right-clicks the table's row (the table shows its popup) and gives the popup's item of that label. */
    public static JMenuItem popupItem(JTable table, int row, String label) {
        table.setRowSelectionInterval(row, row);
        return rightClick(table, row, label);
    }

    /** Right-clicks the table's row, the selection left to the table, and gives the popup's item of that label. */
    public static JMenuItem rightClick(JTable table, int row, String label) {
        Rectangle cell = table.getCellRect(row, 0, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
        for (Window w : Window.getWindows()) {
            JPopupMenu popup = find(w, JPopupMenu.class);
            for (Component c : popup == null ? new Component[0] : popup.getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    popup.setVisible(false);
                    return (JMenuItem) c;
                }
            }
        }
        throw new AssertionError("no popup item " + label);
    }

    /** Presses the button later (it opens a modal dialog) and waits for the dialog it opens. */
    public static JDialog dialogOf(AbstractButton button) throws Exception {
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(button::doClick);
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && !before.contains(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits until a showing window holds a component of that kind (a file chooser, a popup menu...). */
    public static <T> T shown(Class<T> kind) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                T found = w.isShowing() ? find(w, kind) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
    }

    /** The components of that kind in c and below it, in their order. */
    public static <T> List<T> all(Component c, Class<T> kind) {
        List<T> found = new ArrayList<T>();
        if (kind.isInstance(c)) {
            found.add(kind.cast(c));
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            found.addAll(all(child, kind));
        }
        return found;
    }

    /** Clicks the action in the NE frame popup of the NE; gives the selected tab of the frame (opened or gone back to). */
    public static Component neFrameTab(NEBean ne, Class<?> action) throws Exception {
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = NmWindowManager.getDefault().openNmFrame(ne.getObjId());
            for (Component item : NeFrameMenus.popup(ne, ne, frame[0].getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        TabbedContainer workSpace = frame[0].getCurrentInnerWorkSpace();
        return workSpace.getModel().getTab(workSpace.getSelectionModel().getSelectedIndex()).getComponent();
    }

    /** Double-clicks the row of that label in the tree of commands, its rows all expanded (on the event thread). */
    public static void openCommand(JTree commands, String label) {
        for (int row = 0; row < commands.getRowCount(); row++) {
            commands.expandRow(row);
        }
        int row = 0;
        // a command is a leaf (a group may bear its name: the VLAN group of the VLAN command)
        while (!label.equals(commands.getPathForRow(row).getLastPathComponent().toString())
                || !commands.getModel().isLeaf(commands.getPathForRow(row).getLastPathComponent())) {
            row++;
        }
        Rectangle at = commands.getRowBounds(row);
        commands.setSelectionRow(row);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            commands.dispatchEvent(new MouseEvent(commands, id, 0, 0, at.x + 5, at.y + 3, 2, false, MouseEvent.BUTTON1));
        }
    }

    /** The popup of the network tree's node of the object (NE, board or port), made as the tree makes it. */
    public static Component[] treePopup(AbstractBean object, NEBean ne) {
        ConfigBean node = object instanceof NEBean
                ? (ConfigBean) Lookup.getDefault().lookup(IConfigTreeManager.class).find(ne.getObjId()) : null;
        return LayerMenus.popup(NetworkTree.actions(object, ne), node != null
                ? Lookups.fixed(ne, new TristateMutableTreeNode(node)) : Lookups.fixed(object, ne)).getComponents();
    }

    /**
     * The popup where a user finds the object's actions: an ONU's node of the network tree (its actions work in the
     * NE frame's workspace, as the tree hands it), else the object's popup in the NE frame.
     */
    public static JPopupMenu objectPopup(AbstractBean object, NEBean ne, TabbedContainer workSpace) {
        return object instanceof OntBean ? LayerMenus.popup(NetworkTree.actions(object, ne), Lookups.fixed(object, ne, workSpace))
                : NeFrameMenus.popup(object, ne, workSpace);
    }

    /** Clicks later (it may open a modal dialog) the popup's item of exactly that action class. */
    public static void clickIn(Component[] popup, Class<?> action) {
        for (Component item : popup) {
            if (item instanceof JMenuItem && ((JMenuItem) item).getAction() != null
                    && ((JMenuItem) item).getAction().getClass() == action) {
                SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                return;
            }
        }
        throw new AssertionError("no " + action.getSimpleName() + " in the popup");
    }

    public static NEBean ne(int neId) throws Exception {
        return Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), neId);
    }

    /**
     * Starts the program with the telnet proxy setting pointing at the server's responder on a free port; gives the
     * proxy entry stored before, for {@link #restoreTelnetProxy}.
     */
    public static Object startWithTheTelnetProxy() throws Exception {
        Object stored = ExpansionUtil.getCfgProperty("telnet_proxyinfo");
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("anm.telnet.port", String.valueOf(free.getLocalPort()));
        }
        System.setProperty("anm.telnet.proxy", "telnet://admin:admin@localhost:" + System.getProperty("anm.telnet.port"));
        Main.main(new String[0]);
        return stored;
    }

    /** Puts back the proxy entry stored before the start. */
    public static void restoreTelnetProxy(Object stored) throws Exception {
        System.clearProperty("anm.telnet.proxy");
        ExpansionUtil.setCfgProperty("telnet_proxyinfo", stored);
    }

    /** Stores a proxy entry naming a port that no connection can take (70000); gives the entry it replaced. */
    public static Object unreachableTelnetProxy() throws Exception {
        Object proxy = ExpansionUtil.getCfgProperty("telnet_proxyinfo");
        ConnectParamBean typed = new ConnectParamBean();
        typed.setProxyHost("localhost");
        typed.setProxyPort(70000);
        typed.setUserName("admin");
        typed.setPassword("admin");
        ExpansionUtil.setCfgProperty("telnet_proxyinfo", typed);
        return proxy;
    }
}
