package com.welmerex.biz.anm.ponconfigmigrate;

import static org.junit.Assert.assertEquals;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.ponconfigmigrate.actions.PonConfigMigrateAction;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.tree.checkboxtree.CheckBoxTree;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.core.ConfigBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.openide.util.Lookup;

/** Main menu Maintenance > PON configuration migration: the ONUs of the chosen source PON move to the target PON. */
public class PonConfigMigrateTest extends AdminSession {

    @Test
    public void onusOfTheSourcePonMoveToTheTargetPon() throws Exception {
        SwingUtilities.invokeAndWait(() -> new PonConfigMigrateAction().performAction());
        PonConfigMigrateTopComponent window = UserSteps.opened(PonConfigMigrateTopComponent.class);
        List<AbstractButton> choose = new ArrayList<AbstractButton>();
        SwingUtilities.invokeAndWait(() -> buttons(window, "...", choose));
        chooseOlt(choose.get(0));
        chooseOlt(choose.get(1));
        List<JComboBox<?>> boxes = new ArrayList<JComboBox<?>>();
        SwingUtilities.invokeAndWait(() -> boxes(window, boxes));
        UserSteps.waitFor(() -> boxes.get(0).getItemCount() > 1 && boxes.get(2).getItemCount() > 1);
        SwingUtilities.invokeAndWait(() -> {
            // source slot and PON (a check list), target slot and PON
            select(boxes.get(0), "4");
            select(boxes.get(2), "3");
            UserSteps.find(window, JCheckBox.class).doClick();
            for (int i = 0; i < boxes.get(1).getItemCount(); i++) {
                if ("1".equals(((NameValue) boxes.get(1).getItemAt(i)).value)) {
                    ((com.jidesoft.combobox.CheckBoxListComboBox) boxes.get(1)).setSelectedObjects(
                            new Object[] {boxes.get(1).getItemAt(i)});
                }
            }
            select(boxes.get(3), "3");
        });
        List<Window> before = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(UserSteps.button(window, ResourceManager.getMessage(PonConfigMigrateTopComponent.class,
                "execButton"))::doClick);
        JDialog confirm = UserSteps.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && !before.contains(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(UserSteps.button(confirm, "OK")::doClick);
        OntBean moved = UserSteps.waitFor(() -> {
            OntBean ont = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5004);
            return ont.getSlotNo() == 3 ? ont : null;
        });
        assertEquals(3, moved.getPonId());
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
