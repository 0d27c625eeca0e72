package com.welmerex.biz.anm.bizpassword;

import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.mainMenu;
import static com.welmerex.biz.anm.UserSteps.opened;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.interfaces.anm.biz.BizPasswordBean;
import com.welmerex.interfaces.anm.biz.IWifiWebPasswordHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Security > Biz password: a user's show-password choices are saved on the server. */
public class BizPasswordTest extends AdminSession {

    @Test
    public void changedChoicesOfAUserAreSaved() throws Exception {
        mainMenu("Security", "Biz password");
        BizPasswordMgrTopcomponent passwords = opened(BizPasswordMgrTopcomponent.class);
        UserNode user = waitFor(() -> {
            JTree users = find(passwords, JTree.class);
            if (users == null) {
                return null;
            }
            users.setSelectionRow(2);
            return users.getSelectionPath() == null ? null : (UserNode) users.getSelectionPath().getLastPathComponent();
        });
        assertEquals("operator", user.getUserName());
        JTable table = find(passwords, JTable.class);
        List<Integer> before = waitFor(() -> table.getRowCount() == 0 ? null : shown(table));
        SwingUtilities.invokeAndWait(button(passwords, "Select all")::doClick);
        List<Integer> after = shown(table);
        assertNotEquals(before, after);
        SwingUtilities.invokeLater(button(passwords, "Apply")::doClick);
        JDialog done = window(JDialog.class);
        SwingUtilities.invokeAndWait(done::dispose);

        Map<Integer, List<BizPasswordBean>> saved = new HashMap<Integer, List<BizPasswordBean>>();
        Lookup.getDefault().lookup(IWifiWebPasswordHelper.class).readDatabase(ClientInfoFactory.create(0),
                new Vector<Integer>(List.of(user.getUserId())), saved);
        List<Integer> modes = new ArrayList<Integer>();
        for (BizPasswordBean bean : saved.get(user.getUserId())) {
            modes.add(bean.getPassWordMode());
        }
        assertEquals(after, modes);
    }

    /** The show-password choices of the table, as modes (1 shown). */
    private static List<Integer> shown(JTable table) {
        List<Integer> modes = new ArrayList<Integer>();
        for (int row = 0; row < table.getRowCount(); row++) {
            modes.add(Boolean.parseBoolean(String.valueOf(table.getModel().getValueAt(row, 1))) ? 1 : 0);
        }
        return modes;
    }
}
