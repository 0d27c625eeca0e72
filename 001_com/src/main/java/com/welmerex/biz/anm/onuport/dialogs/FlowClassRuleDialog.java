/*
 * Modal dialog that edits a rule group in a FlowClassRulePanel built from the given data provider.
 * Call showDialog(RuleGrp) to load the group and block until the dialog closes. It returns true
 * only when OK was accepted, and the caller then reads the edited rules through getRules. The OK
 * handler rejects a row count below the provider's minimum and keeps the dialog open.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.biz.anm.onuport.actions.AddLanPortBindRuleAction;
import com.welmerex.biz.anm.onuport.panels.FlowClassRulePanel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.WindowUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 * 描述：业务流分类对话框.<br>
 */
public class FlowClassRuleDialog extends JDialog
{
    private ResourceBundle bundle = ResourceManager.getBundle(FlowClassRuleDialog.class);

    /**
     * Set to true only in the OK handler, after the row count check passes.
     */
    private boolean hasPressedOk;

    private FlowClassRulePanel rulePanel;

    public FlowClassRuleDialog(Window onwer, AbstractRuleDataProvider source) {
        // The parent comes from WindowUtil's current frame.
        super(WindowUtil.getCurrentFrame());
        // Because the dialog is modal, setVisible(true) in showDialog blocks, so
        // showDialog(RuleGrp) can return the flag right after.
        setModal(true);
        rulePanel = new FlowClassRulePanel(source);
        getContentPane().add(rulePanel);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        setTitle(bundle.getString("rule"));
    }

    public boolean showDialog(RuleGrp classficationRule)
    {
        // The panel is loaded before the dialog is shown, so the first paint shows the group's
        // rules.
        rulePanel.setBean(classficationRule);

        showDialog();

        return hasPressedOk;
    }

    public Rule[] getRules()
    {
        return rulePanel.getRules();
    }

    private void showDialog()
    {
        // setLocationRelativeTo centres the packed size; setSize then changes the size to 400x350
        // and keeps the top-left corner.
        pack();
        setLocationRelativeTo(null);
        setSize(400, 350);
        setMinimumSize(new Dimension(300, 200));
        setVisible(true);
    }

    private JPanel createButtonPanel()
    {
        JButton btnOK = JButtonFactory.createButton(
                new AbstractAction(CommonBundle.getString("ok")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Counts the rows the panel currently yields as rules.
                        int rowNum = rulePanel.getRules().length;

                        int minRowCount = rulePanel.getDataSource().getMinRowCount();

                        if (rowNum < minRowCount) {
                            String msg = ResourceManager.getMessage(
                                    AddLanPortBindRuleAction.class, "ontReachMinNum");

                            // Fills the {param1} placeholder with the minimum: a minimum of 2 puts
                            // "2" in the message.
                            msg = msg.replace("{param1}", String.valueOf(minRowCount));

                            JOptionPane.showMessageDialog(FlowClassRuleDialog.this, msg);

                            // Returns with the flag still false and the dialog still open, so the
                            // user can add rows.
                            return;
                        }

                        // Set before hiding, because setVisible(false) releases the blocked
                        // showDialog call, which then returns this flag.
                        hasPressedOk = true;
                        rulePanel.stopEdit();
                        setVisible(false);
                        dispose();
                    }
                });
        return JPanelFactory.createButtonPanel(this, btnOK);
    }
}
