/*
 * Logs in as admin, runs each module's restore step, and opens the main window on the EDT to
 * obtain its network tree. It checks that the tree's top-level nodes are the server's NEs in
 * ascending id order, and that the first NE has child nodes. It also checks that the menu bar's
 * menus match the layer's Menu subfolders in layer order. It then double-clicks the first row and
 * clicks the ONU whitelist item of the NE popup, and finally expects that NE's frame to hold a
 * whitelist tab.
 */
package com.welmerex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.actions.OntWhitePaperListAction;
import com.welmerex.interfaces.core.IPropertyBeanManager;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.modules.ModuleInstall;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.WindowManager;

/** The start: the main window shows the server's network and the menus, and an NE's popup runs 001_com's actions. */
public class MainWindowTest {

    static {
        // MouseEvent's class set-up takes the toolkit lock: done here, before any window, it cannot
        // deadlock with the X event thread that a pointer over a new window starts
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }


    @Test
    public void mainWindowShowsNetworkAndMenusAndNePopupOpensOnuWhitelist() throws Exception {
        Login.login("admin");
        // Each ModuleInstall in the default lookup gets restored() before the window opens, so
        // their setup is in place for Main.openMainWindow.
        for (ModuleInstall module : Lookup.getDefault().lookupAll(ModuleInstall.class)) {
            module.restored();
        }
        // A one-element array carries the tree out of the invokeAndWait lambda, which can only
        // capture effectively final locals.
        NetworkTree[] tree = new NetworkTree[1];
        SwingUtilities.invokeAndWait(() -> tree[0] = Main.openMainWindow());

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree[0].getModel().getRoot();
        List<Integer> neIds = new ArrayList<Integer>();
        for (int i = 0; i < root.getChildCount(); i++) {
            neIds.add(((NetworkTree.Item) ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject()).ne.getObjId());
        }
        // The TreeSet sorts and de-duplicates the NE map's keys, so keys {5, 1, 3} expect the tree
        // order [1, 3, 5].
        assertEquals(new ArrayList<Integer>(new TreeSet<Integer>(
                Lookup.getDefault().lookup(IPropertyBeanManager.class).getNeMap().keySet())), neIds);
        assertTrue("NE without boards", root.getChildAt(0).getChildCount() > 0);

        List<String> menus = new ArrayList<String>();
        JMenuBar bar = ((JFrame) WindowManager.getDefault().getMainWindow()).getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            menus.add(bar.getMenu(i).getText());
        }
        List<String> folders = new ArrayList<String>();
        // getOrder sorts the Menu folder's children by their layer positions, with warnings off;
        // plain files are skipped, so each menu's text must equal a folder name.
        for (FileObject sub : FileUtil.getOrder(List.of(FileUtil.getConfigFile("Menu").getChildren()), false)) {
            if (sub.isFolder()) {
                folders.add(sub.getName());
            }
        }
        assertEquals(folders, menus);
        assertTrue(menus.contains("Config"));

        NetworkTree.Item ne = (NetworkTree.Item) ((DefaultMutableTreeNode) root.getChildAt(0)).getUserObject();
        SwingUtilities.invokeAndWait(() -> {
            // double-click on the NE opens its frame, then its popup runs the ONU whitelist
            Rectangle row = tree[0].getRowBounds(0);
            // The press lands 5 px right and 3 px down inside row 0's bounds, with a click count
            // of 2 and button 1.
            tree[0].dispatchEvent(new MouseEvent(tree[0], MouseEvent.MOUSE_PRESSED, 0, 0,
                    row.x + 5, row.y + 3, 2, false, MouseEvent.BUTTON1));
            // The popup is built from the "NetworkTree/Ne" layer folder with a lookup holding only
            // the NE bean; every item whose action is the whitelist action gets clicked.
            for (Component item : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne.ne)).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OntWhitePaperListAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // The frame is looked up by the NE's object id once the EDT block has returned.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.ne.getObjId());
        assertNotNull("the NE frame is not open", frame);
        boolean whitelist = false;
        // Any tab whose component is a whitelist view passes.
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            whitelist |= frame.getTopWorkSpace().getModel().getTab(i).getComponent() instanceof OntGrantViewTopComponent;
        }
        assertTrue("no ONU whitelist tab in the NE frame", whitelist);
    }
}
