/*
 * Tests per-user show-password choices both in the Biz password tab and on a business page. The
 * first two tests work through the tab's user tree and choices table, press Apply and dismiss the
 * dialog it opens. They then read the stored choices back with IWifiWebPasswordHelper.readDatabase
 * and compare them, as lists of 0/1 modes, with what the table showed. The third test writes a row
 * with a SIP password to page 4178 of NE 1, stores the current user's choice for business 5 with
 * choose(), and reads the rendered password with sipPasswordShown(). shown() and saved() turn the
 * table rows and the stored beans into mode lists that can be compared.
 */
package com.welmerex.biz.anm.bizpassword;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.mainMenu;
import static com.welmerex.biz.anm.UserSteps.opened;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.BizAnmUtil;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.biz.DefaultBizComponent;
import com.welmerex.biz.anm.extraconfig.voicecfg.NgnUplinkUserDataAction;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.biz.IWifiWebPasswordHelper;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PBDataStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

/** Per-user show-password choices: saved from Security > Biz password, and obeyed by the pages of a password business. */
public class BizPasswordTest extends AdminSession {

    /**
     * Selects the tree's third row, turns on every choice with Select all, applies, and expects
     * the server to hold exactly the modes the table showed afterwards.
     */
    @Test
    public void changedChoicesOfAUserAreSaved() throws Exception {
        mainMenu("Security", "Biz password");
        BizPasswordMgrTopcomponent passwords = opened(BizPasswordMgrTopcomponent.class);
        UserNode user = waitFor(() -> {
            JTree users = find(passwords, JTree.class);
            if (users == null) {
                return null;
            }
            // The selection is retried inside the poll until the tree exists and row 2 gives a
            // path; the next assertion requires that row to be the user "operator".
            users.setSelectionRow(2);
            return users.getSelectionPath() == null ? null : (UserNode) users.getSelectionPath().getLastPathComponent();
        });
        assertEquals("operator", user.getUserName());
        JTable table = find(passwords, JTable.class);
        // The modes are recorded only once the table has the selected user's rows; assertNotEquals
        // then requires at least one of them to start off.
        List<Integer> before = waitFor(() -> table.getRowCount() == 0 ? null : shown(table));
        SwingUtilities.invokeAndWait(button(passwords, "Select all")::doClick);
        List<Integer> after = shown(table);
        assertNotEquals(before, after);
        // Apply is clicked with invokeLater so this thread is free to take the dialog it opens
        // with window() and dispose of it.
        SwingUtilities.invokeLater(button(passwords, "Apply")::doClick);
        JDialog done = window(JDialog.class);
        SwingUtilities.invokeAndWait(done::dispose);

        // The modes read back keep the order of the stored beans, which is compared one to one
        // with the table's row order.
        Map<Integer, List<BizPasswordBean>> saved = new HashMap<Integer, List<BizPasswordBean>>();
        Lookup.getDefault().lookup(IWifiWebPasswordHelper.class).readDatabase(ClientInfoFactory.create(0),
                new Vector<Integer>(List.of(user.getUserId())), saved);
        List<Integer> modes = new ArrayList<Integer>();
        for (BizPasswordBean bean : saved.get(user.getUserId())) {
            modes.add(bean.getPassWordMode());
        }
        assertEquals(after, modes);
    }

    /**
     * admin's choices copied to operator, then admin's own changed before Apply: operator is saved with the choices
     * copied to it, not with admin's changed ones.
     */
    @Test
    public void choicesCopiedToAUserAreSavedAsCopied() throws Exception {
        // Selects row 1 as the source of the copy, and waits for at least three rows so that row
        // 2, read as operator below, exists.
        mainMenu("Security", "Biz password");
        BizPasswordMgrTopcomponent passwords = opened(BizPasswordMgrTopcomponent.class);
        waitFor(() -> {
            JTree users = find(passwords, JTree.class);
            if (users == null || users.getRowCount() < 3) {
                return null;
            }
            users.setSelectionRow(1);
            return users.getSelectionPath() != null;
        });
        UserNode operator = (UserNode) find(passwords, JTree.class).getPathForRow(2).getLastPathComponent();
        JTable table = find(passwords, JTable.class);
        // These are row 1's modes before any change, the set the copy is expected to carry.
        List<Integer> copied = waitFor(() -> table.getRowCount() == 0 ? null : shown(table));
        JDialog choose = UserSteps.dialogOf(button(passwords, "Copy user"));
        SwingUtilities.invokeAndWait(() -> {
            JTable others = find(choose, JTable.class);
            // Ticks column 0 of the first row of the copy dialog's table; the final assertion
            // relies on that row being operator.
            others.setValueAt(true, 0, 0);
            button(choose, "OK").doClick();
        });
        // Select all then changes the source user's own choices, and assertNotEquals confirms they
        // now differ from the copied set, so the last check can tell which set was saved for
        // operator.
        SwingUtilities.invokeAndWait(button(passwords, "Select all")::doClick);
        assertNotEquals(copied, shown(table));
        SwingUtilities.invokeLater(button(passwords, "Apply")::doClick);
        JDialog done = window(JDialog.class);
        SwingUtilities.invokeAndWait(done::dispose);

        // Operator's stored modes must equal the copied ones, not the source user's changed ones.
        assertEquals(copied, saved(operator.getUserId()));
    }

    /**
     * NE frame popup "NGN uplink user data" (page 4178, of the password business "Voice users"):
     * the SIP password is masked while the user's choice for the business is off, and shown in
     * clear once it is on.
     */
    @Test
    public void passwordOfAPageShowsAsTheUsersChoiceForItsBusiness() throws Exception {
        // Reads page 4178 of NE 1, object 1, and replaces the rows of table 0 with one row, which
        // is written back to the device; the write must report success.
        PageDataBean data = new PageDataBean();
        BusinessBean business = new BusinessBean();
        business.setNeID(1);
        business.setObjectID(1);
        business.setConfigID(4178);
        BizAnmUtil.queryCfgPageData(false, business, data);
        // The row node holds no value (INVALID style) and has one child per column.
        NodeDataBean row = new NodeDataBean(null, PBDataStyle.INVALID.ordinal());
        // The twelve column values are in page order: each String becomes a STRVALUE node and each
        // Long an IVALUE node.
        for (Object value : new Object[] {"voip", 7L, "127.0.0.7", "255.255.255.0", "127.0.0.1", "", "", 2944L, "", "sip7",
            "secret7", "secret7"}) {
            row.addNode(new NodeDataBean(value, (value instanceof String ? PBDataStyle.STRVALUE : PBDataStyle.IVALUE).ordinal()));
        }
        data.getTableData(0).getNodeData().setNodes(new ArrayList<NodeDataBean>(List.of(row)));
        assertTrue(ErrorCodeUtil.isSuccess(Lookup.getDefault().lookup(IBusinessHelper.class)
                .writeDeviceConfiguration(ClientInfoFactory.create(0), business, data, new ConfigErrorMessage())));

        // With mode 0 the password appears as seven asterisks, the length of "secret7"; with mode
        // 1 it appears as stored.
        choose(0);
        assertEquals("*******", sipPasswordShown());
        choose(1);
        assertEquals("secret7", sipPasswordShown());
    }

    /** Stands for the user's choice for the business "Voice users" saved on the server (1 shown in clear). */
    private static void choose(int mode) {
        // The choice is written under the logged-in user's id, so the page that sipPasswordShown
        // opens in this session reads it.
        BizPasswordBean bean = new BizPasswordBean();
        bean.setBizId(5);
        bean.setPassWordMode(mode);
        Lookup.getDefault().lookup(IWifiWebPasswordHelper.class).writeDatabase(ClientInfoFactory.create(0),
                CurrentUser.getCurrentUserInfo().getUserInfo().getUserId(), List.of(bean));
    }

    /** Opens the page from NE 1's frame, reads the NE and gives the SIP password as the page shows it; closes the page. */
    private static String sipPasswordShown() throws Exception {
        // A new page is opened on each call and closed at the end, so each reading reflects the
        // choice stored just before it.
        DefaultBizComponent page = (DefaultBizComponent) UserSteps.neFrameTab(UserSteps.ne(1), NgnUplinkUserDataAction.class);
        // The poll waits for the Read from Device button to exist and be enabled, and the click is
        // posted with invokeLater.
        SwingUtilities.invokeLater(waitFor(() -> {
            AbstractButton read = button(page, "Read from Device");
            return read != null && read.isEnabled() ? read : null;
        })::doClick);
        String shown = waitFor(() -> {
            JTable table = page.getTable(0);
            // The guards keep the poll returning null while the table is absent or has no rows
            // yet, before the read has filled it.
            for (int column = 0; table != null && table.getRowCount() > 0 && column < table.getColumnCount(); column++) {
                if ("SIP password".equals(table.getColumnName(column))) {
                    // prepareRenderer gives the component as drawn for row 0, so the text is what
                    // the user sees, masked or in clear, rather than the model value.
                    return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, column), 0, column)).getText();
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // closed as its tab's close button does
            TabbedContainer tabs = NmWindowManager.getDefault().getNmFrame(1).getCurrentInnerWorkSpace();
            // The selected tab of NE 1's inner workspace is taken to be the page just opened; it
            // is removed from the model first and the page is then told it was closed.
            tabs.getModel().removeTab(tabs.getSelectionModel().getSelectedIndex());
            TabbConUtil.invokeComponentClosed(page);
        });
        return shown;
    }

    /** The show-password choices saved on the server for the user, as modes. */
    private static List<Integer> saved(int userId) {
        Map<Integer, List<BizPasswordBean>> saved = new HashMap<Integer, List<BizPasswordBean>>();
        Lookup.getDefault().lookup(IWifiWebPasswordHelper.class).readDatabase(ClientInfoFactory.create(0),
                new Vector<Integer>(List.of(userId)), saved);
        List<Integer> modes = new ArrayList<Integer>();
        for (BizPasswordBean bean : saved.get(userId)) {
            modes.add(bean.getPassWordMode());
        }
        return modes;
    }

    /** The show-password choices of the table, as modes (1 shown). */
    private static List<Integer> shown(JTable table) {
        List<Integer> modes = new ArrayList<Integer>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Column 1 holds the choice, and parseBoolean turns Boolean.TRUE or the text "true" in
            // any case into 1; anything else, including a null cell (read as "null"), gives 0.
            modes.add(Boolean.parseBoolean(String.valueOf(table.getModel().getValueAt(row, 1))) ? 1 : 0);
        }
        return modes;
    }
}
