/*
 * Drives NE 1's frame the way a user would, then checks the device or data model for the effect.
 * Class setup opens the frame and its ONU list on the event thread and waits until the table has
 * rows; the frame is disposed after all tests. Tests share the static ne and list, reach list
 * commands through popupItem and find resulting dialogs through dialog, which matches text
 * gathered by texts. Clicks that open modal dialogs are queued with invokeLater so the test thread
 * stays free to poll for them.
 */
package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.OntAlarmCfgAction;
import com.welmerex.biz.anm.onu.actions.OnuManualGrantAction;
import com.welmerex.biz.anm.onu.actions.ResetONUAction;
import com.welmerex.biz.anm.onu.faultdetect.FaultAssistantLocationAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.HardCodingMsgType;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

import lanmeza.onuunauthlist.Onu_Reset;

/** ONU jobs of the NE frame: the ONU list's popup (reset, alarm configuration, fault location), a PON's manual authorisation. */
public class OnuMaintenanceJobsTest extends AdminSession {

    /**
     * Used for the frame, the list's NE, the business bean of the device read and the data-model
     * query.
     */
    private static final int NE_ID = 1;

    /**
     * Set once in openList before any test; popupItem reopens the list for this NE.
     */
    private static NEBean ne;

    /**
     * Set on the event thread in openList; onu and popupItem read its table and beans.
     */
    private static OntListTopComponent list;

    @BeforeClass
    public static void openList() throws Exception {
        ne = UserSteps.ne(NE_ID);
        // invokeAndWait makes sure list is assigned before the wait below reads it.
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(NE_ID).setVisible(true);
            list = OntListAction.openOntList(ne).getOntListTopComponent();
        });
        // Without waiting for rows, onu(0) and row 0 of popupItem would have nothing to act on.
        UserSteps.waitFor(() -> list.getTable().isShowing() && list.getTable().getRowCount() > 0);
    }

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().getNmFrame(NE_ID).dispose());
    }

    /** ONU list, "Reset ONU" confirmed: the reset of the ONU's place is on the device. */
    @Test
    public void resetConfirmedIsSentToTheOnu() throws Exception {
        // Read before the click so the expected slot, PON and grant number come from the same row
        // the popup acts on.
        OntBean ont = onu(0);
        JMenuItem reset = popupItem(0, ResourceManager.getMessage(ResetONUAction.class, "ResetONUAction"));
        // invokeLater because the click shows a modal confirmation; invokeAndWait would block this
        // thread until it closed and dialog() could never find it.
        SwingUtilities.invokeLater(reset::doClick);
        JDialog confirm = dialog(ResourceManager.getMessage(ResetONUAction.class, "confirm.reset"));
        SwingUtilities.invokeAndWait(() -> UserSteps.button(confirm, "Yes").doClick());
        BusinessBean business = new BusinessBean();
        business.setNeID(NE_ID);
        business.setObjectID(ont.getId());
        // The lambda yields a record only once a read shows item 1, otherwise null.
        Onu_Reset sent = UserSteps.waitFor(() -> {
            // A fresh bean per attempt keeps fields of an earlier read from leaking into this one.
            Onu_Reset read = new Onu_Reset();
            Lookup.getDefault().lookup(IExtraBusinessHelper.class).read(ClientInfoFactory.create(0), business, false, 371,
                    HardCodingMsgType.ANM_UNAUTH_ONU_LIST, "TR0101", read, new ConfigErrorMessage());
            return read.item == 1 ? read : null;
        });
        // Slot, PON and grant number of the ONU must reach the device as slotNO, ponNo and onuNo.
        assertEquals(ont.getSlotNo(), sent.slotNO);
        assertEquals(ont.getPonId(), sent.ponNo);
        assertEquals(ont.getGrantNo(), sent.onuNo);
    }

    /** ONU list, "ONU alarm configuration" submenu: its command opens the ONU's alarm threshold page. */
    @Test
    public void alarmConfigurationSubmenuOpensThePageOfTheOnu() throws Exception {
        OntBean ont = onu(0);
        JMenuItem menu = popupItem(0, NbBundle.getMessage(OntAlarmCfgAction.class, "OntAlarmConfigAction"));
        // The alarm configuration entry is a submenu, so the command lives among its children.
        assertTrue(menu instanceof JMenu);
        JMenuItem threshold = null;
        // Keeps the last child titled "ONU Alarm Threshold"; other children leave threshold
        // unchanged, so it stays null if none matches.
        for (Component c : ((JMenu) menu).getMenuComponents()) {
            threshold = c instanceof JMenuItem && "ONU Alarm Threshold".equals(((JMenuItem) c).getText())
                    ? (JMenuItem) c : threshold;
        }
        assertNotNull("no ONU alarm threshold command", threshold);
        // threshold is reassigned in the loop, so the method reference needs this effectively
        // final copy.
        JMenuItem command = threshold;
        SwingUtilities.invokeAndWait(command::doClick);
        TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(NE_ID).getCurrentInnerWorkSpace();
        UserSteps.waitFor(() -> {
            for (int i = 0; i < workSpace.getModel().size(); i++) {
                // Both the title (the ONU's string form plus "-ONU Alarm Threshold") and a
                // GeneralConfigComponent body must match, so a same-titled tab of another kind
                // does not count.
                if (workSpace.getModel().getTab(i).getText().equals(ont + "-ONU Alarm Threshold")
                        && workSpace.getModel().getTab(i).getComponent() instanceof GeneralConfigComponent) {
                    return true;
                }
            }
            return false;
        });
    }

    /** ONU list, "Fault assistant location": the licence stand-in refuses the feature and the user is told so. */
    @Test
    public void faultLocationWithoutTheLicenceIsRefused() throws Exception {
        JMenuItem item = popupItem(0, NbBundle.getMessage(FaultAssistantLocationAction.class, "FaultAssistantLocationAction"));
        // Queued for the same reason as the reset click: the refusal is a modal dialog.
        SwingUtilities.invokeLater(item::doClick);
        JDialog refused = dialog(NbBundle.getMessage(FaultAssistantLocationAction.class, "licenseSwitchOff"));
        // Disposed so the refusal does not stay open over later tests.
        SwingUtilities.invokeAndWait(refused::dispose);
    }

    /** PON port popup, "Manual ONU authorisation" written to the database: the NE holds the new ONU on that PON. */
    @Test
    public void onuAuthorisedByHandIsOnTheNe() throws Exception {
        PortBean pon = UserSteps.ponPort(ne);
        SwingUtilities.invokeLater(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(NE_ID).getCurrentInnerWorkSpace();
            // The PON port's popup is built directly instead of by a right-click, and its item is
            // matched by action class rather than label.
            for (Component item : NeFrameMenus.popup(pon, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof OnuManualGrantAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        // The manual create dialog is awaited by type once the queued click has shown it.
        OntManualCreateDialog dialog = UserSteps.window(OntManualCreateDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            // Fields are located by their label text; grant number 20 is checked again at the end.
            field(dialog, "ont.manual.create.grantno").setText("20");
            field(dialog, "ont.manual.create.name").setText("ONU-BYHAND");
            field(dialog, "ont.manual.create.mac").setText("SNA000000020");
        });
        // Queued because writing to the database shows a result message dialog.
        SwingUtilities.invokeLater(() -> UserSteps.button(dialog, ResourceManager.getMessage(OntManualCreateDialog.class,
                "writeDB")).doClick());
        JDialog done = dialog(ResourceManager.getMessage(OntManualCreateDialog.class, "ont.manual.create.result.db"));
        SwingUtilities.invokeAndWait(done::dispose);
        // The result message goes first, then the create dialog.
        SwingUtilities.invokeAndWait(dialog::dispose);
        OntBean added = null;
        // Keeps the last ONU of the NE named ONU-BYHAND, or null if none.
        for (OntBean ont : Lookup.getDefault().lookup(IDataModel.class).getONTByNe(ClientInfoFactory.create(0), NE_ID)) {
            added = "ONU-BYHAND".equals(ont.getName()) ? ont : added;
        }
        assertNotNull("the ONU is not on the NE", added);
        Lookup.getDefault().lookup(IOntBizHelper.class).queryOnuDeauthorzeResult(ClientInfoFactory.create(0), NE_ID,
                java.util.Arrays.asList(added.getId()), 120012, new java.util.ArrayList<>());
        // The casts pick assertEquals(long, long), so numbers of different boxed types still
        // compare equal.
        assertEquals((long) pon.getPortNo(), (long) added.getPonId());
        assertEquals(20, added.getGrantNo());
    }

    /** The text field that the label of the dialog's key stands for. */
    private static javax.swing.text.JTextComponent field(Container c, String key) {
        // The label text comes from the dialog's own bundle with the same key, so the match
        // follows the shown language.
        String text = ResourceManager.getMessage(OntManualCreateDialog.class, key);
        for (javax.swing.JLabel label : UserSteps.all(c, javax.swing.JLabel.class)) {
            if (text.equals(label.getText()) && label.getLabelFor() instanceof javax.swing.text.JTextComponent) {
                return (javax.swing.text.JTextComponent) label.getLabelFor();
            }
        }
        // Fails the test naming the resolved label text when no label points at a text field.
        throw new AssertionError("no field " + text);
    }

    private static OntBean onu(int row) {
        // View row to model row, since the table may be sorted: if view row 0 shows model row 3,
        // the bean at index 3 is returned.
        return list.getOntBeans().get(list.getTable().convertRowIndexToModel(row));
    }

    /** Selects the row, right-clicks it (the list shows its popup) and gives the popup's item of that label. */
    static JMenuItem popupItem(int row, String label) throws Exception {
        JTable table = list.getTable();
        JMenuItem[] item = new JMenuItem[1];
        // back to the list's tab, which another job's tab may cover
        SwingUtilities.invokeAndWait(() -> OntListAction.openOntList(ne));
        // getCellRect and the popup need the table on screen.
        UserSteps.waitFor(table::isShowing);
        SwingUtilities.invokeAndWait(() -> {
            // Selecting first makes the popup act on this row.
            table.setRowSelectionInterval(row, row);
            Rectangle cell = table.getCellRect(row, 1, true);
            // A synthetic right-button press 2 pixels inside column 1's cell, flagged as popup
            // trigger.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            // The popup is looked for under the table first, then in every window; the first one
            // found is kept.
            JPopupMenu popup = UserSteps.find(table, JPopupMenu.class);
            for (Window w : Window.getWindows()) {
                popup = popup != null ? popup : UserSteps.find(w, JPopupMenu.class);
            }
            // Keeps the last enabled item of that text; a disabled match is skipped, so the
            // assertion below fails.
            for (Component c : popup.getComponents()) {
                item[0] = c instanceof JMenuItem && label.equals(((JMenuItem) c).getText()) && c.isEnabled()
                        ? (JMenuItem) c : item[0];
            }
            // Hidden so the popup does not linger; callers still click the returned item with
            // doClick.
            popup.setVisible(false);
        });
        assertNotNull("no enabled popup item " + label, item[0]);
        return item[0];
    }

    /** Waits for a showing dialog that holds the text. */
    static JDialog dialog(String text) throws Exception {
        return UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The texts list's string form is searched as a whole, so text matches any
                // substring of a collected label, field or option message.
                if (w.isShowing() && w instanceof JDialog && texts(w, new ArrayList<String>()).toString().contains(text)) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /**
     * Depth-first over every descendant, adding to the passed list; containers are descended even
     * after their own text is taken, so an option pane's message and its inner labels may both
     * appear.
     */
    private static List<String> texts(Container c, List<String> texts) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel) {
                texts.add(((javax.swing.JLabel) k).getText());
            } else if (k instanceof javax.swing.text.JTextComponent) {
                texts.add(((javax.swing.text.JTextComponent) k).getText());
            } else if (k instanceof javax.swing.JOptionPane) {
                texts.add(String.valueOf(((javax.swing.JOptionPane) k).getMessage()));
            }
            if (k instanceof Container) {
                texts((Container) k, texts);
            }
        }
        return texts;
    }
}
