package com.welmerex.biz.anm.consoluser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.consoluser.actions.ConsoleUserAction;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.AddConsolUserDialog;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.ConsolUserInfoAction;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.ConsolUserInfoComponent;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.ConsolUserInfoOperationBuilder;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.EnableConsolUserDialog;
import com.welmerex.biz.anm.extraconfig.consoluserinfo.ModifyConsolUserPasswordDialog;
import com.welmerex.biz.core.swing.AbstractOperactionBuilder;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.NodeType;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.platform.Main;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Config > Console User Management, NE 1 chosen in its tree, and the NE frame popup "console users" of NE 1: the
 * console users on the server stand-in's NE.
 */
public class ConsoleUserJobsTest {

    static {
        java.awt.event.MouseEvent.getMouseModifiersText(0);
    }

    private static ConsoleUserPanel panel;
    private static JTable users;
    private static JTable results;

    @BeforeClass
    public static void openWindow() throws Exception {
        Main.main(new String[0]);
        UserSteps.mainMenu("Config", ResourceManager.getMessage(ConsoleUserAction.class, "menu.consoleUserManagement"));
        panel = UserSteps.find(UserSteps.opened(ConsoleUserManagementTopComponent.class), ConsoleUserPanel.class);
        UserSteps.waitFor(() -> UserSteps.find(panel, CheckBoxTree.class));
        selectNe(1);
        SwingUtilities.invokeAndWait(() -> {
            List<JTable> tables = new ArrayList<JTable>();
            tables.addAll(UserSteps.all(panel, JTable.class));
            users = tables.get(0);
            results = tables.get(1);
        });
    }

    /** Add, with Enable cleared: the user is made on the NE, then disabled, and read back so. */
    @Test
    public void addedUserIsOnTheNeDisabled() throws Exception {
        dialog("addUser", fields -> {
            fields.get(0).setText("guest7");
            fields.get(1).setText("secret7");
            fields.get(2).setText("secret7");
        }, false);
        UserSteps.waitFor(() -> deviceRow("guest7") != null && Long.valueOf(1).equals(deviceRow("guest7").getChildAt(2).getValue()));
        readUntil(() -> text("user.disable").equals(cell("guest7", 1)));
        assertEquals("secret7", deviceRow("guest7").getChildAt(1).getValue());
    }

    /** Modify password on the user's row: the NE takes the new password. */
    @Test
    public void modifiedPasswordIsOnTheNe() throws Exception {
        onDevice(5331, "oper01", "first01", 0L, 1L);
        dialog("modifyUser", fields -> {
            fields.get(1).setText("first01");
            fields.get(2).setText("second02");
            fields.get(3).setText("second02");
        }, "oper01");
        UserSteps.waitFor(() -> "second02".equals(deviceRow("oper01").getChildAt(1).getValue()));
    }

    /** Delete user on the user's row: the user leaves the NE and the table. */
    @Test
    public void deletedUserLeavesTheNe() throws Exception {
        onDevice(5331, "keep01", "first01", 0L, 1L);
        onDevice(5331, "gone01", "first01", 0L, 1L);
        dialog("deleteUser", fields -> { }, "gone01");
        readUntil(() -> cell("gone01", 0) == null);
        assertNull(deviceRow("gone01"));
    }

    /** Enable or disable on a disabled user's row, Enable ticked: the NE has the user enabled. */
    @Test
    public void disabledUserIsEnabled() throws Exception {
        onDevice(5331, "idle01", "first01", 0L, 1L);
        onDevice(5334, "idle01", 1L);
        select("idle01");
        AbstractButton enable = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(panel, text("enableUser"));
            return b != null && b.isEnabled() ? b : null; // off until the panel's read is done
        });
        SwingUtilities.invokeLater(enable::doClick);
        Window dialog = UserSteps.window(EnableUserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JCheckBox.class).setSelected(true);
            UserSteps.button(dialog, text("okButtonText")).doClick();
        });
        readUntil(() -> text("user.enable").equals(cell("idle01", 1)));
        assertEquals(0L, deviceRow("idle01").getChildAt(2).getValue());
    }

    /**
     * An add refused by the NE (the name is taken) is listed as failed, alone under Show Errors; once the name is
     * free on the NE, Resend in the results popup makes the user.
     */
    @Test
    public void refusedAddIsResent() throws Exception {
        onDevice(5331, "twin01", "first01", 0L, 1L);
        UserSteps.waitFor(() -> results.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(results, 0, label("ClearAction")).doClick());
        dialog("addUser", fields -> {
            fields.get(0).setText("twin01");
            fields.get(1).setText("second02");
            fields.get(2).setText("second02");
        }, true);
        UserSteps.waitFor(() -> results.getRowCount() >= 2);
        SwingUtilities.invokeAndWait(() -> UserSteps.popupItem(results, 0, label("ShowErrorAction")).doClick());
        assertEquals(1, results.getRowCount());
        onDevice(5332, "twin01");
        UserSteps.waitFor(() -> {
            JMenuItem resend = UserSteps.popupItem(results, 0, label("ReSentCommandAction"));
            resend.doClick();
            return resend.isEnabled();
        });
        UserSteps.waitFor(() -> deviceRow("twin01") != null);
        assertEquals("second02", deviceRow("twin01").getChildAt(1).getValue());
    }

    /** A refused add's row: its Resend button pressed, then the row's object cell clicked: the button leaves the cell. */
    @Test
    public void resendButtonLeavesWhenAnotherCellIsClicked() throws Exception {
        onDevice(5331, "twin02", "first01", 0L, 1L);
        dialog("addUser", fields -> {
            fields.get(0).setText("twin02");
            fields.get(1).setText("second02");
            fields.get(2).setText("second02");
        }, true);
        int row = UserSteps.waitFor(() -> {
            for (int r = 0; r < results.getRowCount(); r++) {
                Object sent = results.getValueAt(r, 3);
                if (sent instanceof ReSentCmdBean && !((ReSentCmdBean) sent).result && results.isCellEditable(r, 3)) {
                    return r;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            press(results, row, 3);
            press(results, row, 0);
        });
        assertFalse(results.isEditing());
    }

    /** A left mouse press on the table's cell. */
    private static void press(JTable table, int row, int column) {
        Rectangle cell = table.getCellRect(row, column, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON1_DOWN_MASK, cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    /** NE frame popup "console users", Add: the user made in the add dialog is on the NE. */
    @Test
    public void neFrameAddedUserIsOnTheNe() throws Exception {
        ConsolUserInfoComponent users = users();
        String label = ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, "addConsolUser");
        AbstractButton add = UserSteps.waitFor(() -> UserSteps.button(users, label).isEnabled() ? UserSteps.button(users, label) : null);
        SwingUtilities.invokeLater(add::doClick);
        Window dialog = UserSteps.window(AddConsolUserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextField> fields = new ArrayList<JTextField>();
            fields.addAll(UserSteps.all(dialog, JTextField.class));
            fields.get(0).setText("frame04");
            fields.get(1).setText("secret77");
            fields.get(2).setText("secret77");
            UserSteps.button(dialog, NbBundle.getMessage(AddConsolUserDialog.class, "okButtonText")).doClick();
        });
        SwingUtilities.invokeAndWait(UserSteps.window(JDialog.class)::dispose);
        assertEquals("secret77", deviceRow("frame04").getChildAt(1).getValue());
    }

    /** NE frame popup "console users", Modify password on the user's row: the NE takes the new password. */
    @Test
    public void neFramePasswordModifiedIsOnTheNe() throws Exception {
        onDevice(5331, "frame01", "first01", 0L, 1L);
        neFrame(users(), "frame01", "modifyConsolUserPwd");
        Window dialog = UserSteps.window(ModifyConsolUserPasswordDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            List<JPasswordField> fields = new ArrayList<JPasswordField>();
            fields.addAll(UserSteps.all(dialog, JPasswordField.class));
            fields.get(0).setText("first01");
            fields.get(1).setText("second02");
            fields.get(2).setText("second02");
            UserSteps.button(dialog, NbBundle.getMessage(ModifyConsolUserPasswordDialog.class, "okButtonText")).doClick();
        });
        SwingUtilities.invokeAndWait(UserSteps.window(JDialog.class)::dispose);
        assertEquals("second02", deviceRow("frame01").getChildAt(1).getValue());
    }

    /** NE frame popup "console users", Enable on a disabled user's row, ticked: the NE has the user enabled. */
    @Test
    public void neFrameDisabledUserIsEnabled() throws Exception {
        onDevice(5331, "frame02", "first01", 0L, 1L);
        onDevice(5334, "frame02", 1L);
        neFrame(users(), "frame02", "enableConsolUserTitle");
        Window dialog = UserSteps.window(EnableConsolUserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            UserSteps.find(dialog, JCheckBox.class).setSelected(true);
            UserSteps.button(dialog, NbBundle.getMessage(EnableConsolUserDialog.class, "okButtonText")).doClick();
        });
        SwingUtilities.invokeAndWait(UserSteps.window(JDialog.class)::dispose);
        assertEquals(0L, deviceRow("frame02").getChildAt(2).getValue());
    }

    /** NE frame popup "console users", Delete on the user's row, confirmed: the user leaves the NE. */
    @Test
    public void neFrameDeletedUserLeavesTheNe() throws Exception {
        onDevice(5331, "frame03", "first01", 0L, 1L);
        neFrame(users(), "frame03", "deleteConsolUser");
        JDialog ask = UserSteps.window(JDialog.class);
        SwingUtilities.invokeAndWait(() -> UserSteps.button(ask, UIManager.getString("OptionPane.okButtonText")).doClick());
        UserSteps.waitFor(() -> !ask.isShowing());
        SwingUtilities.invokeAndWait(UserSteps.window(JDialog.class)::dispose);
        assertEquals(null, deviceRow("frame03"));
    }

    /** Delete user on the only user of MSAN-D: the read after it finds none, and the table shows none. */
    @Test
    public void lastUserDeletedLeavesTheTable() throws Exception {
        onDevice(business(5, 6941), "solo01", "first01", 0L, 1L);
        try {
            selectNe(5);
            dialog("deleteUser", fields -> { }, "solo01");
            readUntil(() -> cell("solo01", 0) == null);
        } finally {
            selectNe(1);
        }
    }

    /** The NE's selection cleared in the tree (a Ctrl-click on it) leaves the user table empty. */
    @Test
    public void clearedNeSelectionEmptiesTheTable() throws Exception {
        try {
            SwingUtilities.invokeAndWait(UserSteps.find(panel, CheckBoxTree.class)::clearSelection);
            assertEquals(0, users.getRowCount());
        } finally {
            selectNe(1);
        }
    }

    /** Selects the NE in the panel's tree; the panel reads it (or shows what it read before). */
    private static void selectNe(int neId) throws Exception {
        JTree tree = UserSteps.find(panel, CheckBoxTree.class);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                Object bean = ((DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getType() == NodeType.NET && ((ConfigBean) bean).getNetId() == neId) {
                    tree.setSelectionRow(row);
                }
            }
        });
    }

    /** Opens (or goes back to) the console user tab of NE 1 from the NE frame popup; it reads the NE. */
    private static ConsolUserInfoComponent users() throws Exception {
        return (ConsolUserInfoComponent) UserSteps.neFrameTab(UserSteps.ne(1), ConsolUserInfoAction.class);
    }

    /**
     * Reads the NE (Read button, once the last operation's read-back is done and has enabled it), selects the user's row
     * and presses the toolbar button of the key.
     */
    private static void neFrame(ConsolUserInfoComponent users, String user, String key) throws Exception {
        String read = ResourceManager.getMessage(AbstractOperactionBuilder.class, "READ_DEVICE");
        SwingUtilities.invokeAndWait(UserSteps.waitFor(() -> UserSteps.button(users, read).isEnabled()
                ? UserSteps.button(users, read) : null)::doClick);
        JTable table = UserSteps.waitFor(() -> users.getTable(0));
        int row = UserSteps.waitFor(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (user.equals(String.valueOf(table.getValueAt(r, 0)))) {
                    return r;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(row, row));
        String label = ResourceManager.getMessage(ConsolUserInfoOperationBuilder.class, key);
        SwingUtilities.invokeLater(() -> UserSteps.button(users, label).doClick());
    }

    private interface Fill {
        void in(List<JTextComponent> fields);
    }

    /** Presses the toolbar button of the key on the user's row, fills the dialog's fields, OK. */
    private static void dialog(String key, Fill fill, String user) throws Exception {
        select(user);
        dialog(key, fill, true);
    }

    /** Presses the toolbar button of the key, fills the dialog's fields (and Enable where it has it), OK. */
    private static void dialog(String key, Fill fill, boolean enable) throws Exception {
        AbstractButton button = UserSteps.waitFor(() -> {
            AbstractButton b = UserSteps.button(panel, text(key));
            return b != null && b.isEnabled() ? b : null; // off until the panel's read is done
        });
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = UserSteps.window(AbstractConsoleUserDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            List<JTextComponent> fields = new ArrayList<JTextComponent>();
            fields.addAll(UserSteps.all(dialog, JTextComponent.class));
            fill.in(fields);
            JCheckBox box = UserSteps.find(dialog, JCheckBox.class);
            if (box != null && box.getText().equals(text("button.enable"))) {
                box.setSelected(enable);
            }
            UserSteps.button(dialog, text("okButtonText")).doClick();
        });
    }

    /** Reads the NE's users (toolbar Read users) and selects the user's row. */
    private static void select(String user) throws Exception {
        readUntil(() -> cell(user, 0) != null);
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < users.getRowCount(); row++) {
                if (user.equals(users.getValueAt(row, 0))) {
                    users.setRowSelectionInterval(row, row);
                }
            }
        });
    }

    /** Presses Read users (where no query runs) until the table shows what is asked. */
    private static void readUntil(Callable<Boolean> shown) throws Exception {
        UserSteps.waitFor(() -> {
            AbstractButton read = UserSteps.button(panel, text("readUserInfo"));
            if (!shown.call() && read.isEnabled()) {
                read.doClick();
            }
            return shown.call();
        });
    }

    private static Object cell(String user, int column) {
        for (int row = 0; row < users.getRowCount(); row++) {
            if (user.equals(users.getValueAt(row, 0))) {
                return users.getValueAt(row, column);
            }
        }
        return null;
    }

    private static String text(String key) {
        return NbBundle.getMessage(ConsoleUserPanel.class, key);
    }

    private static String label(String key) {
        return ResourceManager.getMessage(ConsoleUserAction.class, key);
    }

    /** Writes (5331, 5334) or deletes (5332) one row of the console user page on NE 1, as at the NE itself. */
    private static void onDevice(int configId, Object... cells) throws Exception {
        onDevice(business(1, configId), cells);
    }

    /** Writes (or deletes, 5332) one row of the page of the business bean, as at the NE itself. */
    private static void onDevice(BusinessBean business, Object... cells) throws Exception {
        PageDataBean data = new PageDataBean();
        TableDataBean table = new TableDataBean();
        data.addTableData(table);
        NodeDataBean row = new NodeDataBean();
        table.getNodeData().addNode(row);
        for (Object cell : cells) {
            row.addNode(new NodeDataBean(cell, 0));
        }
        IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
        assertTrue(ErrorCodeUtil.isSuccess(business.getConfigID() == 5332
                ? helper.deleteDeviceConfiguration(ClientInfoFactory.create(0), business, data, new ConfigErrorMessage())
                : helper.writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, new ConfigErrorMessage())));
    }

    /** The user's row of the console user page (5330) as NE 1 holds it, or null. */
    private static NodeDataBean deviceRow(String user) throws Exception {
        PageDataBean data = new PageDataBean();
        assertTrue(ErrorCodeUtil.isSuccess(BizAnmUtil.queryCfgPageData(false, business(1, 5330), data)));
        NodeDataBean rows = data.getTableData(0).getNodeData();
        for (int row = 0; row < rows.getChildCount(); row++) {
            if (user.equals(rows.getChildAt(row).getChildAt(0).getValue())) {
                return rows.getChildAt(row);
            }
        }
        return null;
    }

    private static BusinessBean business(int neId, int configId) {
        BusinessBean bean = new BusinessBean();
        bean.setNeID(neId);
        bean.setObjectID(neId);
        bean.setConfigID(configId);
        return bean;
    }
}
