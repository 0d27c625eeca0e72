package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onu.actions.DirectToOnuListAction;
import com.welmerex.cm.TreeTopoTopComponent;
import com.welmerex.cm.common.CmUtil;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.platform.Login;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.crt.interfaces.ConnectParamBean;
import com.welmerex.tool.common.ExpansionUtil;
import com.welmerex.tool.components.TelnetTopComponent;
import com.welmerex.tool.manager.EToolManager;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Jobs of ONUs that are NEs of their own or hang under other ONUs, on OLT-F (NE 21): MDU-F1 is managed as MDU-G
 * (NE 22), the home gateways HG-F3 and HG-F4 hang under DSL-F2.
 */
public class OnuManagedAsNeJobsTest extends AdminSession {

    private static final int OLT = 21;
    private static final int MDU_ONU = 21101;

    /** The login of AdminSession, once the server's telnet responder (the telnet proxy) has a free port of this machine. */
    @BeforeClass
    public static void logIn() {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            System.setProperty("anm.telnet.port", String.valueOf(free.getLocalPort()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Login.login("admin");
    }

    private static String text(String key) {
        return ResourceManager.getMessage(DirectToOnuListAction.class, key);
    }

    /** Opens the NE's ONU list and selects the ONU's row; gives the list. */
    private static OntListTopComponent select(int onuId) throws Exception {
        NEBean ne = UserSteps.ne(OLT);
        OntListTopComponent[] list = new OntListTopComponent[1];
        SwingUtilities.invokeAndWait(() -> list[0] = OntListAction.openOntList(ne).getOntListTopComponent());
        UserSteps.waitFor(() -> {
            for (int row = 0; row < list[0].getOntBeans().size(); row++) {
                if (list[0].getOntBeans().get(row).getId() == onuId) {
                    int view = list[0].getTable().convertRowIndexToView(row);
                    list[0].getTable().setRowSelectionInterval(view, view);
                    return true;
                }
            }
            return null;
        });
        return list[0];
    }

    /** Right-clicks the selected row of the ONU list and clicks the enabled item of that label. */
    private static void popup(OntListTopComponent list, String label) throws Exception {
        JTable table = list.getTable();
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            Rectangle cell = table.getCellRect(table.getSelectedRow(), 1, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            for (Window w : Window.getWindows()) {
                JPopupMenu menu = UserSteps.find(w, JPopupMenu.class);
                for (Component c : menu == null ? new Component[0] : menu.getComponents()) {
                    if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText()) && c.isEnabled()) {
                        item[0] = (JMenuItem) c;
                        menu.setVisible(false);
                    }
                }
            }
        });
        assertNotNull("no enabled popup item " + label, item[0]);
        SwingUtilities.invokeLater(item[0]::doClick);
    }

    /** The telnet proxy of this machine's responder, logged in to as admin (the user's expansion-tool setting). */
    private static ConnectParamBean proxy() {
        ConnectParamBean proxy = new ConnectParamBean();
        proxy.setProxyHost("localhost");
        proxy.setProxyPort(Integer.getInteger("anm.telnet.port"));
        proxy.setUserName("admin");
        proxy.setPassword("admin");
        return proxy;
    }

    /** The titles of the tabs of the ping and telnet window. */
    private static List<String> toolTabs() {
        TabbedContainer tabs = EToolManager.getEToolDialog().getTabbedContainer();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getModel().size(); i++) {
            titles.add(tabs.getModel().getTab(i).getText());
        }
        return titles;
    }

    /**
     * ONU list popup on MDU-F1, "Ping NE" and "Telnet NE": each opens its tab on the address of NE MDU-G; the telnet
     * window logs in to the user's telnet proxy (whose port it names as set) and opens MDU-G, whose prompt answers a
     * command typed there; "Locate in the object tree" selects MDU-G in the object tree.
     */
    @Test
    public void onuManagedAsAnNeIsPingedTelnettedAndLocatedAsThatNe() throws Exception {
        OntListTopComponent list = select(MDU_ONU);
        popup(list, text("pingNe"));
        UserSteps.waitFor(() -> toolTabs().contains("Ping:127.0.2.22"));
        Object stored = ExpansionUtil.getCfgProperty("telnet_proxyinfo");
        ExpansionUtil.setCfgProperty("telnet_proxyinfo", proxy());
        try {
            popup(list, text("telnetNe"));
            UserSteps.waitFor(() -> toolTabs().contains("Telnet:127.0.2.22"));
        } finally {
            ExpansionUtil.setCfgProperty("telnet_proxyinfo", stored);
        }
        TelnetTopComponent telnet = UserSteps.waitFor(() -> UserSteps.find(EToolManager.getEToolDialog(),
                TelnetTopComponent.class));
        JTextArea screen = UserSteps.find(telnet, JTextArea.class);
        UserSteps.waitFor(() -> screen.getText().contains("Connected to MDU-G.") && screen.getText().endsWith("MDU-G> "));
        assertTrue(screen.getText(), screen.getText().startsWith(NbBundle.getMessage(TelnetTopComponent.class, "connecting",
                "localhost", Integer.getInteger("anm.telnet.port").toString())));
        SwingUtilities.invokeAndWait(() -> {
            JTextField command = UserSteps.find(telnet, JTextField.class);
            command.setText("show version");
            command.postActionEvent();
        });
        UserSteps.waitFor(() -> screen.getText().endsWith("MDU-G> show version\nMDU-G> "));
        TreeTopoTopComponent objects = new TreeTopoTopComponent();
        SwingUtilities.invokeAndWait(objects::open);
        popup(select(MDU_ONU), text("DirectToObjectTreeAction"));
        UserSteps.waitFor(() -> {
            javax.swing.tree.TreePath selected = objects.getTree().getSelectionPath();
            Object item = selected == null ? null : ((DefaultMutableTreeNode) selected.getLastPathComponent()).getUserObject();
            return item != null && "MDU-G".equals(item.toString());
        });
    }

    /** Network tree popup of NE MDU-G, "Locate in the ONU list": OLT-F's ONU list opens with MDU-F1 selected. */
    @Test
    public void neManagedAsAnOnuIsLocatedInItsOltsOnuList() throws Exception {
        NEBean mdu = UserSteps.ne(22);
        SwingUtilities.invokeAndWait(() -> UserSteps.clickIn(UserSteps.treePopup(mdu, mdu), DirectToOnuListAction.class));
        OntListTopComponent list = UserSteps.waitFor(() -> {
            OntListTopComponent l = CmUtil.findOntListTopComponent(OLT);
            return l != null && l.getSelectedOntBeans().size() == 1 ? l : null;
        });
        assertEquals(MDU_ONU, list.getSelectedOntBeans().get(0).getId());
    }

    /**
     * ONU list popup on MDU-F1, "Replace ONU": the dialog names MDU-G's address and its config backup; with the
     * unauthorised MDU of the PON as the new one, OK replaces the ONU's physical ID and loads the backup.
     */
    @Test
    public void mduReplacedByTheNewOneLoadsItsBackup() throws Exception {
        popup(select(MDU_ONU), text("OnuReplaceAction"));
        JDialog dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && text("OnuReplace").equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        List<JTextField> fields = UserSteps.all(dialog, JTextField.class);
        @SuppressWarnings("unchecked")
        JComboBox<Object> files = UserSteps.all(dialog, JComboBox.class).get(1);
        UserSteps.waitFor(() -> files.getItemCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals("127.0.2.22", fields.get(5).getText());
            assertEquals("127.0.2.22_0301", files.getSelectedItem().toString());
            fields.get(7).setText("SNF000000101");
            UserSteps.button(dialog, ResourceManager.getMessage(DirectToOnuListAction.class, "ok")).doClick();
        });
        JTextArea result = UserSteps.find(dialog, JTextArea.class);
        UserSteps.waitFor(() -> result.getText().contains(text("startImport")));
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), MDU_ONU);
        SwingUtilities.invokeAndWait(dialog::dispose);
        assertEquals("SNF000000101", onu.getPhySN());
    }

    /**
     * ONU detail tabs of OLT-F: HG-F3's "Parent ONU" is DSL-F2 on DSL line 1; DSL-F2's "Under ONU" lists HG-F3 and
     * HG-F4 on lines 1 and 2.
     */
    @Test
    public void homeGatewaysAndTheOnuTheyHangUnderShowEachOther() throws Exception {
        JTable parent = detail(select(21103), ResourceManager.getMessage(com.welmerex.biz.anm.onu.detail.ParentOnuPanel.class,
                "parent_onu"));
        UserSteps.waitFor(() -> parent.getRowCount() == 1 && "DSL-F2".equals(String.valueOf(parent.getValueAt(0, 3))));
        assertEquals(1L, ((Number) parent.getValueAt(0, 5)).longValue());
        JTable under = detail(select(21102), ResourceManager.getMessage(com.welmerex.biz.anm.onu.detail.UnderOnuPanel.class,
                "under_onu"));
        UserSteps.waitFor(() -> under.getRowCount() == 2);
        assertTrue("HG-F3 on line 1", "1".equals(String.valueOf(under.getValueAt(0, 0)))
                && "HG-F3".equals(String.valueOf(under.getValueAt(0, 1))));
        assertEquals("HG-F4", String.valueOf(under.getValueAt(1, 1)));
    }

    /** The table of the ONU's detail tab of that title. */
    private static JTable detail(OntListTopComponent list, String title) throws Exception {
        return UserSteps.waitFor(() -> {
            JTabbedPane tabs = UserSteps.find(list.getOntTopComponent(), JTabbedPane.class);
            int at = tabs == null ? -1 : tabs.indexOfTab(title);
            if (at < 0) {
                return null;
            }
            tabs.setSelectedIndex(at);
            return UserSteps.find(tabs.getComponentAt(at), JTable.class);
        });
    }
}
