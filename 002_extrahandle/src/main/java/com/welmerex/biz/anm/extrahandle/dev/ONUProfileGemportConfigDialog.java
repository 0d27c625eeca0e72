/*
 * Presents a one-column table of gemport numbers as a dialog cell model for a table cell holding a
 * list. The constructor and initdata load rows from a list and remember it, so doCancelAction can
 * restore it, and getPanel builds the editing panel once and reuses it. The add and delete buttons
 * keep the row count between one and maxRow, validate rejects empty rows and repeated numbers, and
 * getData turns the rows back into a list of integers.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ONUProfileGemportConfigDialog extends DefaultDialogCellModel {
    private JTable table;
    private JButton btnAdd;
    private JButton btnDel;
    private JPanel panel = null;
    /**
     * Upper row limit enforced by the add button.
     */
    private int maxRow;
    private final String[] strColumnNames = {ResourceManager.getMessage(this.getClass(), "col.gemport")};
    private String title;
    private DefaultTableModel tableModel = null;
    private final List<Integer> defaultData;

    public ONUProfileGemportConfigDialog(int maxRow, String title,List<Integer> defaultData,List<Integer> datas) {
        this.maxRow = maxRow;
        this.title= title;
        this.defaultData = defaultData;
        //初始化表格模型
        tableModel = new DefaultTableModel(strColumnNames, maxRow);
        // The given list is not copied: an empty one gets 0 appended in place, visible to the
        // caller, and initdata keeps this same list for cancelling.
        if (datas.isEmpty()) {
            datas.add(0);
        }
        // initdata resets the row count to 0, so the maxRow blank rows created above are dropped
        // and the table holds exactly the list's values.
        initdata(datas);
    }

    //初始化数据到表格中
    public void initdata(List<Integer> data) {
        initDatas = data;
        tableModel.setRowCount(0);
        for (int i = 0; i < data.size(); i++) {
            tableModel.addRow(new Object[]{data.get(i)});
        }
    }

    @Override
    public JPanel getPanel() {

        // Built once; later calls return the same panel and table, so listeners are never added
        // twice.
        if (panel != null) {
            return panel;
        }
        panel = JPanelFactory.createPanel(new BorderLayout());

        //实例化添加按钮
        btnAdd = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnAdd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (tableModel.getRowCount()>=maxRow) {
                    JOptionPane.showMessageDialog(null, ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
                    return;
                }
                // New rows start at 1.
                tableModel.addRow(new Integer[]{1});
            }

        });
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(e -> {
            DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            // Removes selected rows from the highest index down so each removal leaves the
            // remaining indexes valid; row 0 is never removed, keeping at least one row. Selection
            // {0, 2, 3} removes 3, then 2, and keeps 0.
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s > 0) {
                    model.removeRow(s);
                }
            }
        });
        //del button( no configuration row)
        btnDel.setEnabled(false);
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnAdd);
        panBtn.add(btnDel);
        table = new JTable(tableModel);
        JTextField textField = TextFieldFactory.createNumberRangeTextField(1L, 4095L, 1L, 2);
        TableColumn tableColumn = table.getColumn(strColumnNames[0]);
        // Returning true for every event lets any event start editing, not only the double click
        // DefaultCellEditor normally requires for a text field.
        tableColumn.setCellEditor(new DefaultCellEditor(textField) {
            @Override
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        // Ends editing when the table loses focus, so a typed value reaches the model before
        // getData or validate reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);
        // Delete is enabled only with more than one row and a non-empty selection; it stays
        // disabled until the selection first changes.
        table.getSelectionModel().addListSelectionListener(e -> {
            if (tableModel.getRowCount() <= 1) {
                btnDel.setEnabled(false);
            } else {
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        });
        JPanel tabPanel = JPanelFactory.createPanel(new BorderLayout());
        tabPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        tabPanel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        tabPanel.add(scrollPane, BorderLayout.CENTER);
        panel.add(tabPanel, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public Object getData() {
        // Each element is a row vector whose string form is bracketed: "[100]" becomes "100" and
        // then 100, while a row printing as "[]" gives an empty string and is skipped.
        Object[] values = tableModel.getDataVector().toArray();
        List<Integer> list = new ArrayList<>();
        for(int i = 0; i< values.length; i++){
            String str = values[i].toString().substring(1, values[i].toString().length() - 1);
            if (str != null && !str.isEmpty()){
                list.add(Integer.parseInt(str));
            }
        }
        return list;
    }

    public String getDialogTitle() {
        return title;
    }

    @Override
    public Object doOkAction() {
        return null;
    }

    public void doCancelAction() {
        // Restores the rows from the list last passed to initdata, dropping changes made since.
        initdata(initDatas);
    }

    public Object setData(Object value) {
        if(value != null){
            // Returns the value's string form, or an empty string for null.
            return value.toString();
        }
        return "";
    }

    /**
     * Set by initdata and read by doCancelAction.
     */
    private List<Integer> initDatas;
    @Override
    public boolean validate() {
        Object [] values = tableModel.getDataVector().toArray();
        Set<Integer> integerSet = new HashSet<>();
       for(int i = 0; i< values.length; i++){
           // A row that is null or prints as "[]" fails with the gemportConfigInfo message.
           if(values[i] == null || "[]".equals(values[i].toString())){
               String error = ResourceManager.getMessage(this.getClass(), "gemportConfigInfo");
               JideOptionPaneFactory.createConfirmDialog(error);
               return false;
           }
           String str = values[i].toString().substring(1, values[i].toString().length() - 1);
           int val =  Integer.parseInt(str);
           integerSet.add(val);
       }
       // Duplicates shrink the set: rows [3], [7], [3] give {3, 7}, size 2 against 3 rows, so
       // validation fails with the same message.
       if (integerSet.size() != values.length){
            String error = ResourceManager.getMessage(this.getClass(), "gemportConfigInfo");
            JideOptionPaneFactory.createConfirmDialog(error);
            return false;
       }
       return true;
    }
}
