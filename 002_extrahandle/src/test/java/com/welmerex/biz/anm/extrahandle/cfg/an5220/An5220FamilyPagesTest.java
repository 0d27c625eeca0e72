package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp.IGMPProtocolParametersExtraHandler;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp.LineCardIGMPAddrtableBean;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp.LineCardIGMPAddrtableDialog;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp.MainCardIGMPAddrtableBean;
import com.welmerex.biz.anm.extrahandle.cfg.an5220.igmp.MainCardIGMPAddrtableDialog;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.swing.PBNoramlTableModel;
import com.welmerex.component.dualtree.cmtree.PortNode;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;

/**
 * The pages of the MSAN's handler families (cfg/an5220 and cfg/an5220/igmp) as a user meets them on MSAN-D (NE 5):
 * a command of the NE's business window, or of its main card's business window, opens the page, the family's handler
 * acts on the card and on what is typed, and what is sent is read back.
 */
public class An5220FamilyPagesTest extends AdminSession {

    private static final int MSAN = 5;

    private static List<String> names(SelectCellModel model) {
        List<String> names = new ArrayList<String>();
        for (Object item : model.getItems()) {
            names.add(((SelectItem) item).getName());
        }
        return names;
    }

    /**
     * an5220, port rate profile binding (5532) of the main card MCU-D (type 8108): the card's four ports are offered
     * (XE1, XE2, GE1, GE2) and the rate profiles of the NE (5531) by name; a profile bound to a port is read back.
     */
    @Test
    public void mainCardPortsAreBoundToTheNesRateProfiles() throws Exception {
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Port Rate Profile Binding");
        assertEquals(Arrays.asList("XE1", "XE2", "GE1", "GE2"),
                names((SelectCellModel) page.getPageElement().getFieldElement(0, 4).getCellModel()));
        assertEquals(Arrays.asList("default", "rate-10M"),
                names((SelectCellModel) page.getPageElement().getFieldElement(0, 6).getCellModel()));
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(4, table.getRowCount());
            edit(table, 2, 6, "rate-10M");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(3L, 1L), Arrays.asList(table.getModel().getValueAt(2, 4),
                table.getModel().getValueAt(2, 6)));
    }

    /** an5220, port default VLAN (5533) of the main card MCU-D in slot 5: a read gives the card's four ports its slot. */
    @Test
    public void mainCardPortsAreReadWithTheCardsSlot() throws Exception {
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Port Default VLAN");
        read(page);
        List<Object> slots = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                slots.add(page.getTable(0).getModel().getValueAt(r, 1));
            }
        });
        assertEquals(Arrays.asList(5L, 5L, 5L, 5L), slots);
    }

    /**
     * an5220/igmp, IGMP port parameters (10111) of the main card MCU-D in slot 5: the port choice 65535 that the handler
     * adds is sent and read back.
     */
    @Test
    public void igmpPortParametersTakeThePortTheHandlerAdds() throws Exception {
        GeneralConfigComponent page = boardCommand(MSAN, 5, "IGMP Port Parameters");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 4, "65535");
        });
        sendThenRead(page);
        assertEquals(65535L, page.getTable(0).getModel().getValueAt(0, 4));
    }

    /**
     * an5220, voice IP configuration (5654): the signal and RTP addresses are typed with their masks kept; two of one
     * segment are refused, two of different segments are sent and read back with their masks.
     */
    @Test
    public void voiceAddressesOfOneSegmentAreRefused() throws Exception {
        GeneralConfigComponent page = command(MSAN, "Voice IP Configuration");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            address(table, 2, "10.60.0.2");
            address(table, 4, "10.60.0.3");
        });
        refusedOnSend(page, ResourceManager.getMessage(VoiceIPConfig5220ExtraHandle.class, "sameNetworkSegmentTip")
                .replace("{row}", "1"));
        SwingUtilities.invokeAndWait(() -> address(table, 4, "10.61.0.3"));
        sendAndReadBack(page);
        assertEquals(Arrays.asList("IPv4;10.60.0.2/24", "IPv4;10.61.0.3/24"),
                Arrays.asList(table.getModel().getValueAt(0, 2), table.getModel().getValueAt(0, 4)));
    }

    /** Types the address into the IP cell of the field's column, its mask left as it is. */
    private static void address(JTable table, int col, String ip) {
        assertTrue(table.editCellAt(0, table.convertColumnIndexToView(col)));
        UserSteps.find(table.getEditorComponent(), JTextField.class).setText(ip);
        table.getCellEditor().stopCellEditing();
    }

    /**
     * an5220, broadcast storm suppression (5534) of MCU-D: each port limits its three traffic kinds, each listed once; a
     * multicast limit sent is read back.
     */
    @Test
    public void stormSuppressionLimitsEachTrafficKindOnce() throws Exception {
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Broadcast Storm Suppression");
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 1, 1, "500"));
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(0, 0, false, false));
        List<List<Object>> kinds = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3
                ? Arrays.asList(row(page.getTable(1), 0), row(page.getTable(1), 1), row(page.getTable(1), 2)) : null);
        assertEquals(Arrays.asList(Arrays.asList(0L, 1000L), Arrays.asList(1L, 500L), Arrays.asList(2L, 1000L)), kinds);
    }

    /** an5220, port test (5631) of the line card ADSL-32 3: a loop test written on port 2 reads back done, with its result. */
    @Test
    public void portTestReadsBackDone() throws Exception {
        GeneralConfigComponent page = boardCommand(MSAN, 3, "Port Test");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, 0, 0, "2");
            edit(table, 0, 1, "Loop");
        });
        sendAndReadBack(page);
        assertEquals(Arrays.asList(2L, 1L, 2L), row(table, 0).subList(0, 3));
        assertTrue(String.valueOf(row(table, 0).get(3)).startsWith("Loop length"));
    }

    /**
     * an5220, DSLAM port pairs (5547) of MSAN-D: a pair of ADSL-32 3's port 1 with its slave port 2 is up and counts it;
     * one of a port the card lacks (40) is down; the page read is sent back unchanged.
     */
    @Test
    public void dslamPairIsUpOnTheCardsPortAndCountsItsSlaves() throws Exception {
        held(MSAN, MSAN, 5547, 1L, 0L, 0L, 0L, 3L, 0L, 1L, 0L, 0L, Arrays.asList(Arrays.asList(2L)));
        held(MSAN, MSAN, 5547, 2L, 0L, 0L, 0L, 3L, 0L, 40L, 0L, 0L, new ArrayList<Object>());
        GeneralConfigComponent page = command(MSAN, "DSLAM Port Pairs");
        sendThenRead(page);
        JTable table = page.getTable(0);
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L), Arrays.asList(0L, 0L)),
                Arrays.asList(row(table, 0).subList(7, 9), row(table, 1).subList(7, 9)));
    }

    /**
     * an5220, dual uplink protection (5746) of MCU-D: a group whose master port 2 is not linked works on its member port
     * 1, which is (network.txt uplink): the member active, the master standby; the page read is sent back unchanged.
     */
    @Test
    public void dualUplinkWorksOnTheLinkedMember() throws Exception {
        held(MSAN, 6201, 5746, 1L, 1L, 1L, 0L, 0L, 0L, 5L, 2L, 1L, 0L, 0L, 0L, 5L, 1L, 0L);
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Dual Uplink Protection");
        sendThenRead(page);
        List<Object> group = row(page.getTable(0), 0);
        assertEquals(Arrays.asList(2L, 0L, 1L, 1L), Arrays.asList(group.get(7), group.get(8), group.get(13), group.get(14)));
    }

    /**
     * an5220, dual uplink protection (5746) of MCU-D: a new row's member turned to a trunk is one of the NE's
     * aggregation groups (5525), offered by number; the group sent holds its member on trunk 2 and is read back.
     */
    @Test
    public void dualUplinkMemberTrunkIsAnAggregationGroup() throws Exception {
        held(MSAN, MSAN, 5525, 2L, "trunk2", 2L);
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Dual Uplink Protection");
        JTable table = page.getTable(0);
        List<String> trunks = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            int added = table.getRowCount() - 1;
            edit(table, added, 9, "Trunk");
            trunks.addAll(names((SelectCellModel) ((PBNoramlTableModel) table.getModel())
                    .getNodeDataAt(table.convertRowIndexToModel(added), 12).getAtrribute().getCellModel()));
            edit(table, added, 12, "2");
        });
        assertEquals(Arrays.asList("1", "2"), trunks);
        sendAndReadBack(page);
        List<Object> member = row(table, table.getRowCount() - 1);
        // the groups taken off the device and the page again, for the other tests of this page
        PageDataBean device = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, page.getBusinessBean(), device);
        Lookup.getDefault().lookup(IBusinessHelper.class).deleteDeviceConfiguration(ClientInfoFactory.create(0),
                page.getBusinessBean(), device, new ConfigErrorMessage());
        read(page);
        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(member.get(9), member.get(12)));
    }

    /**
     * an5220, STP port configuration (5703) of MCU-D: a row turned to a trunk is one of the NE's aggregation groups
     * (5525) with no port; sent beside a port row, both are read back.
     */
    @Test
    public void stpTrunkRowIsAnAggregationGroup() throws Exception {
        held(MSAN, MSAN, 5525, 2L, "trunk2", 2L);
        GeneralConfigComponent page = tabPage(boardCommand(MSAN, 5, "Bridge Configuration"), 5703);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            UserSteps.button(page, "Add").doClick();
            edit(table, 1, 0, "Trunk");
            edit(table, 1, 4, "2");
        });
        sendAndReadBack(page);
        assertEquals("[[0, 5, 3], [1, 2, 0]]", String.valueOf(Arrays.asList(
                Arrays.asList(row(table, 0).get(0), row(table, 0).get(4), row(table, 0).get(5)),
                Arrays.asList(row(table, 1).get(0), row(table, 1).get(4), row(table, 1).get(5)))));
    }

    /**
     * an5220, local service VLANs (5530) of MCU-D: the uplink port dialog leaves out GE2 (4), the master port of a
     * trunk on the trunk member ports (5526), and offers the card's other ports.
     */
    @Test
    public void localServiceVlanPortsLeaveOutTrunkMasterPorts() throws Exception {
        held(MSAN, MSAN, 5526, 1L, 0L, 5L, 0L, 2L, 4L, 1L, 0L, Arrays.asList());
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Local Service VLANs");
        List<String> ports = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            JTree tree = UserSteps.find(((LocalServiceVLANDialog) page.getPageElement().getFieldElement(0, 8)
                    .getCellModel()).getPanel(), JTree.class);
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object node = nodes.nextElement();
                if (node instanceof PortNode) {
                    ports.add(node.toString());
                }
            }
        });
        assertEquals(Arrays.asList("XE1", "XE2", "GE1"), ports);
    }

    /** an5220, log export (5516) of MSAN-D: the FTP server choice column that the handler adds is headed in English. */
    @Test
    public void logExportServerChoiceIsHeadedInEnglish() throws Exception {
        JTable table = command(MSAN, "Log Export").getTable(0);
        assertEquals("Choose", table.getColumnModel().getColumn(table.convertColumnIndexToView(4)).getHeaderValue());
    }

    /**
     * an5220, PVC profiles (5620) of MSAN-D: the device holds its default profile 0, locked; a profile added is 1, its
     * first PVC 8/35 and the others unused (0/0); a second PVC typed 8/35 is refused, 8/36 is sent and read back.
     */
    @Test
    public void pvcProfileAddedBesideTheLockedDefault() throws Exception {
        GeneralConfigComponent page = command(MSAN, "PVC Profiles");
        JTable profiles = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(profiles.isCellEditable(0, 1));
            UserSteps.button(page, "Add").doClick();
            profiles.changeSelection(1, 0, false, false);
            page.setSelectTable(1);
            edit(page.getTable(1), 1, 1, "8");
            edit(page.getTable(1), 1, 2, "35");
        });
        String same = ResourceManager.getMessage(AbstractExtraHandle.class, "valueSame", "2", "1", "VPI, VCI", "8, 35");
        UserSteps.waitFor(() -> messages(page).contains(same));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 1, 2, "36"));
        sendAndReadBack(page);
        SwingUtilities.invokeAndWait(() -> profiles.changeSelection(1, 0, false, false));
        JTable pvcs = page.getTable(1);
        assertEquals(Arrays.asList(1L, 8L, 35L, 8L, 36L, 0L), UserSteps.waitFor(() -> pvcs.getRowCount() == 8
                ? Arrays.asList(profiles.getModel().getValueAt(1, 0), pvcs.getModel().getValueAt(0, 1),
                        pvcs.getModel().getValueAt(0, 2), pvcs.getModel().getValueAt(1, 1),
                        pvcs.getModel().getValueAt(1, 2), pvcs.getModel().getValueAt(2, 1)) : null));
    }

    /**
     * an5220, bridge instance information (5709) of MCU-D: bridge 2 made on 5700 (priority 4096) runs instance 1 of its
     * MST instance VLANs (5705, VLANs 100-199), of which it is the root; the CIST has the other VLANs.
     */
    @Test
    public void bridgeMadeIsListedPerInstanceWithItsVlans() throws Exception {
        held(MSAN, MSAN, 5700, 2L, 2L, 4096L, 2L, 20L, 15L, Arrays.asList());
        held(MSAN, 6201, 5705, 2L, 1L, Arrays.asList(Arrays.asList(100L, 199L)));
        GeneralConfigComponent page = boardCommand(MSAN, 5, "Bridge Instance Information");
        JTable bridges = page.getTable(0);
        List<String> shown = new ArrayList<String>();
        for (int r = 0; r < bridges.getRowCount(); r++) {
            int row = r;
            SwingUtilities.invokeAndWait(() -> bridges.changeSelection(row, 0, false, false));
            UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page : null);
            SwingUtilities.invokeAndWait(() -> {
                Object members = ((PBNoramlTableModel) page.getTable(1).getModel()).getNodeDataAt(0, 7).getValue();
                List<Integer> vlans = new ArrayList<Integer>();
                BridgeInstanceInfoVlanDialog.convertDataBytesToBean((byte[]) members).forEach(m -> vlans.addAll(
                        Arrays.asList(m.getBridgInstanceStartVlanId(), m.getBridgInstanceEndVlanId())));
                shown.add(row(bridges, row).subList(0, 2) + " " + row(page.getTable(1), 0).get(0) + " " + vlans);
            });
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("[2, 0] 4096 [1, 99, 200, 4094]",
                "[2, 1] 4097 [100, 199]")));
    }

    /**
     * an5220, CIST port information (5710) of the main card MCU-D in slot 5, the uplink slot of its type: a port row
     * offers the card's slot and its ports; a port chosen with its path cost is read back.
     */
    @Test
    public void cistPortOffersTheUplinkCardsPorts() throws Exception {
        GeneralConfigComponent page = tabPage(boardCommand(MSAN, 5, "Bridge Instance Information"), 5710);
        JTable table = page.getTable(0);
        List<List<String>> offered = new ArrayList<List<String>>();
        SwingUtilities.invokeAndWait(() -> {
            PBNoramlTableModel model = (PBNoramlTableModel) table.getModel();
            offered.add(names((SelectCellModel) model.getNodeDataAt(0, 4).getAtrribute().getCellModel()));
            offered.add(names((SelectCellModel) model.getNodeDataAt(0, 5).getAtrribute().getCellModel()));
            edit(table, 0, 5, "MGE 1");
            edit(table, 0, 6, "40000");
        });
        assertEquals(Arrays.asList(Arrays.asList("5"), Arrays.asList("MGE 1")), offered);
        sendAndReadBack(page);
        assertEquals("[5, 1, 40000]", String.valueOf(row(table, 0).subList(4, 7)));
    }

    /** an5220, CIST port information (5710) of MCU-D: a new row turned to Trunk offers the NE's aggregation groups (1). */
    @Test
    public void cistTrunkRowOffersTheAggregationGroups() throws Exception {
        GeneralConfigComponent page = tabPage(boardCommand(MSAN, 5, "Bridge Instance Information"), 5710);
        JTable table = page.getTable(0);
        List<String> offered = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(table, table.getRowCount() - 1, 0, "Trunk");
            offered.addAll(names((SelectCellModel) ((PBNoramlTableModel) table.getModel())
                    .getNodeDataAt(table.getRowCount() - 1, 4).getAtrribute().getCellModel()));
        });
        assertTrue(String.valueOf(offered), offered.contains("1"));
    }

    /**
     * an5220/igmp, IGMP protocol parameters (5722): a general query interval not above its response time is refused;
     * a longer one is sent and read back.
     */
    @Test
    public void igmpQueryIntervalNotAboveItsResponseTimeIsRefused() throws Exception {
        GeneralConfigComponent page = command(MSAN, "IGMP Protocol Parameters");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "10"));
        String relation = ResourceManager.getMessage(IGMPProtocolParametersExtraHandler.class, "MinMaxRelation1")
                .replace("{row}", "1");
        UserSteps.waitFor(() -> messages(page).contains(relation));
        SwingUtilities.invokeAndWait(() -> edit(table, 0, 1, "60"));
        sendAndReadBack(page);
        assertEquals(60L, table.getModel().getValueAt(0, 1));
    }

    /**
     * an5220/igmp, IGMP address tables of the main card (10115) and of the ADSL card in slot 3 (10116): the groups joined
     * behind the card's ports, each with the ports it goes out of, as the handles' member dialogs read them.
     */
    @Test
    public void igmpAddressTablesListTheGroupsJoinedBehindTheLineCard() throws Exception {
        GeneralConfigComponent main = boardCommand(MSAN, 5, "Main Card IGMP Address Table");
        assertEquals(2L, main.getTable(0).getModel().getValueAt(0, 0));
        List<String> members = new ArrayList<String>();
        for (MainCardIGMPAddrtableBean member : MainCardIGMPAddrtableDialog.changeByteDataToBean(
                (byte[]) main.getTable(1).getModel().getValueAt(0, 3))) {
            members.add(member.getPorttype() + " " + member.getSlotTrunk() + "/" + member.getPort());
        }
        assertEquals(Arrays.asList("224.1.1.1", "1 3/1", "1 3/2"), Arrays.asList(main.getTable(1).getModel().getValueAt(0, 0),
                members.get(0), members.get(1)));
        GeneralConfigComponent line = boardCommand(MSAN, 3, "Line Card IGMP Address Table");
        List<LineCardIGMPAddrtableBean> ports = LineCardIGMPAddrtableDialog.changeByteDataToBean(
                (byte[]) line.getTable(1).getModel().getValueAt(1, 3));
        assertEquals(Arrays.asList("224.1.1.2", 100L, 1, 5), Arrays.asList(line.getTable(1).getModel().getValueAt(1, 0),
                line.getTable(1).getModel().getValueAt(1, 1), ports.size(), ports.get(0).getSlotTrunk()));
    }
}
