package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.OntManualCompareAction;
import com.welmerex.biz.anm.onu.actions.OnuManualGrantAction;
import com.welmerex.biz.anm.onu.actions.SyncOnuAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.OnuAuthorizeDetailBean;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The ONU list jobs that tell the management system's ONUs from those the devices hold, answered by the server
 * stand-in: creating ONUs by hand, comparing the two lists and syncing them either way.
 */
public class OnuSyncJobsTest extends AdminSession {

    private static final int NE_ID = 1;

    private static NEBean ne;

    @Before
    public void openNeFrame() throws Exception {
        ne = UserSteps.ne(NE_ID);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true));
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /**
     * NE frame, PON port 3/1 popup, "Create ONU manually": the types offered are the GPON ones; an MDU-G8 written
     * to the device and an ONU-W4 written to the database only are created with their types.
     */
    @Test
    public void createOnuManuallyOffersThePonsTypesAndCreatesTheChosenOnes() throws Exception {
        OntManualCreateDialog dialog = createDialog(UserSteps.ponPort(ne), ne);
        try {
            List<String> types = new ArrayList<String>();
            SwingUtilities.invokeAndWait(() -> {
                JComboBox<?> type = (JComboBox<?>) labelled(dialog, "Type");
                for (int i = 0; i < type.getItemCount(); i++) {
                    types.add(String.valueOf(type.getItemAt(i)));
                }
            });
            assertEquals(Arrays.asList("DSL-H8", "HG-L4", "MDU-G8", "MDU-N20", "ONU-G4", "ONU-W4"), types);
            create(dialog, "MDU-G8", "9", "SNA000000209", "Write device", "The ONU was written to the device.");
            create(dialog, "ONU-W4", "10", "SNA000000210", "Write database", "The ONU was written to the database.");
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
        assertEquals(1137, onu("SNA000000209").getType());
        assertEquals(9, onu("SNA000000209").getGrantNo());
        assertEquals(3100, onu("SNA000000210").getType());
    }

    /**
     * NE frame popup, "Compare NMS and device ONUs": two ONUs saved to the database only are listed as only in
     * the management system until synced to the device; one more, synced from the device, leaves the management
     * system.
     */
    @Test
    public void compareListsTheOnusOnlyInTheNmsAndSyncMovesThemEitherWay() throws Exception {
        saveToDatabase(11, "SNA000000311");
        saveToDatabase(12, "SNA000000312");
        String label = ResourceManager.getMessage(OntManualCompareAction.class, "OntManualCompareAction");
        SwingUtilities.invokeLater(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
            for (Component c : NeFrameMenus.popup(ne, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        OntManualSynComponent compare = UserSteps.waitFor(() -> {
            OntGrantViewTopComponent view = tab(OntGrantViewTopComponent.class);
            JTabbedPane pages = view == null ? null : view.getTabbedContainer();
            int at = pages == null ? -1 : pages.indexOfTab(
                    ResourceManager.getMessage(OntManualCompareAction.class, "OntManualCompare"));
            return at < 0 ? null : UserSteps.find(pages.getComponentAt(at), OntManualSynComponent.class);
        });
        JTable nms = UserSteps.all(compare, JTable.class).get(0);
        JTable device = UserSteps.all(compare, JTable.class).get(1);
        UserSteps.waitFor(() -> "Only NMS".equals(result(nms, "SNA000000311")) && "Only NMS".equals(result(nms, "SNA000000312"))
                && result(device, "SNA000000311") == null);

        SwingUtilities.invokeLater(UserSteps.button(compare, "Sync NMS to Device")::doClick);
        UserSteps.waitFor(() -> "Same".equals(result(nms, "SNA000000311")) && "Same".equals(result(device, "SNA000000312")));

        saveToDatabase(13, "SNA000000313");
        SwingUtilities.invokeLater(UserSteps.button(compare, "Sync Device to NMS")::doClick);
        // the list shown before the sync lacks the ONU saved since: wait for the sync itself
        UserSteps.waitFor(() -> onu("SNA000000313") == null && result(nms, "SNA000000311") != null
                && result(nms, "SNA000000313") == null);
        assertEquals(null, onu("SNA000000313"));
        assertEquals(NE_ID, onu("SNA000000312").getNeId());
        for (int row = 0; row < nms.getRowCount(); row++) {
            assertEquals("Same", nms.getValueAt(row, 1));
        }
    }

    /**
     * NE popup, "Sync ONU" of both OLTs: each is reported synchronized, the status says both are done, and the ONU
     * that OLT-B holds and the management system did not is taken in.
     */
    @Test
    public void syncOnuOfBothOltsReportsBothDoneAndTakesInTheDevicesOnus() throws Exception {
        String label = ResourceManager.getMessage(SyncOnuAction.class, "SyncOnuAction");
        SwingUtilities.invokeLater(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        JDialog dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && label.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        try {
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            UserSteps.waitFor(() -> {
                List<javax.swing.tree.TreePath> nes = new ArrayList<javax.swing.tree.TreePath>();
                for (int row = 0; row < tree.getRowCount(); row++) {
                    tree.expandRow(row);
                    Object node = tree.getPathForRow(row).getLastPathComponent();
                    if (node instanceof TristateMutableTreeNode && ((TristateMutableTreeNode) node).getType() == NodeType.NET) {
                        nes.add(tree.getPathForRow(row));
                    }
                }
                if (nes.size() < 2) {
                    return false;
                }
                // the first two OLTs of the network
                for (javax.swing.tree.TreePath path : nes.subList(0, 2)) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
                return true;
            });
            SwingUtilities.invokeAndWait(UserSteps.button(dialog, label)::doClick);
            JTable results = UserSteps.find(dialog, JTable.class);
            UserSteps.waitFor(() -> texts(dialog).contains("2 of 2 synchronized.") && results.getRowCount() == 2);
            for (int row = 0; row < 2; row++) {
                assertEquals("Sync success", results.getValueAt(row, 1));
            }
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
        boolean takenIn = false;
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2)) {
            takenIn |= "SNB000000003".equals(ont.getPhySN());
        }
        assertTrue(takenIn);
    }

    /**
     * OLT-B (type 99), PON port 2/2 popup, "Create ONU manually": the ONU written to the device
     * takes its number over the slot (PON 2 holds 65-128).
     */
    @Test
    public void createOnuManuallyOnOltBNumbersItOverTheSlot() throws Exception {
        NEBean oltB = UserSteps.ne(2);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        PortBean pon = null;
        for (BoardBean board : Lookup.getDefault().lookup(IDataModel.class).queryBoardsByShelfId(ClientInfoFactory.create(0), 201)) {
            pon = board.getSlotNo() == 2 ? board.getFrontView().getPortBeans().get(1) : pon;
        }
        OntManualCreateDialog dialog = createDialog(pon, oltB);
        try {
            create(dialog, "ONU-E2", "66", "00112233FF66", "Write device", "The ONU was written to the device.");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                dialog.dispose();
                NmWindowManager.getDefault().getNmFrame(2).dispose();
            });
        }
        OntBean made = null;
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2)) {
            made = "ONU-66".equals(ont.getName()) ? ont : made;
        }
        assertEquals("2/66", made.getPonId() + "/" + made.getGrantNo());
    }

    /**
     * OLT-A, PON port 3/1 popup, "Create ONU manually" with the five-digit number 40000: the dialog names the
     * OLT's range and stays usable; nothing is created.
     */
    @Test
    public void createOnuManuallyRefusesANumberPastTheRangeAndStaysUsable() throws Exception {
        OntManualCreateDialog dialog = createDialog(UserSteps.ponPort(ne), ne);
        try {
            create(dialog, "ONU-W4", "40000", "SNA000000240", "Write device", "The ONU number must be in the range 1-128");
            SwingUtilities.invokeAndWait(() -> assertTrue(UserSteps.button(dialog, "Write device").isEnabled()
                    && UserSteps.button(dialog, "Write database").isEnabled()));
        } finally {
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
        assertEquals(null, onu("SNA000000240"));
    }

    /**
     * OLT-B (type 99), PON port 2/3 popup, "Create ONU manually": the number proposed is the PON's first free one
     * (129 is held), and once the ONU of it is written the dialog, left open, proposes the next.
     */
    @Test
    public void createOnuManuallyOnOltBProposesTheNextFreeNumberAfterACreate() throws Exception {
        NEBean oltB = UserSteps.ne(2);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(2).setVisible(true));
        PortBean pon = null;
        for (BoardBean board : Lookup.getDefault().lookup(IDataModel.class).queryBoardsByShelfId(ClientInfoFactory.create(0), 201)) {
            pon = board.getSlotNo() == 2 ? board.getFrontView().getPortBeans().get(2) : pon;
        }
        OntManualCreateDialog dialog = createDialog(pon, oltB);
        try {
            JTextField number = (JTextField) labelled(dialog, "Grant No.");
            UserSteps.waitFor(() -> "130".equals(number.getText()));
            create(dialog, "ONU-E2", "130", "00112233FF82", "Write device", "The ONU was written to the device.");
            UserSteps.waitFor(() -> "131".equals(number.getText()));
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                dialog.dispose();
                NmWindowManager.getDefault().getNmFrame(2).dispose();
            });
        }
    }

    /** Opens "Create ONU manually" from the popup of the PON port in the NE's frame. */
    private static OntManualCreateDialog createDialog(PortBean on, NEBean ne) throws Exception {
        String label = ResourceManager.getMessage(OnuManualGrantAction.class, "OnuManualGrantAction");
        SwingUtilities.invokeLater(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(ne.getObjId());
            for (Component c : NeFrameMenus.popup(on, ne, frame.getCurrentInnerWorkSpace()).getComponents()) {
                if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                }
            }
        });
        return UserSteps.window(OntManualCreateDialog.class);
    }

    /** Fills the dialog for an ONU of the type, number and physical ID, writes it and confirms the result. */
    private static void create(OntManualCreateDialog dialog, String type, String number, String phyId, String button,
            String result) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> types = (JComboBox<?>) labelled(dialog, "Type");
            for (int i = 0; i < types.getItemCount(); i++) {
                if (type.equals(String.valueOf(types.getItemAt(i)))) {
                    types.setSelectedIndex(i);
                }
            }
            ((JTextField) labelled(dialog, "Grant No.")).setText(number);
            ((JTextField) labelled(dialog, "MAC")).setText(phyId);
            ((JTextField) labelled(dialog, "Name")).setText("ONU-" + number);
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, button)::doClick);
        JDialog done = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() && w != dialog ? UserSteps.find(w, JOptionPane.class) : null;
                if (pane != null && result.equals(pane.getMessage())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(done::dispose);
    }

    /** Adds an ONU-G4 on PON 3/2 to the management system's list only, as Create ONU manually does. */
    private static void saveToDatabase(int number, String phyId) {
        OnuAuthorizeDetailBean onu = new OnuAuthorizeDetailBean();
        onu.setSlotNo(3);
        onu.setPonNo(2);
        onu.setOnuNo(number);
        onu.setOnuType(940);
        onu.setPhyId(phyId);
        onu.setName("ONU-" + number);
        assertEquals(0, Lookup.getDefault().lookup(IOntBizHelper.class).manualAddOnt(ClientInfoFactory.create(0), NE_ID,
                Arrays.asList(onu), false, new ConfigErrorMessage()).getCode());
    }

    /** The compare result of the table's row of the physical ID, or null. */
    private static String result(JTable table, String phyId) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (phyId.equals(table.getValueAt(row, 2))) {
                return String.valueOf(table.getValueAt(row, 1));
            }
        }
        return null;
    }

    /** The NE's ONU of the physical ID in the management system, or null. */
    private static OntBean onu(String phyId) throws Exception {
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)) {
            if (phyId.equals(ont.getPhySN())) {
                return ont;
            }
        }
        return null;
    }

    /** The component that the label of that text stands for. */
    private static Component labelled(Container c, String text) {
        for (JLabel label : UserSteps.all(c, JLabel.class)) {
            if (text.equals(label.getText())) {
                return label.getLabelFor();
            }
        }
        throw new AssertionError("no field " + text);
    }

    private static String texts(Container c) {
        StringBuilder all = new StringBuilder();
        for (JLabel label : UserSteps.all(c, JLabel.class)) {
            all.append(label.getText()).append('\n');
        }
        return all.toString();
    }

    private static <T> T tab(Class<T> kind) {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(NE_ID);
        for (int i = 0; i < frame.getTopWorkSpace().getModel().size(); i++) {
            Component c = frame.getTopWorkSpace().getModel().getTab(i).getComponent();
            if (kind.isInstance(c)) {
                return kind.cast(c);
            }
        }
        return null;
    }
}
