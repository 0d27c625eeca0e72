/*
 * Edits a LAN port's binding rules through a popup whose content is a LanPortBindRulePanel.
 * createDialog picks the panel's data source from the stored device capability and rule type.
 * getBean and setBean convert between a Rule array and the panel's RuleGrp, and both stay inert
 * until createContentPane has built the panel.
 */
package com.welmerex.biz.anm.onuport.tablemodel;

import com.welmerex.biz.anm.onuport.dialogs.AbstractRuleDataProvider;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5516V40DataSource;
import com.welmerex.biz.anm.onuport.panels.LanPortBindRulePanel;
import com.welmerex.biz.anm.onuport.rule.nodes.ONUPortRuleType;
import com.welmerex.biz.anm.onuport.tablemodel.PopupCellEditor;
import com.welmerex.biz.anm.onuport.tablemodel.PopupDialog;

import javax.swing.JComponent;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrp;

/**
 *
 * LAN口绑定业务规则单元格编辑器
 */
public class LanPortBindRuleCellEditor extends PopupCellEditor {
    
    private final boolean isAN5516;
	private final ONUPortRuleType ruleType;
	private final int deviceCapability;

    public LanPortBindRuleCellEditor(boolean isAN5516) {
        // Gives a null rule type and capability 0, so the dialog always uses the 5116-style data
        // source.
        this(isAN5516, null, 0);
    }

	public LanPortBindRuleCellEditor(boolean isAN5516,
									 ONUPortRuleType ruleType,
									 int capability) {
        this.isAN5516 = isAN5516;
		this.ruleType = ruleType;
		this.deviceCapability = capability;
    }
    
	protected int getDeviceCapability() {
		return deviceCapability;
	}

	protected ONUPortRuleType getRuleType() {
		return ruleType;
	}

	@Override
    protected PopupDialog createDialog() {
        return new PopupDialog() {

            private LanPortBindRulePanel panel;

            @Override
            public JComponent createContentPane() {
                AbstractRuleDataProvider ruleDataProvider = null;
				ONUPortRuleType portRuleType = getRuleType();
				int devCap = getDeviceCapability();
				// Capability 1 selects the V40 source built with the rule type; any other value
				// uses a 5116 source capped at 8 rows when isAN5516 and at 4 otherwise.
				if (1 == devCap) {
					ruleDataProvider = new ServiceDiffer5516V40DataSource(portRuleType)
							.setDevCapability(devCap);
				} else {
					ruleDataProvider = new ServiceDiffer5116DataSource() {
						@Override
						public int getMaxRowCount() {
							return isAN5516 ? 8 : 4;
						}
					};
				}
                panel = new LanPortBindRulePanel(ruleDataProvider);
                return panel;
            }

            @Override
            public Object getBean() {
                if (panel == null) {
                    // Before the content pane exists there is no panel to read, so an empty rule
                    // array is returned.
                    return new Rule[0];
                }
                return panel.getRules();
            }

            @Override
            public void setBean(Object value) {
                if (panel == null) return;
                RuleGrp ruleGrp = new RuleGrp();
                if (value != null) {
                    Rule[] rules = (Rule[]) value;
                    // The count is narrowed to a byte, so 128 rules would store -128; a null value
                    // leaves entries at its default and supplies an empty rule array.
                    ruleGrp.entries = (byte) rules.length;
                    ruleGrp.rules = rules;
                } else {
                    ruleGrp.rules = new Rule[0];
                }
                panel.setBean(ruleGrp);
            }
        };
    }
}
