/*
 * Shows one ONU port's stream rate-limit rules as a read-only port sequence field above a
 * StreamTableModel table, with the add and delete buttons from LanACLTabpane.createBtnPanel.
 * setComponentValue pushes a bean's port sequence and rule items into the field and the model.
 * getObject reads them back into a new ONUPortStreamRateLimitRule. Several interface methods throw
 * UnsupportedOperationException, and checkValidation always returns true.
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

import lanmeza.onuport.ONUPortStreamRateLimitRule;

/**
 * 端口绑定规则（Stream）
 * 
 */
public class LanStreamTabpane<T extends ONUPortStreamRateLimitRule> extends
        AbstractDetailTabbedPane {
    /**
     * Reads the "portSeq" label from LanACLTabpane's bundle, not from one of its own.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LanACLTabpane.class);
    
    private ONURuleDataProvider dProvider;

    private JTextField txtPortSequence;

    private JTable table;
    private StreamTableModel tableModel;

    public LanStreamTabpane(int displayMode, AbstractDataProvider dataProvider) {
        super(displayMode);
        
        dProvider = (ONURuleDataProvider) dataProvider;

        // 端口序列号
        txtPortSequence = new JTextField(20);
        // Read-only; the shown value is what getObject sends back.
        txtPortSequence.setEnabled(false);

        int devCap = dProvider.getDevCapability();
        // The stream model is given the ONT bean and the device capability, not the provider
        // itself.
        tableModel = new StreamTableModel(dProvider.getOntBean(), devCap);
        table = TableFactory.createSortableTable(tableModel);
        BizComUtil.initalBizTable(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // Table and button panel are laid out as in the ACL pane; the shared panel's add action
        // needs StreamTableModel to implement IAddRow.
        JPanel panTable = new JPanel(new BorderLayout());
        panTable.add(JScrollPaneFactory.createScrollPane(table));
        // 面板
        panTable.add(LanACLTabpane.createBtnPanel(table, dProvider),
                BorderLayout.EAST);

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
        ONUPortStreamRateLimitRule bean = (ONUPortStreamRateLimitRule) obj;
        // The byte port sequence is shown as decimal text for later parsing.
        txtPortSequence.setText(bean.portSeq + "");

        // The model receives the bean's rule items in a single replace.
        tableModel.setData(bean.ruleItems);
    }

    @Override
    public ONUPortStreamRateLimitRule getObject() {
        ONUPortStreamRateLimitRule bean=new ONUPortStreamRateLimitRule();
        // Needs a byte-parsable field, otherwise NumberFormatException; the field is set only by
        // setComponentValue.
        bean.portSeq=Byte.valueOf(txtPortSequence.getText());

        bean.ruleItems=tableModel.getData();
        // The rule count follows the length of the array the model returns.
        bean.numberOfRules=(short) bean.ruleItems.length;
        
        return bean;
    }

    public JTextField getNameTextField() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean checkValidation() {
        // Nothing is checked before getObject.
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
