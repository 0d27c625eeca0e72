package com.welmerex.biz.anm.onu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.qinqbindonu.QinqBindOnuAction;
import com.welmerex.biz.anm.extraconfig.qinqbindonu.QinqBindOnuBuilder;
import com.welmerex.biz.anm.extraconfig.qinqbindonu.QinqBizComponent;
import com.welmerex.biz.anm.extraconfig.qinqbindonu.QinqDomainSearchDialog;
import com.welmerex.biz.anm.onu.detail.bindqinqinfo.ModifyQinqBindingDialog;
import com.welmerex.biz.anm.onu.detail.bindqinqinfo.ModifyQinqBindingInfoAction;
import com.welmerex.biz.anm.onu.detail.bindqinqinfo.OnuBindQinqInfoPanel;
import com.welmerex.biz.anm.onu.detail.bindqinqinfo.OpenOltQinqDomainAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.cm.ont.OntListTopComponent;
import com.welmerex.cm.ont.actions.OntListAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.interfaces.anm.IPageBizHelper;
import com.welmerex.interfaces.anm.IPageBizPullCallBack;
import com.welmerex.interfaces.anm.IPageBizReadCallBack;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomain;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetail;
import com.welmerex.interfaces.bean.biz.extra.OltQinQDomainDetailInfo;
import com.welmerex.interfaces.bean.biz.extra.OltQinQLayer;
import com.welmerex.interfaces.bean.biz.extra.RuleClause;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;


import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** The QinQ bindings of ONUs: bound on the OLT QinQ page, shown and modified on the ONU detail tab (NE 1). */
public class OnuBindQinqJobsTest extends AdminSession {

    private static NEBean ne;

    /** NE 1 holds the QinQ domains "video" (index 7, service: add VLAN 100) and "data" (index 8, add VLAN 300). */
    @BeforeClass
    public static void writeQinqDomainsAndOpenNeFrame() throws Exception {
        ne = UserSteps.ne(1);
        OltQinQDomain domains = new OltQinQDomain();
        domains.vectDetail = new OltQinQDomainDetail[] {domain(7, "video", 100), domain(8, "data", 300)};
        Lookup.getDefault().lookup(IPageBizHelper.class).writeOltQinQDataBaseConfiguration(ClientInfoFactory.create(0),
                business(), 1, domains);
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(1).setVisible(true));
    }

    /** NE frame popup "OLT QinQ domain", Bind ONUs on a domain with ONU-A1 ticked: its detail tab lists the domain. */
    @Test
    public void onuBoundOnTheOltQinqPageShowsTheDomainInItsDetailTab() throws Exception {
        JTable bindings = boundOnTheOltQinqPage("video", "ONU-A1", 5001);
        assertEquals(100, bindings.getValueAt(0, 3));
    }

    /** NE frame popup "OLT QinQ domain", Search with a domain name chosen: the page selects the domain's row. */
    @Test
    public void searchOnTheOltQinqPageLocatesTheDomain() throws Exception {
        QinqBizComponent page = oltQinqPage();
        JTable domains = page.getTable(0);
        SwingUtilities.invokeAndWait(domains::clearSelection);
        SwingUtilities.invokeLater(() -> UserSteps.button(page,
                ResourceManager.getMessage(QinqBindOnuBuilder.class, "searchAction")).doClick());
        QinqDomainSearchDialog dialog = UserSteps.window(QinqDomainSearchDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> names = UserSteps.find(dialog, JComboBox.class);
            names.setSelectedItem("data");
            ((JTextField) names.getEditor().getEditorComponent()).setText("data");
            UserSteps.button(dialog, ResourceManager.getMessage(QinqDomainSearchDialog.class, "locate")).doClick();
        });
        UserSteps.waitFor(() -> domains.getSelectedRow() >= 0 && "data".equals(domains.getValueAt(domains.getSelectedRow(), 2)));
    }

    /**
     * ONU detail tab "QinQ binding", popup "Modify": its link reads "More parameters" (no stray ")"); the new VLAN
     * entered is written to the domain and read back.
     */
    @Test
    public void modifiedBindingIsWrittenToTheDomainAndReadBack() throws Exception {
        JTable bindings = boundOnTheOltQinqPage("data", "ONU-A2", 5002);
        SwingUtilities.invokeLater(() -> UserSteps.rightClick(bindings, 0,
                ResourceManager.getMessage(ModifyQinqBindingInfoAction.class, "modifyQinqBindingInfo")).doClick());
        ModifyQinqBindingDialog dialog = UserSteps.window(ModifyQinqBindingDialog.class);
        String newVlan = ResourceManager.getMessage(ModifyQinqBindingDialog.class, "dialog.newVlanId").replace("{param1}", "I");
        SwingUtilities.invokeAndWait(() -> {
            assertNotNull(label(dialog, "<html><u>More parameters</u></html>"));
            ((JTextField) label(dialog, newVlan).getLabelFor()).setText("301");
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        UserSteps.waitFor(() -> Integer.valueOf(301).equals(bindings.getValueAt(0, 3)));
    }

    /**
     * ONU detail tab "QinQ binding" of an ONU bound to "video" and "data", sorted by domain, popup "Modify" on the
     * first row shown ("data"): the new VLAN entered is written to "data"; "video" keeps its VLAN.
     */
    @Test
    public void modifyOnASortedTableWritesTheBindingChosen() throws Exception {
        bindOnTheOltQinqPage("video", "ONU-A3");
        bindOnTheOltQinqPage("data", "ONU-A3");
        JTable bindings = qinqTab(5003);
        UserSteps.waitFor(() -> bindings.getRowCount() == 2 && "video".equals(bindings.getValueAt(0, 0)));
        SwingUtilities.invokeAndWait(() -> {
            Rectangle domain = bindings.getTableHeader().getHeaderRect(0);
            bindings.getTableHeader().dispatchEvent(new MouseEvent(bindings.getTableHeader(), MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, domain.x + 2, domain.y + 2, 1, false, MouseEvent.BUTTON1));
        });
        UserSteps.waitFor(() -> "data".equals(bindings.getValueAt(0, 0)));
        SwingUtilities.invokeLater(() -> UserSteps.popupItem(bindings, 0,
                ResourceManager.getMessage(ModifyQinqBindingInfoAction.class, "modifyQinqBindingInfo")).doClick());
        ModifyQinqBindingDialog dialog = UserSteps.window(ModifyQinqBindingDialog.class);
        String newVlan = ResourceManager.getMessage(ModifyQinqBindingDialog.class, "dialog.newVlanId").replace("{param1}", "I");
        SwingUtilities.invokeAndWait(() -> {
            ((JTextField) label(dialog, newVlan).getLabelFor()).setText("302");
            UserSteps.button(dialog, CommonBundle.getString("ok")).doClick();
        });
        UserSteps.waitFor(() -> Integer.valueOf(302).equals(vlanOf(bindings, "data")));
        assertEquals(100, vlanOf(bindings, "video"));
    }

    /** The first new VLAN that the binding table shows for the domain. */
    private static Object vlanOf(JTable bindings, String domain) {
        for (int row = 0; row < bindings.getRowCount(); row++) {
            if (domain.equals(bindings.getValueAt(row, 0))) {
                return bindings.getValueAt(row, 3);
            }
        }
        return null;
    }

    /** ONU detail tab "QinQ binding", popup "Open OLT QinQ Domains": the NE's QinQ page opens on the domain's row. */
    @Test
    public void openOltQinqDomainLocatesTheDomainOnTheOltPage() throws Exception {
        JTable bindings = boundOnTheOltQinqPage("data", "ONU-A2", 5002);
        SwingUtilities.invokeLater(() -> UserSteps.rightClick(bindings, 0,
                ResourceManager.getMessage(OpenOltQinqDomainAction.class, "openOltQinqDomain")).doClick());
        UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int at = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = at < 0 ? null : workSpace.getModel().getTab(at).getComponent();
            JTable domains = tab instanceof QinqBizComponent ? ((QinqBizComponent) tab).getTable(0) : null;
            return domains != null && domains.getSelectedRow() >= 0
                    && "data".equals(domains.getValueAt(domains.getSelectedRow(), 2));
        });
    }

    /**
     * NE frame popup "OLT QinQ domain": a domain added with a service (add VLAN 200, TPID 0x88a8) and sent to the
     * device shows with that service, beside the domains read from the NE, on the page that the business command
     * "OLT QinQ Domain" opens afterwards; Add on the services table then appends one service row.
     */
    @Test
    public void domainAddedWithAServiceIsSentAndReadBackFromTheDevice() throws Exception {
        QinqBizComponent page = oltQinqPage();
        SwingUtilities.invokeAndWait(() -> {
            JTable domains = page.getTable(0);
            JTable services = page.getTable(1);
            page.setSelectTable(0);
            UserSteps.button(page, "Add").doClick();
            edit(domains, domains.getRowCount() - 1, 1, "9");
            edit(domains, domains.getRowCount() - 1, 2, "voice");
            // only the added domain's name stays editable
            assertTrue(domains.isCellEditable(domains.getRowCount() - 1, 2));
            assertFalse(domains.isCellEditable(0, 2));
            edit(services, 0, 5, "Add");
            edit(services, 0, 6, "0x88a8");
            edit(services, 0, 8, "200");
            UserSteps.button(page, "Send to Device").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            JTree commands = UserSteps.find(NmWindowManager.getDefault().getNmFrame(1).openLocalBizTab(), JTree.class);
            UserSteps.openCommand(commands, "OLT QinQ Domain");
        });
        UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            int at = workSpace.getSelectionModel().getSelectedIndex();
            Component tab = at < 0 ? null : workSpace.getModel().getTab(at).getComponent();
            JTable domains = tab instanceof QinqBizComponent && tab != page ? ((QinqBizComponent) tab).getTable(0) : null;
            // the domains read from the NE were sent back with the new one
            boolean video = false;
            for (int row = 0; domains != null && row < domains.getRowCount(); row++) {
                video |= "video".equals(domains.getValueAt(row, 2));
            }
            for (int row = 0; video && row < domains.getRowCount(); row++) {
                if ("voice".equals(domains.getValueAt(row, 2))) {
                    domains.changeSelection(row, 0, false, false);
                    JTable services = ((QinqBizComponent) tab).getTable(1);
                    return Long.valueOf(200).equals(services.getValueAt(0, 8)) && Long.valueOf(0x88a8).equals(services.getValueAt(0, 6));
                }
            }
            return false;
        });
        SwingUtilities.invokeAndWait(() -> {
            JTable services = page.getTable(1);
            int before = services.getRowCount();
            page.setSelectTable(1);
            UserSteps.button(page, "Add").doClick();
            assertEquals(before + 1, services.getRowCount());
        });
    }

    /**
     * NE frame popup "OLT QinQ domain", the new VLAN of the service of "video" changed and sent to the device: the
     * service's up rule clause (field 0x0C of type 2: 28 value bytes) goes back to the NE whole, with its operator.
     */
    @Test
    public void ruleClauseOfAServiceSentBackIsKeptWhole() throws Exception {
        OltQinQDomainDetail video = domain(7, "video", 100);
        RuleClause clause = new RuleClause();
        clause.cFieldFlag = 0x0C;
        clause.arFieldBuffer = new byte[28];
        clause.arFieldBuffer[3] = 2;
        clause.arFieldBuffer[27] = 9;
        clause.cOperator = 1;
        video.vectInfo[0].iUpClauseItem = 1;
        video.vectInfo[0].vectUpRuleClause = new RuleClause[] {clause};
        writeDomains(video);
        try {
            QinqBizComponent page = oltQinqPage();
            SwingUtilities.invokeAndWait(() -> UserSteps.button(page, "Read from Device").doClick());
            JTable services = page.getTable(1);
            UserSteps.waitFor(() -> {
                JTable domains = page.getTable(0);
                for (int row = 0; row < domains.getRowCount(); row++) {
                    if ("video".equals(domains.getValueAt(row, 2))) {
                        domains.changeSelection(row, 0, false, false);
                    }
                }
                Object up = services.getRowCount() > 0 ? services.getModel().getValueAt(0, 1) : null;
                return up instanceof byte[] && ((byte[]) up).length == 34;
            });
            SwingUtilities.invokeAndWait(() -> {
                edit(services, 0, 8, "101");
                UserSteps.button(page, "Send to Device").doClick();
            });
            OltQinQDomainDetailInfo sent = UserSteps.waitFor(() -> {
                OltQinQDomainDetailInfo service = onDevice().vectDetail[0].vectInfo[0];
                return service.stFirstLayer.shNewVID == 101 ? service : null;
            });
            assertEquals(1, sent.vectUpRuleClause.length);
            assertEquals(28, sent.vectUpRuleClause[0].arFieldBuffer.length);
            assertEquals(9, sent.vectUpRuleClause[0].arFieldBuffer[27]);
            assertEquals(1, sent.vectUpRuleClause[0].cOperator);
        } finally {
            writeDomains(domain(7, "video", 100));
        }
    }

    /** Writes the domains to NE 1's database and device: this "video" beside "data" (index 8, add VLAN 300). */
    private static void writeDomains(OltQinQDomainDetail video) {
        OltQinQDomain domains = new OltQinQDomain();
        domains.vectDetail = new OltQinQDomainDetail[] {video, domain(8, "data", 300)};
        Lookup.getDefault().lookup(IPageBizHelper.class).writeOltQinQDataBaseConfiguration(ClientInfoFactory.create(0),
                business(), 1, domains);
    }

    /** NE 1's domains on the device, as the paged QinQ service reads them. */
    private static OltQinQDomain onDevice() {
        OltQinQDomain[] read = new OltQinQDomain[1];
        IPageBizReadCallBack rows = new IPageBizReadCallBack() {
            public void startReceiveDatas() {
            }

            public void onReceiveDatas(Object... objs) {
                read[0] = (OltQinQDomain) objs[0];
            }

            public void endReceiveDatas(ErrorCode code, String info) {
            }
        };
        Lookup.getDefault().lookup(IPageBizHelper.class).readOltQinQDeviceConfiguration(ClientInfoFactory.create(0), 2900,
                null, 1, new IPageBizPullCallBack(rows) {
                    public void onRemoveKeyMsg(long key) {
                    }

                    public void onTopicRemoved() {
                    }
                }, false);
        return read[0];
    }

    /**
     * Binds the domain to the ONU as a user does: on the OLT QinQ page, the domain's row selected, Bind ONUs with the
     * ONU ticked; the ONU's detail tab table once it lists the binding.
     */
    private static JTable boundOnTheOltQinqPage(String domain, String onu, int onuId) throws Exception {
        bindOnTheOltQinqPage(domain, onu);
        JTable bindings = qinqTab(onuId);
        UserSteps.waitFor(() -> bindings.getRowCount() == 1 && domain.equals(bindings.getValueAt(0, 0)));
        return bindings;
    }

    /** On the OLT QinQ page, the domain's row selected, Bind ONUs with the ONU ticked. */
    private static void bindOnTheOltQinqPage(String domain, String onu) throws Exception {
        QinqBizComponent page = oltQinqPage();
        SwingUtilities.invokeAndWait(() -> {
            JTable domains = page.getTable(0);
            for (int row = 0; row < domains.getRowCount(); row++) {
                if (domain.equals(domains.getValueAt(row, 2))) {
                    domains.setRowSelectionInterval(row, row);
                }
            }
        });
        SwingUtilities.invokeLater(() -> UserSteps.button(page,
                ResourceManager.getMessage(QinqBindOnuBuilder.class, "QingBindOnu")).doClick());
        BatchOperactionTreeDialog dialog = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(dialog, CheckBoxTree.class);
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (onu.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(row));
                }
            }
            UserSteps.button(dialog, "OK").doClick();
        });
    }

    private static BusinessBean business() {
        BusinessBean business = new BusinessBean();
        business.setNeID(1);
        business.setObjectID(1);
        business.setConfigID(2900);
        return business;
    }

    private static OltQinQDomainDetail domain(int index, String name, int vlan) {
        OltQinQDomainDetailInfo service = new OltQinQDomainDetailInfo();
        service.cSeriveID = 1;
        service.vectUpRuleClause = new RuleClause[0];
        service.vectDownRuleClause = new RuleClause[0];
        service.stFirstLayer = layer(1, vlan);
        service.stSecondLayer = layer(3, -1);
        service.stThirdLayer = layer(3, -1);
        service.stFourthLayer = layer(3, -1);
        OltQinQDomainDetail domain = new OltQinQDomainDetail();
        domain.iDomainIndex = index;
        domain.arName = name.getBytes();
        domain.iServiceNum = 1;
        domain.vectInfo = new OltQinQDomainDetailInfo[] {service};
        return domain;
    }

    /** A layer with no old VLAN: action 1 (add) or 3 (transparent), new VLAN (-1: none). */
    private static OltQinQLayer layer(int action, int newVlan) {
        OltQinQLayer layer = new OltQinQLayer();
        layer.shOldVlan = -1;
        layer.cOldVlanCos = -1;
        layer.cAction = (byte) action;
        layer.shTpID = (short) 0x8100;
        layer.cCos = -1;
        layer.shNewVID = (short) newVlan;
        return layer;
    }

    /** Clicks "OLT QinQ domain" in the NE frame popup and waits for the page with the NE's domains. */
    private static QinqBizComponent oltQinqPage() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            for (Component item : NeFrameMenus.popup(ne, ne, workSpace).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof QinqBindOnuAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        return UserSteps.waitFor(() -> {
            TabbedContainer workSpace = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            for (int i = 0; i < workSpace.getModel().size(); i++) {
                Component tab = workSpace.getModel().getTab(i).getComponent();
                if (tab instanceof QinqBizComponent && ((QinqBizComponent) tab).getTable(0).getRowCount() > 0) {
                    return (QinqBizComponent) tab;
                }
            }
            return null;
        });
    }

    /** Opens the NE's ONU list, selects the ONU and gives the table of its "QinQ binding" detail tab. */
    private static JTable qinqTab(int onuId) throws Exception {
        OntListTopComponent[] list = new OntListTopComponent[1];
        SwingUtilities.invokeAndWait(() -> list[0] = OntListAction.openOntList(ne).getOntListTopComponent());
        UserSteps.waitFor(() -> {
            JTable onus = list[0].getTable();
            for (int row = 0; row < list[0].getOntBeans().size(); row++) {
                if (list[0].getOntBeans().get(row).getId() == onuId) {
                    int view = onus.convertRowIndexToView(row);
                    onus.setRowSelectionInterval(view, view);
                    return true;
                }
            }
            return false;
        });
        String title = ResourceManager.getMessage(OnuBindQinqInfoPanel.class, "ont_bind_qinq_info");
        return UserSteps.waitFor(() -> {
            JTabbedPane tabs = UserSteps.find(list[0].getOntTopComponent(), JTabbedPane.class);
            int at = tabs == null ? -1 : tabs.indexOfTab(title);
            if (at < 0) {
                return null;
            }
            tabs.setSelectedIndex(at);
            return UserSteps.find(tabs.getComponentAt(at), JTable.class);
        });
    }

    /** Edits a cell as a user does: the text typed, or the item of that text chosen, then the edit ended. */
    private static void edit(JTable table, int row, int col, String text) {
        table.editCellAt(row, col);
        Component editor = table.getEditorComponent();
        if (editor instanceof JComboBox) {
            JComboBox<?> items = (JComboBox<?>) editor;
            for (int i = 0; i < items.getItemCount(); i++) {
                if (text.equals(String.valueOf(items.getItemAt(i)))) {
                    items.setSelectedIndex(i);
                }
            }
        } else {
            ((JTextField) editor).setText(text);
        }
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    private static JLabel label(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && text.equals(((JLabel) k).getText())) {
                return (JLabel) k;
            }
            JLabel found = k instanceof Container ? label((Container) k, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
