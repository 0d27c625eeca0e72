package com.welmerex.biz.anm.onupreconfig;

import static org.junit.Assert.assertEquals;

import com.welmerex.biz.anm.AdminSession;
import com.welmerex.biz.anm.UserSteps;
import com.welmerex.biz.anm.onupreconfig.actions.ImportByRuleAction;
import com.welmerex.biz.anm.onupreconfig.actions.OntPreConfigAction;
import com.welmerex.biz.anm.onupreconfig.components.ChoosePreConfigNePanel;
import com.welmerex.biz.anm.onupreconfig.table.PreConfigTable;
import com.welmerex.component.manager.ResourceManager;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Main menu Config > ONT Pre-configuration (a CTCC delivery's): its Import by Rule dialog. */
public class OntPreConfigTest extends AdminSession {

    @BeforeClass
    public static void ctccDelivery() {
        System.setProperty("welmerex.CTCC", "true");
    }

    /** The rule of one ONU on OLT-B: the slot typed into its row is the rule's slot. */
    @Test
    public void slotTypedIntoARuleIsKept() throws Exception {
        PreConfigTable rules = rules(importByRule(), 1);
        SwingUtilities.invokeAndWait(() -> {
            rules.editCellAt(0, 0);
            ((JTextField) rules.getEditorComponent()).setText("5");
            rules.getCellEditor().stopCellEditing();
        });
        assertEquals("5", UserSteps.waitFor(() -> String.valueOf(rules.getValueAt(0, 0))));
    }

    /** Opens the window from the menu and its Import by Rule dialog, OLT-B chosen as the OLT. */
    private static JDialog importByRule() throws Exception {
        UserSteps.mainMenu("Config", ResourceManager.getMessage(OntPreConfigAction.class, "OntPreConfigAction"));
        OnuPreConfigTopComponent window = UserSteps.opened(OnuPreConfigTopComponent.class);
        JDialog dialog = UserSteps.dialogOf(UserSteps.button(window,
                ResourceManager.getMessage(ImportByRuleAction.class, "ImportByRuleAction")));
        SwingUtilities.invokeAndWait(() -> UserSteps.find(dialog, ChoosePreConfigNePanel.class).setSelectIdArr(new int[] {2}));
        return dialog;
    }

    /** Types the number of ONUs; gives the rule table once it holds a row for each. */
    private static PreConfigTable rules(JDialog dialog, int onus) throws Exception {
        String name = ResourceManager.getMessage(com.welmerex.biz.anm.onupreconfig.components.ImportByRuleDialog.class,
                "numTextField");
        SwingUtilities.invokeAndWait(() -> {
            for (JTextField field : UserSteps.all(dialog, JTextField.class)) {
                if (name.equals(field.getName())) {
                    field.setText(String.valueOf(onus));
                }
            }
        });
        return UserSteps.waitFor(() -> {
            PreConfigTable table = UserSteps.find(dialog, PreConfigTable.class);
            return table != null && table.getRowCount() == onus ? table : null;
        });
    }
}
