package com.welmerex.biz.anm;

import static com.welmerex.biz.anm.UserSteps.all;
import static com.welmerex.biz.anm.UserSteps.button;
import static com.welmerex.biz.anm.UserSteps.dialogOf;
import static com.welmerex.biz.anm.UserSteps.find;
import static com.welmerex.biz.anm.UserSteps.waitFor;
import static com.welmerex.biz.anm.UserSteps.window;
import static org.junit.Assert.assertEquals;

import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.swing.CheckBoxList;
import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.onuport.dialogs.FlowClassRuleDialog;
import com.welmerex.biz.anm.onuport.dialogs.LanServiceDiffer5516V4DataSource;
import com.welmerex.biz.anm.onuport.phone.OnuVoicePortPhoneAction;
import com.welmerex.biz.anm.onuport.phone.PhoneTopComponent;
import com.welmerex.core.options.OptionsDialog;
import com.welmerex.interfaces.bean.cm.ont.OntBean;
import com.welmerex.interfaces.nm.IDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;
import org.openide.util.Lookup;

/** What the screens show: texts, no raw bundle key, no object's class name, no texts run together. */
public class ScreenTextsTest extends AdminSession {

    /** Tools > Options, "PON ONU number limit", Add: a rule by PON type shows its texts and the PON types chosen. */
    @Test
    public void ponOnuNumberLimitRuleShowsItsTextsAndPonTypes() throws Exception {
        OptionsDialog options = optionPage("PON ONU number limit");
        JDialog add = dialogOf(waitFor(() -> button(options, "Add").isEnabled() ? button(options, "Add") : null));
        CheckBoxListComboBox types = find(add, CheckBoxListComboBox.class);
        SwingUtilities.invokeAndWait(() -> {
            button(add, "By PON type").doClick();
            types.showPopup();
        });
        MultiSelectListChooserPanel chooser = UserSteps.shown(MultiSelectListChooserPanel.class);
        List<String> shown = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            ((CheckBoxList) chooser.getList()).setCheckBoxListSelectedIndices(new int[] {0, 1});
            button(chooser, "OK").doClick();
            Component value = types.getRenderer().getListCellRendererComponent(new JList<Object>(),
                    types.getSelectedItem(), -1, false, false);
            shown.add(((JLabel) value).getText());
            shown.addAll(rawTexts(add));
            button(add, "OK").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            JTable rules = find(options, JTable.class);
            rules.setRowSelectionInterval(0, 0);
            shown.add(String.valueOf(rules.getValueAt(0, 3)));
            shown.addAll(rawTexts(options));
            options.dispose();
        });
        assertEquals("[EPON;GPON, EPON,GPON]", shown.toString());
    }

    /** NE frame popup "Voice Port Phone Numbers", Save with a number of letters: the message names the row. */
    @Test
    public void wrongPhoneNumberIsRefusedWithItsRow() throws Exception {
        OntBean onu = Lookup.getDefault().lookup(IDataModel.class).getONT(ClientInfoFactory.create(0), 5001);
        PhoneTopComponent phones = (PhoneTopComponent) UserSteps.neFrameTab(UserSteps.ne(onu.getNeId()),
                OnuVoicePortPhoneAction.class);
        Enumeration<?> nodes = ((DefaultMutableTreeNode) find(phones, JTree.class).getModel().getRoot())
                .depthFirstEnumeration();
        for (Object node : Collections.list(nodes)) {
            if (node instanceof PhoneTopComponent.UserPortDualTreeNode
                    && ((PhoneTopComponent.UserPortDualTreeNode) node).getOntBean().getId() == onu.getId()) {
                ((PhoneTopComponent.UserPortDualTreeNode) node).setChecked(true);
            }
        }
        JTable table = find(phones, JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            button(phones, "Load").doClick();
            table.getModel().setValueAt("12a", 0, 5);
        });
        JDialog refused = dialogOf(button(phones, "Save"));
        Object message = find(refused, JOptionPane.class).getMessage();
        SwingUtilities.invokeAndWait(refused::dispose);
        assertEquals("Row 1: the phone number may hold only digits and \"-\" (at most 20).", message);
    }

    /** The flow classification rule dialog of a LAN service (5516 V4 ONUs) heads its columns with texts. */
    @Test
    public void ruleDialogHeadsItsColumns() throws Exception {
        List<String> heads = new ArrayList<String>();
        SwingUtilities.invokeAndWait(() -> {
            FlowClassRuleDialog rules = new FlowClassRuleDialog(null, new LanServiceDiffer5516V4DataSource());
            JTable table = find(rules, JTable.class);
            for (int c = 0; c < table.getColumnCount(); c++) {
                heads.add(table.getColumnName(c));
            }
            rules.dispose();
        });
        assertEquals("[Type, Operation, Value, Direction]", heads.toString());
    }

    /**
     * The texts shown in the window (labels, buttons, borders, column heads, its title) that are a raw key (a word
     * in lower case first, with no space, e.g. "type" or "addDialogTitle"), an object's class name or end in null.
     */
    private static List<String> rawTexts(Component window) {
        List<String> texts = new ArrayList<String>();
        texts.add(window instanceof Dialog ? ((Dialog) window).getTitle() : null);
        for (JLabel label : all(window, JLabel.class)) {
            texts.add(label.getText());
        }
        for (AbstractButton b : all(window, AbstractButton.class)) {
            texts.add(b.getText());
        }
        for (JComponent c : all(window, JComponent.class)) {
            texts.add(c.getBorder() instanceof TitledBorder ? ((TitledBorder) c.getBorder()).getTitle() : null);
        }
        for (JTable table : all(window, JTable.class)) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                texts.add(table.getColumnName(c));
            }
        }
        List<String> raw = new ArrayList<String>();
        for (String text : texts) {
            if (text != null && (text.matches("[a-z][\\w.]*") || text.matches(".*@[0-9a-f]+|.*null"))) {
                raw.add(text);
            }
        }
        return raw;
    }

    /** Opens Tools > Options (a modal dialog: chosen from another thread) at the page of that name. */
    private static OptionsDialog optionPage(String name) throws Exception {
        new Thread(() -> {
            try {
                UserSteps.mainMenu("Tools", "Options");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
        OptionsDialog options = window(OptionsDialog.class);
        JTree pages = find(options, JTree.class);
        waitFor(() -> {
            for (int row = 0; row < pages.getRowCount(); row++) {
                pages.expandRow(row);
                if (name.equals(String.valueOf(pages.getPathForRow(row).getLastPathComponent()))) {
                    pages.setSelectionRow(row);
                    return true;
                }
            }
            return false;
        });
        return options;
    }
}
