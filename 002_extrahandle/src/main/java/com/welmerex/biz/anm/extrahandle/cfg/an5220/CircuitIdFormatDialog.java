/*
 * Edits a circuit ID format string as a table whose rows each hold an optional custom name, a
 * standard variable token and a separator, and keeps a read-only preview holding the joined
 * string. initData parses a string into rows through updateTalbeData. Any table change goes
 * through the model listener to updatePreviewTxt, which rebuilds the preview, and getData returns
 * that preview. The isFromInner flag stops each direction from triggering the other while it
 * writes. validate checks rows and length before the value is taken, and doCancelAction parses the
 * last string given to initData again.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.dialog.MultilineLabel;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class CircuitIdFormatDialog extends DefaultDialogCellModel {
    // 定制条
    private JTable table;
    /**
     * Column 0 holds the custom name, column 1 a standard variable value such as "slot", and
     * column 2 the separator; column titles come from the TABLECOLS bundle entry split on '|'.
     */
    private DefaultTableModel tableModel;
    private JButton btnAdd;
    private JButton btnDelete;
    private JButton btnDown;
    private JButton btnUp;
    // 预览框
    private JTextArea txtPreview = new JTextArea();
    // 提示标签
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());
    /**
     * Field initializers run in declaration order, so bundle must stay above this line or
     * getString would be called on null.
     */
    private MultilineLabel lblTip = new MultilineLabel(bundle.getString("TIP"));

    // 是否内部数据变化
    private boolean isFromInner = false;
    // 预置数据
    private Vector<NameValue> vecStandardLineVar = new Vector<NameValue>();
    /**
     * Each of these characters ends one row of the format; the first one, the space, appears in
     * the table as the localized "space" label instead.
     */
    private String splitter = " ()./:;<>[]{}-";
    /**
     * Group 1 lazily takes a run of non-separator characters and group 2 the one separator after
     * it; '[' and ']' are escaped so they stay literal inside the character classes, and '-' is
     * literal because it comes last. For "\"a\"slot-port" the only match gives group 1 "\"a\"slot"
     * and group 2 "-", leaving "port" unmatched.
     */
    private Pattern patVar = Pattern
            .compile("([^" + splitter.replace("[", "\\[").replace("]", "\\]") + "]*?)([" + splitter.replace("[", "\\[").replace("]", "\\]") + "])");
    /**
     * Last string passed to the constructor or initData, restored by doCancelAction.
     */
    private String userDefinedString;

    // 长度上限
    private static final int MAX_LENGTH = 256;

    /**
     * initStandardLineVar must run before init, because initTable builds the column 1 combo box
     * from vecStandardLineVar.
     */
    public CircuitIdFormatDialog(String userDefinedString) {
        super();
        this.userDefinedString = userDefinedString;
        initStandardLineVar();
        init();
    }

    private void init() {
        initTable();
        initTableButtons();
    }

    /**
     * Stores the string for cancel, shows it in the preview, then splits it into table rows; the
     * host calls this before each edit.
     */
    public void initData(String definedStr) {
        userDefinedString = definedStr;
        txtPreview.setText(definedStr);
        updateTalbeData();
    }

    public String getData() {
        return txtPreview.getText();
    }

    /**
     * Passes a String value through as its text and turns anything else into null.
     */
    public Object setData(Object value) {
        if (value instanceof String) {
            return value.toString();
        }
        return null;
    }

    public String getDialogTitle() {
        return bundle.getString("circuitIDTitle");
    }

    /**
     * Stops at the first bad row, selects it and shows a warning whose %d is replaced by the
     * 1-based row number, so the user sees which row to fix.
     */
    @Override
    public boolean validate() {
        // A custom name holding any separator, e.g. "a-b", would be cut at that character when the
        // preview is parsed back, so such names are rejected.
        Pattern patSpliter = Pattern.compile("[" + splitter.replace("[", "\\[").replace("]", "\\]") + "]");
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            if (patSpliter.matcher(tableModel.getValueAt(i, 0).toString()).find()) {
                table.getSelectionModel().setSelectionInterval(i, i);
                JideOptionPaneFactory
                        .createDetailsDialog(bundle.getString("WARN_Cus").replace("%d", (i + 1) + ""));
                return false;
            }
            // A row with all three cells empty adds nothing to the format string.
            if (tableModel.getValueAt(i, 0).toString().isEmpty()
                    && tableModel.getValueAt(i, 1).toString().isEmpty()
                    && tableModel.getValueAt(i, 2).toString().isEmpty()) {
                table.getSelectionModel().setSelectionInterval(i, i);
                JideOptionPaneFactory
                        .createDetailsDialog(bundle.getString("WARN_EMPTY").replace("%d", (i + 1) + ""));
                return false;
            }
        }

        // Checks the joined preview text, not the row count, against MAX_LENGTH.
        if (txtPreview.getText().length() > MAX_LENGTH) {
            JideOptionPaneFactory
                    .createDetailsDialog(bundle.getString("WARN_LENLIMIT").replace("{MAX}", "256"));
            return false;
        }
        return true;
    }

    @Override
    public Object doOkAction() {
        // do nothing,
        return null;
    }

    /**
     * Rebuilds the rows from the saved string, throwing away unconfirmed table edits.
     */
    public void doCancelAction() {
        // 取消修改，重新初始化data数据，
        initData(userDefinedString);
    }

    /**
     * Button states are set once here and then follow each selection change; the preview is
     * disabled so its text changes only through updatePreviewTxt or initData.
     */
    @Override
    public JPanel getPanel() {
        updateTableBtnEnable();
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateTableBtnEnable();
            }
        });
        txtPreview.setRows(4);
        txtPreview.setEnabled(false);
        txtPreview.setLineWrap(true);

        // Toolbar
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnAdd);
        panBtn.add(btnDelete);
        panBtn.add(btnUp);
        panBtn.add(btnDown);

        // table
        JPanel panTable = JPanelFactory.createPanel(new BorderLayout(5, 5));
        panTable.add(new JScrollPane(table));
        panTable.add(new JScrollPane(txtPreview), BorderLayout.SOUTH);

        JPanel panCenter = new JPanel(new BorderLayout(5, 5));
        panCenter.add(panTable);
        panCenter.add(lblTip, BorderLayout.SOUTH);

        JPanel pan = new JPanel(new BorderLayout());
        pan.add(panBtn, BorderLayout.NORTH);
        pan.add(panCenter);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return pan;
    }

    /**
     * 根据预览内容更新表格数据
     */
    private void updateTalbeData() {
        // Set while the table or preview is being rewritten by code, so rows are not rebuilt
        // during that write.
        if (isFromInner) {
            return;
        }

        // Each match yields one row. A leading quoted part becomes the custom name and the rest
        // the standard variable, so "\"a\"slot-" gives the row ["a", "slot", "-"].
        Matcher mather = patVar.matcher(txtPreview.getText());
        List<String> lstCusVar = new ArrayList<String>();
        List<String> lstStdVar = new ArrayList<String>();
        List<String> lstSpliter = new ArrayList<String>();
        int end = 0;
        while (mather.find()) {
            String var = mather.group(1); // 遍历变量
            // "var"name
            if (var.contains("\"")) {
                // Drops the opening quote, which is assumed to be the first character; splitting
                // "a\"slot" on the quote then gives ["a", "slot"].
                var = var.substring(1);
                String[] names = var.split("\"");
                // With no text after the closing quote, split drops the trailing empty part: "a\""
                // gives ["a"], so the standard variable stays empty.
                if (names.length == 2) {
                    lstCusVar.add(names[0]);
                    lstStdVar.add(names[1]);
                } else {
                    // 指定了定制量名称，且没有使用标准量
                    lstCusVar.add(names[0]);
                    lstStdVar.add("");
                }
            } else {
                lstCusVar.add("");
                lstStdVar.add(var);
            }

            String splitStr = mather.group(2); // 分隔符
            // Shown as the localized label; updatePreviewTxt turns the label back into " ".
            if (splitStr.equals(" ")) {
                lstSpliter.add(bundle.getString("space"));
            } else {
                lstSpliter.add(splitStr);
            }
            // Remembers where the last separator ended so that trailing text can be found after
            // the loop.
            end = mather.end();
        }

        // 最后可能还有些剩余没有定制完导致的多余字符
        if (end < txtPreview.getText().length()) {
            // Text after the last separator, e.g. "port" in "\"a\"slot-port", becomes a final row
            // parsed the same way but with an empty separator.
            String remainTxt = txtPreview.getText().substring(end);
            // "var"name
            if (remainTxt.contains("\"")) {
                remainTxt = remainTxt.substring(1);
                String[] names = remainTxt.split("\"");
                if (names.length == 2) {
                    lstCusVar.add(names[0]);
                    lstStdVar.add(names[1]);
                } else {
                    // 指定了定制量名称，且没有使用标准量
                    lstCusVar.add(names[0]);
                    lstStdVar.add("");
                }
            } else {
                lstCusVar.add("");
                lstStdVar.add(remainTxt);
            }

            lstSpliter.add("");
        }

        Object[][] data = new Object[lstCusVar.size()][3];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = lstCusVar.get(i);
            data[i][1] = lstStdVar.get(i);
            data[i][2] = lstSpliter.get(i);
        }

        // table内容
        isFromInner = true;
        // With isFromInner set, the model events from these calls reach updatePreviewTxt and
        // return at once, so the preview keeps exactly the given text.
        tableModel.getDataVector().clear();
        for (Object[] objects : data) {
            tableModel.addRow(objects);
        }
        tableModel.fireTableDataChanged();
        isFromInner = false;
    }

    private void initTable() {
        // table model
        tableModel = new DefaultTableModel(bundle.getString("TABLECOLS").split("\\|"), 0) {
            // Editability follows the add button's enabled state.
            public boolean isCellEditable(int row, int col) {
                return btnAdd.isEnabled();
            }
        };
        // Every model change, whether from editing, adding, deleting or moving rows, rebuilds the
        // preview.
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                updatePreviewTxt();
            }
        });
        table = TableFactory.createTable(tableModel);
        // Single selection keeps the move buttons simple, since they act only on the first
        // selected row.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        MiscUtils.setTableHeight(table);
        // Ends the cell edit when the table loses focus, so the edited value reaches the model and
        // the preview.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // 关联用户量列
        JComboBox cbLineVar = new JComboBox(vecStandardLineVar);
        // Column 1 is edited through a combo box of the standard variables; MiscUtils selects the
        // entry matching the stored cell text and supplies the value that is stored back.
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbLineVar) {
            @Override
            public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row,
                    int column) {
                MiscUtils.setComboBoxSelectedValue(cbLineVar, value.toString());
                return super.getTableCellEditorComponent(t, value, isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                return MiscUtils.getComboBoxSelectedValue(cbLineVar);
            }
        });

        // Shows the localized name of the variable whose value equals the cell text; text that
        // matches no variable is shown as stored.
        table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                String txt = value.toString();
                for (NameValue nameValue : vecStandardLineVar) {
                    if (nameValue.value.equals(txt)) {
                        txt = nameValue.name;
                        break;
                    }
                }
                setText(txt);
                return super.getTableCellRendererComponent(table, txt, isSelected,
                        hasFocus, row, column);
            }
        });

        // 分隔符列
        Vector<String> vecSpliter = new Vector<String>();
        // Builds one combo entry per separator character.
        for (char ch : splitter.toCharArray()) {
            vecSpliter.add(ch + "");
        }
        // Removes the raw space and puts the localized label in its place at index 0, matching how
        // updateTalbeData stores a space.
        vecSpliter.remove(0);

        vecSpliter.add(0, bundle.getString("space"));
        final JComboBox cbSpliter = new JComboBox(vecSpliter);
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbSpliter) {
            private boolean isEmpty = false;

            @Override
            public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row,
                    int column) {
                // A value not in the list, such as the empty separator of a trailing row, opens
                // the editor on index 0, the space.
                if (vecSpliter.contains(value.toString())) {
                    isEmpty = false;
                    cbSpliter.setSelectedItem(value);
                } else {
                    isEmpty = true;
                    cbSpliter.setSelectedIndex(0); // 空格
                }
                return super.getTableCellEditorComponent(t, value, isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                return super.getCellEditorValue();
            }
        });
    }

    /**
     * 初始化表格下的按钮
     */
    private void initTableButtons() {
        // The listener fields are assigned by their initializers before the constructor body runs,
        // so they already exist here.
        btnAdd = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnAdd.addActionListener(addActionListener);
        btnDelete = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDelete.addActionListener(deleteActionListener);
        btnUp = JButtonFactory.createButton(IconFactory.getImageIcon("resource/image/up.png"));
        btnUp.addActionListener(upActionListener);
        btnDown = JButtonFactory.createButton(IconFactory.getImageIcon("resource/image/down.png"));
        btnDown.addActionListener(downActionListener);
    }

    /**
     * 添加表格
     */
    private ActionListener addActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            // A new empty row joins to an empty string, so updatePreviewTxt finds the preview
            // unchanged and leaves it.
            tableModel.addRow(new Object[]{"", "", ""});
            table.updateUI();
        }
    };

    /**
     * 删除表格一行或多行
     */
    private ActionListener deleteActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            int[] selRows = table.getSelectedRows();
            // Removes from the highest index down so that earlier removals do not shift the rows
            // still to be removed.
            for (int i = selRows.length - 1; i >= 0; i--) {
                tableModel.removeRow(selRows[i]);
            }
            table.repaint();
        }
    };

    /**
     * 表格项上移
     */
    private ActionListener upActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            int[] selRows = table.getSelectedRows();
            if (selRows.length == 0) {
                return;
            }

            // For a selection at row 2 the swap partner is row 1; row 0 has none and nothing
            // happens.
            int priRow = selRows[0] - 1;
            if (priRow < 0) {
                return;
            }
            Vector selData = new Vector(3);
            Vector priRowData = new Vector(3);
            // 先存上一条数据和选中的数据
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                selData.add(tableModel.getValueAt(selRows[0], i));
                priRowData.add(tableModel.getValueAt(priRow, i));
            }
            // 数据互换
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                // Each setValueAt fires a model event, so the preview is rebuilt after every
                // single cell is swapped, not once per move.
                tableModel.setValueAt(priRowData.get(i), selRows[0], i);
                tableModel.setValueAt(selData.get(i), priRow, i);
            }
            //选中上一条
            table.getSelectionModel().setSelectionInterval(priRow, priRow);
            table.repaint();
        }
    };

    /**
     * 表格项下移
     */
    private ActionListener downActionListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            int[] selRows = table.getSelectedRows();
            if (selRows.length == 0) {
                return;
            }

            int nextRow = selRows[0] + 1;
            // On the last row there is nothing below it, so the move is ignored.
            if (nextRow > table.getRowCount() - 1) {
                return;
            }
            Vector selData = new Vector(3);
            Vector nextRowData = new Vector(3);
            // 先存下一条数据和选中的数据
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                selData.add(tableModel.getValueAt(selRows[0], i));
                nextRowData.add(tableModel.getValueAt(nextRow, i));
            }
            // 数据互换
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                tableModel.setValueAt(nextRowData.get(i), selRows[0], i);
                tableModel.setValueAt(selData.get(i), nextRow, i);
            }
            
            //选中下一条
            table.getSelectionModel().setSelectionInterval(nextRow, nextRow);
            table.repaint();
        }
    };

    /**
     * 表格按钮状态更新
     */
    private void updateTableBtnEnable() {
        // Delete needs a selected row, Up is off on the first row and Down is off on the last; Add
        // stays on.
        int row = table.getSelectedRow();
        btnAdd.setEnabled(true);
        if (row == -1) {
            btnDelete.setEnabled(false);
            btnDown.setEnabled(false);
            btnUp.setEnabled(false);
        } else {
            btnDelete.setEnabled(btnAdd.isEnabled());
            btnDown.setEnabled(row != table.getRowCount() - 1 && btnAdd.isEnabled());
            btnUp.setEnabled(row != 0 && btnAdd.isEnabled());
        }
    }

    /**
     * Joins every row in order as custom name in quotes, standard variable, then separator. Rows
     * ["a","slot","-"] and ["","port",""] give "\"a\"slot-port", the same form updateTalbeData
     * parses.
     */
    private void updatePreviewTxt() {
        if (isFromInner) {
            return;
        }

        StringBuilder sbr = new StringBuilder();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                Object cellValue = tableModel.getValueAt(i, j);
                // Only a non-empty custom name gets quotes; an empty one adds nothing.
                if (j == 0 && !cellValue.toString().isEmpty()) {
                    sbr.append("\"");
                    sbr.append(cellValue);
                    sbr.append("\"");
                } else if (j == 2 && cellValue.toString().equals(bundle.getString("space"))) {
                    // Turns the localized space label back into a real space.
                    sbr.append(" ");
                } else {
                    sbr.append(cellValue);
                }
            }
        }
        // Skipping an unchanged string leaves the preview untouched for edits that do not change
        // the result, such as adding an empty row.
        if (txtPreview.getText().equals(sbr.toString())) {
            return;
        }

        // Marks the write as internal while the preview text is replaced.
        isFromInner = true;
        txtPreview.setText(sbr.toString());
        isFromInner = false;
    }

    /**
     * Compares against the variable values, not the localized display names.
     */
    private boolean isStandardVar(String var) {
        for (NameValue nameValue : vecStandardLineVar) {
            if (nameValue.value.equals(var)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry pairs a localized display name with the token written into the format string; the
     * combo box and the renderer both read this list.
     */
    private void initStandardLineVar() {
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.01"), "svlanid"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.02"), "cvlanid"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.03"), "anid"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.04"), "rack"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.05"), "frame"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.06"), "slot"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.07"), "port"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.08"), "onuid"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.09"), "serUnitType"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.10"), "anip"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.11"), "onuauth"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.12"), "onutype"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.13"), "xpi"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.14"), "xci"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.15"), "accesstech"));
        vecStandardLineVar.add(new NameValue(bundle.getString("linedId.16"), "onutag"));
    }
}
