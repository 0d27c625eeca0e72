package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.SEND;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.command;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.edit;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.cfm.component.GeneralCfmConfigurationTopcomponent;
import com.welmerex.biz.anm.extrahandle.cmcc.oam.PortMepParamCfgExtraHandle;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Business commands reached where their pages belong: ONU encryption in an ONU's business window, the Megaco
 * soft switch with its operations, and the pages the handles serve that no command offered.
 */
public class ReachedCommandsJobsTest extends AdminSession {

    /** ONU-A2's business window, "ONU Encryption": the page is ONU-A2's (slot 3, ONU 2); a key time sent is on it. */
    @Test
    public void onuEncryptionOfAnOnuIsSentForThatOnu() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5002);
        GeneralConfigComponent page = command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(1).openRemoteBizTab(onu)), "ONU Encryption");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(3L, 2L), Arrays.asList(table.getModel().getValueAt(0, 0), table.getModel().getValueAt(0, 2)));
            edit(table, 0, 4, "30");
        });
        ConfigPages.send(page);
        NodeDataBean sent = UserSteps.waitFor(() -> {
            NodeDataBean row = device(1, 5002, 812).getTableData(0).getNodeData(0);
            return Long.valueOf(30).equals(row.getChildAt(4).getValue()) ? row : null;
        });
        assertEquals(Arrays.asList(3L, 2L), Arrays.asList(sent.getChildAt(0).getValue(), sent.getChildAt(2).getValue()));
        assertEquals(messages(page), -1, messages(page).indexOf("is outside"));
    }

    /** OLT-A's business window, "Megaco Soft Switch": an MGC address written to the device is read back from it. */
    @Test
    public void megacoMgcAddressIsWrittenToTheDevice() throws Exception {
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(1).openLocalBizTab(), JTree.class), "Megaco Soft Switch"));
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        UserSteps.waitFor(() -> ConfigPages.enabled(page, SEND) && page.getTable(0).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 1, "10.0.0.1"));
        SwingUtilities.invokeLater(UserSteps.button(page, SEND)::doClick);
        // the confirmation
        SwingUtilities.invokeAndWait(UserSteps.button(UserSteps.window(JDialog.class), "OK")::doClick);
        UserSteps.waitFor(() -> "10.0.0.1".equals(device(1, 1, 3403).getTableData(0).getNodeData(0, 1).getValue()));
    }

    /** The business window of MSAN-D's ADSL board, "Data Port Enable" (5625): a port enabled is on the device. */
    @Test
    public void msanDataPortEnabledIsOnTheDevice() throws Exception {
        GeneralConfigComponent page = ConfigPages.boardCommand(5, 3, "Data Port Enable");
        SwingUtilities.invokeAndWait(() -> {
            // the row clicked is the one sent
            page.getTable(0).setRowSelectionInterval(2, 2);
            edit(page.getTable(0), 2, 6, "Enable");
        });
        ConfigPages.send(page);
        UserSteps.waitFor(() -> Arrays.asList(3L, 1L).equals(Arrays.asList(device(5, 5103, 5625).getTableData(0).getNodeData(2, 0)
                .getValue(), device(5, 5103, 5625).getTableData(0).getNodeData(2, 6).getValue())));
    }

    /** OLT-B's business window, "Data Port Enable" (2190): a port added and enabled is on the device. */
    @Test
    public void oltDataPortEnabledIsOnTheDevice() throws Exception {
        addedAndSent(command(2, "Data Port Enable"), "2", "3", "Enable");
        UserSteps.waitFor(() -> rowOf(device(2, 2, 2190), 2L, 3L, 1L));
    }

    /** OLT-A's business window, "Data Port Enable" (6307) and "SHDSL Port Configuration" (5320): ports sent are on the device. */
    @Test
    public void shdslPortsSentAreOnTheDevice() throws Exception {
        addedAndSent(command(1, "Data Port Enable"), "4", "1", "Enable");
        UserSteps.waitFor(() -> rowOf(device(1, 1, 6307), 4L, 1L, 1L));
        addedAndSent(command(1, "SHDSL Port Configuration"), "4", "2", "Disable");
        UserSteps.waitFor(() -> rowOf(device(1, 1, 5320), 4L, 2L, 0L));
    }

    /**
     * OLT-A's business window, "CFM MEP" (10340), loaded: a MEP of the NE's MD/MA on an uplink port is sent; its OAM test >
     * CC test started turns the MEP's CCM on, on the device.
     */
    @Test
    public void cfmMepSentRunsItsContinuityCheck() throws Exception {
        GeneralConfigComponent page = command(1, "CFM MEP");
        assertFalse(messages(page), messages(page).contains("failed"));
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "1");
            edit(table, 0, 1, "md-east/ma-olt");
            edit(table, 0, 4, "20");
            edit(table, 0, 5, "Uplink port");
            edit(table, 0, 6, "9");
            edit(table, 0, 7, "1");
        });
        ConfigPages.send(page);
        NodeDataBean sent = UserSteps.waitFor(() -> device(1, 1, 10340).getTableData(0).getNodeData(0));
        assertEquals(Arrays.asList(1L, 1L, 20L, 9L, 1L, 0L), Arrays.asList(sent.getChildAt(2).getValue(),
                sent.getChildAt(3).getValue(), sent.getChildAt(4).getValue(), sent.getChildAt(6).getValue(),
                sent.getChildAt(7).getValue(), sent.getChildAt(15).getValue()));
        String oam = NbBundle.getMessage(PortMepParamCfgExtraHandle.class, "OamTest");
        UserSteps.waitFor(() -> {
            // the sent row chosen again: the test applies to it
            table.clearSelection();
            table.changeSelection(0, 0, false, false);
            return ConfigPages.enabled(page, oam);
        });
        // the button's menu of tests, once shown: its first item (a menu closed by another event is opened again)
        UserSteps.waitFor(() -> {
            for (MenuElement menu : MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (menu instanceof JPopupMenu) {
                    ((JMenuItem) ((JPopupMenu) menu).getComponent(0)).doClick();
                    return true;
                }
            }
            UserSteps.button(page, oam).doClick();
            return null;
        });
        GeneralCfmConfigurationTopcomponent cc = UserSteps.waitFor(
                () -> UserSteps.find(NmWindowManager.getDefault().getNmFrame(1), GeneralCfmConfigurationTopcomponent.class));
        SwingUtilities.invokeAndWait(UserSteps.button(cc, NbBundle.getMessage(GeneralCfmConfigurationTopcomponent.class, "test"))::doClick);
        UserSteps.waitFor(() -> Long.valueOf(1).equals(device(1, 1, 10340).getTableData(0).getNodeData(0, 15).getValue()));
    }

    /** The page's Add, the row's slot, port and enable edited, Send. */
    private static void addedAndSent(GeneralConfigComponent page, String slot, String port, String enable) throws Exception {
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            int row = table.getRowCount() - 1;
            edit(table, row, 0, slot);
            edit(table, row, 1, port);
            edit(table, row, 6, enable);
        });
        ConfigPages.send(page);
    }

    /** Whether table 0 of the page holds the row of the slot and port with that enable flag. */
    private static boolean rowOf(PageDataBean data, long slot, long port, long enable) {
        for (int r = 0; r < data.getTableData(0).getRowCount(); r++) {
            NodeDataBean row = data.getTableData(0).getNodeData(r);
            if (Arrays.asList(slot, port, enable).equals(Arrays.asList(row.getChildAt(0).getValue(),
                    row.getChildAt(1).getValue(), row.getChildAt(6).getValue()))) {
                return true;
            }
        }
        return false;
    }

    /** The NE's page of the object as the device holds it. */
    static PageDataBean device(int neId, int objectId, int configId) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0), business,
                data, false, new ConfigErrorMessage());
        return data;
    }
}
