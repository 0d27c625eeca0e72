/*
 * A modal dialog for editing the four VLAN rules of one ONU QinQ binding. It shows the binding
 * name read-only and four identical VLAN panels, each with an old VLAN ID, an action and a new
 * VLAN ID. The first two panels are always visible; the other two sit in a collapsible "more
 * parameters" section. The dialog is filled from the bean passed to the constructor. When OK is
 * pressed, every panel must have an action; the panel values are then compared with the bean to
 * set the flag that showDialog returns. The caller can read the edited values with
 * getModifiedOnuQinqResultBean.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.onu.OnuQinqResultBean;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.dialog.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModifyQinqBindingDialog extends JDialog {

    private ResourceBundle bundle = ResourceManager.getBundle(ModifyQinqBindingDialog.class);

    /**
     * Tracks whether the collapsible section is expanded; it is flipped on each click of the "more
     * parameters" label and read by resetDialog to pick the dialog height.
     */
    private boolean showMoreParameter = false;

    /**
     * These four panels are all created while the constructor runs, the last two by
     * createMoreParaPanel, so every later method can use all four even if the section was never
     * expanded.
     */
    private VlanConfigPanel configPanel1;

    private VlanConfigPanel configPanel2;

    private VlanConfigPanel configPanel3;

    private VlanConfigPanel configPanel4;

    /**
     * The values the dialog opened with; the edits are never written back into this bean, and it
     * stays the baseline for validateModify.
     */
    private OnuQinqResultBean onuQinqResultBean;

    /**
     * Only the OK path sets this, and nothing resets it, so Cancel or closing the window makes
     * showDialog return false.
     */
    private boolean hasModified = false;

    /**
     * The width is fixed; the height switches between the minimum (collapsed) and the maximum
     * (expanded) in resetDialog.
     */
    private static final int DIALOG_WIDTH = 450;
    private static final int DIALOG_MIN_HEIGHT = 250;
    private static final int DIALOG_MAX_HEIGHT = 380;

    public ModifyQinqBindingDialog(Window parent, String title, OnuQinqResultBean onuQinqResultBean) {

        super(parent, title);
        this.onuQinqResultBean = onuQinqResultBean;
        initComponent();
    }

    /**
     * The center panel has to be built before the button panel, because it creates the four config
     * panels that the OK action reads.
     */
    private void initComponent() {
        add(createDomainNamePanel(), BorderLayout.NORTH);
        add(createVlanConfigPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());
        setModal(true);
        // The preferred size is set before pack, so the dialog opens at 450 by 250, which matches
        // the collapsed height.
        setPreferredSize(new Dimension(DIALOG_WIDTH, DIALOG_MIN_HEIGHT));
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private JComponent createDomainNamePanel() {
        // Sets the width of the label column in dialog units: 40 when MiscUtils.isLocalChina() is
        // true, 68 otherwise.
        int nameLength = 68;
        if (MiscUtils.isLocalChina())
            nameLength = 40;
        FormLayout layout = new FormLayout("5dlu," + nameLength + "dlu,3dlu,p:g,3dlu",
                "3dlu,p,3dlu");
        JPanel domainPanel = JPanelFactory.createPanel(layout);
        domainPanel.add(JLabelFactory.createLabel(bundle.getString("doaminName") + ":"),
                CC.xy(2, 2));
        JTextField domainNameTextField = JTextFieldFactory.createNameTextField();
        domainNameTextField.setText(onuQinqResultBean.getQinqName());
        // The binding name is shown for reference only; getModifiedOnuQinqResultBean copies it
        // from the original bean, not from this field.
        domainNameTextField.setEditable(false);
        domainPanel.add(domainNameTextField, CC.xy(4, 2));
        return domainPanel;
    }

    private JComponent createVlanConfigPanel() {
        FormLayout layout = new FormLayout("3dlu,p:g,3dlu", "3dlu,p,3dlu,p,3dlu,p,3dlu");
        final JPanel contentPanel = JPanelFactory.createPanel(layout);
        contentPanel.add(createBasicConfigPanel(), CC.xy(2, 2));
        final JLabel moreParaLabel = JLabelFactory.createLabel(
                "<html><u>" + bundle.getString("dialog.moreParameter") + "</u></html>");
        moreParaLabel.setIcon(IconFactory.getImageIcon("resource/image/pageNext.gif"));
        // The extra section is built once, here, and afterwards is only added or removed, so
        // values typed into panels 3 and 4 survive when the section is collapsed and expanded
        // again.
        final Component moreParaPanel = createMoreParaPanel();
        contentPanel.add(moreParaLabel, CC.xy(2, 4));
        moreParaLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a single left click toggles the section; a double click has a click count
                // of 2 and is ignored.
                if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
                    showMoreParameter = !showMoreParameter;
                    if (showMoreParameter) {
                        moreParaLabel
                                .setIcon(IconFactory.getImageIcon("resource/image/down_8.png"));
                        contentPanel.add(moreParaPanel, CC.xy(2, 6));
                    } else {
                        moreParaLabel
                                .setIcon(IconFactory.getImageIcon("resource/image/pageNext.gif"));
                        contentPanel.remove(moreParaPanel);
                    }
                    // After adding or removing the section, the window is resized explicitly,
                    // because it is not resizable and does not pack again.
                    resetDialog();
                }
            }
        });
        return contentPanel;
    }

    /**
     * Expanded gives 450 by 380 and collapsed gives 450 by 250.
     */
    private void resetDialog() {
        if (showMoreParameter) {
            setSize(new Dimension(DIALOG_WIDTH, DIALOG_MAX_HEIGHT));
        } else {
            setSize(new Dimension(DIALOG_WIDTH, DIALOG_MIN_HEIGHT));
        }
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until OK or Cancel hides it, so the
     * flag returned is the one the OK path set.
     */
    public boolean showDialog() {
        setVisible(true);
        requestFocusInWindow();
        return hasModified;
    }

    private JComponent createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();
        FormLayout layout = new FormLayout("3dlu,p:g,3dlu,p,3dlu,p,3dlu", "3dlu,p,3dlu");
        buttonPanel.setLayout(layout);
        CellConstraints cc = new CellConstraints();
        // An empty label in the growing column pushes the OK and Cancel buttons to the right edge.
        buttonPanel.add(new JLabel(), cc.xy(2, 2));
        buttonPanel.add(createOkButton(), cc.xy(4, 2));
        buttonPanel.add(createCancelButton(), cc.xy(6, 2));
        return buttonPanel;
    }

    private JComponent createOkButton() {
        return JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // If validation fails, the dialog stays open; otherwise the change check runs
                // before dispose, so the flag is ready when showDialog returns.
                if (validateAction()) {
                    validateModify();
                    setVisible(false);
                    dispose();
                }
            }
        });
    }

    /**
     * Checks all four panels, including panels 3 and 4 when the section is collapsed, and shows a
     * tip if any of them has no selected action.
     */
    private boolean validateAction() {
        if (configPanel1.actionIsNull() || configPanel2.actionIsNull()
                || configPanel3.actionIsNull() || configPanel4.actionIsNull()) {
            JideOptionPaneFactory.createDetailsDialog(bundle.getString("actionIsNullTip"));
            return false;
        }
        return true;
    }

    /**
     * Compares each of the twelve action and VLAN values with the original bean; any single
     * difference sets the flag, for example changing the first action from 1 (add) to 3
     * (transparent).
     */
    private void validateModify() {
        OnuQinqResultBean modifiedBean = getModifiedOnuQinqResultBean();
        if (modifiedBean.getFirstAction() != onuQinqResultBean.getFirstAction()
                || modifiedBean.getFirstNewVid() != onuQinqResultBean.getFirstNewVid()
                || modifiedBean.getFirstOldVlan() != onuQinqResultBean.getFirstOldVlan()) {
            hasModified = true;
        }
        if (modifiedBean.getSecondAction() != onuQinqResultBean.getSecondAction()
                || modifiedBean.getSecondNewVid() != onuQinqResultBean.getSecondNewVid()
                || modifiedBean.getSecondOldVlan() != onuQinqResultBean.getSecondOldVlan()) {
            hasModified = true;
        }
        if (modifiedBean.getThirdAction() != onuQinqResultBean.getThirdAction()
                || modifiedBean.getThirdNewVid() != onuQinqResultBean.getThirdNewVid()
                || modifiedBean.getThirdOldVlan() != onuQinqResultBean.getThirdOldVlan()) {
            hasModified = true;
        }
        if (modifiedBean.getFourAction() != onuQinqResultBean.getFourAction()
                || modifiedBean.getFourNewVid() != onuQinqResultBean.getFourNewVid()
                || modifiedBean.getFourOldVlan() != onuQinqResultBean.getFourOldVlan()) {
            hasModified = true;
        }
    }

    /**
     * Builds a new bean from the current panel values and keeps the original name and index. Call
     * it only after validateAction has passed, because getAction reads the selected combo item and
     * needs one to exist.
     */
    public OnuQinqResultBean getModifiedOnuQinqResultBean() {
        OnuQinqResultBean modifiedBean = new OnuQinqResultBean();
        modifiedBean.setQinqName(onuQinqResultBean.getQinqName());
        modifiedBean.setQinqIndex(onuQinqResultBean.getQinqIndex());
        modifiedBean.setFirstAction(configPanel1.getAction());
        modifiedBean.setFirstNewVid(configPanel1.getNewVid());
        modifiedBean.setFirstOldVlan(configPanel1.getOldVlan());
        modifiedBean.setSecondAction(configPanel2.getAction());
        modifiedBean.setSecondNewVid(configPanel2.getNewVid());
        modifiedBean.setSecondOldVlan(configPanel2.getOldVlan());
        modifiedBean.setThirdAction(configPanel3.getAction());
        modifiedBean.setThirdNewVid(configPanel3.getNewVid());
        modifiedBean.setThirdOldVlan(configPanel3.getOldVlan());
        modifiedBean.setFourAction(configPanel4.getAction());
        modifiedBean.setFourNewVid(configPanel4.getNewVid());
        modifiedBean.setFourOldVlan(configPanel4.getOldVlan());
        return modifiedBean;
    }

    private JComponent createCancelButton() {
        return JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("cancel")) {
            // Closes without running the change check, so hasModified keeps its current value.
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
    }

    /**
     * Lays out panels 1 and 2 side by side; the three-letter strings supply the mnemonic
     * characters for their labels.
     */
    private JComponent createBasicConfigPanel() {
        JPanel basicPanel = JPanelFactory.createPanel();
        basicPanel.setLayout(new BoxLayout(basicPanel, BoxLayout.X_AXIS));
        configPanel1 = new VlanConfigPanel(bundle.getString("vlanConfig1"), "VAI");
        configPanel2 = new VlanConfigPanel(bundle.getString("vlanConfig2"), "LTD");
        if (onuQinqResultBean != null) {
            configPanel1.setOldVlan(onuQinqResultBean.getFirstOldVlan());
            // The old VLAN is set first, then refreshAction picks the matching action list, and
            // only then is the action selected. This way the stored action's label is in the list;
            // for example, old VLAN 100 gives [translation, transparent], so action 2 can be
            // selected.
            configPanel1.refreshAction(); // 更新ComBox
            configPanel1.setAction(onuQinqResultBean.getFirstAction());
            configPanel1.setNewVid(onuQinqResultBean.getFirstNewVid());
            configPanel2.setOldVlan(onuQinqResultBean.getSecondOldVlan());
            configPanel2.refreshAction();// 更新ComBox
            configPanel2.setAction(onuQinqResultBean.getSecondAction());
            configPanel2.setNewVid(onuQinqResultBean.getSecondNewVid());
        }
        basicPanel.add(configPanel1);
        basicPanel.add(configPanel2);
        return basicPanel;
    }

    /**
     * Builds panels 3 and 4 in the same way and in the same order as createBasicConfigPanel does
     * for panels 1 and 2.
     */
    private JComponent createMoreParaPanel() {
        JPanel moreParaPanel = JPanelFactory.createPanel();
        moreParaPanel.setLayout(new BoxLayout(moreParaPanel, BoxLayout.X_AXIS));
        configPanel3 = new VlanConfigPanel(bundle.getString("vlanConfig3"), "SEG");
        configPanel4 = new VlanConfigPanel(bundle.getString("vlanConfig4"), "MPQ");
        if (onuQinqResultBean != null) {
            configPanel3.setOldVlan(onuQinqResultBean.getThirdOldVlan());
            configPanel3.refreshAction();// 更新ComBox
            configPanel3.setAction(onuQinqResultBean.getThirdAction());
            configPanel3.setNewVid(onuQinqResultBean.getThirdNewVid());
            configPanel4.setOldVlan(onuQinqResultBean.getFourOldVlan());
            configPanel4.refreshAction();// 更新ComBox
            configPanel4.setAction(onuQinqResultBean.getFourAction());
            configPanel4.setNewVid(onuQinqResultBean.getFourNewVid());
        }
        moreParaPanel.add(configPanel3);
        moreParaPanel.add(configPanel4);
        return moreParaPanel;
    }

    /**
     * Returns the bean the dialog was opened with, not the edited values.
     */
    public OnuQinqResultBean getOnuQinqResultBean() {
        return onuQinqResultBean;
    }

    /**
     * One rule editor. The text in the old VLAN field decides which actions the combo offers, and
     * for translation the selected action narrows the range the old VLAN field accepts.
     */
    private class VlanConfigPanel extends JPanel {
        private JTextField oldVlanTextField;
        private JComboBox actionComboBox;
        private JTextField newVidTextField;
        private String mnemonicKeys;
        /**
         * Links each action code to its display label: 1 is add, 2 is translation and 3 is
         * transparent. getAction uses the reverse direction, from label to code.
         */
        private BiMap<Integer, String> actionBiMap = ImmutableBiMap.of(1,
                bundle.getString("add"), 2, bundle.getString("translation"), 3,
                bundle.getString("transparent"));

        /**
         * This is the upper bound for both VLAN fields; initPanel raises it to 4096 when
         * PlatFormLoaderFilter.isTestEnabled() is true.
         */
        private int maxVlan = 4085;

        /**
         * This listener is registered only by refreshAction, when the combo switches to the
         * translation and transparent list.
         */
        private ItemListener itemListener;

        /**
         * The mnemonic string must be exactly three characters; its first, second and third
         * characters go into the old VLAN, action and new VLAN labels.
         */
        public VlanConfigPanel(String title, String mnemonicKeys) {
            this.mnemonicKeys = Preconditions.checkNotNull(mnemonicKeys);
            Preconditions.checkArgument(mnemonicKeys.length() == 3);
            setBorder(BorderFactory.createTitledBorder(Preconditions.checkNotNull(title)));
            initPanel();
        }

        private void initPanel() {
            if (PlatFormLoaderFilter.isTestEnabled()) {
                maxVlan = 4096;
            }
            FormLayout layout = new FormLayout("3dlu, pref, 3dlu, p:g, 3dlu",
                    "3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu");
            setLayout(layout);
            // The three field rows get equal heights, and the label and field columns get equal
            // widths.
            layout.setRowGroups(new int[][] { { 2, 4, 6 } });
            layout.setColumnGroups(new int[][] { { 2, 4 } });
            JLabel oldVlanLabel = JLabelFactory.createLabel(bundle.getString("dialog.oldVlanId")
                    .replace("{param1}", String.valueOf(mnemonicKeys.charAt(0))));
            add(oldVlanLabel, CC.xy(2, 2));
            // The old VLAN accepts 0 up to maxVlan; the new VLAN below starts at 1.
            oldVlanTextField = BizComUtil.createNumberRangeTipTextField(0L, maxVlan);
            add(oldVlanTextField, CC.xy(4, 2));
            oldVlanLabel.setLabelFor(oldVlanTextField);

            // Each key release in the old VLAN field runs refreshAction again, so clearing the
            // field or typing the first digit switches the action list.
            final KeyAdapter keyListener = new KeyAdapter() {
                public void keyReleased(KeyEvent e) {
                    refreshAction();
                }
            };
            oldVlanTextField.addKeyListener(keyListener);

            JLabel actionLabel = JLabelFactory.createLabel(bundle.getString("dialog.action")
                    .replace("{param1}", String.valueOf(mnemonicKeys.charAt(1))));
            add(actionLabel, CC.xy(2, 4));
            String[] actions = { bundle.getString("add"), bundle.getString("translation"),
                    bundle.getString("transparent") };
            actionComboBox = JComboboxFactory.createCombobox(actions);
            add(actionComboBox, CC.xy(4, 4));
            actionLabel.setLabelFor(actionComboBox);
            itemListener = new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        Object item = actionComboBox.getSelectedItem();
                        // The key listener is detached while the old VLAN range changes and is
                        // attached again afterwards.
                        oldVlanTextField.removeKeyListener(keyListener);
                        String oldVlan = oldVlanTextField.getText().trim().toString();
                        // Translation (code 2) needs an old VLAN of at least 1; any other action
                        // allows 0.
                        if (item != null && actionComboBox.getSelectedItem()
                                .equals(actionBiMap.get(2))) {
                            BizComUtil.changeTextNumberRange(oldVlanTextField, 1, maxVlan);
                        } else {
                            BizComUtil.changeTextNumberRange(oldVlanTextField, 0, maxVlan);
                        }
                        // If the field was blank before the range change, it is set blank again.
                        if (oldVlan.isEmpty()) {
                            oldVlanTextField.setText("");// 输入空值
                        }
                        oldVlanTextField.addKeyListener(keyListener);
                    }
                }
            };

            JLabel newVidLabel = JLabelFactory.createLabel(bundle.getString("dialog.newVlanId")
                    .replace("{param1}", String.valueOf(mnemonicKeys.charAt(2))));
            add(newVidLabel, CC.xy(2, 6));
            newVidTextField = BizComUtil.createNumberRangeTipTextField(1L, maxVlan);
            add(newVidTextField, CC.xy(4, 6));
            newVidLabel.setLabelFor(newVidTextField);
        }

        /**
         * Empty old VLAN gives [add, transparent]. Otherwise, if the first item is already not
         * "add", the list is left unchanged. If not, it is replaced with [translation,
         * transparent]. Because the panel starts with all three actions, "add" is first, so the
         * first refresh with an old VLAN always switches the list.
         */
        public void refreshAction() {
            if (oldVlanTextField.getDocument().getLength() == 0) {
                JComboboxFactory.updateComboboxItem(actionComboBox,
                        new String[] { actionBiMap.get(1), actionBiMap.get(3) });
            } else if (!actionComboBox.getItemAt(0).equals(actionBiMap.get(1))) {
                return;
            } else {
                // The item listener is detached during the swap and the selection is cleared, so
                // the user must choose an action again; it is then attached so later choices
                // adjust the old VLAN range.
                actionComboBox.removeItemListener(itemListener);
                JComboboxFactory.updateComboboxItem(actionComboBox,
                        new String[] { actionBiMap.get(2), actionBiMap.get(3) });
                actionComboBox.setSelectedItem(null);
                actionComboBox.addItemListener(itemListener);
            }
        }

        public boolean actionIsNull() {
            return actionComboBox.getSelectedItem() == null;
        }

        /**
         * The lookup goes through the inverse of the map, from the selected label to its code; it
         * needs a selection, which validateAction checks for.
         */
        public int getAction() {
            return actionBiMap.inverse().get(actionComboBox.getSelectedItem().toString());
        }

        public void setAction(int actionIndex) {
            actionComboBox.setSelectedItem(actionBiMap.get(actionIndex));
        }

        /**
         * A blank field gives -1; otherwise the trimmed text is parsed as an integer, so "  200 "
         * gives 200.
         */
        public int getNewVid() {
            if (newVidTextField.getText().trim().toString().isEmpty()) {
                return -1;
            } else {
                return Integer.parseInt(newVidTextField.getText().trim().toString());
            }
        }

        /**
         * -1 means no value, so the field stays blank; setOldVlan below uses the same rule.
         */
        public void setNewVid(int newVid) {
            if (newVid != -1) {
                newVidTextField.setText("" + newVid);
            }
        }

        /**
         * A blank field gives -1, the same sentinel that setOldVlan treats as no value.
         */
        public int getOldVlan() {
            if (oldVlanTextField.getText().trim().toString().isEmpty()) {
                return -1;
            } else {
                return Integer.parseInt(oldVlanTextField.getText().trim().toString());
            }
        }

        public void setOldVlan(int oldVlan) {
            if (oldVlan != -1) {
                oldVlanTextField.setText("" + oldVlan);
            }
        }
    }
}
