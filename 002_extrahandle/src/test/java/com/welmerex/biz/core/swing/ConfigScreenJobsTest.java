package com.welmerex.biz.core.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.combine.NgnConfigurationAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** The generic config screens: their tables, what Send sends, and pages read again. */
public class ConfigScreenJobsTest extends AdminSession {

    /**
     * NE 1, Performance Sort Switch (3110): a row added and left unselected while another row is chosen; Send asks
     * first, then sends every row, so the added row is on the NE and stays on the page after the read-back.
     */
    @Test
    public void sendAsksThenSendsEveryRow() throws Exception {
        GeneralConfigComponent page = ConfigPages.command(1, "Performance Sort Switch");
        JTable table = page.getTable(0);
        int rows = table.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(page, "Add").doClick();
            ConfigPages.edit(table, rows, 0, String.valueOf(rows + 1));
            table.changeSelection(0, 0, false, false);
        });
        ConfigPages.send(page);
        BusinessBean sorts = new BusinessBean();
        sorts.setNeID(1);
        sorts.setObjectID(1);
        sorts.setConfigID(3110);
        UserSteps.waitFor(() -> {
            PageDataBean device = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, sorts, device);
            return device.getTableData(0).getRowCount() == rows + 1;
        });
        UserSteps.waitFor(() -> table.getRowCount() == rows + 1 && page.getPageData().getTableData(0).getNodeData()
                .getChildAt(rows).getAtrribute().getDataSourceType() == DataSourceType.DEVICE);
    }

    /** ONU ONU-A1's business window, PoE Configuration (15779, DEFAULT style): its LAN-port table shows below the first. */
    @Test
    public void poePageShowsItsLanPortTable() throws Exception {
        GeneralConfigComponent page = ConfigPages.command(onuWindow(5001), "PoE Configuration");
        assertEquals(2, page.getTableSize());
        UserSteps.waitFor(() -> page.getTable(1).isShowing() && page.getTable(1).getParent().getHeight() > 0);
    }

    /**
     * ONU ONU-A1's business window, ONU WLAN Service (3883): Read from Device replaces the radio rows; the cell rules
     * that run again after it read the SSIDs of the radio read (its nested table: the one SSID a new ONU holds), and the
     * read succeeds.
     */
    @Test
    public void nestedTableRulesRunOnTheRowsRead() throws Exception {
        GeneralConfigComponent page = ConfigPages.command(onuWindow(5001), "ONU WLAN Service");
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        SwingUtilities.invokeAndWait(UserSteps.button(page, ConfigPages.READ)::doClick);
        UserSteps.waitFor(() -> ConfigPages.messages(page).contains("succeeded") || ConfigPages.messages(page).contains("failed"));
        assertFalse(ConfigPages.messages(page), ConfigPages.messages(page).contains("failed"));
        UserSteps.waitFor(() -> page.getTable(1).getRowCount() == 1);
    }

    /**
     * ONU ONU-A1's business window, ONU POTS Telephone Service (4342): a page of the ONU it is opened on (no objects
     * chosen) has the ONU's POTS ports, which its handle asks for by the ONU's numbers; a port's PBX digits are sent.
     */
    @Test
    public void pageOfItsOwnOnuHoldsTheOnusRows() throws Exception {
        GeneralConfigComponent page = ConfigPages.command(onuWindow(5001), "ONU POTS Telephone Service");
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(Arrays.asList(3L, 1L, 1L, 2L), Arrays.asList(table.getModel().getValueAt(1, 0),
                    table.getModel().getValueAt(1, 1), table.getModel().getValueAt(1, 2), table.getModel().getValueAt(1, 3)));
            ConfigPages.edit(table, 1, 9, "Enable");
            ConfigPages.edit(table, 1, 10, "4");
        });
        ConfigPages.sendThenRead(page);
        assertEquals(4L, page.getTable(0).getModel().getValueAt(1, 10));
    }

    private static BizBaseTopComponent onuWindow(int onuId) throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(com.welmerex.api.ClientInfoFactory.create(0), onuId);
        return UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(1).openRemoteBizTab(onu));
    }

    /** NE 1, NGN configuration (1925): read from the device again and again, its users table keeps its headers. */
    @Test
    public void userHeadersStayOnEachRead() throws Exception {
        DefaultBizComponent page = (DefaultBizComponent) UserSteps.neFrameTab(UserSteps.ne(1), NgnConfigurationAction.class);
        List<List<String>> headers = new ArrayList<List<String>>();
        for (int read = 0; read < 2; read++) {
            AbstractButton button = UserSteps.waitFor(() -> {
                AbstractButton b = UserSteps.button(page, "Read from Device");
                // the page is opened once its users table is shown
                return b != null && b.isEnabled() && page.getTable(1) != null ? b : null;
            });
            // the read disables the operations as it starts, and enables them once its data is shown
            SwingUtilities.invokeAndWait(button::doClick);
            UserSteps.waitFor(button::isEnabled);
            SwingUtilities.invokeAndWait(() -> {
                List<String> names = new ArrayList<String>();
                for (int col = 0; col < page.getTable(1).getColumnCount(); col++) {
                    names.add(page.getTable(1).getColumnName(col));
                }
                headers.add(names);
            });
        }
        assertEquals(headers.get(0), headers.get(1));
        assertEquals("Item", headers.get(0).get(0));
        assertTrue(headers.get(0).size() > 2 && !"Item".equals(headers.get(0).get(2)));
    }
}
