/*
 * Shows one ONU port's ACL rules as a read-only port sequence field above an ACLRuleTableModel
 * table with an add/delete button column. setComponentValue loads a bean into the field and the
 * model, and getObject builds a new bean from them, so the field must hold a byte-parsable number
 * before getObject runs. The static createBtnPanel is also used by the QoS and stream panes. It
 * works on any table whose underlying model is a DefaultTableModel implementing IAddRow. Several
 * interface methods throw UnsupportedOperationException, and checkValidation accepts everything.
 */
package com.welmerex.biz.anm.onuport.rule.tabpanes;

import com.welmerex.biz.anm.onuport.panels.BizComUtil;
import com.welmerex.biz.anm.onuport.rule.ONURuleDataProvider;
import com.welmerex.biz.anm.onuport.tablemodel.IAddRow;
import com.welmerex.biz.core.swing.AddRowDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.treetopcomponent.AbstractDataProvider;
import com.welmerex.component.treetopcomponent.AbstractDetailTabbedPane;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.TableUtil;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.ONUPortACLRule;

/**
 * 端口绑定规则（ACL）
 * 
 */
public class LanACLTabpane<T extends ONUPortACLRule> extends
        AbstractDetailTabbedPane {
    /**
     * Supplies the "portSeq" label, which LanStreamTabpane also reads from this class's bundle.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(LanACLTabpane.class);
    
    private ONURuleDataProvider dProvider;

    private JTextField txtPortSequence;

    private JTable table;
    private ACLRuleTableModel tableModel;

    public LanACLTabpane(int displayMode, AbstractDataProvider dataProvider) {
        super(displayMode);
        
        // The provider must be an ONURuleDataProvider, otherwise this cast throws
        // ClassCastException.
        dProvider = (ONURuleDataProvider) dataProvider;

        // 端口序列号
        txtPortSequence=new JTextField(20);
        // Disabled, so the port sequence is only shown and carried back by getObject, never
        // edited.
        txtPortSequence.setEnabled(false);
        
        int devCap = dProvider.getDevCapability(); 
        // The device capability reaches the rule column's cell editor through the model.
        tableModel=new ACLRuleTableModel(devCap);
        // The sortable table wraps the model; createBtnPanel unwraps it to reach
        // ACLRuleTableModel.
        table = TableFactory.createSortableTable(tableModel);
        BizComUtil.initalBizTable(table);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        JPanel panTable = new JPanel(new BorderLayout());
        panTable.add(JScrollPaneFactory.createScrollPane(table));
        // 面板
        panTable.add(createBtnPanel(table,dProvider), BorderLayout.EAST);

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
        ONUPortACLRule bean = (ONUPortACLRule) obj;
        // The byte port sequence is shown as decimal text and later parsed back in getObject.
        txtPortSequence.setText(bean.portSeq + "");

        // Replaces every row with the bean's rule items; null items leave the table empty.
        tableModel.setData(bean.ruleItems);
    }

    @Override
    public ONUPortACLRule getObject() {
        ONUPortACLRule bean=new ONUPortACLRule();
        // Byte.valueOf throws NumberFormatException if the field is empty or not a byte, for
        // example before setComponentValue has run.
        bean.portSeq=Byte.valueOf(txtPortSequence.getText());

        bean.ruleItems=tableModel.getData();
        // The count comes from the rows getData kept, so rows without a rule array are not
        // counted.
        bean.numberOfRules=(short) bean.ruleItems.length;
        
        return bean;
    }

    public JTextField getNameTextField() {
        // Callers must not use this; it always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean checkValidation() {
        // No checks run here, so bad cell text only fails later, when getObject parses it.
        return true;
    }

    /**
     * 不使用
     * 
     * @return
     */
    public String getTName() {
        // Always throws; it has no use in this pane.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clear() {
        // Always throws; the pane cannot be cleared through this method.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 面板
     * 
     * @param table
     * @return
     */
    public static JPanel createBtnPanel(final JTable table, final ONURuleDataProvider dProvider) {
        // Gets the real model beneath any sorting wrapper; the add action later casts it to
        // IAddRow, so the model must implement both types.
        final DefaultTableModel tableModel = (DefaultTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());

        // 增加
        JButton btnAdd = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("add")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                IAddRow rowProvider = (IAddRow) tableModel;

                // The dialog limit is the remaining capacity, for example 8 allowed minus 5
                // existing gives 3, together with the device's network element id.
                AddRowDialog dialog = new AddRowDialog(rowProvider.getAvailableRowCount()-tableModel.getRowCount(), dProvider.getOntBean().getNeId());
                int rowCount = dialog.showDialog();
                // Zero or a negative result, for example a cancelled dialog, adds nothing.
                if (rowCount > 0) {
                    rowProvider.addRow(rowCount);
                }
            }
        });

        // 删除
        final JButton btnDelete = JButtonFactory.createButton(new AbstractAction(CommonBundle.getString("delete")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Row removal is left to TableUtil against the view table, which maps the
                // selection.
                TableUtil.deleteSelectedRows(table);
            }
        });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Delete is enabled only while at least one row is selected, and this is updated
                // on every selection change.
                btnDelete.setEnabled(table.getSelectedRowCount() > 0);
            }
        });

        JPanel panel = JPanelFactory.createVeticalContinuousComponentPanel(new JComponent[] {
                     btnAdd, btnDelete});
        // Five pixels of horizontal padding separate the buttons from the table.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        return panel;
    }
}
