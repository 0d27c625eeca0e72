package com.welmerex.biz.anm.onuport;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onuport.actions.AddLanPortBindRuleAction;
import com.welmerex.biz.anm.onuport.actions.LANPortBindRuleDialog;
import com.welmerex.biz.anm.onuport.panels.FlowClassRulePanel;
import com.welmerex.biz.anm.onuport.rule.ONUPortRuleTopComponent;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.biz.anm.onuport.tabpanes.LANPortSrvTabpane;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.OntBizCfgTopComponent;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import lanmeza.onuport.LANData_5116_CTC;
import lanmeza.onuport.ONUPortQosRule;
import lanmeza.onuport.QinQSwitch;
import lanmeza.onuport.Rule;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** The binding rules of an ONU's LAN port, edited on the port's binding tab and checked on the device. */
public class OnuPortBindRuleJobsTest extends AdminSession {

    /**
     * Command "ONU Port Service Configuration", LAN port, binding tab, Add: a rule with its precedence added and
     * written to the device is the port's binding rule there.
     */
    @Test
    public void bindingRuleAddedToALanPortIsOnTheDevice() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5101);
        // QinQ is on for the ONU on its device: its LAN ports take the CTC service layout (with QinQ off, the
        // services tab of that layout has no table provider and the port's pane does not open)
        BusinessBean device = new BusinessBean();
        device.setNeID(onu.getNeId());
        device.setObjectID(onu.getId());
        QinQSwitch qinq = new QinQSwitch();
        qinq.setSwitch(true);
        Lookup.getDefault().lookup(IExtraBusinessHelper.class).write(ClientInfoFactory.create(0), device, false,
                QinQSwitch.cmdCode, HardCodingMsgType.ANM_ONUPORT_LAN_CMD, "TW0101", qinq, new ConfigErrorMessage());
        OntBizCfgTopComponent[] business = new OntBizCfgTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            business[0] = (OntBizCfgTopComponent) NmWindowManager.getDefault().openNmFrame(onu.getNeId())
                    .openRemoteBizTab(onu);
            UserSteps.openCommand(business[0].getCmdTree(), "ONU Port Service Configuration");
        });
        ONUPortBizTopComponent window = UserSteps.waitFor(() -> {
            TabbedContainer tabs = business[0].getTabbedContainer();
            Component tab = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
            return tab instanceof ONUPortBizTopComponent ? (ONUPortBizTopComponent) tab : null;
        });
        LANPortSrvTabpane<?> port = UserSteps.waitFor(() -> {
            JTree tree = UserSteps.find(window, JTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                if ("LAN 2".equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.setSelectionRow(row);
                }
            }
            return UserSteps.find(window, LANPortSrvTabpane.class);
        });
        // the binding tab (basic, services, binding)
        SwingUtilities.invokeAndWait(() -> UserSteps.find(port, JTabbedPane.class).setSelectedIndex(2));
        Window active = SwingUtilities.getWindowAncestor(window);
        // brought to the front until it is the active window (a request made while another window opens may be lost)
        UserSteps.waitFor(() -> {
            if (KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() != active) {
                active.toFront();
            }
            return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow() == active;
        });
        JTabbedPane tabs = UserSteps.find(port, JTabbedPane.class);
        String add = ResourceManager.getMessage(AddLanPortBindRuleAction.class, "add");
        SwingUtilities.invokeLater(() -> UserSteps.button(tabs.getSelectedComponent(), add).doClick());
        LANPortBindRuleDialog dialog = UserSteps.window(LANPortBindRuleDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            FlowClassRulePanel rules = UserSteps.find(dialog, FlowClassRulePanel.class);
            UserSteps.all(rules, AbstractButton.class).get(0).doClick();
            List<JComboBox> boxes = UserSteps.all(dialog, JComboBox.class);
            boxes.removeAll(UserSteps.all(rules, JComboBox.class));
            // precedence, queue, Ethernet priority
            boxes.get(0).setSelectedIndex(4);
            UserSteps.button(dialog, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, UserSteps.find(tabs.getSelectedComponent(), JTable.class).getRowCount());
            UserSteps.button(window, "Write to Device").doClick();
        });
        // the window writes in the background: the device's LAN data once it holds the port
        LANData_5116_CTC lan = UserSteps.waitFor(() -> {
            ONUBizDataProvider provider = new ONUBizDataProvider(onu, (level, msg) -> { }, null);
            provider.loadAllData();
            LANData_5116_CTC held = (LANData_5116_CTC) provider.getLanData();
            return held.portSrvs.length > 1 ? held : null;
        });
        assertEquals(1, lan.portSrvs[1].numOfPortBindingRules);
        assertEquals(5, lan.portSrvs[1].bindingRules[0].pPrecedence);
    }

    /**
     * Command "Port rule configuration" of ONU-A1, QoS rules of LAN 1, Add: a rule group whose precedence is typed
     * above 127 (the column takes 0..255) is written to the device and read back with that precedence.
     */
    @Test
    public void qosRuleGroupOfAHighPrecedenceIsOnTheDevice() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        OntBizCfgTopComponent[] business = new OntBizCfgTopComponent[1];
        SwingUtilities.invokeAndWait(() -> {
            business[0] = (OntBizCfgTopComponent) NmWindowManager.getDefault().openNmFrame(onu.getNeId())
                    .openRemoteBizTab(onu);
            UserSteps.openCommand(business[0].getCmdTree(), "Port rule configuration");
        });
        ONUPortRuleTopComponent window = UserSteps.waitFor(() -> {
            TabbedContainer tabs = business[0].getTabbedContainer();
            Component tab = tabs.getModel().getTab(tabs.getSelectionModel().getSelectedIndex()).getComponent();
            return tab instanceof ONUPortRuleTopComponent ? (ONUPortRuleTopComponent) tab : null;
        });
        JTable groups = UserSteps.waitFor(() -> {
            JTree tree = UserSteps.find(window, JTree.class);
            boolean qos = false;
            for (int row = 0; row < tree.getRowCount(); row++) {
                String node = tree.getPathForRow(row).getLastPathComponent().toString();
                qos = qos || "QoS rules".equals(node);
                tree.expandRow(row);
                if (qos && "LAN 1".equals(node)) {
                    tree.setSelectionRow(row);
                    JTable t = UserSteps.find(window, JTable.class);
                    return t != null && t.isShowing() ? t : null;
                }
            }
            return null;
        });
        JDialog rows = UserSteps.dialogOf(UserSteps.button(window, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
        UserSteps.waitFor(() -> groups.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            // the precedence typed in its cell
            groups.editCellAt(0, 0);
            ((JTextField) groups.getEditorComponent()).setText("200");
            groups.getCellEditor().stopCellEditing();
            // the rule cell's editor hands the table the rules chosen
            groups.setValueAt(new Rule[] {new Rule()}, 0, 3);
            UserSteps.button(window, "Write to Device").doClick();
        });
        ONUPortQosRule port = UserSteps.waitFor(() -> {
            ONURuleDataProvider device = new ONURuleDataProvider(onu, (level, msg) -> { }, null);
            device.loadAllData();
            ONUPortQosRule held = device.getQosData().portRules[0];
            return held.numberOfRules == 1 ? held : null;
        });
        assertEquals(200, port.ruleItems[0].pPrecedence & 0xFF);
    }
}
