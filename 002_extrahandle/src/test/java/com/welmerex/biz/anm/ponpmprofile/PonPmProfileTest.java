/*
 * Checks the PON PM profile window against the server through the user's own steps: a menu click,
 * table selection, popups, dialogs and the NE's page. Fixtures are written straight to the server
 * (`boundToNe1`) or to NE 1's device pages (`atNe1`) before the window is opened. Then the checks
 * read the server back through `PonPmProfileHelper`. The window only shows data present when it
 * opens, so `open` closes any open one first. The UI steps are chained: `select` picks a row
 * before its buttons or popups are used. Clicks that open a dialog run through `invokeLater`, and
 * the test thread then polls for the dialog.
 */
package com.welmerex.biz.anm.ponpmprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.SortableTable;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.extrahandle.ponpmprofile.PonPmProfileExtraHandler;
import com.welmerex.biz.anm.ponpmprofile.action.DeleteBindingNeAction;
import com.welmerex.biz.anm.ponpmprofile.action.JumpToLocalEndCfgAction;
import com.welmerex.biz.anm.ponpmprofile.action.OpenPonPmProfileAction;
import com.welmerex.biz.anm.ponpmprofile.component.CreatePonPmProfileDialog;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfilePanel;
import com.welmerex.biz.anm.ponpmprofile.component.PonPmProfileTablePanel;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.component.NeSelectDialog;
import com.welmerex.component.dualtree.cmtree.NENode;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.bean.NeBindPmProfileBean;
import com.welmerex.interfaces.anm.bean.PonPmProfileBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.msgprocess.anm.model.PonPmProfileHelper;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

/** Main menu Config > PON PM profiles: a profile added is on the server, one unbound from an NE is no longer bound; a bound NE jumps to its page. */
public class PonPmProfileTest extends AdminSession {

    @Test
    public void profileAddedInTheWindowIsOnTheServer() throws Exception {
        // Opens the window from the Config main menu, found by the label of
        // `OpenPonPmProfileAction`.
        UserSteps.mainMenu("Config", NbBundle.getMessage(OpenPonPmProfileAction.class, "OpenPonPmProfileAction"));
        PonPmProfilePanel window = UserSteps.opened(PonPmProfilePanel.class);
        // The Add tool button is looked up by its bundle label and polled until it exists.
        AbstractButton add = UserSteps.waitFor(() -> UserSteps.button(window,
                NbBundle.getMessage(PonPmProfileTablePanel.class, "add")));
        // `invokeLater` is used because the click opens the create dialog, which may block the
        // event thread until closed; `invokeAndWait` would hang the test here.
        SwingUtilities.invokeLater(add::doClick);
        Window dialog = UserSteps.window(CreatePonPmProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // The name goes into the first `JTextField` found in the dialog, and OK is clicked on
            // the event thread.
            UserSteps.find(dialog, JTextField.class).setText("night-watch");
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        // Polls the server's profile list, queried with the client info of `create(0)`, until a
        // profile named "night-watch" appears.
        assertTrue(UserSteps.waitFor(() -> {
            List<com.welmerex.interfaces.anm.bean.PonPmProfileBean> profiles = new ArrayList<>();
            new PonPmProfileHelper().queryPonPmProfile(ClientInfoFactory.create(0), profiles);
            return profiles.stream().anyMatch(p -> "night-watch".equals(p.getProfileName()));
        }));
        // the window lists it
        select(window, "night-watch", "add");
    }

    /** Unbinding from the profile's popup: NE 1, chosen among the NEs bound to the profile, is unbound on the server. */
    @Test
    public void profileBoundToAnNeIsUnboundFromIt() throws Exception {
        PonPmProfileBean profile = boundToNe1("bound-pm");
        PonPmProfilePanel window = open();
        select(window, "bound-pm", "unBindNe");
        // the table's popup on the profile's row
        SortableTable table = UserSteps.find(window, SortableTable.class);
        // A one-slot array carries the menu item out of the lambda run on the event thread.
        JMenuItem[] unbind = new JMenuItem[1];
        // Right-clicks the row `select` left selected and takes the popup item labelled like
        // `DeleteBindingNeAction`.
        SwingUtilities.invokeAndWait(() -> unbind[0] = UserSteps.rightClick(table, table.getSelectedRow(),
                NbBundle.getMessage(DeleteBindingNeAction.class, "DeleteBindingNeAction")));
        chooseNe1(unbind[0]);
        // Polls until NE 1's bound profile ids no longer hold this profile's id.
        assertTrue(UserSteps.waitFor(() -> !boundTo(1).contains(profile.getProfileId())));
    }

    /**
     * The NE tree of a bound profile: its popup jumps to the profile page (6275) of the NE in the NE's frame. There a
     * profile that the NE binds (6276) is not deleted from the device, with the handler's message; an unbound one is.
     */
    @Test
    public void boundNeJumpsToItsLocalProfilePage() throws Exception {
        boundToNe1("jump-pm");
        // the NE's own profiles, one of them bound at the NE (row 0 of 6276: the OLT's profile)
        atNe1(6275, "day-pm", 0, "day", "");
        atNe1(6275, "night-pm", 1, "night", "");
        // Values are taken by column, so 0 and 1 are written as integer nodes and "night-pm" as a
        // string node.
        atNe1(6276, 0, 1, "night-pm");
        PonPmProfilePanel window = open();
        select(window, "jump-pm", "add");
        // the tree of the profile's NEs beside the table
        CheckBoxTree tree = UserSteps.waitFor(() -> {
            for (CheckBoxTree t : UserSteps.all(window, CheckBoxTree.class)) {
                // Trees that are not showing are skipped. Expanding each row as it is reached adds
                // its children as further rows, so nested NE nodes are reached within the same
                // loop.
                for (int row = 0; t.isShowing() && row < t.getRowCount(); row++) {
                    t.expandRow(row);
                    // The first row whose node is an `NENode` is selected and its tree returned;
                    // `null` is returned while no such row is shown yet.
                    if (t.getPathForRow(row).getLastPathComponent() instanceof NENode) {
                        t.setSelectionRow(row);
                        return t;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            Rectangle at = tree.getRowBounds(tree.getSelectionRows()[0]);
            // Sends a right-button release marked as a popup trigger, with click count 1, at 5 and
            // 3 pixels inside the selected row's bounds, so the tree opens its popup as for a real
            // right click.
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, at.x + 5, at.y + 3, 1, true,
                    MouseEvent.BUTTON3));
        });
        String label = NbBundle.getMessage(JumpToLocalEndCfgAction.class, "JumpToLocalEndCfgAction");
        JMenuItem jump = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The popup is looked for in every showing window, because it may sit in a window
                // of its own.
                JPopupMenu popup = w.isShowing() ? UserSteps.find(w, JPopupMenu.class) : null;
                for (Component c : popup == null ? new Component[0] : popup.getComponents()) {
                    if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                        // Hides the popup before returning the item, so it does not stay open over
                        // the page once the item is clicked.
                        popup.setVisible(false);
                        return (JMenuItem) c;
                    }
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(jump::doClick);
        GeneralConfigComponent page = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                for (GeneralConfigComponent g : w.isShowing() ? UserSteps.all(w, GeneralConfigComponent.class)
                        : new ArrayList<GeneralConfigComponent>()) {
                    // Picks the configuration page whose business bean has config id 6275.
                    // Components without a bean are skipped.
                    if (g.getBusinessBean() != null && g.getBusinessBean().getConfigID() == 6275) {
                        return g;
                    }
                }
            }
            return null;
        });
        // The jump has to land on NE 1's page, the NE that the profile is bound to.
        assertEquals(1, page.getBusinessBean().getNeID());
        // The handler's message is a template; its literal "{profileName}" placeholder is replaced
        // by plain text substitution, not by message formatting.
        String refused = ResourceManager.getMessage(PonPmProfileExtraHandler.class, "profileBinded")
                .replace("{profileName}", "night-pm");
        deleteFromDevice(page, "night-pm");
        JOptionPane message = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? UserSteps.find(w, JOptionPane.class) : null;
                // Matches the pane whose message equals the expected text exactly, so any other
                // message keeps the wait going.
                if (pane != null && refused.equals(pane.getMessage())) {
                    return pane;
                }
            }
            return null;
        });
        // Setting the value answers the message pane, as pressing OK would, so the page can go on.
        SwingUtilities.invokeAndWait(() -> message.setValue(JOptionPane.OK_OPTION));
        // Deleting the profile that the NE does not bind should go through to the device.
        deleteFromDevice(page, "day-pm");
        // the page reads the device back after a delete
        UserSteps.waitFor(() -> names(page).contains("night-pm") && !names(page).contains("day-pm"));
    }

    /** Selects the profile's row of the page (read from the device) and clicks Delete from Device. */
    private static void deleteFromDevice(GeneralConfigComponent page, String name) throws Exception {
        AbstractButton delete = UserSteps.waitFor(() -> {
            JTable table = page.getTable(0);
            for (int row = 0; row < table.getRowCount(); row++) {
                // `setRowSelectionInterval` replaces the selection, so if the name is listed twice
                // the last matching row is the one left selected.
                if (name.equals(String.valueOf(table.getValueAt(row, 0)))) {
                    table.setRowSelectionInterval(row, row);
                }
            }
            AbstractButton b = UserSteps.button(page, NbBundle.getMessage(GeneralConfigComponent.class, "DELETE_DEVICE"));
            // The button is given only when exactly one row is selected and the button is enabled;
            // otherwise `null` is returned and the lookup is tried again.
            return table.getSelectedRowCount() == 1 && b != null && b.isEnabled() ? b : null;
        });
        // The click may bring up a modal message (as for "night-pm"), so it is queued rather than
        // awaited.
        SwingUtilities.invokeLater(delete::doClick);
    }

    /** The profile names the page lists. */
    private static List<String> names(GeneralConfigComponent page) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < page.getTable(0).getRowCount(); row++) {
            // Column 0 of the page's first table holds the name, read as a string for each row.
            names.add(String.valueOf(page.getTable(0).getValueAt(row, 0)));
        }
        return names;
    }

    /** Puts a row (values by column) on the page of NE 1's device, as at the NE itself. */
    private static void atNe1(int configId, Object... values) {
        BusinessBean business = new BusinessBean();
        // The page is addressed as NE 1, object 1, at the given config id.
        business.setNeID(1);
        business.setObjectID(1);
        business.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        // The page's current data is read first, so writing it back keeps the rows already on the
        // device and adds one.
        BizAnmUtil.queryCfgPageData(false, business, data);
        // The row node carries no value of its own (`INVALID` style); its children are the cells.
        // For example, `("day-pm", 0, "day", "")` gives string, integer, string and string nodes.
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        for (Object value : values) {
            row.addNode(new NodeDataBean(value, (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE).ordinal()));
        }
        data.getTableData(0).getNodeData().addNode(row);
        // The whole table is written through the `IBusinessHelper` from the default lookup, and
        // the write has to succeed.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, null)));
    }

    /** A profile on the server, bound to NE 1. */
    private static PonPmProfileBean boundToNe1(String name) {
        PonPmProfileBean profile = new PonPmProfileBean();
        profile.setProfileName(name);
        // An empty PM code list and a default flag of `NameValue("false", "0")` are set before the
        // profile is added.
        profile.setSelectedPmCodes(new ArrayList<Integer>());
        profile.setDefaultProfileFlag(new NameValue("false", "0"));
        PonPmProfileHelper server = new PonPmProfileHelper();
        assertTrue(ErrorCodeUtil.isSuccess(server.addPonPmProfile(ClientInfoFactory.create(0),
                new ArrayList<>(Arrays.asList(profile)))));
        // Binds the profile's id to NE 1; the second list passed is empty.
        assertTrue(ErrorCodeUtil.isSuccess(server.ponPmProfileBindingToNe(ClientInfoFactory.create(0),
                Arrays.asList(new NeBindPmProfileBean(1, profile.getProfileId())), new ArrayList<>())));
        return profile;
    }

    /** Opens the window from the menu, closed first where it is open (it reads the profiles and bindings when opened). */
    private static PonPmProfilePanel open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Runs on the event thread, closing every open `PonPmProfilePanel` before the menu
            // opens a new one.
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof PonPmProfilePanel) {
                    tc.close();
                }
            }
        });
        UserSteps.mainMenu("Config", NbBundle.getMessage(OpenPonPmProfileAction.class, "OpenPonPmProfileAction"));
        return UserSteps.opened(PonPmProfilePanel.class);
    }

    /** Selects the profile's row in the window's table; gives the tool button of that key once enabled. */
    private static AbstractButton select(PonPmProfilePanel window, String name, String button) throws Exception {
        UserSteps.waitFor(() -> {
            SortableTable table = UserSteps.find(window, SortableTable.class);
            // Every column is searched. The first cell whose text equals the name selects its row,
            // and `null` is returned while the table or row is missing.
            for (int row = 0; table != null && row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    if (name.equals(String.valueOf(table.getValueAt(row, col)))) {
                        table.setRowSelectionInterval(row, row);
                        return true;
                    }
                }
            }
            return null;
        });
        return UserSteps.waitFor(() -> {
            // The key is looked up in `PonPmProfileTablePanel`'s bundle to get the button's label.
            AbstractButton b = UserSteps.button(window, NbBundle.getMessage(PonPmProfileTablePanel.class, button));
            return b != null && b.isEnabled() ? b : null;
        });
    }

    /** Clicks the button, ticks NE 1 in the NE dialog it opens, and confirms. */
    private static void chooseNe1(AbstractButton button) throws Exception {
        // Queued, because the button opens the `NeSelectDialog`, which the steps below then drive.
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = UserSteps.window(NeSelectDialog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                // Each row's node is treated as a `DefaultMutableTreeNode`; the NE is the row
                // whose user object is a `ConfigBean` with id 1.
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    // Ticks the row through the check-box selection model, which is what the
                    // dialog's checkboxes show, rather than through plain tree selection.
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, NbBundle.getMessage(NeSelectDialog.class, "ok"))::doClick);
        // Waits until the dialog has closed after OK.
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Queries the binding status of one NE into a map keyed by NE id and returns that NE's profile
     * ids. The list is empty when the map has no entry for the NE.
     */
    private static List<Integer> boundTo(int neId) {
        Map<Integer, List<Integer>> bound = new HashMap<>();
        new PonPmProfileHelper().queryProfileNeBindStatus(ClientInfoFactory.create(0), new int[] {neId}, bound);
        return bound.getOrDefault(neId, new ArrayList<Integer>());
    }
}
