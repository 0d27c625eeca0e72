/*
 * Drives the hybrid intercept switch window through its menus and checks what the server holds
 * afterwards. start() launches the application once, before both tests, so they share one running
 * client and one server. openWindow() opens the window from the Config menu. label() supplies the
 * localized menu texts, and rowOf() finds an NE's row. switchOf() reads an NE's switch back
 * through the service found by Lookup, so each check is made against the server and not against
 * the table.
 */
package com.welmerex.biz.anm.hybridintercept;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.hybridintercept.actions.HybridInterceptSwitchAction;
import com.welmerex.biz.anm.hybridintercept.actions.OpenHybridInterceptSwitchAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.onu.HybridInterceptSwitchBean;
import com.welmerex.interfaces.anm.onu.IQueryMduPhoneNumHelper;
import com.welmerex.platform.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/** Config > Hybrid intercept switch: the NEs' switches, turned on or off and saved on the server stand-in. */
public class HybridInterceptSwitchTest {

    static {
        // Runs once when the class loads, before start(); the returned text is discarded.
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    @BeforeClass
    public static void start() throws Exception {
        // Starts the whole client in this JVM, with no arguments.
        Main.main(new String[0]);
    }

    /** Turn On on the row of OLT-B, then Save: the server has its switch on and the row tells it. */
    @Test
    public void switchTurnedOnIsSaved() throws Exception {
        JTable table = openWindow();
        int row = UserSteps.waitFor(() -> rowOf(table, "OLT-B"));
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(table, row, label("menu.open")).doClick());
        // Save goes through invokeLater so the test thread stays free to find and dispose the
        // dialog that Save opens.
        SwingUtilities.invokeLater(() -> UserSteps.button(table.getTopLevelAncestor(), label("menu.save")).doClick());
        SwingUtilities.invokeAndWait(UserSteps.window(JDialog.class)::dispose);
        // The switch is read from the server, not from the table, so this checks what Save wrote;
        // NE id 2 is the one expected behind OLT-B's row.
        assertEquals(true, switchOf(2));
        // The row is looked up again, so the check does not depend on OLT-B keeping its row index
        // after Save.
        assertEquals(ResourceManager.getMessage(HybridInterceptSwitchTopComponent.class, "open"), table.getValueAt(rowOf(table, "OLT-B"), 3));
        // Closing the window lets the next test open a fresh one through openWindow().
        SwingUtilities.invokeAndWait(UserSteps.opened(HybridInterceptSwitchTopComponent.class)::close);
    }

    /** Turn Off on the row of SW-C, then the window closed: asked to save, the server has its switch off. */
    @Test
    public void switchTurnedOffIsSavedOnClosing() throws Exception {
        // NE 4's switch is first set on directly through the service, so turning it off in the
        // window is a real change.
        Map<Integer, Boolean> on = new HashMap<Integer, Boolean>();
        on.put(4, true);
        Lookup.getDefault().lookup(IQueryMduPhoneNumHelper.class).saveNeInterceptSwitchConfig(ClientInfoFactory.create(0),
                on, new HashMap<Integer, HybridInterceptSwitchBean>(), new Vector<HybridInterceptSwitchBean>());
        JTable table = openWindow();
        int row = UserSteps.waitFor(() -> rowOf(table, "SW-C"));
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(table, row, label("menu.close")).doClick());
        HybridInterceptSwitchTopComponent window = UserSteps.opened(HybridInterceptSwitchTopComponent.class);
        // close() is queued with invokeLater because closing with unsaved changes opens the save
        // question, which the next line waits for.
        SwingUtilities.invokeLater(window::close);
        JDialog ask = UserSteps.window(JDialog.class);
        // The OK text comes from the look-and-feel, so the button is found under whatever locale
        // is running.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(ask, UIManager.getString("OptionPane.okButtonText")).doClick());
        // Waiting for the window to close makes sure the save has run before the server is read.
        UserSteps.waitFor(() -> !window.isOpened());
        assertEquals(false, switchOf(4));
    }

    /**
     * Each step waits in UserSteps.waitFor on a supplier that returns null until the window or its
     * table exists.
     */
    private static JTable openWindow() throws Exception {
        UserSteps.mainMenu("Config", NbBundle.getMessage(HybridInterceptSwitchAction.class, "menu.hybridInterceptSwitch"));
        HybridInterceptSwitchTopComponent window = UserSteps.opened(HybridInterceptSwitchTopComponent.class);
        return UserSteps.waitFor(() -> UserSteps.find(window, JTable.class));
    }

    private static String label(String key) {
        // Menu and button texts come from the bundle of OpenHybridInterceptSwitchAction, so the
        // tests follow the shown labels.
        return ResourceManager.getMessage(OpenHybridInterceptSwitchAction.class, key);
    }

    /**
     * Matches column 1 as text, so a non-String cell value still compares. Returns null when no
     * row matches, which keeps waitFor polling until the table has loaded.
     */
    private static Integer rowOf(JTable table, String ne) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (ne.equals(String.valueOf(table.getValueAt(row, 1)))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Returns the flag of the first bean with this NE id. If the NE is missing, it throws
     * AssertionError instead of reporting the switch as off.
     */
    private static boolean switchOf(int neId) throws Exception {
        Vector<HybridInterceptSwitchBean> beans = new Vector<HybridInterceptSwitchBean>();
        Lookup.getDefault().lookup(IQueryMduPhoneNumHelper.class).getNeInterceptSwitchConfig(ClientInfoFactory.create(0), beans);
        for (HybridInterceptSwitchBean bean : beans) {
            if (bean.getNeId() == neId) {
                return bean.isIsOpen();
            }
        }
        throw new AssertionError("no switch of NE " + neId);
    }
}
