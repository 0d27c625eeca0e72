package com.welmerex.biz.anm.extraconfig;

import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.business;
import static com.welmerex.biz.anm.extraconfig.ExtraConfigJobsTest.deviceRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.CombineConfigComponent;
import com.welmerex.biz.anm.extraconfig.combine.ONUVoiceBacthAction;
import com.welmerex.biz.anm.extraconfig.ethernetcfg.CircuitIDFormatAction;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileAction;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileComponent;
import com.welmerex.biz.anm.extraconfig.longparameter.XdslModeProfileDialog;
import com.welmerex.biz.anm.extraconfig.profilebind.ThresholdProfileBindAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.McuMacLearningTableAction;
import com.welmerex.biz.anm.extraconfig.publicconfig.McuMacLearningTableModel;
import com.welmerex.biz.anm.extraconfig.serviceprofile.LanPortServiceProfileAction;
import com.welmerex.biz.anm.extraconfig.onuupgrade32.OnuUpgrade2Action;
import com.welmerex.biz.anm.extraconfig.syscontrol.ResetBoardAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.onu.actions.OntAlarmCfgAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.platform.LayerMenus;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;

/**
 * Extra config jobs whose answers the devices work out, run from the popups on an empty device: what
 * the screen shows and, where it writes, what the device then holds.
 */
public class ExtraConfigAnswersJobsTest extends AdminSession {

    /**
     * NE frame popup "ONU voice batch configuration" (page 2902 of NE 1): each ONU chosen shows a row of its own; a
     * voice service made on the NE (a local VLAN service, 2896, with the NGN uplink interface of that name, 3040) is
     * offered, and set on one of them with a VLAN and sent (the service's SIP protocol port with it), it is on the
     * device and read back (the server's copy).
     */
    @Test
    public void voiceBatchShowsARowPerChosenOnu() throws Exception {
        GeneralConfigComponent vlans = ConfigPages.command(1, "Local VLAN Services");
        addRow(vlans, "voice-vlan", 1, 3, "300", 4, "310");
        GeneralConfigComponent ngn = ConfigPages.command(1, "NGN Uplink Interface");
        addRow(ngn, "voice-vlan", 0, 13, "sip.example.net", 15, "proxy.example.net");
        NEBean ne = UserSteps.ne(1);
        CombineConfigComponent page = (CombineConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(ne, ne,
                ONUVoiceBacthAction.class);
        choose(UserSteps.window(BatchOperactionTreeDialog.class), "ONU-A1", "ONU-A3");
        JTable onus = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 2
                ? page.getTable(0) : null);
        List<List<Object>> shown = new ArrayList<List<Object>>();
        for (int row = 0; row < 2; row++) {
            shown.add(Arrays.asList(onus.getModel().getValueAt(row, 0), onus.getModel().getValueAt(row, 1),
                    onus.getModel().getValueAt(row, 2), onus.getModel().getValueAt(row, 3)));
        }
        assertEquals(Arrays.asList(Arrays.asList(3L, 1L, 1L, 940L), Arrays.asList(3L, 2L, 1L, 942L)), shown);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(onus, 1, 4, "Configured");
            ConfigPages.edit(onus, 1, 5, "voice-vlan");
            ConfigPages.edit(onus, 1, 6, "30");
        });
        confirm(UserSteps.button(page, "Send to Device"));
        UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(1, 1, 2902)).getNodes()) {
                if (Arrays.asList(2L, "voice-vlan", 30L, 5060L).equals(Arrays.asList(row.getChildAt(1).getValue(),
                        row.getChildAt(5).getValue(), row.getChildAt(6).getValue(), row.getChildAt(19).getValue()))) {
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> onus.getModel().setValueAt("", 1, 5));
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> ConfigPages.enabled(page, "Read Database")
                ? UserSteps.button(page, "Read Database") : null)::doClick);
        UserSteps.waitFor(() -> "voice-vlan".equals(onus.getModel().getValueAt(1, 5)));
    }

    /** Adds a row to the command's page, gives it the name (in column nameColumn) and values, sends and reads it. */
    private static void addRow(GeneralConfigComponent page, String name, int nameColumn, Object... values)
            throws Exception {
        JTable table = page.getTable(0);
        int row = table.getRowCount();
        SwingUtilities.invokeAndWait(ExtraConfigJobsTest.enabledButton(page, "Add")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() > row);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(table, row, nameColumn, name);
            for (int i = 0; i < values.length; i += 2) {
                ConfigPages.edit(table, row, (Integer) values[i], (String) values[i + 1]);
            }
        });
        ConfigPages.sendThenRead(page);
    }

    /** NE frame popup "Circuit-ID format": the trust flags written to the NE are what the screen reads back. */
    @Test
    public void circuitIdTrustFlagsAreReadBack() throws Exception {
        Component page = ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1), CircuitIDFormatAction.class);
        AbstractButton write = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "Write Device");
            return b.isEnabled() ? b : null;
        });
        AbstractButton trustDslam = UserSteps.button(page, "Trust IPDSLAM");
        AbstractButton trustLan = UserSteps.button(page, "Trust LAN");
        SwingUtilities.invokeAndWait(() -> {
            trustDslam.setSelected(true);
            trustLan.setSelected(false);
        });
        JDialog done = UserSteps.dialogOf(write);
        SwingUtilities.invokeAndWait(done::dispose);
        UserSteps.waitFor(write::isEnabled);
        SwingUtilities.invokeAndWait(() -> {
            trustDslam.setSelected(false);
            trustLan.setSelected(true);
            UserSteps.button(page, "Read Device").doClick();
        });
        UserSteps.waitFor(() -> trustDslam.isSelected() && !trustLan.isSelected());
    }

    /** NE frame popup "xDSL mode profile" of the xDSL NE (page 5716 of NE 5): a profile added in its dialog and sent is on the NE. */
    @Test
    public void xdslModeProfileAddedInItsDialogIsOnTheNe() throws Exception {
        NEBean ne = UserSteps.ne(5);
        XdslModeProfileComponent page = ExtraConfigJobsTest.addOnPage(ne, XdslModeProfileAction.class,
                XdslModeProfileComponent.class);
        Window profile = UserSteps.window(XdslModeProfileDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(profile, JTextField.class).setText("mode1");
            UserSteps.button(profile, "OK").doClick();
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> {
            for (NodeDataBean row : deviceRows(business(5, 5, 5716)).getNodes()) {
                if ("mode1".equals(row.getChildAt(1).getValue())) {
                    return true;
                }
            }
            return null;
        });
    }

    /**
     * ONU list, "ONU alarm configuration" > "ONU Alarm Threshold" (page 6001 of an ONU): a profile made there is NE-wide,
     * so the NE's PM threshold binding (network tree NE popup) offers it for the ONUs.
     */
    @Test
    public void thresholdProfileMadeOnAnOnuIsOfferedInTheNesBinding() throws Exception {
        NEBean ne = UserSteps.ne(1);
        OntListTopComponent[] list = new OntListTopComponent[1];
        SwingUtilities.invokeAndWait(() -> list[0] = OntListAction.openOntList(ne).getOntListTopComponent());
        JTable onus = list[0].getTable();
        UserSteps.waitFor(() -> onus.isShowing() && onus.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            JMenu alarms = (JMenu) UserSteps.popupItem(onus, 0, NbBundle.getMessage(OntAlarmCfgAction.class,
                    "OntAlarmConfigAction"));
            for (Component item : alarms.getMenuComponents()) {
                if ("ONU Alarm Threshold".equals(((JMenuItem) item).getText())) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
        GeneralConfigComponent page = UserSteps.waitFor(() -> {
            for (int i = 0; i < workSpace.getModel().size(); i++) {
                Component tab = workSpace.getModel().getTab(i).getComponent();
                if (tab instanceof GeneralConfigComponent && workSpace.getModel().getTab(i).getText().endsWith("-ONU Alarm Threshold")) {
                    return (GeneralConfigComponent) tab;
                }
            }
            return null;
        });
        AbstractButton add = ExtraConfigJobsTest.enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable profiles = page.getTable(0);
            profiles.getModel().setValueAt("onu-alarms", profiles.getRowCount() - 1, 1);
            profiles.getModel().setValueAt(2L, profiles.getRowCount() - 1, 2);
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> contains(deviceRows(business(1, 1, 6001)), "onu-alarms"));
        Component bind = ExtraConfigJobsTest.tabOpenedBy(ne, ThresholdProfileBindAction.class,
                ws -> LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)));
        JTable bindings = UserSteps.find(bind, JTable.class);
        List<String> offered = UserSteps.waitFor(() -> {
            for (int row = 0; row < bindings.getRowCount(); row++) {
                if (String.valueOf(bindings.getValueAt(row, 0)).endsWith(":" + list[0].getOntBeans().get(
                        onus.convertRowIndexToModel(0)).getName()) && bindings.editCellAt(row, 2)) {
                    JComboBox<?> profiles = (JComboBox<?>) bindings.getEditorComponent();
                    List<String> names = new ArrayList<String>();
                    for (int i = 0; i < profiles.getItemCount(); i++) {
                        names.add(String.valueOf(profiles.getItemAt(i)));
                    }
                    bindings.getCellEditor().cancelCellEditing();
                    return names;
                }
            }
            return null;
        });
        assertTrue(offered + " lacks the profile", offered.contains("onu-alarms"));
    }

    /**
     * NE frame popup "LAN port service profile" (command 5758 of NE 1): a profile added with a LAN port in the related
     * table and sent is what the screen reads back from the device.
     */
    @Test
    public void lanPortServiceProfileWithAPortIsReadBack() throws Exception {
        NEBean ne = UserSteps.ne(1);
        GeneralConfigComponent page = (GeneralConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(ne, ne,
                LanPortServiceProfileAction.class);
        AbstractButton add = ExtraConfigJobsTest.enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable profiles = page.getTable(0);
            int row = profiles.getRowCount() - 1;
            profiles.getModel().setValueAt("lan-profile", row, 1);
            profiles.changeSelection(row, 0, false, false);
            page.setSelectTable(1);
            add.doClick();
            page.getTable(1).getModel().setValueAt(3L, 0, 1);
        });
        ConfigPages.send(page);
        NodeDataBean profile = UserSteps.waitFor(() -> {
            for (NodeDataBean row : page.getPageData().getTableData(0).getNodeData().getNodes()) {
                if ("lan-profile".equals(row.getChildAt(1).getValue())
                        && row.getAtrribute().getDataSourceType() == DataSourceType.DEVICE) {
                    return row;
                }
            }
            return null;
        });
        assertEquals(3L, ((Number) profile.getFirstLoopNode().getChildAt(0).getChildAt(1).getValue()).longValue());
    }

    /** NE frame board popup "MCU MAC learning table" (MCU of NE 1): each MAC the NE learned is listed once. */
    @Test
    public void mcuMacTableListsEachLearnedMacOnce() throws Exception {
        NEBean ne = UserSteps.ne(1);
        Component page = ExtraConfigJobsTest.fromNeFramePopup(ExtraConfigJobsTest.board(ne, 20), ne,
                McuMacLearningTableAction.class);
        JTable table = UserSteps.find(page, JTable.class);
        List<Object> macs = UserSteps.waitFor(() -> {
            List<Object> listed = new ArrayList<Object>();
            for (int row = 0; row < table.getRowCount(); row++) {
                listed.add(table.getModel().getValueAt(table.convertRowIndexToModel(row), McuMacLearningTableModel.MAC_ADD));
            }
            return listed.contains("02:00:00:00:01:01") ? listed : null;
        });
        assertEquals(new ArrayList<Object>(new java.util.LinkedHashSet<Object>(macs)), macs);
    }

    /** Network tree board popup "reset board" of the xDSL NE (page 5515 of NE 5): the reset of its slot is sent to the NE. */
    @Test
    public void boardResetOfTheXdslNeIsSentToIt() throws Exception {
        NEBean ne = UserSteps.ne(5);
        BoardBean board = ExtraConfigJobsTest.board(ne, 3);
        SwingUtilities.invokeLater(() -> {
            for (Component item : LayerMenus.popup("NetworkTree/Board", Lookups.fixed(board, ne)).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof ResetBoardAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        String reset = ResourceManager.getMessage(ResetBoardAction.class, "ResetBoardAction");
        Window dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && UserSteps.button(w, reset) != null) {
                    return w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, reset)::doClick);
        UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(5, 5, 5515));
            return root.getChildCount() > 0 && Long.valueOf(3).equals(root.getChildAt(0).getChildAt(3).getValue());
        });
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * NE frame board popup "ONU auto upgrade" (page 1261 of a PON board of NE 1): a row added takes the default ONU
     * type, and its times, typed into the enabled row, are sent to the NE as dates.
     */
    @Test
    public void onuAutoUpgradeRowWithItsTimesIsOnTheNe() throws Exception {
        NEBean ne = UserSteps.ne(1);
        BoardBean board = ExtraConfigJobsTest.board(ne, 4);
        GeneralConfigComponent page = (GeneralConfigComponent) ExtraConfigJobsTest.fromNeFramePopup(board, ne,
                OnuUpgrade2Action.class);
        AbstractButton add = ExtraConfigJobsTest.enabledButton(page, "Add");
        SwingUtilities.invokeAndWait(() -> {
            add.doClick();
            JTable rows = page.getTable(0);
            int row = rows.getRowCount() - 1;
            assertEquals(940L, rows.getModel().getValueAt(row, 0));
            ConfigPages.edit(rows, row, 1, "Enable");
            ConfigPages.edit(rows, row, 5, "2030-01-02 03:00:00");
            ConfigPages.edit(rows, row, 6, "2030-01-02 04:30:00");
        });
        ConfigPages.send(page);
        Object start = UserSteps.waitFor(() -> {
            NodeDataBean root = deviceRows(business(1, board.getObjId(), 1261));
            return root.getChildCount() > 0 ? root.getChildAt(0).getChildAt(5).getValue() : null;
        });
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-02 03:00:00"), start);
    }

    /** Whether a row of the nodes holds the value. */
    private static boolean contains(NodeDataBean rows, Object value) {
        for (NodeDataBean row : rows.getNodes()) {
            for (NodeDataBean cell : row.getNodes()) {
                if (value.equals(cell.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Presses the button and confirms the question it asks. */
    private static void confirm(AbstractButton button) throws Exception {
        JDialog question = UserSteps.dialogOf(button);
        SwingUtilities.invokeAndWait(UserSteps.button(question, UIManager.getString("OptionPane.okButtonText"))::doClick);
    }

    /** Ticks the objects of those labels in the object tree of the dialog and confirms it. */
    private static void choose(Window objects, String... labels) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                TreePath path = tree.getPathForRow(row);
                if (Arrays.asList(labels).contains(path.getLastPathComponent().toString())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
            SwingUtilities.invokeLater(UserSteps.button(objects, "OK")::doClick);
        });
    }
}
