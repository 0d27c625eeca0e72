/*
 * Drives the extra config screens the way a user would: each test opens a page from an NE frame
 * popup, a network-tree popup or the command tree, edits its tables on the Swing event thread,
 * sends, and then reads the device's copy of the page back through BizAnmUtil.queryCfgPageData to
 * check what arrived. tabOpenedBy records the NE frame's tabs before clicking, so the opened page
 * is the selected tab not seen before, and enabledButton waits for the load message and an enabled
 * button before any edit. business and deviceRows build the (NE, object, config page) key and read
 * device rows, while onDevice and row write rows to the device ahead of a test. Tests share NE 1's
 * device data and leave their rows behind, so checks search for their own rows. Table edits run
 * inside invokeAndWait; clicks that open dialogs go through invokeLater so the test thread stays
 * free to find the dialog.
 */
package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.extraconfig.combine.ONUVoiceBacthAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extraconfig.groupnumberuri.UriRegisterStatusAction;
import com.welmerex.biz.anm.extraconfig.groupnumberuri.UriRegisterStatusBuilder;
import com.welmerex.biz.anm.extraconfig.huntinggroupconfig.GroupMemberConfigAction;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.biz.anm.extraconfig.vlan.AddVlanAction;
import com.welmerex.biz.anm.extraconfig.vlan.AddVlanComponent;
import com.welmerex.biz.anm.extraconfig.vlan.AddVlanDialog;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.biz.anm.extraconfig.onuupgrade.OnuUpgradeAction;
import com.welmerex.biz.anm.extraconfig.onuupgrade.OnuUpgradeComponent;
import com.welmerex.biz.anm.extraconfig.onuupgrade.OnuUpgradeWithVrfAction;
import com.welmerex.biz.anm.extraconfig.onuupgrade32.OnuUpgrade2Action;
import com.welmerex.biz.anm.extraconfig.serviceprofile.LanPortServiceProfileAction;
import com.welmerex.biz.anm.extraconfig.serviceprofile.LanPortServiceProfileDialog;
import com.welmerex.biz.anm.extraconfig.serviceprofile.ServiceProfileDialog;
import com.welmerex.biz.anm.extrahandle.cfg.SelectFileDialog;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.ShelfBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.biz.anm.extraconfig.syscontrol.PppoeSimulationTestAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ResetBoardAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.SimulationTestComponent;
import com.welmerex.biz.anm.extraconfig.sysmaintain.ManualSynVersionInfoAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.IncrementalOption;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.core.IConfigTreeManager;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Window;
import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

/** Jobs of the extra config screens, started where a user finds them and checked in the server stand-in. */
public class ExtraConfigJobsTest extends AdminSession {

    /** NE frame popup "ONU upgrade" (page 1923 of NE 1): a task added on the screen and sent is on the NE. */
    @Test
    public void onuUpgradeTaskAddedInTheNeFrameIsOnTheNe() throws Exception {
        // The cast holds only because this action's tab is an OnuUpgradeComponent; a different
        // page class fails here with ClassCastException.
        OnuUpgradeComponent page = (OnuUpgradeComponent) fromNeFramePopup(UserSteps.ne(1), OnuUpgradeAction.class);
        // Waiting for an enabled Add also waits for the page's load message, so table 0 exists and
        // is filled before the click below.
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            // Add appends the new task as the last row, which is why the cell is written at
            // getRowCount() - 1.
            JTable table = page.getTable(0);
            // Writing through the model puts 3L in column 0 without going through the cell editor.
            table.getModel().setValueAt(3L, table.getRowCount() - 1, 0);
        });
        // Sends the page; the loop below then polls the device's copy, not the page's own data.
        ConfigPages.send(page);
        List<NodeDataBean> tasks = UserSteps.waitFor(() -> {
            // A fresh PageDataBean on each poll keeps one read's rows out of the next.
            PageDataBean device = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business(1, 1, 1923), device);
            // Yields null until the device's table 0 has a row, so the wait only ends once the
            // sent task is on the device.
            return device.getTableData(0).getNodeData().getChildCount() > 0 ? device.getTableData(0).getNodeData().getNodes() : null;
        });
        // The first cell of the first device task is the value written to column 0 before sending.
        assertEquals(3L, tasks.get(0).getChildAt(0).getValue());
    }

    /**
     * NE frame popup "ONU upgrade" (page 1923 of NE 1): the ONU types of a task offer the types whose capability set
     * the NE knows; a task sent with one of them reads back with it.
     */
    @Test
    public void onuUpgradeTaskOffersOnuTypesAndSendsTheChosenOne() throws Exception {
        OnuUpgradeComponent page = (OnuUpgradeComponent) fromNeFramePopup(UserSteps.ne(1), OnuUpgradeAction.class);
        AbstractButton add = enabledButton(page, "Add");
        // Field element (1, 0) matches the cell later written in table 1 column 0; its select
        // model lists the ONU types the page offers.
        List<Serializable> types = ((SelectCellModel) page.getPageElement().getFieldElement(1, 0).getCellModel()).getItems();
        // The whole item list is the failure message, so a failed check shows what was offered.
        assertTrue(types.toString(), types.stream().anyMatch(t -> "ONU-G4".equals(((SelectItem) t).getName())));
        // The value of the item named ONU-W4 is what goes into the cell, not its name; get()
        // throws NoSuchElementException when no item has that name.
        Object chosen = types.stream().filter(t -> "ONU-W4".equals(((SelectItem) t).getName())).findFirst()
                .map(t -> ((SelectItem) t).getValue()).get();
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable tasks = page.getTable(0);
            tasks.getModel().setValueAt(3L, tasks.getRowCount() - 1, 0);
            // Column 1 is set by its displayed text rather than a raw value.
            ConfigPages.edit(tasks, tasks.getRowCount() - 1, 1, "Enable");
            // Selecting the new task and then switching to table 1 makes the second Add work on
            // table 1, whose rows come back at the check below nested in the task's loop node.
            tasks.changeSelection(tasks.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            add.doClick();
            JTable onuTypes = page.getTable(1);
            onuTypes.getModel().setValueAt(chosen, onuTypes.getRowCount() - 1, 0);
        });
        ConfigPages.send(page);
        NodeDataBean task = UserSteps.waitFor(() -> {
            // Other tests leave tasks on NE 1, some with no types, so the first row whose nested
            // loop has an entry is taken.
            for (NodeDataBean row : deviceRows(business(1, 1, 1923)).getNodes()) {
                if (row.getFirstLoopNode().getChildCount() > 0) {
                    return row;
                }
            }
            return null;
        });
        // The item value is compared through longValue because the device row holds a long while
        // the select item holds some Number.
        assertEquals(((Number) chosen).longValue(), task.getFirstLoopNode().getChildAt(0).getChildAt(0).getValue());
        SwingUtilities.invokeAndWait(() -> {
            // Closes the page, the selected tab of NE frame 1, so it is not left open in the
            // workspace for later tests.
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
        });
    }

    /**
     * NE frame popup "PPPoE simulation test" (pages 5345/5351 of NE 1): start sends the test rows of the
     * right-hand table, stop sends the stop request.
     */
    @Test
    public void pppoeSimulationTestStartsAndStopsOnTheNe() throws Exception {
        SimulationTestComponent page = (SimulationTestComponent) fromNeFramePopup(UserSteps.ne(1),
                PppoeSimulationTestAction.class);
        // On this page the Add that follows appends to table 1, the right-hand table of test rows.
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable tests = page.getTable(1);
            // Column 4 of the new test row gets "pppoe7", the value expected back from page 5345.
            tests.getModel().setValueAt("pppoe7", tests.getRowCount() - 1, 4);
            // Start is found by its resource text and clicked in the same event-thread task, after
            // the new row is in place.
            UserSteps.button(page, ResourceManager.getMessage(GeneralConfigComponent.class, "startTest")).doClick();
        });
        assertEquals("pppoe7", UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, 1, 5345));
            // The value sits in column 4 of the first nested row of the first device row; it
            // yields null until both levels exist.
            return root.getChildCount() > 0 && root.getChildAt(0).getFirstLoopNode().getChildCount() > 0
                    ? root.getChildAt(0).getFirstLoopNode().getChildAt(0).getChildAt(4).getValue() : null;
        }));
        // UserSteps.button runs on the test thread when the method reference is formed; only
        // doClick runs on the event thread.
        SwingUtilities.invokeAndWait(
                UserSteps.button(page, ResourceManager.getMessage(GeneralConfigComponent.class, "stopTest"))::doClick);
        assertEquals(0L, UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, 1, 5351));
            // Page 5351 carries the stop request; its first row's first cell is expected to read
            // 0L.
            return root.getChildCount() > 0 ? root.getChildAt(0).getChildAt(0).getValue() : null;
        }));
    }

    /**
     * Pages whose extra handle reworks columns when they open, from the NE frame popups: the board's ONU auto
     * upgrade edits its file column in a file dialog, the LAN port service profile its services in the profile
     * dialog, and the VRF upgrade offers the NE's VRFs.
     */
    @Test
    public void pagesOpenWithTheColumnsTheirHandlesRework() throws Exception {
        NEBean ne = UserSteps.ne(1);
        // The board's own popup is used here, with its NE, so the page opens for the first board
        // of the first shelf.
        GeneralConfigComponent board = (GeneralConfigComponent) fromNeFramePopup(firstBoard(ne), ne,
                OnuUpgrade2Action.class);
        // The returned button is unused; the call only waits until the page has loaded and its
        // handle has reworked the columns.
        enabledButton(board, "Add");
        // Field (0, 8) has a SelectFileDialog as its cell model, so the file column is edited in
        // that dialog.
        assertTrue(board.getPageElement().getFieldElement(0, 8).getCellModel() instanceof SelectFileDialog);
        GeneralConfigComponent profiles = (GeneralConfigComponent) fromNeFramePopup(ne, ne, LanPortServiceProfileAction.class);
        enabledButton(profiles, "Add");
        // Field (1, 16), a column of the second table, uses the profile dialog as its cell model.
        assertTrue(profiles.getPageElement().getFieldElement(1, 16).getCellModel() instanceof LanPortServiceProfileDialog);
        GeneralConfigComponent vrf = (GeneralConfigComponent) fromNeFramePopup(ne, ne, OnuUpgradeWithVrfAction.class);
        enabledButton(vrf, "Add");
        // Field (0, 11) is turned into a SELECT style field that lists the NE's VRFs.
        assertEquals(FieldStyle.SELECT, vrf.getPageElement().getFieldElement(0, 11).getStyle());
    }

    /**
     * NE frame popup "LAN port service profile" (5959 of NE 1): a new port's Services cell, when edited, shows its
     * services as the table does (their count), not the cell's raw bytes.
     */
    @Test
    public void servicesCellEditedShowsWhatTheTableShows() throws Exception {
        NEBean ne = UserSteps.ne(1);
        GeneralConfigComponent profiles = (GeneralConfigComponent) UserSteps.neFrameTab(ne, LanPortServiceProfileAction.class);
        AbstractButton add = enabledButton(profiles, "Add");
        // An array lets the lambda hand both texts back to the test thread.
        String[] texts = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            // Selecting the new profile before switching to table 1 makes the second Add add a
            // port under it.
            profiles.getTable(0).changeSelection(profiles.getTable(0).getRowCount() - 1, 0, false, false);
            profiles.setSelectTable(1);
            add.doClick();
            JTable ports = profiles.getTable(1);
            int row = ports.getRowCount() - 1;
            // Services is the last column of the ports table.
            int services = ports.getColumnCount() - 1;
            // prepareRenderer gives the component as the table paints it, so its text is what a
            // user sees in the cell.
            texts[0] = ((JLabel) ports.prepareRenderer(ports.getCellRenderer(row, services), row, services)).getText();
            ports.editCellAt(row, services);
            // The label inside the open editor holds what the edited cell shows.
            texts[1] = UserSteps.find(ports.getEditorComponent(), JLabel.class).getText();
            // Cancelling leaves the cell unchanged and closes the editor before the tab is
            // removed.
            ports.getCellEditor().cancelCellEditing();
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
        });
        // A new port has no services, so the table shows a count of "0".
        assertEquals("0", texts[0]);
        assertEquals(texts[0], texts[1]);
    }

    /**
     * NE frame popup "LAN port service profile" (5959 of NE 1), a new port's Services, Add: in the rule dialog a second
     * rule set to the field (VLAN ID) that the first was set to takes that field's lowest value, not its former MAC;
     * a second service added with its index cleared is added as well, not refused by an exception.
     */
    @Test
    public void servicesOfANewPortTakeTheirRulesAndAnEmptyIndex() throws Exception {
        GeneralConfigComponent profiles = (GeneralConfigComponent) UserSteps.neFrameTab(UserSteps.ne(1),
                LanPortServiceProfileAction.class);
        AbstractButton add = enabledButton(profiles, "Add");
        // Holds the editor's "..." button so it can be clicked from the test thread after the
        // event-thread task ends.
        AbstractButton[] open = new AbstractButton[1];
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            profiles.getTable(0).changeSelection(profiles.getTable(0).getRowCount() - 1, 0, false, false);
            profiles.setSelectTable(1);
            add.doClick();
            JTable ports = profiles.getTable(1);
            // Editing the last column of the new port row opens the Services editor holding the
            // "..." button.
            ports.editCellAt(ports.getRowCount() - 1, ports.getColumnCount() - 1);
            open[0] = UserSteps.button(ports.getEditorComponent(), "...");
        });
        // the services dialog is made with the page, so it is found by its title once shown
        SwingUtilities.invokeLater(open[0]::doClick);
        String title = ResourceManager.getMessage(LanPortServiceProfileDialog.class, "serviceConfig");
        // Any showing JDialog whose title is the serviceConfig text is the services dialog.
        JDialog services = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        String addService = ResourceManager.getMessage(LanPortServiceProfileDialog.class, "add");
        JDialog service = UserSteps.dialogOf(UserSteps.button(services, addService));
        JDialog rules = UserSteps.dialogOf(UserSteps.button(service, "..."));
        Object[] value = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            // The first button on the rule dialog's toolbar is taken as the add-rule button.
            AbstractButton addRule = UserSteps.all(UserSteps.find(rules, JToolBar.class), AbstractButton.class).get(0);
            JTable table = UserSteps.find(rules, JTable.class);
            addRule.doClick();
            // Each row's field is set through column 0; both rules get the same field value, 4.
            table.setValueAt(4, 0, 0);
            addRule.doClick();
            table.setValueAt(4, 1, 0);
            // The second rule's value in column 2 is read before OK, as the dialog set it when the
            // field was chosen.
            value[0] = table.getValueAt(1, 2);
            UserSteps.button(rules, CommonBundle.getString("ok")).doClick();
        });
        // OK on the first service dialog adds that service to the services list.
        SwingUtilities.invokeAndWait(() -> UserSteps.button(service, CommonBundle.getString("ok")).doClick());
        JDialog second = UserSteps.dialogOf(UserSteps.button(services, addService));
        String index = ResourceManager.getMessage(ServiceProfileDialog.class, "serviceIndex");
        SwingUtilities.invokeAndWait(() -> {
            // The index field is picked by its client property "name" equal to the serviceIndex
            // text, not by position.
            for (JTextField field : UserSteps.all(second, JTextField.class)) {
                if (index.equals(field.getClientProperty("name"))) {
                    field.setText("");
                }
            }
            // With the index cleared, OK still has to add the second service.
            UserSteps.button(second, CommonBundle.getString("ok")).doClick();
        });
        // Yields null while the second dialog shows, then counts the rows of the services table.
        int listed = UserSteps.waitFor(() -> second.isShowing() ? null : UserSteps.find(services, JTable.class).getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            // The services dialog is disposed before the page's tab is closed.
            services.dispose();
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
        });
        // 0 is the lowest value of the field both rules were set to.
        assertEquals(0, value[0]);
        // Both services are listed: the first and the one added with an empty index.
        assertEquals(2, listed);
    }

    /**
     * NE frame popup "URI registration status" (pages 5010/5012 of NE 1): a URI sent to the NE is then registered, at
     * the time of its register.
     */
    @Test
    public void uriSentToTheNeIsRegistered() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) fromNeFramePopup(UserSteps.ne(1), UriRegisterStatusAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable table = page.getTable(0);
            // Column 0 gets id 5L and column 1 the URI of the new row.
            table.getModel().setValueAt(5L, table.getRowCount() - 1, 0);
            table.getModel().setValueAt("sip:2005@voice.test", table.getRowCount() - 1, 1);
        });
        ConfigPages.send(page);
        // After sending, Register is looked up by its resource text once the page is loaded again
        // and the button is enabled.
        AbstractButton register = enabledButton(page, ResourceManager.getMessage(UriRegisterStatusBuilder.class, "register"));
        // invokeLater leaves the test thread free to find and click the OK button of the window
        // the click shows.
        SwingUtilities.invokeLater(register::doClick);
        AbstractButton ok = UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // UIManager's OptionPane.okButtonText is the OK label of standard option panes, so
                // any showing window with that button is taken.
                AbstractButton b = w.isShowing() ? UserSteps.button(w, UIManager.getString("OptionPane.okButtonText")) : null;
                if (b != null) {
                    return b;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(ok::doClick);
        UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, 1, 5010));
            // Waits until column 2 of the first device row on page 5010 reads 1.
            return root.getChildCount() > 0 && Long.valueOf(1).equals(root.getChildAt(0).getChildAt(2).getValue());
        });
        String time = String.valueOf(deviceRows(business(1, 1, 5010)).getChildAt(0).getChildAt(3).getValue());
        // Column 3 must be a four-digit year, two-digit month and day, a space, then two-digit
        // hours, minutes and seconds, joined by dashes and colons.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * NE frame popup "URI registration status" of NE 2: with two URIs on the page and no row selected, Register of the
     * selected row registers none: the page reports the register and is ready for the next operation.
     */
    @Test
    public void registerOfTheSelectedRowWithNoRowSelectedRegistersNone() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) fromNeFramePopup(UserSteps.ne(2), UriRegisterStatusAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            for (long id = 1; id <= 2; id++) {
                add.doClick();
                page.getTable(0).getModel().setValueAt(id, page.getTable(0).getRowCount() - 1, 0);
                page.getTable(0).getModel().setValueAt("sip:300" + id + "@voice.test", page.getTable(0).getRowCount() - 1, 1);
            }
            // Clearing the selection leaves Register with no selected row.
            page.getTable(0).clearSelection();
        });
        String register = ResourceManager.getMessage(UriRegisterStatusBuilder.class, "register");
        // Register opens a dialog for choosing the range of rows to act on.
        JDialog range = UserSteps.dialogOf(enabledButton(page, register));
        SwingUtilities.invokeAndWait(() -> {
            // The rangeSingle option, the selected row only, is chosen and confirmed with Yes.
            UserSteps.button(range, ResourceManager.getMessage(IncrementalOption.class, "rangeSingle")).doClick();
            UserSteps.button(range, UIManager.getString("OptionPane.yesButtonText")).doClick();
        });
        // The message is the Register label with every "&" removed and "[" after it; the wait ends
        // once the page reports it.
        UserSteps.waitFor(() -> ConfigPages.messages(page).contains(register.replace("&", "") + "["));
        // An enabled Register again shows the page is ready for the next operation.
        assertNotNull(enabledButton(page, register));
        // The rows were never sent, so any row on NE 2's page 5010 could only have come from
        // Register.
        assertEquals(0, deviceRows(business(2, 2, 5010)).getChildCount());
    }

    /**
     * NE frame popup "hunting group members" (10213 of NE 1, command 0x1505): a group with a member sent to the NE
     * is what the screen reads back, the member on the slot the handler offers first (OLT-A's relay card, 12).
     */
    @Test
    public void huntingGroupMemberSentToTheNeIsReadBack() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) fromNeFramePopup(UserSteps.ne(1), GroupMemberConfigAction.class);
        AbstractButton add = enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable groups = page.getTable(0);
            // Column 2 of the new group gets 3L, checked again on the read-back.
            groups.getModel().setValueAt(3L, groups.getRowCount() - 1, 2);
            groups.changeSelection(groups.getRowCount() - 1, 0, false, false);
            page.setSelectTable(1);
            add.doClick();
            JTable members = page.getTable(1);
            // The member's columns 1 and 4 get 2L and 7L; its column 0 is left to the handler.
            members.getModel().setValueAt(2L, members.getRowCount() - 1, 1);
            members.getModel().setValueAt(7L, members.getRowCount() - 1, 4);
        });
        ConfigPages.send(page);
        NodeDataBean group = UserSteps.waitFor(() -> {
            // This reads the page's own data; the wait ends once its first row comes from the
            // device, that is, once the page has reloaded after the send.
            NodeDataBean root = page.getPageData().getTableData(0).getNodeData();
            return root.getChildCount() > 0 && root.getChildAt(0).getAtrribute().getDataSourceType() == DataSourceType.DEVICE
                    ? root.getChildAt(0) : null;
        });
        assertEquals(3L, group.getChildAt(2).getValue());
        NodeDataBean member = group.getFirstLoopNode().getChildAt(0);
        // Column 0 is 12L, the slot the handler filled in, while columns 1 and 4 are the values
        // written above.
        assertEquals(java.util.Arrays.asList(12L, 2L, 7L), java.util.Arrays.asList(member.getChildAt(0).getValue(),
                member.getChildAt(1).getValue(), member.getChildAt(4).getValue()));
    }

    /** NE frame popup "add VLAN" (page 2897 of NE 1): "Add" asks for VLANs and ports and puts them on the page. */
    @Test
    public void vlansAddedToAPortInTheDialogAreOnThePage() throws Exception {
        AddVlanComponent page = (AddVlanComponent) fromNeFramePopup(UserSteps.ne(1), AddVlanAction.class);
        // The Add dialog is modal, so the click goes through invokeLater and the test thread finds
        // the dialog by its class.
        SwingUtilities.invokeLater(enabledButton(page, "Add")::doClick);
        AddVlanDialog dialog = UserSteps.window(AddVlanDialog.class);
        CheckBoxListComboBox ports = UserSteps.find(dialog, CheckBoxListComboBox.class);
        // Waits until the port list has entries and takes the last one; the array is the form
        // setSelectedObjects takes.
        Object[] port = {UserSteps.waitFor(() -> ports.getModel().getElementAt(ports.getModel().getSize() - 1))};
        SwingUtilities.invokeAndWait(() -> {
            ports.setSelectedObjects(port);
            UserSteps.button(dialog, ResourceManager.getMessage(AddVlanDialog.class, "addVlan")).doClick();
            JTable vlans = UserSteps.find(dialog, JTable.class);
            // Row 0 of the VLAN table gets 100 in column 0 and 101 in column 1, written as ints
            // but read back from the page as Longs.
            vlans.setValueAt(100, 0, 0);
            vlans.setValueAt(101, 0, 1);
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, ResourceManager.getMessage(AddVlanDialog.class, "ok"))::doClick);
        // The selected item's value, not its display name, is what member rows hold in column 0.
        Object portValue = ((SelectItem) port[0]).getValue();
        UserSteps.waitFor(() -> {
            Set<Object> vlansOnPort = new HashSet<Object>();
            // Collects the id (column 0) of each VLAN row that has a member on the chosen port,
            // until both 100L and 101L are among them.
            for (NodeDataBean vlan : page.getPageData().getTableData(0).getNodeData().getNodes()) {
                for (NodeDataBean member : vlan.getFirstLoopNode().getNodes()) {
                    if (portValue.equals(member.getChildAt(0).getValue())) {
                        vlansOnPort.add(vlan.getChildAt(0).getValue());
                    }
                }
            }
            return vlansOnPort.containsAll(java.util.Arrays.asList(100L, 101L));
        });
    }

    /** NE frame business commands, "Megaco Soft Switch": the NE in global MG mode opens the global page 3403. */
    @Test
    public void megacoCommandOpensThePageOfTheMgMode() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Opens NE 1's frame and its local business tab, whose command tree holds the business
            // commands.
            TopComponent local = NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab();
            JTree commands = UserSteps.find(local, JTree.class);
            UserSteps.openCommand(commands, "Megaco Soft Switch");
        });
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            // Only the selected tab is checked; the wait ends once it is the Megaco page.
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        // The page opened for this NE's MG mode is config 3403.
        assertEquals(3403, page.getBusinessBean().getConfigID());
        assertNotNull("the page has no layout", page.getPageElement());
    }

    /** Network tree, board popup "reset board": the reset of the chosen slot is sent to the NE (page 1316). */
    @Test
    public void boardResetChosenInTheDialogIsSentToTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        BoardBean board = firstBoard(ne);
        // invokeLater keeps the test thread free to find the dialog the reset action shows.
        SwingUtilities.invokeLater(() -> {
            // The board popup is built from the layer folder with a lookup holding the board and
            // its NE, as the network tree does.
            for (Component item : LayerMenus.popup("NetworkTree/Board", Lookups.fixed(board, ne)).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof ResetBoardAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        java.awt.Window dialog = UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // The dialog is the showing window that has a button labelled with the action's
                // own ResetBoardAction text.
                if (w.isShowing() && UserSteps.button(w, ResourceManager.getMessage(ResetBoardAction.class,
                        "ResetBoardAction")) != null) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(
                UserSteps.button(dialog, ResourceManager.getMessage(ResetBoardAction.class, "ResetBoardAction"))::doClick);
        // the NE's resets, the other tests' included: the chosen slot's is among them
        Object slot = UserSteps.waitFor(() -> {
            // Resets are kept on page 1316 under the board's object id, not the NE's.
            NodeDataBean root = deviceRows(business(1, board.getObjId(), 1316));
            for (int i = 0; i < root.getChildCount(); i++) {
                // The slot number is an int on the bean and a Long in the device row, so it is
                // boxed as a Long before comparing.
                if (Long.valueOf(board.getSlotNo()).equals(root.getChildAt(i).getChildAt(0).getValue())) {
                    return root.getChildAt(i).getChildAt(0).getValue();
                }
            }
            return null;
        });
        // The reset dialog is disposed so it is not left showing for later tests.
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals(Long.valueOf(board.getSlotNo()), slot);
    }

    /** Network tree, NE popup "manual version sync": the sync of the NE is sent and its end is reported. */
    @Test
    public void manualVersionSyncOfAnNeIsReported() throws Exception {
        NEBean ne = UserSteps.ne(1);
        // The tree node for the NE comes from the config tree manager and is wrapped in a
        // TristateMutableTreeNode for the popup lookup.
        ConfigBean node = (ConfigBean) Lookup.getDefault().lookup(IConfigTreeManager.class).find(ne.getObjId());
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne, new TristateMutableTreeNode(node)))
                    .getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof ManualSynVersionInfoAction) {
                    assertTrue("the sync is disabled on the NE", item.isEnabled());
                    ((JMenuItem) item).doClick();
                    return;
                }
            }
            // invokeAndWait rethrows this AssertionError wrapped in an InvocationTargetException,
            // which fails the test.
            throw new AssertionError("no manual version sync in the NE popup");
        });
        String done = ResourceManager.getMessage(ManualSynVersionInfoAction.class, "manualSynSuccess");
        // The wait ends once a line of a list in any showing window ends with the manualSynSuccess
        // text.
        UserSteps.waitFor(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                JList<?> list = w.isShowing() ? UserSteps.find(w, JList.class) : null;
                ListModel<?> lines = list == null ? null : list.getModel();
                for (int i = 0; lines != null && i < lines.getSize(); i++) {
                    if (lines.getElementAt(i).toString().endsWith(done)) {
                        return true;
                    }
                }
            }
            return null;
        });
    }

    /**
     * Network tree, ONU-A1's popup "ONU voice batch configuration" (page 2902): the object dialog starts with ONU-A1
     * chosen, its row shows the voice service the NE holds for it, and a VLAN sent for it is the NE's.
     */
    @Test
    public void voiceBatchOpenedOnAnOnuWorksOnIt() throws Exception {
        // Puts a row on NE 1's page 2902 before the page opens, so the ONU's row has a voice
        // service to show; the empty list at the end is an empty nested table.
        onDevice(1, 2902, 3L, 1L, 1L, 940L, 1L, "voip", 10L, 0L, 1L, 5L, 1L, 0L, "127.0.0.7", "255.255.255.0", "", "",
                0L, 0L, 0L, 5060L, java.util.Arrays.asList());
        NEBean ne = UserSteps.ne(1);
        // ONU 5001 is taken from the data model and its own popup is used.
        AbstractBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        CombineConfigComponent page = (CombineConfigComponent) fromNeFramePopup(onu, ne, ONUVoiceBacthAction.class);
        // The object dialog is accepted with OK as it opens, keeping the ONU it starts with.
        SwingUtilities.invokeLater(UserSteps.button(UserSteps.window(BatchOperactionTreeDialog.class), "OK")::doClick);
        // Waits until table 0 has exactly the one ONU row.
        JTable onus = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1
                ? page.getTable(0) : null);
        // The first seven cells are the first seven values written by onDevice.
        assertEquals(java.util.Arrays.asList(3L, 1L, 1L, 940L, 1L, "voip", 10L), ConfigPages.row(onus, 0).subList(0, 7));
        // Column 6 is changed from 10 to "40" through its editor.
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(onus, 0, 6, "40"));
        // The button and its confirmation dialog are looked up on the test thread; only OK is
        // clicked on the event thread.
        SwingUtilities.invokeAndWait(UserSteps.button(UserSteps.dialogOf(UserSteps.button(page, "Send to Device")),
                UIManager.getString("OptionPane.okButtonText"))::doClick);
        UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(1, 1, 2902)).getNodes()) {
                // The sent row is the device row with 1L in column 2 and 40L in column 6.
                if (java.util.Arrays.asList(1L, 40L).equals(java.util.Arrays.asList(row.getChildAt(2).getValue(),
                        row.getChildAt(6).getValue()))) {
                    return true;
                }
            }
            return null;
        });
    }

    /**
     * Takes the first shelf of the NE and the first board on it; List.get throws
     * IndexOutOfBoundsException when either is empty.
     */
    private static BoardBean firstBoard(NEBean ne) throws Exception {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        ShelfBean shelf = model.queryShelfsByNeId(ClientInfoFactory.create(0), ne.getObjId()).get(0);
        return model.queryBoardsByShelfId(ClientInfoFactory.create(0), shelf.getShelfId()).get(0);
    }

    /**
     * Builds the key of a config page: the NE, the object on it and the config page id.
     */
    static BusinessBean business(int neId, int objectId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        return business;
    }

    /** Clicks the action in the NE frame popup of the NE and gives the tab it opens. */
    static Component fromNeFramePopup(NEBean ne, Class<?> action) throws Exception {
        // The NE itself is both the object whose popup is used and the NE whose frame shows the
        // tab.
        return fromNeFramePopup(ne, ne, action);
    }

    /** Clicks the action in the popup of the object (NE, board: NE frame; ONU: its node) and gives the tab it opens. */
    static Component fromNeFramePopup(AbstractBean object, NEBean ne, Class<?> action) throws Exception {
        // The popup is built for the object inside the NE frame's current workspace.
        return tabOpenedBy(ne, action, workSpace -> UserSteps.objectPopup(object, ne, workSpace));
    }

    /** Clicks the action in the popup made for the NE frame's workspace and gives the tab it opens in the NE frame. */
    static Component tabOpenedBy(NEBean ne, Class<?> action, Function<TabbedContainer, JPopupMenu> popup) throws Exception {
        // Arrays let the event-thread task hand the workspace and tab set back to the test thread.
        TabbedContainer[] workSpace = new TabbedContainer[1];
        // The tabs open before the click; a tab in this set never counts as the one the action
        // opened.
        Set<Component> before = new HashSet<Component>();
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(ne.getObjId()).getCurrentInnerWorkSpace();
            for (int i = 0; i < workSpace[0].getModel().size(); i++) {
                before.add(workSpace[0].getModel().getTab(i).getComponent());
            }
            // Only the first menu item whose action is of the given class is clicked; return ends
            // the event-thread task.
            for (Component item : popup.apply(workSpace[0]).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    ((JMenuItem) item).doClick();
                    return;
                }
            }
            // Reaches the test thread as the cause of an InvocationTargetException from
            // invokeAndWait.
            throw new AssertionError("no " + action.getSimpleName() + " in the popup");
        });
        return UserSteps.waitFor(() -> {
            int selected = workSpace[0].getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace[0].getModel().getTab(selected).getComponent();
            // With tabs A and B open and the click adding C as the selected tab, before is {A, B}
            // and C is returned; if the action only reselects A, the lambda keeps yielding null.
            return tab != null && !before.contains(tab) ? tab : null;
        });
    }

    /** The button of that label once the page has loaded (its load reported) and the button is enabled. */
    static AbstractButton enabledButton(Component page, String label) throws Exception {
        // executeSuccess is the message the page reports when a load has finished.
        String loaded = ResourceManager.getMessage(GeneralConfigComponent.class, "executeSuccess");
        UserSteps.waitFor(() -> {
            JTextComponent messages = UserSteps.find(page, JTextComponent.class);
            // contains, not equals, so earlier lines in the message area do not matter.
            return messages != null && messages.getText().contains(loaded);
        });
        return UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, label);
            // A button that exists but is disabled yields null, so the wait goes on until it is
            // enabled.
            return b != null && b.isEnabled() ? b : null;
        });
    }

    /** Clicks the action in the popup of the object (NE, board: NE frame; ONU: its node). */
    static void click(AbstractBean object, NEBean ne, Class<?> action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component item : UserSteps.objectPopup(object, ne,
                    NmWindowManager.getDefault().openNmFrame(ne.getObjId()).getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                    // invokeLater defers the click until this task has returned, so a dialog the
                    // action opens cannot hold up invokeAndWait.
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                    return;
                }
            }
            // Thrown on the event thread, it reaches the caller wrapped by invokeAndWait.
            throw new AssertionError("no " + action.getSimpleName() + " in the NE frame popup");
        });
    }

    /** Clicks the action in the NE frame popup of the NE and, on the page of that kind it opens, Add once enabled. */
    static <C extends Component> C addOnPage(NEBean ne, Class<?> action, Class<C> kind) throws Exception {
        // The page is then found among all opened TopComponents by its class, not among the NE
        // frame's tabs.
        click(ne, ne, action);
        C page = UserSteps.waitFor(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                C found = UserSteps.find(tc, kind);
                if (found != null) {
                    return found;
                }
            }
            return null;
        });
        // The enabled Add is found on the test thread; only its click is deferred to the event
        // thread.
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "Add");
            return b != null && b.isEnabled() ? b : null;
        })::doClick);
        return page;
    }

    /**
     * Returns the board in the given slot of the NE's first shelf, or fails with an AssertionError
     * when that slot has none.
     */
    static BoardBean board(NEBean ne, int slot) throws Exception {
        IDataModel model = Lookup.getDefault().lookup(IDataModel.class);
        ShelfBean shelf = model.queryShelfsByNeId(ClientInfoFactory.create(0), ne.getObjId()).get(0);
        for (BoardBean board : model.queryBoardsByShelfId(ClientInfoFactory.create(0), shelf.getShelfId())) {
            if (board.getSlotNo() == slot) {
                return board;
            }
        }
        throw new AssertionError("no board in slot " + slot);
    }

    /** Puts a row (values by column) on the device page of the NE. */
    static void onDevice(int neId, int configId, Object... values) throws Exception {
        PageDataBean data = new PageDataBean();
        // The NE id is also used as the object id of the page.
        BusinessBean business = business(neId, neId, configId);
        // Reads the device's current rows first, so the new row is added to them and the whole
        // page is written back.
        BizAnmUtil.queryCfgPageData(false, business, data);
        data.getTableData(0).getNodeData().addNode(row(values));
        // The write must report success through ErrorCodeUtil, or the test stops before opening
        // any page.
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, null)));
    }

    /** A row of cells; a list value is a nested table of rows (lists of values). */
    private static NodeDataBean row(Object... values) {
        // The row node has no value and the INVALID style; each value becomes one child cell.
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        for (Object value : values) {
            // A loop node is made for each value but kept only for list values.
            NodeDataBean loop = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
            if (value instanceof java.util.List) {
                for (Object nested : (java.util.List<?>) value) {
                    // Each nested list becomes one row of the nested table:
                    // Arrays.asList(Arrays.asList(1L, "a")) gives a loop with one row holding an
                    // IVALUE cell and a STRVALUE cell; a nested item that is not a list throws
                    // ClassCastException.
                    loop.addNode(row(((java.util.List<?>) nested).toArray()));
                }
            }
            // Strings become STRVALUE cells and any other non-list value an IVALUE cell.
            row.addNode(value instanceof java.util.List ? loop : new NodeDataBean(value,
                    (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE).ordinal()));
        }
        return row;
    }

    /** The rows of the page of the business as its device holds them. */
    static NodeDataBean deviceRows(BusinessBean business) throws Exception {
        PageDataBean device = new PageDataBean();
        // Reads into a fresh PageDataBean and returns table 0's root, whose children are the
        // device rows.
        BizAnmUtil.queryCfgPageData(false, business, device);
        return device.getTableData(0).getNodeData();
    }

    /**
     * NE frame popup "add VLAN" of OLT-S (shelf type 317, single host mode): the dialog offers the host card's uplink
     * ports, named by slot and port number, and all slots; VLAN 300 given to port 9:2 is put on the page.
     */
    @Test
    public void addVlanDialogOffersTheHostCardsPorts() throws Exception {
        // NE 90 is the single host mode OLT whose ports are checked below.
        AddVlanComponent page = (AddVlanComponent) fromNeFramePopup(UserSteps.ne(90), AddVlanAction.class);
        SwingUtilities.invokeLater(enabledButton(page, "Add")::doClick);
        AddVlanDialog dialog = UserSteps.window(AddVlanDialog.class);
        CheckBoxListComboBox ports = UserSteps.find(dialog, CheckBoxListComboBox.class);
        // Waits until more than one entry is offered, then copies every entry so the list can be
        // checked as a whole.
        List<Object> offered = UserSteps.waitFor(() -> ports.getModel().getSize() > 1 ? java.util.stream.IntStream.range(0,
                ports.getModel().getSize()).mapToObj(ports.getModel()::getElementAt).collect(Collectors.toList()) : null);
        SwingUtilities.invokeAndWait(() -> {
            // The second entry offered, the 9:2 port of the expected list, is the one selected.
            ports.setSelectedObjects(new Object[] {offered.get(1)});
            UserSteps.button(dialog, ResourceManager.getMessage(AddVlanDialog.class, "addVlan")).doClick();
            UserSteps.find(dialog, JTable.class).setValueAt(300, 0, 0);
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, ResourceManager.getMessage(AddVlanDialog.class, "ok"))::doClick);
        // The VLAN row whose column 0 is 300L, the int typed in the dialog read back as a Long.
        NodeDataBean vlan = UserSteps.waitFor(() -> page.getPageData().getTableData(0).getNodeData().getNodes().stream()
                .filter(v -> Long.valueOf(300).equals(v.getChildAt(0).getValue())).findFirst().orElse(null));
        // One assertion covers both parts: the offered entries in order, then the first cell of
        // the VLAN's first member, expected to be 2.
        assertEquals("[9:1, 9:2, 9:3, 9:4, 9:5, 9:6, All slots] 2",
                offered + " " + vlan.getFirstLoopNode().getChildAt(0).getChildAt(0).getValue());
    }
}
