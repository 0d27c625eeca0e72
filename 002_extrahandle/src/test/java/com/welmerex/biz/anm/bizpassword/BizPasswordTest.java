package com.welmerex.biz.anm.bizpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.anm.biz.IWifiWebPasswordHelper;
import com.welmerex.platform.LayerMenus;
import com.welmerex.platform.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** Main menu Security > Biz password: a user's show-password choices are saved on the server. */
public class BizPasswordTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done before any window (see MainWindowTest)
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @Test
    public void changedChoicesOfAUserAreSaved() throws Exception {
        Login.login("admin");
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = LayerMenus.menuBar("Menu");
            for (int i = 0; i < bar.getMenuCount(); i++) {
                for (Component item : bar.getMenu(i).getMenuComponents()) {
                    if (item instanceof JMenuItem && !(item instanceof JMenu)
                            && "Biz password".equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        BizPasswordMgrTopcomponent window = null;
        for (int i = 0; i < 50 && window == null; i++) {
            Thread.sleep(100);
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                window = tc instanceof BizPasswordMgrTopcomponent ? (BizPasswordMgrTopcomponent) tc : window;
            }
        }
        assertNotNull("the biz password window is not open", window);
        BizPasswordMgrTopcomponent passwords = window;
        Thread.sleep(1000);
        JTree users = find(passwords, JTree.class);
        UserNode[] user = new UserNode[1];
        SwingUtilities.invokeAndWait(() -> {
            users.setSelectionRow(2);
            user[0] = (UserNode) users.getSelectionPath().getLastPathComponent();
        });
        Thread.sleep(500);
        JTable table = find(passwords, JTable.class);
        List<Integer> before = shown(table);
        SwingUtilities.invokeAndWait(button(passwords, "Select all")::doClick);
        List<Integer> after = shown(table);
        assertNotEquals(before, after);
        assertEquals("operator", user[0].getUserName());
        SwingUtilities.invokeLater(button(passwords, "Apply")::doClick);
        Window done = null;
        for (int i = 0; i < 50 && done == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                done = w instanceof JDialog && w.isShowing() ? w : done;
            }
        }
        assertNotNull("no message after the apply", done);
        SwingUtilities.invokeAndWait(done::dispose);

        Map<Integer, List<BizPasswordBean>> saved = new HashMap<Integer, List<BizPasswordBean>>();
        Lookup.getDefault().lookup(IWifiWebPasswordHelper.class).readDatabase(ClientInfoFactory.create(0),
                new Vector<Integer>(List.of(user[0].getUserId())), saved);
        List<Integer> modes = new ArrayList<Integer>();
        for (BizPasswordBean bean : saved.get(user[0].getUserId())) {
            modes.add(bean.getPassWordMode());
        }
        assertEquals(after, modes);
    }

    /** The show-password choices of the table, as modes (1 shown). */
    private static List<Integer> shown(JTable table) {
        List<Integer> modes = new ArrayList<Integer>();
        for (int row = 0; row < table.getRowCount(); row++) {
            modes.add(Boolean.parseBoolean(String.valueOf(table.getModel().getValueAt(row, 1))) ? 1 : 0);
        }
        return modes;
    }

    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T find(Component c, Class<T> kind) {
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
}
