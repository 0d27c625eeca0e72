package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * When a handle's check fires, the user reads why, in the handle's text, not its bundle key. One refusal
 * of each of a few handler families.
 */
public class HandlerTextsTest extends AdminSession {

    private static final int OLT = 1;

    /** MDU-E, of the AN5006-15 type of the 500615 voice pages. */
    private static final int MDU_500615 = 30;

    /** snmptrap, trap receivers (10141): a fifth enabled receiver is refused in words. */
    @Test
    public void fifthTrapReceiverRefusalReadsAsText() throws Exception {
        GeneralConfigComponent page = command(OLT, "SNMP Trap Receiver Hosts");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 4, 4, "Enable"));
        refusedOnSend(page, "At most four trap receivers may be enabled.");
    }

    /** edfa, reset device (18010): a reset without a reset type is refused in words. */
    @Test
    public void resetWithoutTypeRefusalReadsAsText() throws Exception {
        refusedOnSend(command(OLT, "Reset Device"), "Choose what to reset.");
    }

    /** lldp, LLDP time parameters (10042): a key the handle reads through its own class reads as text too. */
    @Test
    public void lldpIntervalRefusalReadsAsText() throws Exception {
        GeneralConfigComponent page = command(OLT, "LLDP Time Parameters");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 0, "30");
            edit(page.getTable(0), 0, 1, "8");
        });
        refusedOnSend(page, "The transmit interval must be at least four times the transmit delay.");
    }

    /** globeconfig, save configuration (3807): a cycle past its bound is refused naming the table, row and column. */
    @Test
    public void saveCycleRefusalNamesTheCell() throws Exception {
        GeneralConfigComponent page = command(OLT, "Save Configuration");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 0, "Periodic");
            edit(table, 0, 1, "40000000");
        });
        UserSteps.waitFor(() -> messages(page).contains(
                "No. 1 table, No. 1 row, No. 2 column: the cycle must not exceed 31622340."));
    }

    /** voice, NGN VLAN (750): the shared uplink VLAN with separate protocol and RTP VLANs is refused in words. */
    @Test
    public void sharedNgnVlanRefusalReadsAsText() throws Exception {
        GeneralConfigComponent page = command(MDU_500615, "NGN VLAN");
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, 5, "200");
            edit(table, 0, 8, "Separate VLANs");
            edit(table, 0, 8, "Shared VLAN");
        });
        UserSteps.waitFor(() -> messages(page).contains(
                "In this mode the protocol VLAN ID and the RTP VLAN ID must be the same."));
    }
}
