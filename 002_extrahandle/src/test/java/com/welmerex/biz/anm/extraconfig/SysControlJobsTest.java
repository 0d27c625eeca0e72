package com.welmerex.biz.anm.extraconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.component.SendCmdDialog;
import com.welmerex.biz.anm.extraconfig.syscontrol.ClearFlashCfgAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ClearFlashConfigAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ConfigSynAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ForceSwitchAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ForceSwitchAction5116AC;
import com.welmerex.biz.anm.extraconfig.syscontrol.OnuReplaceAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.RebootSystemAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.RefreshGroupBroardCastInfoAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.ResetBoard5116;
import com.welmerex.biz.anm.extraconfig.syscontrol.SaveCfgToFlashAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.SnmResetDeviceAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.SnmSaveConfigAction;
import com.welmerex.biz.anm.extraconfig.syscontrol.TimingAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.PonShiftAction;
import com.welmerex.biz.anm.extraconfig.sysmaintain.PonShiftTopComponent;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.AbstractBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.cm.BoardBean;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.nm.faced.NeFrameMenus;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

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
            table.getModel().setValueAt("SNA0000000A1", 0, 5);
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

    /**
     * A command is listed once in a popup, an NE type's own variant in the place of the general one: Force Main/Standby
     * Switch in the network tree popup of GSW-E's standby main board (its type's own; none on OLT-A's line card GPON-8
     * 3), Clear Flash Configuration in the NE frame popups of OLT-A and of OLT-B (its type's own).
     */
    @Test
    public void popupsListACommandOnce() throws Exception {
        NEBean olt = UserSteps.ne(1);
        NEBean oltB = UserSteps.ne(2);
        NEBean gsw = UserSteps.ne(20);
        BoardBean gpon = ExtraConfigJobsTest.board(olt, 3);
        BoardBean standby = ExtraConfigJobsTest.board(gsw, 10);
        String force = ResourceManager.getMessage(ForceSwitchAction.class, "ForceSwitchAction");
        String clear = ResourceManager.getMessage(ClearFlashCfgAction.class, "ClearFlashCfgAction");
        SwingUtilities.invokeAndWait(() -> {
            NmWindowManager.getDefault().openNmFrame(1);
            NmWindowManager.getDefault().openNmFrame(20);
            assertEquals(Arrays.asList(), listed(UserSteps.treePopup(gpon, olt), force));
            assertEquals(Arrays.asList(ForceSwitchAction5116AC.class), listed(UserSteps.treePopup(standby, gsw), force));
            assertEquals(Arrays.asList(ClearFlashConfigAction.class), listed(NeFrameMenus.popup(olt, olt, null).getComponents(), clear));
            assertEquals(Arrays.asList(ClearFlashCfgAction.class), listed(NeFrameMenus.popup(oltB, oltB, null).getComponents(), clear));
        });
    }

    /** The actions of the popup's items of that text. */
    private static List<Class<?>> listed(Component[] popup, String text) {
        List<Class<?>> listed = new ArrayList<Class<?>>();
        for (Component item : popup) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                listed.add(((JMenuItem) item).getAction().getClass());
            }
        }
        return listed;
    }

    /**
     * Command dialogs of NE 1: the NE frame popups of the NE (reboot, multicast refresh, save to flash; clear flash of
     * the type of OLT-B) and of a board (config sync, board reset), and the network tree's NE time adjustment; each
     * command, confirmed, reaches the NE and the dialog reports its result.
     */
    @Test
    public void commandsConfirmedInTheirDialogsAreReported() throws Exception {
        NEBean ne = UserSteps.ne(1);
        BoardBean board = ExtraConfigJobsTest.board(ne, 3);
        Object[][] commands = {{UserSteps.ne(2), ClearFlashCfgAction.class}, {ne, RebootSystemAction.class},
            {ne, RefreshGroupBroardCastInfoAction.class}, {ne, SaveCfgToFlashAction.class},
            {board, ConfigSynAction.class}, {board, ResetBoard5116.class}, {null, TimingAction.class}};
        String result = ResourceManager.getMessage(SendCmdDialog.class, "sendCmdResult");
        for (Object[] command : commands) {
            Class<?> action = (Class<?>) command[1];
            if (command[0] == null) {
                SwingUtilities.invokeAndWait(() -> {
                    for (Component item : LayerMenus.popup("NetworkTree/Ne", Lookups.fixed(ne)).getComponents()) {
                        if (item instanceof JMenuItem && action.isInstance(((JMenuItem) item).getAction())) {
                            SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                        }
                    }
                });
            } else {
                ExtraConfigJobsTest.click((AbstractBean) command[0], command[0] instanceof NEBean ? (NEBean) command[0] : ne, action);
            }
            SendCmdDialog dialog = UserSteps.window(SendCmdDialog.class);
            SwingUtilities.invokeAndWait(UserSteps.button(dialog, "OK")::doClick);
            // the dialog's worker writes the text off the event thread: a read during its write gives null
            String shown = UserSteps.waitFor(() -> {
                String text = dialog.getCmdResultTA().getText();
                return text != null && text.startsWith(result) ? text : null;
            });
            SwingUtilities.invokeAndWait(dialog::dispose);
            assertFalse(action.getSimpleName() + ": " + shown,
                    shown.contains(ResourceManager.getMessage(SendCmdDialog.class, "notSuccessMsg")));
        }
    }

    /**
     * NE frame popup of the switch (NE 4), "Reset Device" and "Save Configuration": the type chosen in each dialog
     * is written to the NE (pages 17002, 17003) and its success reported.
     */
    @Test
    public void switchResetAndConfigClearChosenAreOnTheNe() throws Exception {
        NEBean ne = UserSteps.ne(4);
        Object[][] commands = {{SnmResetDeviceAction.class, "SnmResetDeviceAction", 0, 17002, "rebootSuceess"},
            {SnmSaveConfigAction.class, "SnmSaveConfigAction", 1, 17003, "saveCfgSuceess"}};
        for (Object[] command : commands) {
            ExtraConfigJobsTest.click(ne, ne, (Class<?>) command[0]);
            String label = ResourceManager.getMessage(SnmResetDeviceAction.class, (String) command[1]);
            JDialog dialog = UserSteps.waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && UserSteps.button(w, label) != null) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            JComboBox<?> type = UserSteps.find(dialog, JComboBox.class);
            SwingUtilities.invokeAndWait(() -> {
                type.setSelectedIndex((Integer) command[2]);
                UserSteps.button(dialog, label).doClick();
            });
            String done = ResourceManager.getMessage(SnmResetDeviceAction.class, (String) command[4])
                    .replace("{param}", String.valueOf(type.getSelectedItem()));
            UserSteps.waitFor(() -> done.equals(UserSteps.find(dialog, JTextArea.class).getText()));
            SwingUtilities.invokeAndWait(dialog::dispose);
            NodeDataBean rows = ExtraConfigJobsTest.deviceRows(ExtraConfigJobsTest.business(4, 4, (Integer) command[3]));
            assertEquals((Integer) command[2] + 1L, ((Number) rows.getChildAt(0).getChildAt(0).getValue()).longValue());
        }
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
