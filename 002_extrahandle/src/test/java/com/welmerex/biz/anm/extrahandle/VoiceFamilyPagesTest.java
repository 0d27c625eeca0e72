package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.mgmodel.MegacoSoftSwitchConfigComponent;
import com.welmerex.biz.anm.extrahandle.voice.NGNVlanConfig500615ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.an3300.E1TsCrossCfg3300C1ExtraHandler;
import com.welmerex.biz.anm.extrahandle.voice.onuvoiceport.ONUPOTSConfigure5116ExtraHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/**
 * The voice handler families (issue 29a: voice, voice/an3300, voice/onuvoiceport) as a user meets them: a command of
 * the business tree of an NE (or an ONU) opens the page, a rule of the family acts on an edit, and what is sent is
 * what the device holds.
 */
public class VoiceFamilyPagesTest extends AdminSession {

    /** MDU-E, of the AN5006-15 type (107) of the 500615 voice pages. */
    private static final int MDU_500615 = 30;

    /** MSAN-D, the type-300 NE of the V5 pages. */
    private static final int MSAN = 5;

    /** OLT-B, of the 5116 type (99). */
    private static final int OLT_B = 2;

    /** OLT-A, of the Megaco MG pages. */
    private static final int OLT_A = 1;

    /** voice, NGN uplink DHCP (3046) of OLT-A: two rows of one ONU are not sent, the refusal naming rows and values. */
    @Test
    public void twoRowsOfOneOnuAreRefusedInWords() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "NGN Uplink DHCP");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++) {
                UserSteps.button(page, "Add").doClick();
                int row = table.getRowCount() - 1;
                edit(table, row, 0, "1");
                edit(table, row, 1, "1");
                edit(table, row, 2, "5");
            }
        });
        refusedOnSend(page, "Rows 1 and 2 have the same Slot, PON, ONU: 1, 1, 5.");
    }

    /**
     * voice, Megaco MG commands of OLT-A in multi-MG mode (MegacoSoftSwitchConfigAction, its operations those of the
     * command's page): a terminal range (5859) is added as a row of its MG and sent.
     */
    @Test
    public void multiMgTerminalRangeIsAddedAndSent() throws Exception {
        GeneralConfigComponent mode = command(OLT_A, "MG Work Mode");
        SwingUtilities.invokeAndWait(() -> edit(mode.getTable(0), 0, 0, "Multi-MG"));
        send(mode);
        // the handle's question: switching the mode clears the old mode's configuration
        JDialog question = UserSteps.window(JDialog.class);
        javax.swing.AbstractButton yes = UserSteps.button(question, "Yes");
        SwingUtilities.invokeAndWait((yes != null ? yes : UserSteps.button(question, "OK"))::doClick);
        UserSteps.waitFor(() -> messages(mode).contains("succeeded"));
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(
                NmWindowManager.getDefault().openNmFrame(OLT_A).openLocalBizTab(), JTree.class), "MG Terminal Ranges"));
        MegacoSoftSwitchConfigComponent page = UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(OLT_A).getCurrentInnerWorkSpace();
            int selected = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : workSpace.getModel().getTab(selected).getComponent();
            return tab instanceof MegacoSoftSwitchConfigComponent && enabled(tab, READ) && enabled(tab, SEND)
                    ? (MegacoSoftSwitchConfigComponent) tab : null;
        });
        assertEquals(5859, page.getBusinessBean().getConfigID());
        // read (the device holds no range yet), the table chosen
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains("Executed successfully"));
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(0));
        UserSteps.waitFor(() -> enabled(page, "Add"));
        JDialog rows = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(UserSteps.button(rows, "OK")::doClick);
        JTable table = UserSteps.waitFor(() -> page.getTable(0).getSelectedRow() == 0 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "2");
            edit(table, 0, 2, "100");
            edit(table, 0, 3, "199");
        });
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() == 1 && Arrays.asList(2L, 100L, 199L).equals(Arrays.asList(
                    data.getTableData(0).getNodeData(0, 1).getValue(), data.getTableData(0).getNodeData(0, 2).getValue(),
                    data.getTableData(0).getNodeData(0, 3).getValue()));
        });
    }

    /**
     * voice, NGN VLAN (750) of the 500615 type: with the shared uplink VLAN the protocol and RTP VLANs must be one;
     * separate VLANs are sent.
     */
    @Test
    public void sharedUplinkVlanNeedsOneProtocolAndRtpVlan() throws Exception {
        GeneralConfigComponent page = command(MDU_500615, "NGN VLAN");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 5, "200");
            edit(table, 0, 8, "Separate VLANs");
            edit(table, 0, 8, "Shared VLAN");
        });
        UserSteps.waitFor(() -> messages(page).contains(
                ResourceManager.getMessage(NGNVlanConfig500615ExtraHandler.class, "vipDifError")));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 8, "Separate VLANs"));
        sentAndHeld(page, 0, 5, 200L);
    }

    /**
     * voice/an3300, E1 time slot cross-connect (856) of the MSAN: a time slot and count past the E1's 32 slots are not
     * sent; within them the cross-connection is.
     */
    @Test
    public void crossConnectPastTheE1sTimeSlotsIsNotSent() throws Exception {
        GeneralConfigComponent page = command(MSAN, "E1 Time Slot Cross-connect");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        UserSteps.waitFor(() -> table.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 1, "30");
            edit(table, 0, 4, "5");
        });
        refusedOnSend(page, String.format(
                ResourceManager.getMessage(E1TsCrossCfg3300C1ExtraHandler.class, "tsBigThan32"), 1));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 4, "2"));
        sentAndHeld(page, 0, 4, 2L);
    }

    /**
     * voice/onuvoiceport, voice port active state (3455) in the business window of ONU-A1: the RIP state is the
     * device's, the activation is sent.
     */
    @Test
    public void onuVoicePortActivationIsSentAndItsRipStateIsReadOnly() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        BizBaseTopComponent[] window = new BizBaseTopComponent[1];
        SwingUtilities.invokeAndWait(() -> window[0] = (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(onu.getNeId()).openRemoteBizTab(onu));
        GeneralConfigComponent page = command(window[0], "Voice Port Active State");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(table.isCellEditable(0, 5));
            assertTrue(table.isCellEditable(0, 4));
            edit(table, 0, 4, "Deactivate");
        });
        sentAndHeld(page, 0, 4, 0L);
    }

    /**
     * voice/onuvoiceport, ONU POTS configuration of OLT-B (3798, the 5116 handle): the ONUs chosen with Select Objects
     * load a row each; a user index that the NE holds for another ONU port is refused, another one is sent.
     */
    @Test
    public void onuPotsOfTheChosenOnusRefuseAUserIndexTheNeHolds() throws Exception {
        GeneralConfigComponent page = command(OLT_B, "ONU POTS Configuration");
        choose(page, "ONU-B1", "ONU-B2");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(1L, 3L), page.getPageData().getTableLongColValue(0, 1));
            edit(table, 0, 5, "Enable");
            edit(table, 0, 6, "7");
        });
        sendThenRead(page);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 1, 5, "Enable");
            edit(table, 1, 6, "7");
        });
        refusedOnSend(page, String.format(
                ResourceManager.getMessage(ONUPOTSConfigure5116ExtraHandler.class, "userIndexHasBeenUsed"), 7));
        SwingUtilities.invokeAndWait(() -> edit(table, 1, 6, "8"));
        sentAndHeld(page, 1, 6, 8L);
    }


    /** Sends the page and waits until the device holds the value in the cell of table 0. */
    private static void sentAndHeld(GeneralConfigComponent page, int row, int col, Object value) throws Exception {
        send(page);
        UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            Lookup.getDefault().lookup(IBusinessHelper.class).readDeviceConfiguration(ClientInfoFactory.create(0),
                    page.getBusinessBean(), data, false, new ConfigErrorMessage());
            return data.getTableData(0).getRowCount() > row
                    && value.equals(data.getTableData(0).getNodeData(row, col).getValue());
        });
    }
}
