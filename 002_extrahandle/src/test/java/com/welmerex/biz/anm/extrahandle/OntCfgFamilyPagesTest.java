package com.welmerex.biz.anm.extrahandle;

import static com.welmerex.biz.anm.extrahandle.ConfigPages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The ontcfg handler family as a user meets it: a command of an ONU's business window (or of the NE's) opens
 * the page on its ONU, the profiles its NE holds are offered, and what is sent is read back.
 */
public class OntCfgFamilyPagesTest extends AdminSession {

    /** ONU-B1 (941) of OLT-B, ONU-A1 (940) of OLT-A, DSL-F2 (9646) of OLT-F. */
    private static final int ONU_B1 = 5101;
    private static final int ONU_A1 = 5001;
    private static final int DSL_F2 = 21102;

    /**
     * EPON ONU encryption (1330) of ONU-B1 and the management IP (3337) of ONU-A1 show their ONU's slot, PON and number
     * (their handles fill none); the key interval edited is sent and read back.
     */
    @Test
    public void onuPagesShowTheirOnu() throws Exception {
        GeneralConfigComponent ip = onuCommand(ONU_A1, "ONU Management IP");
        assertEquals(Arrays.asList(3L, 1L, 1L), row(ip.getTable(0), 0));
        GeneralConfigComponent page = onuCommand(ONU_B1, "EPON ONU Encryption");
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 4, "30"));
        sendThenRead(page);
        assertEquals(Arrays.asList(2L, 1L, 1L, 1L, 30L), row(page.getTable(0), 0));
    }

    /** ONU voice port hot line (5903) of ONU-A1: the main row is the ONU's, 3/1/1. */
    @Test
    public void hotLineRowIsTheOnus() throws Exception {
        assertEquals(Arrays.asList(3L, 1L, 1L), row(onuCommand(ONU_A1, "ONU Voice Port Hot Line").getTable(0), 0));
    }

    /**
     * GPON ONU service bandwidth (3181) of ONU-A1: a fixed bandwidth of 100 kbit/s typed on the data service stays 100
     * when the send is refused for the voice service's sum, not rounded down to the device's 8 kbit/s units (96).
     */
    @Test
    public void bandwidthTypedStaysAsTypedWhenAnotherServiceIsRefused() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "GPON ONU Service Bandwidth");
        JTable services = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            edit(services, 0, 1, "100");
            edit(services, 1, 1, "2000");
        });
        refusedOnSend(page, "Row 2: the fixed plus the assured bandwidth");
        assertEquals(100L, ((Number) services.getModel().getValueAt(0, 1)).longValue());
    }

    /**
     * A G.fast line profile made on OLT-F (6251, a command of its business tree) is offered to a DSL port of its DSL ONU
     * (6253), where it is bound, sent and read back.
     */
    @Test
    public void dslPortBindsAGfastLineProfileMadeOnItsOlt() throws Exception {
        GeneralConfigComponent profiles = command(21, "G.fast Line Profiles");
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(profiles, "Add").doClick();
            edit(profiles.getTable(0), 0, 0, "3");
            edit(profiles.getTable(0), 0, 1, "gf-3");
        });
        sendThenRead(profiles);
        GeneralConfigComponent ports = onuCommand(DSL_F2, "ONU DSL Port G.fast Line Profile");
        assertEquals(Arrays.asList("gf-3"), names(ports, 5));
        SwingUtilities.invokeAndWait(() -> edit(ports.getTable(0), 1, 5, "gf-3"));
        sendThenRead(ports);
        assertEquals(3L, ports.getTable(0).getModel().getValueAt(1, 5));
    }

    /** The DSL port rate (6257) and VDSL line (6258) profile bindings name their column and offer OLT-F's profiles. */
    @Test
    public void dslPortProfileBindingsNameTheirProfiles() throws Exception {
        GeneralConfigComponent rates = onuCommand(DSL_F2, "ONU DSL Port Rate Profile");
        assertEquals("Rate profile", rates.getTable(0).getColumnName(5));
        assertEquals(Arrays.asList("default"), names(rates, 5));
        GeneralConfigComponent lines = onuCommand(DSL_F2, "ONU DSL Port VDSL Line Profile");
        assertEquals("VDSL line profile", lines.getTable(0).getColumnName(5));
    }

    /**
     * VEIP data service of OLT-A (3582) offers the NE's bandwidth profiles (3801) as it opens; a service added with iptv (3) is
     * sent and read back.
     */
    @Test
    public void veipServiceOffersTheNesBandwidthProfiles() throws Exception {
        GeneralConfigComponent page = command(1, "VEIP Data Service");
        assertTrue(names(page, 23).toString(), names(page, 23).contains("iptv"));
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            edit(page.getTable(0), 0, 23, "iptv");
        });
        sendThenRead(page);
        assertEquals("3", String.valueOf(page.getTable(0).getValueAt(0, 23)));
    }

    /**
     * ONU gateway configuration of ONU-A1 (5818): its LAN 1, which the ONU's Internet connection binds (WAN service 19002),
     * shows that connection; LAN 2, bound to none, shows none.
     */
    @Test
    public void gatewayLanPortShowsTheWanConnectionBindingIt() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_A1, "ONU Gateway Configuration");
        assertEquals(Arrays.asList(1L, 0L), Arrays.asList(((Number) page.getTable(1).getModel().getValueAt(0, 6)).longValue(),
                ((Number) page.getTable(1).getModel().getValueAt(1, 6)).longValue()));
    }

    /**
     * GEM port encryption of ONU-A2 (3733) lists the ONU's GEM ports as its GEM port mapping (10012) does (its OMCI GEM
     * port, its ONU-ID 2), not fixed GEM ports 1 and 2; encryption turned on is sent and read back.
     */
    @Test
    public void gemPortEncryptionListsTheOnusGemPorts() throws Exception {
        GeneralConfigComponent page = onuCommand(5002, "ONU GEM Port Encryption");
        assertEquals(1, page.getTable(0).getRowCount());
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(0), 0, 4, "Enable"));
        sendThenRead(page);
        assertEquals(Arrays.asList(3L, 1L, 2L, 2L, 1L), row(page.getTable(0), 0));
    }

    /**
     * ONU-B1 of OLT-B (the 5116 handles): Card WMD (737) and Card DWMD (739) name the ONU in columns 3-5, ONU voice port
     * (1038) its slot and number; a card WMD mode enabled is sent and read back.
     */
    @Test
    public void cardWmdAndVoicePortPagesOfTheSecondSeriesNameTheirOnu() throws Exception {
        assertEquals(Arrays.asList(2L, 1L, 1L), row(onuCommand(ONU_B1, "Card DWMD").getTable(0), 0).subList(3, 6));
        assertEquals(Arrays.asList(2L, 1L), row(onuCommand(ONU_B1, "ONU Voice Port").getTable(0), 0).subList(0, 2));
        GeneralConfigComponent wmd = onuCommand(ONU_B1, "Card WMD");
        SwingUtilities.invokeAndWait(() -> edit(wmd.getTable(0), 0, 1, "Enable"));
        sendThenRead(wmd);
        assertEquals(Arrays.asList(1L, 1L, null, 2L, 1L, 1L), row(wmd.getTable(0), 0));
    }

    /**
     * RS485 server of MDU-P (4248) starts with none; a server added there is sent, read back and offered by the RS485
     * connection mode (4251, column 7).
     */
    @Test
    public void rs485ServerAddedIsOfferedByTheConnectionMode() throws Exception {
        GeneralConfigComponent servers = command(32, "RS485 Server");
        assertEquals(0, servers.getTable(0).getRowCount());
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(servers, "Add").doClick();
            edit(servers.getTable(0), 0, 1, "grid-1");
        });
        sendThenRead(servers);
        assertEquals(Arrays.asList("grid-1"), names(command(32, "RS485 Connection Mode"), 7));
    }

    /**
     * ONU WAN service of ONU-B2 (3884, LT1WanServiceExtraHandle) and of ONU-A2 (19002, IPV6WANBindExtraHandle): a VoIP
     * connection added on the VLAN of the Internet connection is refused; with its VLAN corrected it is sent, and the
     * Internet connection still binds LAN 1 (the refused send had packed the bindings, and the second one found none).
     */
    @Test
    public void wanConnectionRefusedForItsVlanIsSentAgainWithTheBindingsKept() throws Exception {
        assertEquals(Arrays.asList(true, 200L), wanConnectionCorrected(5102, 19));
        assertEquals(Arrays.asList(true, 200L), wanConnectionCorrected(5002, 33));
    }

    /** The Internet connection's LAN 1 (column lan1) and the VLAN of a VoIP connection refused, corrected and sent. */
    private static List<Object> wanConnectionCorrected(int onuId, int lan1) throws Exception {
        GeneralConfigComponent page = onuCommand(onuId, "ONU WAN Service");
        JTable wans = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            page.getTable(0).changeSelection(0, 0, false, false);
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            edit(wans, 1, 1, "voip");
            edit(wans, 1, 2, "VoIP");
        });
        refusedOnSend(page, "router entry 1 already uses this VLAN");
        SwingUtilities.invokeAndWait(() -> {
            page.getMessageBox().clearAll();
            edit(wans, 1, 4, "200");
        });
        send(page);
        UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("binds no LAN port"));
        assertFalse(messages(page), messages(page).contains("binds no LAN port"));
        read(page);
        return Arrays.asList(wans.getModel().getValueAt(0, lan1), wans.getModel().getValueAt(1, 4));
    }

    /**
     * Layer-3 service rate limits of ONU-B1 (1884) list the ONU's WAN connections (its WAN service 3884) by index and
     * name; a rate set on its Internet connection is sent and read back.
     */
    @Test
    public void layer3RateLimitsListTheOnusWanConnections() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_B1, "ONU Layer-3 Service Rate Limit");
        assertEquals(Arrays.asList(1L, "1_INTERNET_R_VID_100"), row(page.getTable(1), 0).subList(0, 2));
        SwingUtilities.invokeAndWait(() -> edit(page.getTable(1), 0, 2, "2048"));
        sendThenRead(page);
        assertEquals(2048L, page.getTable(1).getModel().getValueAt(0, 2));
    }

    /**
     * WAN binding of ONU-B1 (2610) shows what its WAN service (3884) binds: the Internet connection on LAN 1 (the LAN port
     * dialog's value 1).
     */
    @Test
    public void wanBindingShowsTheLanPortsTheWanServiceBinds() throws Exception {
        GeneralConfigComponent page = onuCommand(ONU_B1, "ONU WAN Binding");
        JTable bindings = page.getTable(1);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1L, bindings.getModel().getValueAt(0, 0));
            assertEquals("1", ((JLabel) bindings.prepareRenderer(bindings.getCellRenderer(0, 1), 0, 1)).getText());
        });
    }

    private static List<String> names(GeneralConfigComponent page, int col) {
        List<String> names = new ArrayList<String>();
        for (Serializable item : ((SelectCellModel) page.getPageElement().getFieldElement(0, col).getCellModel()).getItems()) {
            names.add(((SelectItem) item).getName());
        }
        return names;
    }
}
