/*
 * Edits a CTC rule group: a FlowClassRulePanel for the rules, limited to 1 to 8 rows when isAN5516
 * is true and 1 to 4 otherwise, with combo boxes for precedence, queue mapping and Ethernet
 * priority below it. setBean accepts only a RuleGrpCTC, loading its rules and selecting the combo
 * item whose value matches each field. getBean builds a new RuleGrpCTC from the current rules and
 * the selected items.
 */
package com.welmerex.biz.anm.onuport.panels;

import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.biz.anm.onuport.dialogs.ServiceDiffer5116DataSource;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import lanmeza.onuport.Rule;
import lanmeza.onuport.RuleGrpCTC;

/**
 * 端口绑定CTC分类规则设置面板.
 *
 */
public class PortBindRuleCTCPanel extends PortBindRulePanel<BaseDataBean> {

    private ResourceBundle bundle = ResourceManager.getBundle(PortBindRuleCTCPanel.class);
    private FlowClassRulePanel rulePanel;

    private JComboBox cbPrecedence = null;
    private JComboBox cbQueueMapped = null;
    private JComboBox cbEthernetPriority = null;

    public PortBindRuleCTCPanel(int displayMode, final boolean isAN5516) {
        super(displayMode, isAN5516);
        // 初始化规则面板
        rulePanel = new FlowClassRulePanel(new ServiceDiffer5116DataSource() {
            @Override
            public int getMaxRowCount() {
                return isAN5516 ? 8 : 4;
            }

            @Override
            public int getMinRowCount() {
                return 1;
            }
        });
        setLayout(new BorderLayout());
        add(rulePanel, BorderLayout.CENTER);
        add(getBottonPanel(), BorderLayout.SOUTH);
    }

    private JPanel getBottonPanel() {
        // Precedence choices run from 1 to 31 and queue choices from 0 to 7, each item using the
        // number as both name and value.
        List<NameValue> precedenceList = new ArrayList<>();
        for (int i = 1; i <= 31; i++) {
            String str = String.valueOf(i);
            precedenceList.add(new NameValue(str, str));
        }

        List<NameValue> queueMappedList = new ArrayList<>();
        for (int i = 0; i <= 7; i++) {
            String str = String.valueOf(i);
            queueMappedList.add(new NameValue(str, str));
        }

        cbPrecedence = new JComboBox(precedenceList.toArray());
        cbQueueMapped = new JComboBox(queueMappedList.toArray());
        cbEthernetPriority = new JComboBox(RuleHandleUtil.getEthernetPriorityList().toArray());
        // Ethernet priority defaults to the last entry of RuleHandleUtil's list.
        cbEthernetPriority.setSelectedIndex(cbEthernetPriority.getItemCount() - 1);

        FormLayout formLayout = new FormLayout(
                "p,    6dlu,    10dlu:g, p",    // columns
                "p,    4dlu,    p, 4dlu, p"); // rows
        PanelBuilder builder = new PanelBuilder(formLayout);
        builder.setBorder(Borders.DLU7_BORDER);
        CellConstraints cc = new CellConstraints();
        CellConstraints ccLabel = new CellConstraints();
        builder.addLabel(bundle.getString("Precedence"), ccLabel.xy(1, 1), cbPrecedence, cc.xy(3, 1));
        builder.addLabel(bundle.getString("QueueMapped"), ccLabel.xy(1, 3), cbQueueMapped, cc.xy(3, 3));
        builder.addLabel(bundle.getString("EthernetPriority"), ccLabel.xy(1, 5), cbEthernetPriority, cc.xy(3, 5));
        return builder.getPanel();
    }

    /**
     * Linear search for the NameValue whose value string parses to the given int, e.g. value 3 in
     * the queue box finds the fourth item; returns null when nothing matches or the items are not
     * NameValue.
     */
    private Object getItemByValue(JComboBox cb, int value) {
        int itemCount = cb.getItemCount();
        Object object;
        for (int i = 0; i < itemCount; i++) {
            object = cb.getItemAt(i);
            if (object instanceof NameValue) {
                String strValue = ((NameValue) object).value;
                if (value == Integer.valueOf(strValue)) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * 设置规则组对象
     */
    @Override
    public void setBean(BaseDataBean bean) {
        // Any other bean type is ignored, leaving the panel unchanged.
        if (bean instanceof RuleGrpCTC) {
            Rule[] rulesTemp = ((RuleGrpCTC) bean).rules;
            setRules(rulesTemp);

            cbPrecedence.setSelectedItem(getItemByValue(cbPrecedence, ((RuleGrpCTC) bean).pPrecedence));
            cbQueueMapped.setSelectedItem(getItemByValue(cbQueueMapped, ((RuleGrpCTC) bean).queueMapped));
            cbEthernetPriority.setSelectedItem(getItemByValue(cbEthernetPriority, ((RuleGrpCTC) bean).ethernetPriority));
        }
    }

    /**
     * 获取规则组对象
     */
    @Override
    public BaseDataBean getBean() {
        RuleGrpCTC bean = new RuleGrpCTC();
        bean.rules = rulePanel.getRules();
        // entries is the rule count cast to a byte.
        bean.entries = (byte) (bean.rules.length);
        // Precedence and queue are parsed from the selected item's text, and Ethernet priority
        // from the NameValue value field; all three become bytes.
        byte precedence = Byte.valueOf(cbPrecedence.getSelectedItem().toString());
        byte queueMapped = Byte.valueOf(cbQueueMapped.getSelectedItem().toString());
        NameValue priority = (NameValue) cbEthernetPriority.getSelectedItem();
        byte ethernetPriority = Byte.valueOf(priority.value);

        bean.pPrecedence = precedence;
        bean.queueMapped = queueMapped;
        bean.ethernetPriority = ethernetPriority;
        return bean;
    }

    public void setRules(Rule[] rules) {
        rulePanel.setRules(rules);
    }

    @Override
    public int getRuleSize() {
        // Counts the rules by fetching them from the rule panel on each call.
        return rulePanel.getRules().length;
    }
}
