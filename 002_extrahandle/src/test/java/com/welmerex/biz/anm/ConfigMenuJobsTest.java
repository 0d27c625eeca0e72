/*
 * Opens Config menu windows as a user would, edits them, and checks the result by querying NE 1's
 * page data. openFromMenu records the windows already showing, clicks the menu item and returns
 * the first new one. click presses buttons through invokeLater, so a modal dialog it opens does
 * not block the test thread. waitForNew then picks that dialog up for the next click. The last
 * test does not use the menus: it lists the NE frame's popup actions and checks their labels.
 * Timing rests on fixed sleeps and polling of up to about five seconds.
 */
package com.welmerex.biz.anm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.globaltemplate.component.TargetNeSelectedConfirmDialog;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** Jobs of the Config menu (HG MAC ranges, global templates) and the labels of the NE frame's commands. */
public class ConfigMenuJobsTest extends AdminSession {

    /** Config > HG MAC Range Config: a range added for a checked NE is written to that NE. */
    @Test
    public void hgMacRangeIsWrittenToTheCheckedNe() throws Exception {
        Window window = openFromMenu("HG MAC Range Config");
        CheckBoxTree tree = find(window, CheckBoxTree.class);
        // Selects the tree's first row, then pauses half a second before Add.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
        Thread.sleep(500);
        click(window, "Add");
        // Add opens a dialog, and OK on it adds the row that is edited next.
        click(waitForNew(window), "OK");
        JTable ranges = find(window, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            // Columns 1 and 2 get the start and end of the range; after the write, the check reads
            // the end value from the device.
            ranges.setValueAt("00:0a:0b:0c:0d:00", 0, 1);
            ranges.setValueAt("00:0a:0b:0c:0d:7f", 0, 2);
            // a click on the NE's check box chooses it for the device commands
            Rectangle row = tree.getRowBounds(0);
            // Sends pressed, released and clicked, in that order, at three pixels into the row and
            // half its height, with click count 1 and button 1.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tree.dispatchEvent(new MouseEvent(tree, id, 0, 0, row.x + 3, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // The write button's label comes from the panel's own bundle, so it matches whatever text
        // the panel shows.
        click(window, ResourceManager.getMessage(com.welmerex.biz.anm.hgmacrange.HgMacRangeConfigPanel.class, "writeSelectDevices"));
        click(waitForNew(window), "OK");
        // A fixed pause before page 3354 of NE 1 is read back.
        Thread.sleep(1500);
        PageDataBean data = read(1, 3354);
        // Exactly one range must have reached the NE.
        assertEquals(1, data.getTableData(0).getRowCount());
        assertEquals("00:0a:0b:0c:0d:7f", data.getTableData(0).getNodeData(0).getChildAt(2).getValue());
        SwingUtilities.invokeAndWait(window::dispose);
    }

    /** Config > Global Templates: a template added on a profile page is saved and its bind writes it to the NE. */
    @Test
    public void globalTemplateIsSavedAndBoundToAnNe() throws Exception {
        Window window = openFromMenu("Global Templates");
        JTree profiles = find(window, JTree.class);
        SwingUtilities.invokeAndWait(() -> {
            // The loop bound is read on every pass, and expanding a row inserts its children right
            // below it, so nested nodes are expanded too.
            for (int row = 0; row < profiles.getRowCount(); row++) {
                profiles.expandRow(row);
            }
            int row = 0;
            // Walks down until a row's label is exactly "Bandwidth Profile".
            while (!"Bandwidth Profile".equals(profiles.getPathForRow(row).getLastPathComponent().toString())) {
                row++;
            }
            Rectangle at = profiles.getRowBounds(row);
            // Only a pressed event is sent, and it carries click count 2; no released or clicked
            // event follows it.
            profiles.dispatchEvent(new MouseEvent(profiles, MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 5, at.y + 3, 2, false, MouseEvent.BUTTON1));
        });
        // the page shows its table once its templates are loaded
        JTable templates = UserSteps.waitFor(() -> find(window, JTable.class));
        click(window, "Add");
        click(waitForNew(window), "OK");
        // Waits until the added template shows in the table before editing it.
        UserSteps.waitFor(() -> templates.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            // the policy takes the template's name
            templates.setValueAt("policy-gold", 0, 1);
            templates.setRowSelectionInterval(0, 0);
        });
        click(window, "Save Template");
        click(waitForNew(window), "OK");
        Thread.sleep(500);
        // After saving, the table must show exactly one row with column 0 filled.
        assertEquals("the saved template shows once", 1, templates.getRowCount());
        assertNotEquals(null, templates.getValueAt(0, 0));

        SwingUtilities.invokeAndWait(() -> templates.setRowSelectionInterval(0, 0));
        click(window, "Bind to NE");
        // The dialog that opens after Bind to NE must be TargetNeSelectedConfirmDialog.
        Window targets = waitForNew(window);
        assertTrue(targets instanceof TargetNeSelectedConfirmDialog);
        CheckBoxTree nes = find(targets, CheckBoxTree.class);
        // Ticks row 1 through the tree's check-box selection model instead of with a mouse event.
        SwingUtilities.invokeAndWait(() -> nes.getCheckBoxTreeSelectionModel().addSelectionPath(nes.getPathForRow(1)));
        click(targets, ResourceManager.getMessage(TargetNeSelectedConfirmDialog.class, "btnOK"));
        Thread.sleep(1000);
        List<Object> policies = new ArrayList<Object>();
        PageDataBean data = read(1, 4450);
        // Gathers every cell of every row, so the check does not depend on which column holds the
        // policy; the list's text serves as the failure message.
        for (int row = 0; row < data.getTableData(0).getRowCount(); row++) {
            for (NodeDataBean cell : data.getTableData(0).getNodeData(row).getNodes()) {
                policies.add(cell.getValue());
            }
        }
        assertTrue(policies.toString(), policies.contains("policy-gold"));
        SwingUtilities.invokeAndWait(window::dispose);
    }

    /** The NE frame's commands of these packages are labelled with text, not with their class names. */
    @Test
    public void neFrameCommandsHaveLabels() throws Exception {
        NEBean ne = Lookup.getDefault().lookup(IDataModel.class).getNE(ClientInfoFactory.create(0), 1);
        List<String> unnamed = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(1);
            for (Action a : NeFrameMenus.actions(NeFrameMenus.POPUP_FOLDER + "Ne", ne, ne,
                    NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace())) {
                // A null entry gives an empty name, which the pattern never matches.
                String cls = a == null ? "" : a.getClass().getName();
                // An action counts as unlabelled when it belongs to the datacfg, iptv or vmos
                // packages and its NAME equals its simple class name. For example, iptv.FooAction
                // with the NAME "FooAction" counts.
                if (cls.matches("com\\.welmerex\\.biz\\.anm\\.(datacfg|iptv|vmos)\\..*")
                        && a.getClass().getSimpleName().equals(a.getValue(Action.NAME))) {
                    unnamed.add(cls);
                }
            }
        });
        // Compared with an empty list so that a failure prints the unlabelled class names.
        assertEquals(new ArrayList<String>(), unnamed);
    }

    /**
     * Reads one page of one NE, using the NE ID as the object ID as well; the query must succeed.
     */
    private static PageDataBean read(int neId, int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, bean, data)));
        return data;
    }

    /** Clicks the menu item of that text in the main menu bar and waits for the window it opens. */
    private static Window openFromMenu(String text) throws Exception {
        // The snapshot is taken before the click, so the window the item opens can be told apart
        // from those already showing.
        List<Window> before = showing();
        SwingUtilities.invokeAndWait(() -> {
            JMenuBar bar = LayerMenus.menuBar("Menu");
            for (int i = 0; i < bar.getMenuCount(); i++) {
                for (Component item : bar.getMenu(i).getMenuComponents()) {
                    // Only direct non-submenu items of each top menu are checked, and every item
                    // with that text is clicked; items inside submenus are not reached.
                    if (!(item instanceof JMenu) && item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                        ((JMenuItem) item).doClick(0);
                    }
                }
            }
        });
        Window window = waitForNew(before);
        // The opened window must be a frame, and it gets a further second before it is used.
        assertTrue(window instanceof JFrame);
        Thread.sleep(1000);
        return window;
    }

    private static List<Window> showing() {
        List<Window> list = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                list.add(w);
            }
        }
        return list;
    }

    /** The dialog shown now (over the window). */
    private static Window waitForNew(Window shown) throws InterruptedException {
        // Polls up to 50 times, every 100 ms (about five seconds), for any showing Dialog, then
        // waits another 300 ms before returning it.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog) {
                    Thread.sleep(300);
                    return w;
                }
            }
        }
        throw new AssertionError("no dialog opened");
    }

    /**
     * Same polling, but for any showing window not in the earlier snapshot.
     */
    private static Window waitForNew(List<Window> before) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && !before.contains(w)) {
                    Thread.sleep(300);
                    return w;
                }
            }
        }
        throw new AssertionError("no window opened");
    }

    /** Presses the button of that text or tool tip (later, since it may open a modal dialog). */
    private static void click(Container parent, String text) throws Exception {
        AbstractButton button = button(parent, text);
        assertNotNull("no button " + text + " in " + parent.getClass().getName(), button);
        // Runs later on the event thread, so a modal dialog opened by the click does not block
        // this thread. The 300 ms pause gives the click time to run before the caller goes on.
        SwingUtilities.invokeLater(() -> button.doClick(0));
        Thread.sleep(300);
    }

    /**
     * Depth-first search for a showing button whose text or tool tip matches exactly. Hidden
     * buttons are skipped, but their containers are still searched.
     */
    private static AbstractButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof AbstractButton && c.isShowing()
                    && (text.equals(((AbstractButton) c).getText()) || text.equals(((AbstractButton) c).getToolTipText()))) {
                return (AbstractButton) c;
            }
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The same pre-order search as in the other test class: the component is tested first, then
     * its children depth first.
     */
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
