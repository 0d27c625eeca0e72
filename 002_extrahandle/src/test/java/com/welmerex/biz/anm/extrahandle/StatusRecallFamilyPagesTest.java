package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extrahandle.statusrecall.OptModuleParaInfoBean;
import com.welmerex.biz.anm.extrahandle.statusrecall.OptModuleParaInfoDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The statusrecall handler family as a user meets it: a command of the NE's business tree opens the status
 * page, which shows what the network and earlier commands give.
 */
public class StatusRecallFamilyPagesTest extends AdminSession {

    /** OLT-F (NE type 113). */
    private static final int OLT_F = 21;

    /** ONU actual type and version (3242) of OLT-F: the ONUs authorised on the PON asked (3/1), with their types. */
    @Test
    public void onuTypesOfOltFsPonAreListed() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "ONU Actual Type and Version");
        JTable onus = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 4 ? page.getTable(1) : null);
        List<String> types = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < 4; r++) {
                types.add(onus.getModel().getValueAt(r, 0) + ":" + onus.getModel().getValueAt(r, 2));
            }
        });
        assertEquals(Arrays.asList("1:1004", "2:9646", "3:2172", "4:2172"), types);
    }

    /**
     * XWPA optical module parameters (6220) of OLT-A's PON 3/1: the channel's ONU details list its online ONUs (1 and 2)
     * with the power the channel receives from each; PON 4/1 typed and read, the port asked stays and its channel details
     * its one online ONU, HG-A8 (2; ONU-A4 is offline).
     */
    @Test
    public void opticalModuleChannelDetailsItsOnlineOnus() throws Exception {
        GeneralConfigComponent page = command(1, "XWPA Optical Module Parameters");
        JTable channels = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1 ? page.getTable(1) : null);
        List<String> onus = new ArrayList<String>();
        Runnable details = () -> {
            for (OptModuleParaInfoBean onu : OptModuleParaInfoDialog.changeByteDataToBean(
                    (byte[]) channels.getModel().getValueAt(0, 6))) {
                onus.add(onu.getOnuNoNo() + ":" + onu.getReceiveOptPower());
            }
            onus.add(String.valueOf(channels.getModel().getValueAt(0, 5)));
        };
        SwingUtilities.invokeAndWait(details);
        assertEquals(Arrays.asList("1:-18.0", "2:-18.0", "-18.0"), onus);
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 0, "4"));
        read(page);
        onus.clear();
        SwingUtilities.invokeAndWait(details);
        assertEquals(Arrays.asList(Arrays.asList(4L, 1L), "2:-18.0", "-18.0"), Arrays.asList(row(page.getTable(0), 0),
                onus.get(0), onus.get(1)));
    }

    /**
     * Dual uplink protection status (1380) of OLT-B: the group its enabled dual uplink configuration (1281) holds works
     * on its main port, port 1 of its GE-UP1 in slot 29, which is linked.
     */
    @Test
    public void dualUplinkGroupOfOltBWorksOnItsLinkedMainPort() throws Exception {
        held(2, 2, 1281, 1L, 1L, Arrays.asList(Arrays.asList(1L, 1L, 2L, 0L, 0L)));
        GeneralConfigComponent page = command(2, "Dual Uplink Protection Status");
        JTable groups = UserSteps.waitFor(() -> page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        assertEquals(Arrays.asList((Object) 1L, 1L, 2L, 0L), row(groups, 0));
    }

    /**
     * GSW version information (10029) of GSW-E: the card in slot 9 shows its type by name, the item of the board types
     * the handle gives the column as the page opens, and the versions its type (GSW-MCU) runs.
     */
    @Test
    public void gswCardShowsItsTypeByNameAndItsVersions() throws Exception {
        JTable cards = command(20, "GSW Version Information").getTable(0);
        List<Object> shown = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            shown.addAll(row(cards, 0).subList(0, 3));
            shown.add(((javax.swing.JLabel) cards.prepareRenderer(cards.getCellRenderer(0, 3), 0, 3)).getText());
        });
        assertEquals(Arrays.asList((Object) 9L, "V3.1.0", "HW-S1", "GSW-MCU"), shown);
    }

    /** Device version information (10028) of OLT-B: its EPON-4 and GE-UP1 cards (slots 3 and 29) run their types' versions. */
    @Test
    public void deviceVersionsOfOltBsCardsAreTheirTypes() throws Exception {
        JTable cards = command(2, "Device Version Information").getTable(0);
        assertEquals(Arrays.asList((Object) 3L, 930L, "EPON-4", "V1.3.1"), row(cards, 2).subList(0, 4));
        assertEquals(Arrays.asList((Object) 29L, 919L, "GE-UP1", "V1.2.1"), row(cards, 5).subList(0, 4));
    }

    /**
     * ONU port information (5753) of ONU-A1 and ONU-A2 (PON 1 of GPON-8 3, six ports each): each port is listed once,
     * also when read again with the ports listed.
     */
    @Test
    public void portsOfTheChosenOnusAreListedOnce() throws Exception {
        GeneralConfigComponent page = command(1, "ONU Port Information");
        choose(page, "ONU-A1", "ONU-A2");
        read(page);
        List<Object> ports = new ArrayList<Object>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < page.getTable(0).getRowCount(); r++) {
                ports.add(row(page.getTable(0), r).subList(2, 4));
            }
        });
        assertEquals(Arrays.asList(Arrays.asList(1L, 1L), Arrays.asList(1L, 6L), Arrays.asList(2L, 1L),
                Arrays.asList(2L, 6L), 12), Arrays.asList(ports.get(0), ports.get(5), ports.get(6), ports.get(11),
                ports.size()));
    }

    /** ONU actual type and version (3242) of OLT-F: each ONU of the PON asked runs its type's software and hardware versions. */
    @Test
    public void onusOfOltFsPonRunTheirTypesVersions() throws Exception {
        GeneralConfigComponent page = command(OLT_F, "ONU Actual Type and Version");
        JTable onus = UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 4 ? page.getTable(1) : null);
        assertEquals(Arrays.asList((Object) "V1.0.3", "HW-N1"), row(onus, 0).subList(3, 5));
        assertEquals(Arrays.asList((Object) "V2.0.1", "HW-L1"), row(onus, 3).subList(3, 5));
    }

    /**
     * ONU voice port gain (3954) of ONU-A1, one row keyed by the port typed: port 2's gains sent are read back alone, and
     * port 1 typed then reads port 1's row.
     */
    @Test
    public void voicePortGainReadsThePortTyped() throws Exception {
        GeneralConfigComponent page = onuCommand(5001, "ONU Voice Port Gain");
        SwingUtilities.invokeAndWait(() -> {
            edit(page.getTable(0), 0, 3, "2");
            edit(page.getTable(0), 0, 4, "5");
        });
        sendThenRead(page);
        assertEquals("1 [3, 1, 1, 2, 5, 0]", page.getTable(0).getRowCount() + " " + row(page.getTable(0), 0));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 3, "1"));
        read(page);
        assertEquals("1 [3, 1, 1, 1, 0, 0]", page.getTable(0).getRowCount() + " " + row(page.getTable(0), 0));
    }
}
