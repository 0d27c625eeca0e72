package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.biz.anm.extrahandle.ConfigPages;
import com.welmerex.biz.anm.extrahandle.voice.NgnUplinkUserDataIntegralHandler;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** NE frame popup "NGN uplink user data" of OLT-B (page 3042 of the first NGN series). */
public class NgnUplinkUserDataTest extends AdminSession {

    /**
     * A user of the NE's H.248 service moved to its SIP service takes the SIP port (5060) and a SIP account, and is
     * sent to the NE.
     */
    @Test
    public void userMovedToASipServiceIsSentWithTheSipPort() throws Exception {
        ExtraConfigJobsTest.onDevice(2, 3040, "h248-trunk", "", 1L);
        ExtraConfigJobsTest.onDevice(2, 3040, "sip-trunk", "", 2L);
        ExtraConfigJobsTest.onDevice(2, 3042, "h248-trunk", 7L, "127.0.0.70", "255.255.255.0", "127.0.0.1", "mg7", 2944L,
                "55510007");
        DefaultBizComponent page = (DefaultBizComponent) ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(2),
                NgnUplinkUserDataAction.class);
        SwingUtilities.invokeLater(UserSteps.waitFor(() -> ConfigPages.enabled(page, "Read from Device")
                ? UserSteps.button(page, "Read from Device") : null)::doClick);
        JTable users = UserSteps.waitFor(() -> page.getTable(0) != null && page.getTable(0).getRowCount() == 1 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            ConfigPages.edit(users, 0, 0, "sip-trunk");
            ConfigPages.edit(users, 0, 8, "user7");
            ConfigPages.edit(users, 0, 9, "secret7");
        });
        UserSteps.waitFor(() -> ConfigPages.enabled(page, ConfigPages.SEND));
        javax.swing.JDialog confirm = UserSteps.dialogOf(UserSteps.button(page, ConfigPages.SEND));
        // the handle's notice of a user index read or changed on the page, then the write
        javax.swing.JDialog notice = UserSteps.dialogOf(UserSteps.button(confirm, "OK"));
        assertEquals(ResourceManager.getMessage(NgnUplinkUserDataIntegralHandler.class, "ngnUplinkUserDataErrorMsg"),
                UserSteps.find(notice, javax.swing.JLabel.class).getText());
        SwingUtilities.invokeAndWait(UserSteps.button(notice, "OK")::doClick);
        BusinessBean business = new BusinessBean();
        business.setNeID(2);
        business.setObjectID(2);
        business.setConfigID(3042);
        NodeDataBean user = UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business, data);
            NodeDataBean row = data.getTableData(0).getNodeData(0);
            return "sip-trunk".equals(row.getChildAt(0).getValue()) ? row : null;
        });
        assertEquals(Arrays.asList("sip-trunk", 7L, 5060L, "55510007", "user7"), Arrays.asList(user.getChildAt(0).getValue(),
                user.getChildAt(1).getValue(), user.getChildAt(6).getValue(), user.getChildAt(7).getValue(),
                user.getChildAt(8).getValue()));
    }

    /**
     * The ONU protocol port typed for a user of an MGCP service (whose port the handle sets to 2427 when the service is
     * chosen) is sent and kept on the page; Read from Device shows the port the device holds.
     */
    @Test
    public void protocolPortsAreShownAsSentAndAsRead() throws Exception {
        ExtraConfigJobsTest.onDevice(2, 3040, "mgcp-trunk", "", 0L);
        ExtraConfigJobsTest.onDevice(2, 3042, "mgcp-trunk", 8L, "127.0.0.80", "255.255.255.0", "127.0.0.1", "mg8", 2427L,
                "55510008");
        NEBean ne = UserSteps.ne(2);
        TabbedContainer[] workSpace = new TabbedContainer[1];
        SwingUtilities.invokeAndWait(() -> {
            workSpace[0] = NmWindowManager.getDefault().openNmFrame(2).getCurrentInnerWorkSpace();
            UserSteps.clickIn(NeFrameMenus.popup(ne, ne, workSpace[0]).getComponents(), NgnUplinkUserDataAction.class);
        });
        // the page's tab (a new one, or the one an earlier test opened, brought forward)
        DefaultBizComponent page = UserSteps.waitFor(() -> {
            int at = workSpace[0].getSelectionModel().getSelectedIndex();
            Component tab = at < 0 ? null : workSpace[0].getModel().getTab(at).getComponent();
            return tab instanceof DefaultBizComponent ? (DefaultBizComponent) tab : null;
        });
        JButton read = UserSteps.waitFor(() -> ConfigPages.enabled(page, ConfigPages.READ)
                ? (JButton) UserSteps.button(page, ConfigPages.READ) : null);
        SwingUtilities.invokeLater(read::doClick);
        JTable users = UserSteps.waitFor(() -> page.getTable(0) != null && row(page.getTable(0), 8L) >= 0 ? page.getTable(0) : null);
        SwingUtilities.invokeAndWait(() -> ConfigPages.edit(users, users.convertRowIndexToView(row(users, 8L)), 6, "5070"));
        UserSteps.waitFor(() -> ConfigPages.enabled(page, ConfigPages.SEND));
        List<String> refreshed = new CopyOnWriteArrayList<String>();
        users.getModel().addTableModelListener(e -> refreshed.add(SwingUtilities.isEventDispatchThread() ? "" : "off the event thread"));
        // the question (which rows: all), then the handle's notice of the user indexes
        javax.swing.JDialog question = UserSteps.dialogOf(UserSteps.button(page, ConfigPages.SEND));
        javax.swing.AbstractButton all = UserSteps.button(question, "OK");
        javax.swing.JDialog notice = UserSteps.dialogOf(all != null ? all : UserSteps.button(question, "Yes"));
        SwingUtilities.invokeAndWait(UserSteps.button(notice, "OK")::doClick);
        BusinessBean business = ExtraConfigJobsTest.business(2, 2, 3042);
        PageDataBean onDevice = UserSteps.waitFor(() -> {
            PageDataBean data = new PageDataBean();
            BizAnmUtil.queryCfgPageData(false, business, data);
            return Long.valueOf(5070).equals(data.getTableData(0).getNodeData(row(data, 8L), 6).getValue()) ? data : null;
        });
        UserSteps.waitFor(() -> ConfigPages.enabled(page, ConfigPages.READ));
        assertEquals(5070L, users.getModel().getValueAt(row(users, 8L), 6));
        // the table is refreshed after the write on the event thread
        assertTrue(refreshed + "", !refreshed.isEmpty() && !refreshed.contains("off the event thread"));
        // another client sets the port to 5071
        onDevice.getTableData(0).getNodeData(row(onDevice, 8L), 6).setValue(5071L);
        Lookup.getDefault().lookup(IBusinessHelper.class).writeDeviceConfiguration(ClientInfoFactory.create(0), business,
                onDevice, null);
        SwingUtilities.invokeAndWait(read::doClick);
        UserSteps.waitFor(() -> row(users, 8L) >= 0 && Long.valueOf(5071).equals(users.getModel().getValueAt(row(users, 8L), 6)));
    }

    /** The model row of the user of that index, or -1. */
    private static int row(JTable users, Long index) {
        for (int r = 0; r < users.getModel().getRowCount(); r++) {
            if (index.equals(users.getModel().getValueAt(r, 1))) {
                return r;
            }
        }
        return -1;
    }

    /** The row of the user of that index in the page data, or -1. */
    private static int row(PageDataBean data, Long index) {
        for (int r = 0; r < data.getTableData(0).getRowCount(); r++) {
            if (index.equals(data.getTableData(0).getNodeData(r, 1).getValue())) {
                return r;
            }
        }
        return -1;
    }
}
