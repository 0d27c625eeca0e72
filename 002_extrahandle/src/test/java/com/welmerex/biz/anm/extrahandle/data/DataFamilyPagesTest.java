package com.welmerex.biz.anm.extrahandle.data;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.data.an50061516.MACAddressBindExtraHandle;
import com.welmerex.biz.anm.extrahandle.data.an500620.SCUSerialPortVlanHandler;
import com.welmerex.biz.anm.extrahandle.data.an5516.PONMaxDifferentialdistanceExtraHandler;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectCellModel;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The pages of the data handler families (extrahandle/data and its sub-packages) as a user meets them: a command of
 * the NE's business window opens the page, the family's handler acts on what is typed, and what is sent is read back.
 */
public class DataFamilyPagesTest extends AdminSession {

    /** OLT-A, of the AN5516 series (type 253). */
    private static final int OLT_A = 1;

    /** MDU-G, of the AN5006-20 family (type 222). */
    private static final int MDU_G = 32;

    /** MDU-E, an AN5006-15/16 MDU (type 107). */
    private static final int MDU_E = 30;

    /** Adds a row with the Add button; gives its index. */
    private static int addRow(GeneralConfigComponent page) throws Exception {
        int before = page.getTable(0).getRowCount();
        SwingUtilities.invokeAndWait(UserSteps.button(page, "Add")::doClick);
        return UserSteps.waitFor(() -> page.getTable(0).getRowCount() > before ? before : null);
    }

    /**
     * Sends the whole page, then reads it from the device, each once the last is done; a question the page asks first
     * (which rows to send, or whether to) is answered with OK or Yes.
     */
    private static void sendAndRead(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.getTable(0).clearSelection());
        for (String label : new String[] {SEND, "Read from Device"}) {
            String done = label + "\\[[^\\]]*\\] succeeded";
            int before = messages(page).split(done, -1).length;
            List<Window> open = Arrays.asList(Window.getWindows());
            SwingUtilities.invokeLater(UserSteps.button(page, label)::doClick);
            UserSteps.waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && !open.contains(w)) {
                        AbstractButton ok = UserSteps.button(w, "OK");
                        ok = ok != null ? ok : UserSteps.button(w, "Yes");
                        if (ok != null) {
                            ok.doClick();
                        }
                    }
                }
                return messages(page).split(done, -1).length > before;
            });
        }
    }

    private static List<Object> choices(GeneralConfigComponent page, int table, int col) {
        List<Object> values = new ArrayList<Object>();
        for (Object item : ((SelectCellModel) page.getPageElement().getFieldElement(table, col).getCellModel())
                .getItems()) {
            values.add(item);
        }
        return values;
    }

    /**
     * data/an50061516, MAC address binding (701) of MDU-E: the slots offered are the line cards' 11-14; a second
     * binding of the same slot, port and PVC is not sent, one of another port is, and both are read back.
     */
    @Test
    public void macBindingOfAPortTwiceIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_E, "MAC Address Binding");
        assertEquals(Arrays.asList(11, 12, 13, 14), choices(page, 0, 3));
        addRow(page);
        int second = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> edit(table, second, 0, "2"));
        refusedOnSend(page, String.format(ResourceManager.getMessage(MACAddressBindExtraHandle.class, "slotPortPvcSame"),
                2));
        SwingUtilities.invokeAndWait(() -> edit(table, second, 4, "7"));
        sendAndRead(page);
        assertEquals(Arrays.asList(1L, 7L), Arrays.asList(table.getModel().getValueAt(0, 4),
                table.getModel().getValueAt(1, 4)));
    }

    /**
     * data/an5516, PON differential distance (5808) of OLT-A: a minimum above the maximum is not sent; otherwise the
     * handler works out the differential distance, which is sent and read back.
     */
    @Test
    public void ponMinimumDistanceAboveTheMaximumIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "PON Differential Distance");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 3, "10");
            edit(table, row, 5, "15");
        });
        refusedOnSend(page, ResourceManager.getBundle(PONMaxDifferentialdistanceExtraHandler.class)
                .getString("prompt.differentialDistance2").replace("{row}", "1"));
        SwingUtilities.invokeAndWait(() -> edit(table, row, 5, "4"));
        sendAndRead(page);
        List<Long> distances = new ArrayList<Long>();
        for (int col = 3; col <= 5; col++) {
            distances.add(((Number) table.getModel().getValueAt(0, col)).longValue());
        }
        assertEquals(Arrays.asList(10L, 6L, 4L), distances);
    }

    /**
     * data/an500620, SCU serial port VLANs (4179) of MDU-G: a start VLAN above the end is not sent; a range is, with no
     * service ID given it goes as 65535, and both are read back.
     */
    @Test
    public void serialPortVlanStartAboveTheEndIsRefused() throws Exception {
        GeneralConfigComponent page = command(MDU_G, "SCU Serial Port VLAN");
        int row = addRow(page);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, row, 1, "200");
            edit(table, row, 2, "100");
        });
        refusedOnSend(page, ResourceManager.getMessage(SCUSerialPortVlanHandler.class,
                "startVlanCannotGreaterThanEndValn").replace("{param1}", "1"));
        SwingUtilities.invokeAndWait(() -> edit(table, row, 2, "300"));
        sendAndRead(page);
        assertEquals(Arrays.asList(65535L, 200L, 300L), Arrays.asList(table.getModel().getValueAt(0, 0),
                table.getModel().getValueAt(0, 1), table.getModel().getValueAt(0, 2)));
    }

    /**
     * data, packet rate control profiles (3356) of OLT-A: a new profile's broadcast limit, on from the start, is not
     * sent without its rate; with one it is, and the profile and its rate are read back.
     */
    @Test
    public void rateControlProfileLimitWithoutRateIsRefused() throws Exception {
        GeneralConfigComponent page = command(OLT_A, "Packet Rate Control Profile");
        int row = addRow(page);
        String noRate = ResourceManager.getBundle(PacketRateCtrlProfileExtraHandle.class).getString("speedLimitNotNull")
                .replace("{param1}", String.valueOf(row + 1)).replace("{param2}", "1");
        refusedOnSend(page, noRate);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        JTable types = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 3 ? page.getTable(1) : null);
        SwingUtilities.invokeAndWait(() -> edit(types, 0, 2, "2000"));
        sendAndRead(page);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).setRowSelectionInterval(row, row));
        assertEquals(2000L, UserSteps.waitFor(() -> page.getTable(1).getModel().getValueAt(0, 2)));
    }
}
