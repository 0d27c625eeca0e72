/*
 * Wraps a FlowClassRulePanel and converts between it and RuleGrp beans. setBean hands the bean's
 * rules array to the inner panel, and getBean builds a new RuleGrp from the rules the inner panel
 * holds at that moment.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.interfaces.bean.biz.BaseDataBean;

import java.awt.BorderLayout;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

public class PortBindRuleUnCTCPanel extends PortBindRulePanel<BaseDataBean> {

    private FlowClassRulePanel rulePanel;

    public PortBindRuleUnCTCPanel(int displayMode, boolean isAN5516) {
        super(displayMode, isAN5516);
        rulePanel = new FlowClassRulePanel(new ServiceDiffer5116DataSource() {

            @Override
            public int getMaxRowCount() {
                // Sets the row limit of the inner rule table from the constructor's flag: 8 rows
                // for AN5516, otherwise 4.
                return isAN5516 ? 8 : 4;
            }
        });

        setLayout(new BorderLayout());
        add(rulePanel, BorderLayout.CENTER);
    }

    @Override
    public void setBean(BaseDataBean bean) {
        // Any other bean, including null, is ignored, and the current rules stay in place.
        if (bean instanceof RuleGrp) {
            Rule[] rules = ((RuleGrp) bean).rules;
            setRules(rules);
        }
    }

    @Override
    public BaseDataBean getBean() {
        RuleGrp bean = new RuleGrp();
        bean.rules = rulePanel.getRules();
        // entries always matches the rule count, narrowed to a byte.
        bean.entries = (byte) bean.rules.length;
        return bean;
    }

    public void setRules(Rule[] rules) {
        rulePanel.setRules(rules);
    }

    @Override
    public int getRuleSize() {
        return rulePanel.getRules().length;
    }
}
