package com.welmerex.biz.anm.globaltemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.globaltemplate.component.ConfirmDialog;
import com.welmerex.biz.anm.globaltemplate.component.RowSelectedConfirmDialog;
import com.welmerex.biz.anm.globaltemplate.component.TargetNeResourceSelectedConfirmDialog;
import com.welmerex.biz.anm.globaltemplate.component.TargetNeSelectedConfirmDialog;
import com.welmerex.biz.anm.globaltemplate.snmptrap.FilterIPTopcomponent;
import com.welmerex.biz.anm.globaltemplate.snmptrap.GlobalDeleteSnmpTrapDialog;
import com.welmerex.component.dualtree.DefaultDualTreeNode;
import com.welmerex.component.tree.TristateMutableTreeNode;
import com.welmerex.component.tree.checkboxtree.TristateTreeNode;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.globaltemplate.DeviceBindingInfoQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.Lookup;

/** Config > Global Templates: the jobs of the template and config pages' commands. */
public class GlobalTemplateJobsTest extends AdminSession {

    /** Delete on a saved template, the current row chosen: the server drops it and the page no longer lists it. */
    @Test
    public void deletedTemplateLeavesTheServerAndThePage() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-del");
        int row = rowOf(page, id);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(row, 0, false, false));
        press(lastButton(page, "Delete"));
        RowSelectedConfirmDialog range = UserSteps.window(RowSelectedConfirmDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "Current row").doClick();
            UserSteps.button(range, "OK").doClick();
        });
        UserSteps.waitFor(() -> rowOf(page, id) < 0);
        assertEquals(null, template(id));
    }

    /** Unbind from NE on a bound template, its NE ticked: the server no longer binds the template to the NE. */
    @Test
    public void unboundTemplateLeavesTheNe() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-unbind");
        bound(page, id, 1);
        press(UserSteps.button(page, "Unbind from NE"));
        TargetNeSelectedConfirmDialog<?> targets = UserSteps.window(TargetNeSelectedConfirmDialog.class);
        tick(UserSteps.find(targets, CheckBoxTree.class), NodeType.NET, 1);
        SwingUtilities.invokeAndWait(UserSteps.button(targets, "OK")::doClick);
        UserSteps.waitFor(() -> !bindings(id).contains(1));
    }

    /**
     * Bind to Port on a template bound to NE 1, a PON port of it ticked (the tree, read as NE 1 is expanded, takes
     * ticks again): the port holds the template's policy.
     */
    @Test
    public void templateBoundToAPortIsOnThatPort() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-port");
        bound(page, id, 1);
        press(UserSteps.button(page, "Bind to Port"));
        TargetNeResourceSelectedConfirmDialog<?> targets = UserSteps.window(TargetNeResourceSelectedConfirmDialog.class);
        long port = tick(UserSteps.find(targets, CheckBoxTree.class), NodeType.PORT, -1);
        assertTrue(UserSteps.find(targets, CheckBoxTree.class).isEnabled());
        SwingUtilities.invokeAndWait(UserSteps.button(targets, "OK")::doClick);
        UserSteps.waitFor(() -> policies(1, (int) port).contains("policy-port"));
    }

    /** Compare with NE after the NE's copy of the policy changed: the compare tab tells that its parameters differ. */
    @Test
    public void comparedTemplateShowsTheNeChangedItsParameters() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-compare");
        bound(page, id, 1);
        cosOnTheNe("policy-compare", 5L);
        JTable results = compared(page, id);
        assertEquals("Parameters differ", shown(results, 0, 1));
    }

    /** Compare with NE after the bound template's CoS was edited and saved: its parameters differ from the NE's copy. */
    @Test
    public void comparedTemplateShowsItsEditedParametersDiffer() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-edited");
        bound(page, id, 1);
        JTable table = page.getTable(0);
        SwingUtilities.invokeAndWait(() -> {
            table.setValueAt(6L, rowOf(page, id), table.getColumnModel().getColumnIndex("CoS"));
            table.changeSelection(rowOf(page, id), 0, false, false);
        });
        savedCurrentRow(page);
        UserSteps.waitFor(() -> Long.valueOf(6).equals(template(id).getTemplateDetailInfoBean().getPageDataBean()
                .getTableData(0).getNodeData(0, 7).getValue()));
        JTable results = compared(page, id);
        assertEquals("Parameters differ", shown(results, 0, 1));
    }

    /**
     * The compare table's commands on the row of the NE: Send Template Parameters puts the
     * template's values back on the NE; where the NE lacks the template, Bind writes it to the NE
     * and Unbind drops the NM's binding.
     */
    @Test
    public void compareTableCommandsResolveTheDifferences() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        int id = savedTemplate(page, "policy-resolve");
        bound(page, id, 1);
        cosOnTheNe("policy-resolve", 6L);
        JTable results = compared(page, id);
        SwingUtilities.invokeAndWait(() -> UserSteps.rightClick(results, 0, "Send Template Parameters to NE").doClick());
        UserSteps.waitFor(() -> Long.valueOf(0).equals(policyOnTheNe(1, "policy-resolve").getChildAt(7).getValue()));

        removedFromTheNe("policy-resolve");
        JTable missing = compared(page, id);
        assertEquals("Bound in NM, not on the NE", shown(missing, 0, 1));
        SwingUtilities.invokeAndWait(() -> UserSteps.rightClick(missing, 0, "Bind").doClick());
        UserSteps.waitFor(() -> policyOnTheNe(1, "policy-resolve") != null);
        SwingUtilities.invokeAndWait(() -> UserSteps.rightClick(missing, 0, "Unbind").doClick());
        UserSteps.waitFor(() -> !bindings(id).contains(1));
    }

    /** Save Config on a new SNMP trap receiver config with one receiver: the server holds the config with it. */
    @Test
    public void savedConfigIsOnTheServer() throws Exception {
        GlobalConfigComponent page = page("SNMP Trap Receivers");
        int id = savedConfig(page, "cfg-saved", "127.0.0.21");
        assertEquals("127.0.0.21", config(id).getTemplateDetailInfoBean().getPageDataBean().getTableData(0).getNodeData(0, 0).getValue());
    }

    /** Apply to NE on a saved config, NE 1 ticked: the NE holds the config's receiver, and the page tells so. */
    @Test
    public void configAppliedToAnNeIsOnTheNe() throws Exception {
        GlobalConfigComponent page = page("SNMP Trap Receivers");
        int id = savedConfig(page, "cfg-applied", "127.0.0.24");
        int row = rowOf(page, id);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(row, 0, false, false));
        press(UserSteps.button(page, "Apply to NE"));
        TargetNeResourceSelectedConfirmDialog<?> targets = UserSteps.window(TargetNeResourceSelectedConfirmDialog.class);
        tick(UserSteps.find(targets, CheckBoxTree.class), NodeType.NET, 1);
        SwingUtilities.invokeAndWait(UserSteps.button(targets, "OK")::doClick);
        UserSteps.waitFor(() -> receivers(1).contains("127.0.0.24"));
        UserSteps.waitFor(() -> page.getMessageBox().getTextPane().getText().contains(
                "Operation: Apply config to NE, Template: cfg-applied, NE: OLT-A, Result:succeeded"));
    }

    /**
     * Delete from Device on the SNMP trap receiver config page, the listed receivers to be deleted
     * and NE 1 ticked: the NE loses the listed receiver and keeps the other.
     */
    @Test
    public void listedTrapReceiverIsDeletedFromTheNe() throws Exception {
        receiverOnTheNe("127.0.0.22");
        receiverOnTheNe("127.0.0.23");
        deleteFromDevice("Delete the listed receivers", "127.0.0.22");
        UserSteps.waitFor(() -> !receivers(1).contains("127.0.0.22"));
        assertTrue(receivers(1).contains("127.0.0.23"));
    }

    /**
     * Delete from Device keeping the listed receivers, 127.0.0.12 listed and NE 1 ticked: the NE
     * loses 127.0.0.1, whose address begins the listed one, and keeps 127.0.0.12.
     */
    @Test
    public void receiversNotListedAreDeletedFromTheNe() throws Exception {
        receiverOnTheNe("127.0.0.1", "127.0.0.12");
        deleteFromDevice("Keep the listed receivers, delete the others", "127.0.0.12");
        UserSteps.waitFor(() -> !receivers(1).contains("127.0.0.1"));
        assertTrue(receivers(1).contains("127.0.0.12"));
    }

    /** Save Template of a new row named as a saved template: the server refuses it, and the user is told so. */
    @Test
    public void templateOfATakenNameIsRefusedWithAMessage() throws Exception {
        GlobalConfigComponent page = page("Bandwidth Profile");
        savedTemplate(page, "policy-taken");
        JTable table = page.getTable(0);
        int before = table.getRowCount();
        added(page, 0);
        UserSteps.waitFor(() -> table.getRowCount() > before);
        SwingUtilities.invokeAndWait(() -> {
            table.setValueAt("policy-taken", table.getRowCount() - 1, 1);
            table.changeSelection(table.getRowCount() - 1, 0, false, false);
        });
        savedCurrentRow(page);
        JOptionPane refused = UserSteps.shown(JOptionPane.class);
        assertTrue(String.valueOf(refused.getMessage()).contains("policy-taken"));
        SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(refused)::dispose);
        assertEquals(1, templates().stream().filter(t -> "policy-taken".equals(t.getTemplateBaseInfoBean().getTemplateName())).count());
    }

    /**
     * Adds a config row on the config page, names it, adds a receiver of that IP to it and saves
     * it (the current row); gives its id on the server.
     */
    private static int savedConfig(GlobalConfigComponent page, String name, String ip) throws Exception {
        JTable configs = page.getTable(0);
        int before = configs.getRowCount();
        added(page, 0);
        UserSteps.waitFor(() -> configs.getRowCount() > before);
        SwingUtilities.invokeAndWait(() -> configs.setValueAt(name, configs.getRowCount() - 1, 1));
        JTable receivers = page.getTable(1);
        added(page, 1);
        UserSteps.waitFor(() -> receivers.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            receivers.setValueAt(ip, receivers.getRowCount() - 1, 0);
            configs.changeSelection(configs.getRowCount() - 1, 0, false, false);
        });
        press(UserSteps.button(page, "Save Config"));
        RowSelectedConfirmDialog range = UserSteps.window(RowSelectedConfirmDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "Current row").doClick();
            UserSteps.button(range, "OK").doClick();
        });
        return UserSteps.waitFor(() -> {
            for (GlobalTemplateBean bean : configs()) {
                if (name.equals(bean.getTemplateBaseInfoBean().getTemplateName())) {
                    return bean.getTemplateBaseInfoBean().getTemplateId();
                }
            }
            return null;
        });
    }

    /** The table of that index chosen (as a click in it does), then Add, one row asked for. */
    private static void added(GlobalConfigComponent page, int table) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.setSelectTable(table));
        press(UserSteps.button(page, "Add"));
        Window add = UserSteps.window(Dialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(add, "OK")::doClick);
    }

    /**
     * Delete from Device on the SNMP trap receiver config page: the choice of that text, the IP listed and NE 1
     * ticked, then OK.
     */
    private static void deleteFromDevice(String choice, String ip) throws Exception {
        GlobalConfigComponent page = page("SNMP Trap Receivers");
        press(UserSteps.button(page, "Delete from Device"));
        GlobalDeleteSnmpTrapDialog dialog = UserSteps.window(GlobalDeleteSnmpTrapDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, choice)::doClick);
        FilterIPTopcomponent list = UserSteps.waitFor(() -> {
            for (FilterIPTopcomponent shown : UserSteps.all(dialog, FilterIPTopcomponent.class)) {
                if (shown.isShowing()) {
                    return shown;
                }
            }
            return null;
        });
        JTable listed = UserSteps.find(list, JTable.class);
        SwingUtilities.invokeAndWait(UserSteps.button(list, "Add")::doClick);
        UserSteps.waitFor(() -> listed.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> listed.setValueAt("IPv4;" + ip, 0, 0));
        tick(UserSteps.find(dialog, CheckBoxTree.class), NodeType.NET, 1);
        SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
    }

    /** Stands for receivers set on the NE: NE 1 gets a trap receiver of each IP. */
    private static void receiverOnTheNe(String... ips) throws Exception {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(1, 1, 1569), data);
        List<NodeDataBean> rows = new ArrayList<NodeDataBean>();
        for (String ip : ips) {
            NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
            row.addNode(new NodeDataBean(ip, PBDataStyle.STRVALUE.ordinal()));
            rows.add(row);
        }
        data.getTableData(0).getNodeData().setNodes(rows);
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), object(1, 1, 1569), data, new ConfigErrorMessage())));
    }

    /** The trap receiver IPs on the NE. */
    private static List<Object> receivers(int neId) {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(neId, neId, 1569), data);
        List<Object> ips = new ArrayList<Object>();
        for (int row = 0; row < data.getTableData(0).getRowCount(); row++) {
            ips.add(data.getTableData(0).getNodeData(row, 0).getValue());
        }
        return ips;
    }

    /** Compare with NE on the template, NE 1 ticked: gives the table of the compare tab once it lists the NE. */
    private static JTable compared(GlobalConfigComponent page, int id) throws Exception {
        int row = rowOf(page, id);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(row, 0, false, false));
        GlobalTemplateTopComponent window = UserSteps.opened(GlobalTemplateTopComponent.class);
        List<TemplateCompareTopComponent> before = UserSteps.all(window, TemplateCompareTopComponent.class);
        press(UserSteps.button(page, "Compare with NE"));
        ConfirmDialog nes = UserSteps.window(ConfirmDialog.class);
        tick(UserSteps.find(nes, CheckBoxTree.class), NodeType.NET, 1);
        SwingUtilities.invokeLater(UserSteps.button(nes, "Next")::doClick);
        if (before.stream().anyMatch(tab -> tab.getTemplateId() == id)) {
            // the tab of an earlier compare of the template is built anew
            JOptionPane cover = UserSteps.shown(JOptionPane.class);
            SwingUtilities.invokeAndWait(UserSteps.button(cover, "Yes")::doClick);
        }
        return UserSteps.waitFor(() -> {
            for (TemplateCompareTopComponent tab : UserSteps.all(window, TemplateCompareTopComponent.class)) {
                JTable table = UserSteps.find(tab, JTable.class);
                if (!before.contains(tab) && tab.isShowing() && table.getRowCount() > 0) {
                    return table;
                }
            }
            return null;
        });
    }

    /** The text the table shows in the cell. */
    private static String shown(JTable table, int row, int column) throws Exception {
        return UserSteps.waitFor(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
    }

    /** Stands for a change made on the NE: its copy of the policy gets another CoS. */
    private static void cosOnTheNe(String policy, long cos) throws Exception {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(1, 1, 4450), data);
        NodeDataBean row = policyOnTheNe(1, policy);
        row.getChildAt(7).setValue(cos);
        data.getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>(List.of(row)));
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), object(1, 1, 4450), data, new ConfigErrorMessage())));
    }

    /** Stands for a deletion made on the NE: the policy leaves it. */
    private static void removedFromTheNe(String policy) throws Exception {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(1, 1, 4450), data);
        data.getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>(List.of(policyOnTheNe(1, policy))));
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .deleteDeviceConfiguration(ClientInfoFactory.create(0), object(1, 1, 4450), data, new ConfigErrorMessage())));
    }

    /** The row of the policy on the NE's bandwidth profile page; null when the NE lacks it. */
    private static NodeDataBean policyOnTheNe(int neId, String policy) {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(neId, neId, 4450), data);
        for (int row = 0; row < data.getTableData(0).getRowCount(); row++) {
            if (policy.equals(data.getTableData(0).getNodeData(row, 1).getValue())) {
                return data.getTableData(0).getNodeData(row);
            }
        }
        return null;
    }

    /** The page of the object of the NE (of the profile pages' NE type). */
    private static BusinessBean object(int neId, int objectId, int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(objectId);
        bean.setNeType(253);
        bean.setConfigID(configId);
        return bean;
    }

    /** Binds the template to the NE with Bind to NE, the NE ticked in its dialog. */
    private static void bound(GlobalConfigComponent page, int id, int neId) throws Exception {
        int row = rowOf(page, id);
        SwingUtilities.invokeAndWait(() -> page.getTable(0).changeSelection(row, 0, false, false));
        press(UserSteps.button(page, "Bind to NE"));
        TargetNeSelectedConfirmDialog<?> targets = UserSteps.window(TargetNeSelectedConfirmDialog.class);
        tick(UserSteps.find(targets, CheckBoxTree.class), NodeType.NET, neId);
        SwingUtilities.invokeAndWait(UserSteps.button(targets, "OK")::doClick);
        UserSteps.waitFor(() -> bindings(id).contains(neId));
    }

    /**
     * Ticks the node of the type and id (any id: -1) in a dialog's tree of objects, its levels
     * expanded as a user opens them; gives the node's id.
     */
    private static long tick(CheckBoxTree tree, NodeType type, long id) throws Exception {
        TreePath path = UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
            }
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                if (node instanceof TristateTreeNode && type(node) == type
                        && (id < 0 || ((TristateTreeNode) node).getId() == id)) {
                    return tree.getPathForRow(row);
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> tree.getCheckBoxTreeSelectionModel().addSelectionPath(path));
        return ((TristateTreeNode) path.getLastPathComponent()).getId();
    }

    /** The kind of object of a node of the trees of objects. */
    private static NodeType type(Object node) {
        return node instanceof TristateMutableTreeNode ? ((TristateMutableTreeNode) node).getType()
                : node instanceof DefaultDualTreeNode ? ((DefaultDualTreeNode) node).getNodeType() : null;
    }

    /** The policy names the object of the NE holds on the device (bandwidth profile page). */
    private static List<Object> policies(int neId, int objectId) {
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, object(neId, objectId, 4450), data);
        List<Object> names = new ArrayList<Object>();
        for (int row = 0; row < data.getTableData(0).getRowCount(); row++) {
            names.add(data.getTableData(0).getNodeData(row, 1).getValue());
        }
        return names;
    }

    /** The NEs the server binds the template to. */
    private static List<Integer> bindings(int id) throws Exception {
        Map<Integer, int[]> map = new HashMap<Integer, int[]>();
        helper().getQueryDeviceBindingInfo(ClientInfoFactory.create(0), new DeviceBindingInfoQueryConditionBean(
                DeviceBindingInfoQueryConditionBean.DeviceBindingQueryType.DEVBINDING_QUERY_BY_TEMPLATE_ID, new int[] {id}, null), map);
        List<Integer> list = new ArrayList<Integer>();
        for (int neId : map.getOrDefault(id, new int[0])) {
            list.add(neId);
        }
        return list;
    }

    /**
     * Adds a template row on the profile page, names it and saves it (the current row); gives its id on the server.
     * The policy it holds takes the template's name.
     */
    private static int savedTemplate(GlobalConfigComponent page, String name) throws Exception {
        int before = page.getTable(0).getRowCount();
        press(UserSteps.button(page, "Add"));
        Window add = UserSteps.window(Dialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(add, "OK")::doClick);
        JTable table = page.getTable(0);
        UserSteps.waitFor(() -> table.getRowCount() > before);
        SwingUtilities.invokeAndWait(() -> {
            int row = table.getRowCount() - 1;
            table.setValueAt(name, row, 1);
            table.changeSelection(row, 0, false, false);
        });
        savedCurrentRow(page);
        return UserSteps.waitFor(() -> {
            for (GlobalTemplateBean bean : templates()) {
                if (name.equals(bean.getTemplateBaseInfoBean().getTemplateName())) {
                    return bean.getTemplateBaseInfoBean().getTemplateId();
                }
            }
            return null;
        });
    }

    /** Save Template, for the current row. */
    private static void savedCurrentRow(GlobalConfigComponent page) throws Exception {
        press(UserSteps.button(page, "Save Template"));
        RowSelectedConfirmDialog range = UserSteps.window(RowSelectedConfirmDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.button(range, "Current row").doClick();
            UserSteps.button(range, "OK").doClick();
        });
    }

    /** The row of the page's first table that shows the template of that id; -1 when none. */
    private static int rowOf(GlobalConfigComponent page, int id) {
        JTable table = page.getTable(0);
        for (int row = 0; row < table.getRowCount(); row++) {
            if (String.valueOf(id).equals(String.valueOf(table.getValueAt(row, 0)))) {
                return row;
            }
        }
        return -1;
    }

    /** Clicks the button later, as a dialog it opens blocks the click. */
    private static void press(AbstractButton button) throws Exception {
        UserSteps.waitFor(button::isEnabled);
        SwingUtilities.invokeLater(button::doClick);
    }

    /** The last button of that label: the commands of the layer come after the page's own. */
    private static AbstractButton lastButton(Component page, String label) {
        AbstractButton found = null;
        for (AbstractButton b : UserSteps.all(page, AbstractButton.class)) {
            found = label.equals(b.getToolTipText()) ? b : found;
        }
        return found;
    }

    /** The bandwidth profile templates the server holds for the NE type of the profile page. */
    private static List<GlobalTemplateBean> templates() throws Exception {
        GlobalTemplateQueryConditionBean condition = new GlobalTemplateQueryConditionBean();
        condition.setDeviceType(253);
        condition.setTemplateType(4450);
        List<GlobalTemplateBean> list = new ArrayList<GlobalTemplateBean>();
        helper().getGlobalTemplate(ClientInfoFactory.create(0), condition, list);
        return list;
    }

    /** The SNMP trap receiver configs the server holds. */
    private static List<GlobalTemplateBean> configs() throws Exception {
        GlobalTemplateQueryConditionBean condition = new GlobalTemplateQueryConditionBean();
        condition.setDeviceType(253);
        condition.setTemplateType(1569);
        List<GlobalTemplateBean> list = new ArrayList<GlobalTemplateBean>();
        helper().getGlobalConfig(ClientInfoFactory.create(0), condition, list);
        return list;
    }

    private static GlobalTemplateBean config(int id) throws Exception {
        for (GlobalTemplateBean bean : configs()) {
            if (bean.getTemplateBaseInfoBean().getTemplateId() == id) {
                return bean;
            }
        }
        return null;
    }

    private static GlobalTemplateBean template(int id) throws Exception {
        for (GlobalTemplateBean bean : templates()) {
            if (bean.getTemplateBaseInfoBean().getTemplateId() == id) {
                return bean;
            }
        }
        return null;
    }

    private static IGlobalTemplateHelper helper() {
        return Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
    }

    /** Opens the window from the Config menu and the page of that item of its tree. */
    private static GlobalConfigComponent page(String item) throws Exception {
        UserSteps.mainMenu("Config", "Global Templates");
        GlobalTemplateTopComponent window = UserSteps.opened(GlobalTemplateTopComponent.class);
        JTree tree = UserSteps.waitFor(window::getGlobalTemplateTree);
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(tree, item));
        return UserSteps.waitFor(() -> {
            for (GlobalConfigComponent page : UserSteps.all(window, GlobalConfigComponent.class)) {
                if (page.isShowing() && page.getName() != null && page.getName().endsWith(item) && page.getTable(0) != null) {
                    return page;
                }
            }
            return null;
        });
    }
}
