package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.onu.actions.OnuReplaceConfigAction;
import com.welmerex.biz.anm.onu.callback.CallBackController;
import com.welmerex.biz.anm.onu.detail.OntInfoPanel;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.OntTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.block.CallBackBlockTable;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.util.Lookup;

/** ONU list jobs of OLT-A answered by the server stand-in: replacing an ONU's physical ID, the ONU's information. */
public class OnuReplaceInfoJobsTest extends AdminSession {

    private static final int NE_ID = 1;

    private static NEBean ne;

    private OntTopComponent list;

    @Before
    public void openOnuList() throws Exception {
        ne = UserSteps.ne(NE_ID);
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true);
            list = OntListAction.openOntList(ne);
        });
        UserSteps.waitFor(() -> list.getOntListTopComponent().getTable().getRowCount() > 0);
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /**
     * ONU list popup, "Replace ONU" on ONU-A2: the dialog (a device of the old version: page 5516) shows its
     * physical ID and takes a new one of six hexadecimal digits, which the ONU then has, its type and password
     * kept.
     */
    @Test
    public void replaceOnuGivesTheOnuTheNewPhysicalId() throws Exception {
        OntListTopComponent onus = list.getOntListTopComponent();
        JTable table = onus.getTable();
        int[] row = {-1};
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                row[0] = "SNA000000002".equals(((OntBean) table.getValueAt(i, 1)).getPhySN()) ? i : row[0];
            }
            table.setRowSelectionInterval(row[0], row[0]);
        });
        JMenuItem replace = UserSteps.waitFor(() -> {
            Rectangle at = table.getCellRect(row[0], 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
                    at.x + 2, at.y + 2, 1, true, MouseEvent.BUTTON3));
            JMenuItem item = null;
            for (Window w : Window.getWindows()) {
                JPopupMenu popup = UserSteps.find(w, JPopupMenu.class);
                for (Component c : popup == null ? new Component[0] : popup.getComponents()) {
                    if (c instanceof JMenuItem && c.isEnabled() && ResourceManager.getMessage(OnuReplaceConfigAction.class,
                            "OnuReplaceAction").equals(((JMenuItem) c).getText())) {
                        item = (JMenuItem) c;
                        popup.setVisible(false);
                    }
                }
            }
            return item;
        });
        SwingUtilities.invokeLater(replace::doClick);
        OnuReplaceConfigDialog dialog = UserSteps.window(OnuReplaceConfigDialog.class);
        JTextField newId = enabledField(dialog, "New physical ID");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("SNA000000002", ((JTextField) labelled(dialog, "Old physical ID")).getText());
            newId.setText("0A1B2C");
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, "Submit")::doClick);
        success();
        OntBean replaced = null;
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)) {
            replaced = ont.getId() == 5002 ? ont : replaced;
        }
        assertEquals("0A1B2C", replaced.getPhySN());
        assertEquals(940, replaced.getType());
        assertEquals("pw0002", replaced.getPassword());
    }

    /**
     * ONU list, "ONU information" of ONU-A1 (an online ONU-G4 on 1.5 km of fibre) and ONU-A4 (an offline one on
     * 0.8 km): the RTT, device information, optical module and state rows are read from the device.
     */
    @Test
    public void onuInformationReadsTheRttVersionsOpticsAndStateOfTheOnu() throws Exception {
        List<List<Object>> online = information(5001);
        assertEquals(15.0, online.get(0).get(3));
        assertEquals(Arrays.asList("SNA000000001", "ONU-G4", "HW-G4", "V3.0.1", "FW-3.0"), online.get(1).subList(3, 8));
        assertEquals(Arrays.asList("GPON", 22.5, 3.3, 45.0, 2.75, -17.5), online.get(2).subList(3, 9));
        assertEquals("--", online.get(3).get(6));
        assertTrue(String.valueOf(online.get(3).get(7)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        List<List<Object>> offline = information(5004);
        assertEquals(8.0, offline.get(0).get(3));
        assertEquals("SNA000000004", offline.get(1).get(3));
        assertEquals("--", offline.get(3).get(7));
        assertTrue(String.valueOf(offline.get(3).get(6)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * Selects the ONU in the list, shows its "ONU information" tab and expands each of its config rows (RTT,
     * device information, optical module, state) as a user does; gives the cells each row read.
     */
    private List<List<Object>> information(int onuId) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            list.getOntListTopComponent().selectOntIntable(onuId);
            JTabbedPane details = UserSteps.find(list, JTabbedPane.class);
            details.setSelectedIndex(details.indexOfTab(ResourceManager.getMessage(OntInfoPanel.class, "ont_info")));
        });
        CallBackBlockTable table = UserSteps.waitFor(() -> {
            CallBackBlockTable shown = UserSteps.find(list, CallBackBlockTable.class);
            return shown != null && shown.getRowCount() == 10 && shown.isShowing()
                    && String.valueOf(shown.getValueAt(0, 1)).equals(String.valueOf(onuId == 5001 ? 3 : 4)) ? shown : null;
        });
        String querying = ResourceManager.getMessage(CallBackController.class, "msg.querying");
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (String name : new String[] {"RTT", "Device information", "Optical module", "Uptime"}) {
            int[] at = {0};
            SwingUtilities.invokeAndWait(() -> {
                while (!name.equals(table.getValueAt(at[0], 0))) {
                    at[0]++;
                }
                // a double click on the cell of column 1 expands it as the column left of it
                table.expandCell(at[0], 0);
            });
            NodeDataBean read = UserSteps.waitFor(() -> {
                NodeDataBean cell = table.getTableBlockModel().getNodeDataBean(at[0], 1);
                return cell.getValue() != null && !querying.equals(cell.getValue()) ? cell.getNodes().get(0) : null;
            });
            List<Object> cells = new ArrayList<Object>();
            for (int i = 0; i < read.getChildCount(); i++) {
                cells.add(read.getChildAt(i).getValue());
            }
            rows.add(cells);
        }
        return rows;
    }

    /**
     * ONU authorization (4058, NE popup) writes ONU-A1, which holds no logical ID, Logical SN; its "Replace ONU" in the
     * ONU list then opens the logical layout (page 4059) with the old logical SN and password empty, and the new ones
     * sent are the old ones when it opens again.
     */
    @Test
    public void replaceOnuGivesALogicalSnOnuWithoutLogicalIdTheNewOne() throws Exception {
        DefaultBizComponent auth = ConfigPages.onuAuthorization(NE_ID, "GPON-8 3", 1, 2);
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(auth.getTable(0), 0, 5, "Logical SN"));
        JDialog range = UserSteps.dialogOf(UserSteps.button(auth, "Send to Device"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "All rows").doClick();
            UserSteps.button(range, "Yes").doClick();
        });
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        SwingUtilities.invokeAndWait(() -> list = OntListAction.openOntList(ne));
        for (String[] old : new String[][] {{"", ""}, {"LOGICA1", "pwA1"}}) {
            OnuReplaceConfigDialog dialog = replaceOnu(5001);
            JTextField newSn = enabledField(dialog, "New logical SN");
            SwingUtilities.invokeAndWait(() -> {
                assertEquals(old[0], ((JTextField) labelled(dialog, "Old logical SN")).getText());
                assertEquals(old[1], ((JTextField) labelled(dialog, "Old logical password")).getText());
                newSn.setText("LOGICA1");
                ((JTextField) labelled(dialog, "New logical password")).setText("pwA1");
            });
            SwingUtilities.invokeLater(UserSteps.button(dialog, "Submit")::doClick);
            success();
        }
    }

    /**
     * OLT-B's ONU list, "Replace ONU" on ONU-B4, numbered 129 (OLT-B numbers its ONUs over the slot): the dialog
     * (page 5516) takes its new physical ID, which the ONU then has.
     */
    @Test
    public void replaceOnuNumberedPast128OnOltB() throws Exception {
        OnuReplaceConfigDialog dialog = replaceOnuOfOltB(5104);
        JTextField newId = enabledField(dialog, "New physical ID");
        SwingUtilities.invokeAndWait(() -> newId.setText("4D5E6F"));
        SwingUtilities.invokeLater(UserSteps.button(dialog, "Submit")::doClick);
        success();
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
        assertEquals("4D5E6F", oltBOnu(5104).getPhySN());
    }

    /**
     * ONU authorization of OLT-B (3782) writes ONU-B2 Password; its "Replace ONU" then opens the password layout, whose
     * new password (page 5516 on a device of the old version) is the ONU's, its physical ID kept.
     */
    @Test
    public void replaceOnuGivesAPasswordOnuTheNewPassword() throws Exception {
        DefaultBizComponent auth = ConfigPages.onuAuthorization(2, "EPON-8 2", 2, 1);
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(auth.getTable(0), 0, 4, "Password"));
        ConfigPages.send(auth);
        UserSteps.waitFor(() -> auth.getMessageBox().getTextPane().getText().contains("Write to Device[ONU Authorization]: Executed"));
        String phyId = oltBOnu(5102).getPhySN();
        OnuReplaceConfigDialog dialog = replaceOnuOfOltB(5102);
        JTextField newPassword = enabledField(dialog, "New password");
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("pw0006", ((JTextField) labelled(dialog, "Old password")).getText());
            newPassword.setText("pwB2new");
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, "Submit")::doClick);
        success();
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(2).dispose());
        assertEquals(Arrays.asList(phyId, "pwB2new"), Arrays.asList(oltBOnu(5102).getPhySN(), oltBOnu(5102).getPassword()));
    }

    /** Opens OLT-B's NE frame and ONU list, and "Replace ONU" of that ONU there. */
    private OnuReplaceConfigDialog replaceOnuOfOltB(int onuId) throws Exception {
        NEBean oltB = UserSteps.ne(2);
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(2).setVisible(true);
            list = OntListAction.openOntList(oltB);
        });
        return replaceOnu(onuId);
    }

    /** OLT-B's ONU of that ID as the network holds it. */
    private static OntBean oltBOnu(int onuId) throws Exception {
        return Arrays.stream(Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), 2))
                .filter(ont -> ont.getId() == onuId).findFirst().get();
    }

    /** Opens "Replace ONU" of that ONU in the shown ONU list, and gives its dialog. */
    private OnuReplaceConfigDialog replaceOnu(int onuId) throws Exception {
        JTable table = UserSteps.waitFor(() -> list.getOntListTopComponent().getTable().isShowing()
                && list.getOntListTopComponent().getTable().getRowCount() > 0 ? list.getOntListTopComponent().getTable() : null);
        JMenuItem[] replace = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> replace[0] = UserSteps.popupItem(table, IntStream.range(0, table.getRowCount())
                .filter(i -> ((OntBean) table.getValueAt(i, 1)).getId() == onuId).findFirst().getAsInt(),
                ResourceManager.getMessage(OnuReplaceConfigAction.class, "OnuReplaceAction")));
        SwingUtilities.invokeLater(replace[0]::doClick);
        return UserSteps.window(OnuReplaceConfigDialog.class);
    }

    /** Waits for the dialog's "Success" message and closes it. */
    private static void success() throws Exception {
        JDialog done = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() ? UserSteps.find(w, JOptionPane.class) : null;
                if (pane != null && "Success".equals(pane.getMessage())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(done::dispose);
    }

    /** Waits for the text field of that label to be enabled (the dialog's read is done) and gives it. */
    private static JTextField enabledField(Container dialog, String label) throws Exception {
        return UserSteps.waitFor(() -> {
            JTextField field = (JTextField) labelled(dialog, label);
            return field != null && field.isEnabled() ? field : null;
        });
    }

    /** The component that the label of that text stands for, or null. */
    private static Component labelled(Container c, String text) {
        for (JLabel label : UserSteps.all(c, JLabel.class)) {
            if (text.equals(label.getText())) {
                return label.getLabelFor();
            }
        }
        return null;
    }
}
