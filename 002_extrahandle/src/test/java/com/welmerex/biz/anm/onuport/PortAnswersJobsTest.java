package com.welmerex.biz.anm.onuport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.grid.TableModelWrapperUtils;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.biz.DefaultBizOperactionBuilder;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.biz.anm.onuport.maclearningtableonport.OnuMacLearningPanel;
import com.welmerex.biz.anm.onuport.nodes.ONURootNode;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanMainTableModel5220;
import com.welmerex.biz.anm.onuport.tablemodel.PortVlanSubTableModel5220;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.dropdowntree.SearchComboBox;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractTabNode;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.PortVlanData_5220;
import lanmeza.onuport.PortVlanMainItem_5220;
import lanmeza.onuport.PortVlanSlotData_5220;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** Port jobs whose answers the server stand-in works out: MSAN user port VLANs, ONU voice users, port service, MACs. */
public class PortAnswersJobsTest extends AdminSession {

    /**
     * MSAN-D local business window, "User Port VLAN Configuration", board ADSL-32 3: the device lists eight PVCs of
     * each port; a service added on PVC 0 of port 1 and on PVC 1 of port 2 and written to the device is read back,
     * its C-VLAN rule the NE's default flow rule.
     */
    @Test
    public void servicesAddedOnPvcsOfTwoAdslPortsAreOnTheDevice() throws Exception {
        BizBaseTopComponent local = UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(5).openLocalBizTab());
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class),
                "User Port VLAN Configuration"));
        TabbedContainer tabs = local.getTabbedContainer();
        ONUPortBizTopComponent window = UserSteps.waitFor(() -> {
            Component tab = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
            return tab instanceof ONUPortBizTopComponent ? (ONUPortBizTopComponent) tab : null;
        });
        UserSteps.waitFor(() -> select(window, "ADSL-32 3"));
        JTable pvcs = UserSteps.waitFor(() -> table(window, PortVlanMainTableModel5220.class));
        assertEquals(32 * 8, pvcs.getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            pvcs.setRowSelectionInterval(0, 0);
            pvcs.addRowSelectionInterval(9, 9);
        });
        JDialog choose = UserSteps.dialogOf(UserSteps.button(window,
                ResourceManager.getMessage(DefaultBizOperactionBuilder.class, "add")));
        SwingUtilities.invokeAndWait(UserSteps.button(choose, ">>")::doClick);
        JDialog count = UserSteps.dialogOf(UserSteps.button(choose, "OK"));
        SwingUtilities.invokeAndWait(UserSteps.button(count, UIManager.getString("OptionPane.okButtonText"))::doClick);
        JTable services = UserSteps.waitFor(() -> {
            JTable t = table(window, PortVlanSubTableModel5220.class);
            return t.getRowCount() == 2 ? t : null;
        });
        List<String> rules = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            // the VLAN cell's editor gives "VLAN / CoS"
            services.setValueAt("100 / 3", 0, 5);
            services.setValueAt("200 / 5", 1, 5);
            rules.add(String.valueOf(services.getValueAt(0, 4)));
            UserSteps.button(window, "Write to Device").doClick();
        });
        assertEquals(List.of("default"), rules);

        ONUBizDataProvider device = new ONUBizDataProvider(UserSteps.ne(5), (level, msg) -> { }, null);
        UserSteps.waitFor(() -> {
            device.loadAllData();
            return service(device.getPortData5220(), 1, 0) != null ? true : null;
        });
        assertEquals(List.of(100, 3, 200, 5), List.of((int) service(device.getPortData5220(), 1, 0).services[0].cvlanID,
                (int) service(device.getPortData5220(), 1, 0).services[0].cvlanCOS,
                (int) service(device.getPortData5220(), 2, 1).services[0].cvlanID,
                (int) service(device.getPortData5220(), 2, 1).services[0].cvlanCOS));
    }

    /**
     * NE frame popup "NGN uplink user data" of OLT-A: two users added and sent to the device are the voice users
     * that the voice ports of ONU-A1 offer in its port service window.
     */
    @Test
    public void ngnUsersAddedOnTheNeAreTheVoiceUsersOfTheOnusPorts() throws Exception {
        DefaultBizComponent page = (DefaultBizComponent) UserSteps.neFrameTab(UserSteps.ne(1), NgnUplinkUserDataAction.class);
        AbstractButton add = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(page, "Add");
            // Add is enabled before the page has read its data and built its table
            return b != null && b.isEnabled() && page.getTable(0) != null ? b : null;
        });
        JDialog rows = UserSteps.dialogOf(add);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(rows, JSpinner.class).setValue(2);
            UserSteps.button(rows, UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        // the rows are in once the page selects the last one
        JTable users = UserSteps.waitFor(() -> page.getTable(0).getSelectedRow() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < 2; row++) {
                users.getModel().setValueAt("voip", row, 0);
                users.getModel().setValueAt(row + 1L, row, 1);
                users.getModel().setValueAt("0275-100" + (row + 1), row, 8);
            }
        });
        JDialog range = UserSteps.dialogOf(UserSteps.button(page, "Send to Device"));
        // the page's tip about NGN users, shown on each send
        JDialog tip = UserSteps.dialogOf(UserSteps.button(range, UIManager.getString("OptionPane.yesButtonText")));
        SwingUtilities.invokeAndWait(UserSteps.button(tip, UIManager.getString("OptionPane.okButtonText"))::doClick);
        String done = ResourceManager.getMessage(DefaultBizOperactionBuilder.class, "executeSuccess");
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains(done));
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        ONUPortBizTopComponent window = portServiceWindow(onu);
        String voice = ResourceManager.getMessage(ONURootNode.class, "node.voiceRoot");
        SearchComboBox userIndexes = UserSteps.waitFor(() -> {
            JTree tree = UserSteps.find(window, JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (voice.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    // the first voice port
                    tree.expandRow(row);
                    tree.setSelectionRow(row + 1);
                }
            }
            SearchComboBox box = UserSteps.find(window, SearchComboBox.class);
            return box != null && box.isShowing() && box.getItemCount() > 2 ? box : null;
        });
        List<String> offered = new ArrayList<String>();
        for (int i = 0; i < userIndexes.getItemCount(); i++) {
            offered.add(userIndexes.getItemAt(i).name);
        }
        assertTrue(offered.toString(), offered.containsAll(List.of("1[0275-1001]", "2[0275-1002]")));
    }

    /**
     * ONU-B1 of OLT-B (QinQ switch on): its port service window lists the LAN ports; both ports disabled and written
     * to the device are disabled when the device is read again.
     */
    @Test
    public void lanPortsOfAnOltBOnuDisabledInThePortServiceWindowAreDisabledOnTheDevice() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        ONUPortBizTopComponent window = portServiceWindow(onu);
        for (String port : List.of("user-0101", "LAN 2")) {
            UserSteps.waitFor(() -> select(window, port));
            JCheckBox enable = (JCheckBox) UserSteps.waitFor(() -> {
                UserSteps.find(window, JTabbedPane.class).setSelectedIndex(0);
                AbstractButton b = UserSteps.button(window, "Port enable");
                return b != null && b.isShowing() ? b : null;
            });
            SwingUtilities.invokeAndWait(() -> {
                if (enable.isSelected()) {
                    enable.doClick();
                }
                UserSteps.button(window, "Write to Device").doClick();
            });
            // the port's write runs in the background, its node's button disabled (the window stays saved throughout);
            // its end also updates the port pane, which the next port's selection must not meet
            AbstractTabNode<?> node = (AbstractTabNode<?>) UserSteps.find(window, JTree.class).getLastSelectedPathComponent();
            UserSteps.waitFor(() -> node.getBtnSave().isEnabled());
        }
        ONUBizDataProvider device = new ONUBizDataProvider(onu, (level, msg) -> { }, null);
        UserSteps.waitFor(() -> {
            device.loadAllData();
            LANData_5116_CTC lan = (LANData_5116_CTC) device.getLanData();
            return !lan.portSrvs[0].basicParm.isEnabled() && !lan.portSrvs[1].basicParm.isEnabled();
        });
        assertEquals(LANProtocalType.TYPE_AN5116_CTC, device.getLanProtocalType());
    }

    /**
     * ONU list of OLT-A, detail tab "ONU MAC addresses" of ONU-A1: each MAC learned behind it is listed with the LAN
     * port (type and number) it was learned on.
     */
    @Test
    public void macAddressesOfAnOnuShowTheLanPortsTheyWereLearnedOn() throws Exception {
        OntTopComponent list = UserSteps.waitFor(() -> OntListAction.openOntList(UserSteps.ne(1)));
        String title = ResourceManager.getMessage(OnuMacLearningPanel.class, "ont_mac_addr");
        UserSteps.waitFor(() -> {
            list.getOntListTopComponent().selectOntIntable(5001);
            JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
            if (details != null) {
                details.setSelectedIndex(details.indexOfTab(title));
            }
            return details;
        });
        JTable macs = UserSteps.waitFor(() -> {
            JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
            JTable t = UserSteps.find(details.getComponentAt(details.indexOfTab(title)), JTable.class);
            return t != null && t.getRowCount() == 2 ? t : null;
        });
        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < 2; row++) {
            rows.add(macs.getValueAt(row, 0) + " " + macs.getValueAt(row, 1) + " " + macs.getValueAt(row, 2));
        }
        assertEquals(List.of("LAN 1 02:00:00:00:01:01", "LAN 2 02:00:00:00:01:02"), rows);
    }

    /**
     * ONU list of OLT-B, detail tab "ONU MAC addresses" of ONU-B1, then of ONU-B2 (PON 2, number 65: the series counts
     * an ONU's number over its slot): the device is asked port by port (command 29) and each LAN port lists the MAC
     * learned behind that ONU.
     */
    @Test
    public void macAddressesOfAnOnuOfTheSecondSeriesAreListedPerLanPort() throws Exception {
        OntTopComponent list = UserSteps.waitFor(() -> OntListAction.openOntList(UserSteps.ne(2)));
        String title = ResourceManager.getMessage(OnuMacLearningPanel.class, "ont_mac_addr");
        for (Object[] onu : new Object[][] {{5101, List.of("1 02-00-00-00-05-01", "2 02-00-00-00-05-02")},
                {5102, List.of("1 02-00-00-00-06-01")}}) {
            UserSteps.waitFor(() -> {
                list.getOntListTopComponent().selectOntIntable((Integer) onu[0]);
                JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
                if (details != null) {
                    details.setSelectedIndex(details.indexOfTab(title));
                }
                return details;
            });
            List<String> rows = new ArrayList<String>();
            UserSteps.waitFor(() -> {
                JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
                JTable t = UserSteps.find(details.getComponentAt(details.indexOfTab(title)), JTable.class);
                rows.clear();
                for (int row = 0; t != null && row < t.getRowCount(); row++) {
                    rows.add(t.getValueAt(row, 0) + " " + t.getValueAt(row, 1));
                }
                return rows.size() == ((List<?>) onu[1]).size() && !rows.contains("1 02-00-00-00-0" + (onu[0].equals(5101) ? 6 : 5) + "-01");
            });
            assertEquals(onu[1], rows);
        }
    }

    /** The ONU's business window, command "ONU Port Service Configuration", once it shows the ONU's ports. */
    private static ONUPortBizTopComponent portServiceWindow(OntBean onu) throws Exception {
        OntBizCfgTopComponent[] business = new OntBizCfgTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            business[0] = (OntBizCfgTopComponent) NmWindowManager.getDefault().openNmFrame(onu.getNeId()).openRemoteBizTab(onu);
            UserSteps.openCommand(business[0].getCmdTree(), "ONU Port Service Configuration");
        });
        TabbedContainer tabs = business[0].getTabbedContainer();
        return UserSteps.waitFor(() -> {
            Component tab = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
            return tab instanceof ONUPortBizTopComponent && UserSteps.find(tab, JTree.class).getRowCount() > 1
                    ? (ONUPortBizTopComponent) tab : null;
        });
    }

    /** The PVC of the port of slot 3 when it holds services, else null. */
    private static PortVlanMainItem_5220 service(PortVlanData_5220 data, int port, int pvc) {
        for (PortVlanSlotData_5220 slot : data.slots) {
            for (PortVlanMainItem_5220 item : slot.slot == 3 && slot.port == port ? slot.ports : new PortVlanMainItem_5220[0]) {
                if (item.pvcIndex == pvc && item.nmberOfService > 0) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Selects the window's tree node of that name, once its data has loaded (false while it has not). */
    private static boolean select(Component window, String node) {
        JTree tree = UserSteps.find(window, JTree.class);
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (node.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                tree.setSelectionRow(row);
                return true;
            }
        }
        return false;
    }

    /** The showing table of the window with a model of that kind, or null. */
    private static JTable table(Component window, Class<?> model) {
        for (JTable table : UserSteps.all(window, JTable.class)) {
            if (model.isInstance(TableModelWrapperUtils.getActualTableModel(table.getModel())) && table.isShowing()) {
                return table;
            }
        }
        return null;
    }
}
