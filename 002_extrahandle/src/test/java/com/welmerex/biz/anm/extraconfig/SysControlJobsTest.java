package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.extraconfig.syscontrol.OnuReplaceAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.PonShiftAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.PonShiftTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.openide.util.Lookup;

/** Jobs of the system control screens, started from the NE frame popups and checked in the server stand-in. */
public class SysControlJobsTest extends AdminSession {

    /** ONU popup "Replace ONU" (page 5516 of NE 1): the ONU's row shows, and the new physical ID sent is the ONU's. */
    @Test
    public void newPhysicalIdSentIsTheOnus() throws Exception {
        NEBean ne = UserSteps.ne(1);
        Component page = ExtraConfigJobsTest.fromNeFramePopup(onu(5001), ne, OnuReplaceAction.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(page, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(1, table.getRowCount());
            assertEquals("SNA000000001", table.getModel().getValueAt(0, 3));
            table.getModel().setValueAt("SNA0000000A1", 0, 6);
            SwingUtilities.invokeLater(UserSteps.button(page, "Send to Device")::doClick);
        });
        confirm();
        UserSteps.waitFor(() -> "SNA0000000A1".equals(onu(5001).getPhySN()));
    }

    /**
     * NE popup "PON Shift" of NE 1: the check finds that PON 4/5 can take the ONUs of PON 4/2, and the shift,
     * confirmed, moves them there.
     */
    @Test
    public void checkedShiftMovesTheOnusToTheTargetPon() throws Exception {
        Component page = ExtraConfigJobsTest.fromNeFramePopup(UserSteps.ne(1), PonShiftAction.class);
        JTable table = UserSteps.waitFor(() -> {
            JTable t = UserSteps.find(page, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            int[] pons = {4, 2, 4, 5};
            for (int c = 0; c < pons.length; c++) {
                table.getModel().setValueAt(pons[c], 0, c);
            }
            UserSteps.button(page, text("checkPonInfo")).doClick();
        });
        UserSteps.waitFor(() -> UserSteps.find(page, JTextComponent.class).getText()
                .contains(text("snBlankOrder") + text("cfgInfo") + text("consistency")));
        SwingUtilities.invokeLater(UserSteps.button(page, text("ponShift"))::doClick);
        confirm();
        confirm();
        UserSteps.waitFor(() -> onu(5006).getSlotNo() == 4 && onu(5006).getPonId() == 5 && onu(5007).getPonId() == 5);
    }

    private static String text(String key) {
        return ResourceManager.getMessage(PonShiftTopComponent.class, key);
    }

    /** Clicks OK in the confirmation that shows, and waits until it closes. */
    private static void confirm() throws Exception {
        JDialog dialog = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && UserSteps.button(w, "OK") != null) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, "OK")::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    private static OntBean onu(int id) {
        return Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), id);
    }
}
