package com.welmerex.biz.anm.ponconfigmigrate;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponconfigmigrate.actions.PonConfigMigrateAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.interfaces.anm.northinterface.IPonConfigMigrateHelper;
import com.welmerex.interfaces.anm.northinterface.PonConfigMigrateReqBean;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.nm.IDataModel;
import com.welmerex.platform.LayerMenus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

/** Main menu Maintenance > PON configuration migration (two items, one label): the ONUs of the chosen source PON move to the target PON. */
public class PonConfigMigrateTest extends AdminSession {

    @Test
    public void onusOfTheSourcePonMoveToTheTargetPon() throws Exception {
        migrate("4", "1", "3", "3");
        OntBean moved = UserSteps.waitFor(() -> {
            OntBean ont = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5004);
            return ont.getSlotNo() == 3 ? ont : null;
        });
        assertEquals(3, moved.getPonId());
    }

    /**
     * The checked transfer (its menu item PON configuration transfer): the ONUs of the chosen ONU's PON (ONU-A3: slot 3,
     * PON 2) move to the PON picked on the same OLT (slot 4, PON 4) once confirmed.
     */
    @Test
    public void checkedTransferMovesThePonOfTheChosenOnu() throws Exception {
        transfer(5003, "4", "4");
        OntBean moved = UserSteps.waitFor(() -> {
            OntBean ont = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5003);
            return ont.getSlotNo() == 4 ? ont : null;
        });
        assertEquals(4, moved.getPonId());
    }

    /**
     * A transfer shows its result as it ends: MDU-A6's PON (slot 4, PON 2) moved to PON 4 of slot 3 lists the ONUs
     * moved, and nothing of the window is painted off the event thread.
     */
    @Test
    public void transferShowsItsResultOnTheEventThread() throws Exception {
        List<JComponent> painted = paintedOffTheEventThread();
        try {
            PonTransferTopComponent window = transfer(5006, "3", "4");
            UserSteps.waitFor(() -> UserSteps.find(window, JTable.class).getRowCount() > 0);
            assertEquals(Arrays.asList(), inside(painted, window));
        } finally {
            RepaintManager.setCurrentManager(null);
        }
    }

    /** The window opened after a migration failed (OLT-A's slot 3 onto itself) offers it to execute again and lists it once. */
    @Test
    public void failedMigrationFoundOnOpeningIsOfferedAgain() throws Exception {
        closeOpened(PonConfigMigrateTopComponent.class);
        PonConfigMigrateReqBean req = new PonConfigMigrateReqBean();
        req.setSourceOltId(1);
        req.setHostOltId(1);
        req.setSourceSlotNo(3);
        req.setHostSlotNo(3);
        Lookup.getDefault().lookup(IPonConfigMigrateHelper.class).execPonConfigMigrate(ClientInfoFactory.create(0), req, 0,
                new ArrayList<Integer>());
        maintenanceItem(0);
        PonConfigMigrateTopComponent window = UserSteps.opened(PonConfigMigrateTopComponent.class);
        UserSteps.waitFor(UserSteps.button(window, ResourceManager.getMessage(PonConfigMigrateTopComponent.class,
                "reExecButton"))::isEnabled);
        // the poll started on opening finds the same failure: it is listed once
        Thread.sleep(1000);
        assertEquals(1, UserSteps.find(window, JTable.class).getRowCount());
    }

    /**
     * A migration shows its result as it ends: the empty PON 7 of slot 4 migrated to PON 7 of slot 3 lists its run and
     * unlocks the form, and nothing of the window is painted off the event thread.
     */
    @Test
    public void migrationShowsItsResultOnTheEventThread() throws Exception {
        List<JComponent> painted = paintedOffTheEventThread();
        try {
            PonConfigMigrateTopComponent window = migrate("4", "7", "3", "7");
            UserSteps.waitFor(UserSteps.button(window, ResourceManager.getMessage(PonConfigMigrateTopComponent.class,
                    "execButton"))::isEnabled);
            assertEquals(1, UserSteps.find(window, JTable.class).getRowCount());
            assertEquals(Arrays.asList(), inside(painted, window));
        } finally {
            RepaintManager.setCurrentManager(null);
        }
    }

    /**
     * Opens the PON migration screen anew and migrates the source PON of the slot (a check list) to the target PON of the
     * slot, both on OLT-A, once confirmed.
     */
    private static PonConfigMigrateTopComponent migrate(String sourceSlot, String sourcePon, String hostSlot, String hostPon)
            throws Exception {
        closeOpened(PonConfigMigrateTopComponent.class);
        maintenanceItem(0);
        PonConfigMigrateTopComponent window = UserSteps.opened(PonConfigMigrateTopComponent.class);
        List<AbstractButton> choose = new ArrayList<AbstractButton>();
        SwingUtilities.invokeAndWait(() -> buttons(window, "...", choose));
        // the window is usable once it finds no migration running
        UserSteps.waitFor(choose.get(0)::isEnabled);
        chooseOlt(choose.get(0));
        chooseOlt(choose.get(1));
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        SwingUtilities.invokeAndWait(() -> boxes(window, boxes));
        UserSteps.waitFor(() -> boxes.get(0).getItemCount() > 1 && boxes.get(2).getItemCount() > 1);
        SwingUtilities.invokeAndWait(() -> {
            // source slot and PON (a check list), target slot and PON
            select(boxes.get(0), sourceSlot);
            select(boxes.get(2), hostSlot);
            UserSteps.find(window, JCheckBox.class).doClick();
            for (int i = 0; i < boxes.get(1).getItemCount(); i++) {
                if (sourcePon.equals(((NameValue) boxes.get(1).getItemAt(i)).value)) {
                    ((com.jidesoft.combobox.CheckBoxListComboBox) boxes.get(1)).setSelectedObjects(
                            new Object[] {boxes.get(1).getItemAt(i)});
                }
            }
            select(boxes.get(3), hostPon);
        });
        JDialog confirm = UserSteps.dialogOf(UserSteps.button(window, ResourceManager.getMessage(PonConfigMigrateTopComponent.class,
                "execButton")));
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        return window;
    }

    /**
     * Opens the checked transfer anew (its menu item PON configuration transfer), closing the help shown on first use,
     * and transfers the PON of the ONU (of OLT-A) to the PON picked on the same OLT once confirmed.
     */
    private static PonTransferTopComponent transfer(long onu, String slot, String pon) throws Exception {
        closeOpened(PonTransferTopComponent.class);
        maintenanceItem(1);
        // the help shown on first use is closed
        Window help = UserSteps.window(ShowHelpDetailDialog.class);
        SwingUtilities.invokeAndWait(UserSteps.button(help, com.welmerex.component.util.CommonBundle.getString("ok"))::doClick);
        PonTransferTopComponent window = UserSteps.opened(PonTransferTopComponent.class);
        List<AbstractButton> choose = new ArrayList<AbstractButton>();
        SwingUtilities.invokeAndWait(() -> buttons(window, "...", choose));
        // the window is usable once it finds no transfer running
        UserSteps.waitFor(choose.get(0)::isEnabled);
        chooseOlt(choose.get(0));
        // the ONU, ticked in the ONU tree of the source OLT
        SwingUtilities.invokeLater(choose.get(1)::doClick);
        Window dialog = UserSteps.window(SelectObjectDailog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        UserSteps.waitFor(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == onu) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                    return true;
                }
            }
            return null;
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, com.welmerex.component.util.CommonBundle.getString("ok"))::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
        // the target: the same OLT, its slot and PON
        SwingUtilities.invokeAndWait(UserSteps.find(window, JCheckBox.class)::doClick);
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        SwingUtilities.invokeAndWait(() -> boxes(window, boxes));
        UserSteps.waitFor(() -> boxes.get(0).getItemCount() > 1);
        SwingUtilities.invokeAndWait(() -> select(boxes.get(0), slot));
        UserSteps.waitFor(() -> boxes.get(1).getItemCount() > 3);
        SwingUtilities.invokeAndWait(() -> select(boxes.get(1), pon));
        JDialog confirm = UserSteps.dialogOf(UserSteps.button(window, ResourceManager.getMessage(PonTransferTopComponent.class,
                "execButton")));
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, com.welmerex.component.util.CommonBundle.getString("ok"))::doClick);
        return window;
    }

    /** Closes the window of that kind where one is open, so that its menu item opens it anew. */
    private static void closeOpened(Class<? extends TopComponent> kind) throws Exception {
        SwingUtilities.invokeAndWait(() -> new ArrayList<TopComponent>(TopComponent.getRegistry().getOpened()).stream()
                .filter(kind::isInstance).forEach(TopComponent::close));
    }

    /** From now on, the components that are repainted off the event thread (a repaint manager of the test lists them). */
    private static List<JComponent> paintedOffTheEventThread() {
        List<JComponent> painted = new CopyOnWriteArrayList<JComponent>();
        RepaintManager.setCurrentManager(new RepaintManager() {

            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    painted.add(c);
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        });
        return painted;
    }

    private static List<String> inside(List<JComponent> painted, Component window) {
        List<String> names = new ArrayList<String>();
        for (JComponent c : painted) {
            if (SwingUtilities.isDescendingFrom(c, window)) {
                names.add(c.getClass().getSimpleName());
            }
        }
        return names;
    }

    /** An OLT ticked in the NE dialog, its row not highlighted, is the one chosen: the dialog closes on OK. */
    @Test
    public void oltTickedInTheNeDialogIsChosen() throws Exception {
        maintenanceItem(0);
        PonConfigMigrateTopComponent window = UserSteps.opened(PonConfigMigrateTopComponent.class);
        List<AbstractButton> choose = new ArrayList<AbstractButton>();
        SwingUtilities.invokeAndWait(() -> buttons(window, "...", choose));
        UserSteps.waitFor(choose.get(0)::isEnabled);
        SwingUtilities.invokeLater(choose.get(0)::doClick);
        Window dialog = UserSteps.window(SelectObjectDailog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            tree.clearSelection();
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    tree.getCheckBoxTreeSelectionModel().addSelectionPath(path);
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, com.welmerex.component.util.CommonBundle.getString("ok"))::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    /**
     * Clicks the Maintenance menu's item of the older PON migration screen (0) or of the checked transfer (1), each
     * labelled with its own screen's name.
     */
    private static void maintenanceItem(int n) throws Exception {
        String label = n == 0 ? ResourceManager.getMessage(PonConfigMigrateAction.class, "CTL_PonConfigMigrateAction")
                : ResourceManager.getMessage(PonTransferTopComponent.class, "help1");
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        SwingUtilities.invokeAndWait(() -> {
            for (MenuElement menu : LayerMenus.menuBar("Menu").getSubElements()) {
                if ("Maintenance".equals(((JMenu) menu).getText())) {
                    for (Component c : ((JMenu) menu).getMenuComponents()) {
                        if (c instanceof JMenuItem && label.equals(((JMenuItem) c).getText())) {
                            items.add((JMenuItem) c);
                        }
                    }
                }
            }
        });
        assertEquals(1, items.size());
        SwingUtilities.invokeLater(items.get(0)::doClick);
    }

    /** Picks NE 1 in the NE dialog that the button opens. */
    private static void chooseOlt(AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        Window dialog = UserSteps.window(SelectObjectDailog.class);
        CheckBoxTree tree = UserSteps.waitFor(() -> UserSteps.find(dialog, CheckBoxTree.class));
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                tree.expandRow(row);
                TreePath path = tree.getPathForRow(row);
                Object bean = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                if (bean instanceof ConfigBean && ((ConfigBean) bean).getId() == 1) {
                    tree.setSelectionPath(path);
                }
            }
        });
        SwingUtilities.invokeLater(UserSteps.button(dialog, com.welmerex.component.util.CommonBundle.getString("ok"))::doClick);
        UserSteps.waitFor(() -> !dialog.isShowing());
    }

    private static void buttons(Component c, String text, List<AbstractButton> out) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            out.add((AbstractButton) c);
        }
        for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            buttons(k, text, out);
        }
    }

    private static void boxes(Component c, List<JComboBox<?>> out) {
        if (c instanceof JComboBox) {
            out.add((JComboBox<?>) c);
        }
        for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            boxes(k, out);
        }
    }

    private static void select(JComboBox<?> box, String value) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i) instanceof NameValue && value.equals(((NameValue) box.getItemAt(i)).value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no " + value + " among " + box.getItemCount());
    }
}
