/*
 * Table cell editor whose popup edits a Rule array through a FlowClassRulePanel built from the
 * given rule data provider. Each popup makes a new dialog and panel. setBean wraps the cell's Rule
 * array in a RuleGrp for the panel, and getBean reads the panel's rules back as the new cell
 * value.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.dialogs.AbstractRuleDataProvider;
import com.welmerex.biz.anm.onuport.panels.FlowClassRulePanel;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;

import javax.swing.JComponent;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

public class LanPortClassifyRuleCellEditor extends PopupCellEditor {

    private AbstractRuleDataProvider dataProvider;

    public LanPortClassifyRuleCellEditor(AbstractRuleDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    protected PopupDialog createDialog() {
        return new PopupDialog() {

            private FlowClassRulePanel panel;

            @Override
            public JComponent createContentPane() {
                panel = new FlowClassRulePanel(dataProvider);
                return panel;
            }

            @Override
            public Object getBean() {
                // Before createContentPane has run there is no panel, so an empty array is
                // returned instead of null.
                if (panel == null) {
                    return new Rule[0];
                }
                return panel.getRules();
            }

            @Override
            public void setBean(Object bean) {
                if (panel == null) {
                    return;
                }

                RuleGrp ruleGrp = new RuleGrp();
                if (bean != null) {
                    Rule[] rules = (Rule[])bean;
                    // The count is narrowed to a byte, so any length above 127 wraps around; for
                    // example, 200 rules give -56.
                    ruleGrp.entries = (byte)rules.length;
                    ruleGrp.rules = rules;
                }
                else {
                    // A null cell value becomes an empty rule list, and entries keeps the
                    // RuleGrp's initial value.
                    ruleGrp.rules = new Rule[0];
                }

                panel.setBean(ruleGrp);
            }
        };
    }
}
