/*
 * Shows one ONU port's QoS rules as a read-only port sequence field above a QosRuleTableModel
 * table, and reuses LanACLTabpane.createBtnPanel for its add and delete buttons. setComponentValue
 * fills the field and the table from a bean, and getObject builds a new ONUPortQosRule from them.
 * Several interface methods throw UnsupportedOperationException, and checkValidation always
 * returns true.
 */
package com.welmerex.biz.anm.onuport.rule.tabpanes;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractDetailTabbedPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import lanmeza.onuport.ONUPortQosRule;

/**
 * 端口绑定规则（QoS）
 * 
 */
public class LanQosTabpane<T extends ONUPortQosRule> extends
        AbstractDetailTabbedPane {
    private ResourceBundle bundle = ResourceManager.getBundle(LanQosTabpane.class);
    
    private ONURuleDataProvider dProvider;

    private JTextField txtPortSequence;

    private JTable table;
    private QosRuleTableModel tableModel;

    public LanQosTabpane(int displayMode, AbstractDataProvider dataProvider) {
        super(displayMode);
        
        dProvider = (ONURuleDataProvider) dataProvider;

        // 端口序列号
        txtPortSequence = new JTextField(20);
        // Read-only; the value only round-trips from setComponentValue to getObject.
        txtPortSequence.setEnabled(false);

        int devCap = dProvider.getDevCapability();
        // The model also takes the provider, because its queue choices depend on the ONT type.
        tableModel = new QosRuleTableModel(dProvider, devCap);
        table = TableFactory.createSortableTable(tableModel);
        BizComUtil.initalBizTable(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        JPanel panTable = new JPanel(new BorderLayout());
        panTable.add(JScrollPaneFactory.createScrollPane(table));
        // 面板
        panTable.add(LanACLTabpane.createBtnPanel(table, dProvider), BorderLayout.EAST);

        // 上面
        JPanel panTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panTop.add(new JLabel(bundle.getString("portSeq")));
        panTop.add(txtPortSequence);

        JPanel pan = new JPanel(new BorderLayout());
        pan.add(panTop, BorderLayout.NORTH);
        pan.add(panTable, BorderLayout.CENTER);

        add(pan);
    }

    public void setComponentValue(Object obj) {
        ONUPortQosRule bean = (ONUPortQosRule) obj;
        // The byte port sequence is shown as decimal text.
        txtPortSequence.setText(bean.portSeq + "");

        // Each RuleGrpCTC becomes one table row; null leaves the table empty.
        tableModel.setData(bean.ruleItems);
    }

    @Override
    public ONUPortQosRule getObject() {
        ONUPortQosRule bean=new ONUPortQosRule();
        // Throws NumberFormatException unless the field holds a byte value, so setComponentValue
        // must come first.
        bean.portSeq=Byte.valueOf(txtPortSequence.getText());

        bean.ruleItems=tableModel.getData();
        // Counts only the rows that getData returned, that is, rows holding a rule array.
        bean.numberOfRules=(short) bean.ruleItems.length;
        
        return bean;
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean checkValidation() {
        // Performs no validation, so parse errors appear only in getObject.
        return true;
    }

    /**
     * 不使用
     * 
     * @return
     */
    public String getTName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        // Always throws; the pane cannot be cleared this way.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
