package com.welmerex.biz.anm.extrahandle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.swing.CheckBoxTree;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.onu.OntGrantViewTopComponent;
import com.welmerex.biz.anm.onu.actions.OntGrantAction;
import com.welmerex.biz.core.swing.BatchOperactionTreeDialog;
import com.welmerex.biz.core.swing.GeneralConfigComponent;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BizBaseTopComponent;
import com.welmerex.nm.faced.BoardBizCfgAction;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/** The steps of a config page that the handler family tests share: open a command's page, edit, send. */
public final class ConfigPages {

    public static final String SEND = "Send to Device";

    public static final String READ = "Read from Device";

    private ConfigPages() {
    }

    /**
     * Opens the command of the NE's business tree (NE frame, local business window) and gives its page once
     * loaded.
     */
    public static GeneralConfigComponent command(int neId, String name) throws Exception {
        return command(UserSteps.waitFor(
                () -> (BizBaseTopComponent) NmWindowManager.getDefault().openNmFrame(neId).openLocalBizTab()), name);
    }

    /** Opens the command of the business window (of an NE or an ONU) and gives its page once loaded. */
    public static GeneralConfigComponent command(BizBaseTopComponent local, String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> UserSteps.openCommand(UserSteps.find(local, JTree.class), name));
        TabbedContainer tabs = local.getTabbedContainer();
        return UserSteps.waitFor(() -> {
            int selected = tabs.getSelectionModel().getSelectedIndex();
            Component tab = selected < 0 ? null : tabs.getModel().getTab(selected).getComponent();
            GeneralConfigComponent page = tab == null ? null : UserSteps.find(tab, GeneralConfigComponent.class);
            return page != null && name.equalsIgnoreCase(tabs.getModel().getTab(selected).getText())
                    && (messages(page).contains("succeeded") || messages(page).contains("failed")) ? page : null;
        });
    }

    /** The page of that config id among the tabs of the command whose first page is given, its tab chosen, once loaded. */
    public static GeneralConfigComponent tabPage(GeneralConfigComponent first, int configId) throws Exception {
        JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, first);
        return UserSteps.waitFor(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                GeneralConfigComponent page = UserSteps.find(tabs.getComponentAt(i), GeneralConfigComponent.class);
                if (page != null && page.getBusinessBean().getConfigID() == configId && messages(page).contains("succeeded")) {
                    tabs.setSelectedIndex(i);
                    return page;
                }
            }
            return null;
        });
    }

    /** Opens the command of the ONU's business window and gives its page once loaded. */
    public static GeneralConfigComponent onuCommand(int onuId, String name) throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), onuId);
        return command(UserSteps.waitFor(() -> (BizBaseTopComponent) NmWindowManager.getDefault()
                .openNmFrame(onu.getNeId()).openRemoteBizTab(onu)), name);
    }

    /**
     * Opens the business window of the NE's board in that slot from the board's popup in the NE frame, and the
     * command's page there once loaded.
     */
    public static GeneralConfigComponent boardCommand(int neId, int slot, String name) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        BoardBean board = null;
        for (BoardBean b : NeObjectUtil.getBoards(neId)) {
            board = b.getSlotNo() == slot ? b : board;
        }
        BoardBean chosen = board;
        AbstractNmFrame[] frame = new AbstractNmFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = NmWindowManager.getDefault().openNmFrame(neId);
            for (Component item : NeFrameMenus.popup(chosen, ne, frame[0].getCurrentInnerWorkSpace()).getComponents()) {
                if (item instanceof JMenuItem && ((JMenuItem) item).getAction() instanceof BoardBizCfgAction) {
                    ((JMenuItem) item).doClick();
                }
            }
        });
        return command(UserSteps.waitFor(() -> (BizBaseTopComponent) TabbConUtil.getSelectedComponent(
                frame[0].getTopWorkSpace())), name);
    }

    /**
     * With no row selected (the whole page is sent), clicks Send, then Read from Device, each once the last is done:
     * the page then shows what the device holds.
     */
    public static void sendAndReadBack(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(() -> page.getTable(0).clearSelection());
        for (String label : new String[] {SEND, READ}) {
            int done = messages(page).split(label + "\\[[^\\]]*\\] succeeded", -1).length;
            if (label == SEND) {
                send(page);
            } else {
                SwingUtilities.invokeAndWait(UserSteps.button(page, label)::doClick);
            }
            UserSteps.waitFor(() -> messages(page).split(label + "\\[[^\\]]*\\] succeeded", -1).length > done);
        }
    }

    /** Sends the page, then reads it again from the device, each once answered; neither may fail. */
    public static void sendThenRead(GeneralConfigComponent page) throws Exception {
        for (String button : new String[] {SEND, READ}) {
            SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
            if (SEND.equals(button)) {
                send(page);
            } else {
                SwingUtilities.invokeAndWait(UserSteps.button(page, button)::doClick);
            }
            UserSteps.waitFor(() -> messages(page).contains("succeeded") || messages(page).contains("failed"));
            assertFalse(messages(page), messages(page).contains("failed"));
        }
    }

    /** Whether the column is editable after the switch column was set to each of the two items in turn. */
    public static List<Boolean> editsUnlock(JTable table, int switchCol, String on, String off, int col)
            throws Exception {
        List<Boolean> editable = new ArrayList<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            edit(table, 0, switchCol, on);
            editable.add(table.isCellEditable(0, col));
            edit(table, 0, switchCol, off);
            editable.add(table.isCellEditable(0, col));
        });
        return editable;
    }

    /** Clicks Send and answers its question (which rows, or whether to send) with OK or Yes. */
    public static void send(Component page) throws Exception {
        JDialog question = UserSteps.dialogOf(UserSteps.button(page, SEND));
        AbstractButton ok = UserSteps.button(question, "OK");
        SwingUtilities.invokeAndWait((ok != null ? ok : UserSteps.button(question, "Yes"))::doClick);
    }

    /** Clicks Send and waits for the handle's refusal on the page; the device is not written. */
    public static void refusedOnSend(GeneralConfigComponent page, String refusal) throws Exception {
        send(page);
        UserSteps.waitFor(() -> messages(page).contains(refusal));
        assertFalse(page.getDataBox().allowSend(true, new int[0]));
    }

    /** Clicks Read from Device and waits for it to succeed. */
    public static void read(GeneralConfigComponent page) throws Exception {
        SwingUtilities.invokeAndWait(page.getMessageBox()::clearAll);
        SwingUtilities.invokeAndWait(UserSteps.button(page, READ)::doClick);
        UserSteps.waitFor(() -> messages(page).contains("succeeded"));
    }

    /** The values of the table's row as its model holds them. */
    public static List<Object> row(JTable table, int row) {
        List<Object> values = new ArrayList<Object>();
        for (int col = 0; col < table.getModel().getColumnCount(); col++) {
            values.add(table.getModel().getValueAt(row, col));
        }
        return values;
    }

    public static boolean enabled(Component page, String label) {
        AbstractButton button = UserSteps.button(page, label);
        return button != null && button.isEnabled() && button.isVisible();
    }

    /** Edits a cell as a user does: the text typed, or the item of that text chosen, then the edit ended. */
    public static void edit(JTable table, int row, int col, String text) {
        assertTrue("cell " + row + "," + col + " is read-only", table.editCellAt(row, col));
        Component editor = table.getEditorComponent();
        if (editor instanceof JComboBox) {
            JComboBox<?> items = (JComboBox<?>) editor;
            for (int i = 0; i < items.getItemCount(); i++) {
                if (text.equals(String.valueOf(items.getItemAt(i)))) {
                    items.setSelectedIndex(i);
                }
            }
        } else {
            ((javax.swing.text.JTextComponent) editor).setText(text);
        }
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }

    public static String messages(GeneralConfigComponent page) {
        return page.getMessageBox().getTextPane().getText();
    }

    /**
     * Stands for what was configured before: adds a row of those values (a list value: a nested table of rows of values)
     * to what the device holds of the object's page.
     */
    public static void held(int neId, int objectId, int configId, Object... values) {
        BusinessBean business = new BusinessBean();
        business.setNeID(neId);
        business.setObjectID(objectId);
        business.setConfigID(configId);
        PageDataBean data = new PageDataBean();
        BizAnmUtil.queryCfgPageData(false, business, data);
        data.getTableData(0).getNodeData().addNode(row(values));
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, new ConfigErrorMessage())));
    }

    private static NodeDataBean row(Object... values) {
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        for (Object value : values) {
            NodeDataBean loop = new NodeDataBean(null, NodeDataBean.LOOP_TYPE);
            for (Object nested : value instanceof List ? (List<?>) value : new ArrayList<Object>()) {
                loop.addNode(row(((List<?>) nested).toArray()));
            }
            row.addNode(value instanceof List ? loop : new NodeDataBean(value,
                    (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE).ordinal()));
        }
        return row;
    }

    /** Chooses the objects of those names (and all under them) with Select Objects; the page loads for them. */
    public static void choose(GeneralConfigComponent page, String... names) throws Exception {
        int loads = messages(page).split("Load\\[", -1).length;
        SwingUtilities.invokeLater(UserSteps.button(page, "Select Objects")::doClick);
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            for (int r = 0; r < tree.getRowCount(); r++) {
                tree.expandRow(r);
                if (Arrays.asList(names).contains(tree.getPathForRow(r).getLastPathComponent().toString())) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(r));
                }
            }
            UserSteps.button(objects, "OK").doClick();
        });
        UserSteps.waitFor(() -> messages(page).split("Load\\[", -1).length > loads + 1);
    }

    /** Opens the NE's ONU authorization page (NE popup) on that port of the board and waits for that many ONU rows. */
    public static DefaultBizComponent onuAuthorization(int neId, String board, int port, int rows) throws Exception {
        NEBean ne = UserSteps.ne(neId);
        String menu = ResourceManager.getMessage(OntGrantAction.class, "OntGrantAction");
        SwingUtilities.invokeAndWait(() -> NmWindowManager.getDefault().openNmFrame(neId).setVisible(true));
        SwingUtilities.invokeLater(() -> {
            for (Component c : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                for (int i = 0; c instanceof JMenu && menu.equals(((JMenu) c).getText()) && i < ((JMenu) c).getItemCount(); i++) {
                    if ("ONU Authorization".equals(((JMenu) c).getItem(i).getText())) {
                        ((JMenu) c).getItem(i).doClick();
                    }
                }
            }
        });
        choosePort(board, port);
        return UserSteps.waitFor(() -> {
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(neId);
            Component shown = TabbConUtil.getSelectedComponent(frame.getTopWorkSpace());
            Component tab = shown instanceof OntGrantViewTopComponent
                    ? ((OntGrantViewTopComponent) shown).getTabbedContainer().getSelectedComponent() : null;
            DefaultBizComponent d = tab == null ? null : UserSteps.find(tab, DefaultBizComponent.class);
            return d != null && d.getTable(0) != null && d.getTable(0).getRowCount() == rows ? d : null;
        });
    }

    /** Chooses that port of the board, alone, in the objects dialog that opens, and confirms it. */
    public static void choosePort(String board, int port) throws Exception {
        Window objects = UserSteps.window(BatchOperactionTreeDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            CheckBoxTree tree = UserSteps.find(objects, CheckBoxTree.class);
            int r = 0;
            while (!board.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
                tree.expandRow(r++);
            }
            tree.expandRow(r);
            tree.getCheckBoxTreeSelectionModel().addSelectionPath(tree.getPathForRow(r + port));
            UserSteps.button(objects, "OK").doClick();
        });
    }
}
