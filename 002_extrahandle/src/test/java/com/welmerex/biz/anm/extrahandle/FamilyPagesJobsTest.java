package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.snm.oem.vlan.VlanConfigAction;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Pages of the handler families that the handles and their layouts must agree on, as a user meets them. */
public class FamilyPagesJobsTest extends AdminSession {

    private static final int OLT = 1;

    /** The OEM switch (NE type 2015), of the snm/oem pages. */
    private static final int OEM_SWITCH = 107;

    /** serviceprofile (19021): a capability set bound to the NE is sent as its MD5 and read back as its set. */
    @Test
    public void capabilitySetBindingIsSentAndReadBack() throws Exception {
        GeneralConfigComponent page = command(OLT, "ONU Type Capability Profile Binding");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 0, "CAP-W4");
            edit(page.getTable(0), 0, 1, "cap-hgu");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(3100L), page.getPageData().getTableLongColValue(0, 0));
    }

    /** ntp (6204): the key ids offered in a new mode are the NE's NTP authentication keys (6203). */
    @Test
    public void ntpModeOffersTheNesKeyIds() throws Exception {
        GeneralConfigComponent keys = command(OLT, "NTP Authentication Keys");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(keys, "Add").doClick();
            edit(keys.getTable(0), keys.getTable(0).getRowCount() - 1, 0, "7");
            edit(keys.getTable(0), keys.getTable(0).getRowCount() - 1, 3, "secret");
        });
        sendThenRead(keys);
        GeneralConfigComponent mode = command(OLT, "NTP Mode");
        List<Object> ids = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(mode, "Add").doClick();
            assertTrue(mode.getTable(0).editCellAt(0, 5));
            JComboBox<?> offered = (JComboBox<?>) mode.getTable(0).getEditorComponent();
            for (int i = 0; i < offered.getItemCount(); i++) {
                ids.add(offered.getItemAt(i));
            }
            mode.getTable(0).getCellEditor().cancelCellEditing();
        });
        assertTrue(ids.toString(), ids.contains(7L));
    }

    /** cmcc/oam (10338): the MD name is edited after a name format that has one, and not with no name. */
    @Test
    public void mdNameIsEditedWithANameFormat() throws Exception {
        JTable table = command(OLT, "CFM Maintenance Domain").getTable(0);
        assertEquals(Arrays.asList(true, false), editsUnlock(table, 1, "Character string", "No name", 2));
    }

    /** cfg/an600017 (10074): a change to one PTP port leaves the NE's other ports as they were. */
    @Test
    public void ptpPortWriteKeepsTheOtherPorts() throws Exception {
        GeneralConfigComponent page = command(OLT, "PTP Port Basic Configuration");
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).setRowSelectionInterval(1, 1);
            edit(page.getTable(0), 1, 2, "Enable");
        });
        sendThenRead(page);
        assertEquals(Arrays.asList(1L, 2L, 3L), page.getPageData().getTableLongColValue(0, 1).subList(0, 3));
        assertEquals(Arrays.asList(0L, 1L, 0L), page.getPageData().getTableLongColValue(0, 2).subList(0, 3));
    }

    /** snm/oem/vlan (17524 with 17531): a VLAN added alone on the OEM switch is listed with its VLANs. */
    @Test
    public void vlanAddedOnTheSwitchIsListed() throws Exception {
        GeneralConfigComponent page = (GeneralConfigComponent) UserSteps.neFrameTab(UserSteps.ne(OEM_SWITCH),
                VlanConfigAction.class);
        UserSteps.waitFor(() -> messages(page).contains("succeeded") ? page : null);
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(page, "Add"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JComboBox.class).setSelectedIndex(0);
            UserSteps.find(dialog, JTextField.class).setText("100");
            UserSteps.button(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText")).doClick();
        });
        UserSteps.waitFor(() -> page.getPageData().getTableStrColValue(0, 0).contains("100"));
    }
}
