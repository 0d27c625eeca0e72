/*
 * Runs a batch-edit dialog for MAC ranges: a fixed three-row table above a panel with a start MAC,
 * a repeat count and a step. Row 0 is a logical-address row whose checkbox is locked, and rows 1
 * and 2 are MAC rows. The table's selection listener links the table and the panel. Before the
 * selection moves, the panel values are saved into mapModify under the row being left; after it
 * moves, the panel is refilled from that map or from defaults. Apply and OK save the current row
 * once more, then hand each checked MAC row and its saved settings to the IHgMacRangeEvent
 * callback. Reset clears every saved setting and check.
 */
package com.welmerex.biz.anm.hgmacrange;

import com.welmerex.biz.anm.hgmacrange.actions.IHgMacRangeEvent;
import com.welmerex.component.batchmodify.AbstractDialog;
import com.welmerex.component.batchmodify.AbstractModifyDialog;
import com.welmerex.component.batchmodify.ColumnTableModel;
import com.welmerex.component.batchmodify.ModifyProperty;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JSpinnerFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.table.NormalTable;
import com.welmerex.component.table.cellcomponent.BooleanCellRenderer;
import com.welmerex.component.table.cellcomponent.ConfigTableCellRenderer;
import com.welmerex.component.table.event.ISelectionChangeListener;
import com.welmerex.component.table.event.TableSelectionEvent;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.CommonBundle;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class MacBatchModifyDialog extends AbstractDialog {

    private NormalTable columnTable; //列表

    private static final long LONG_MAX_VALUE = 9223372036854775807L;
    private static final long LONG_MIN_VALUE = -9223372036854775808L;

    /**
     * Shared by all instances and loaded once from AbstractModifyDialog's resources, so every
     * label and title here comes from that class's bundle.
     */
    private static Map<String, String> mapRes = ResourceManager.getResourceMap(AbstractModifyDialog.class);

    private JSpinner spRepeat;

    private JSpinner spStep;

    private JPanel panelMacStart;

    private JPanel panelRepeat;

    private JPanel panelStep;

    private JTextField txtMacStart;

    /**
     * Its state is passed unchanged as the third argument of each callback, and Reset clears it.
     */
    private JCheckBox cbSelectedRows;

    /**
     * Keyed by table row index. An entry is written only when updateModifyProperty runs for that
     * row, so a checked row that was never selected has no entry.
     */
    private Map<Integer, ModifyProperty> mapModify = new HashMap<Integer, ModifyProperty>(); // 所有列的修改属性

    /**
     * Receives one batchModify call per checked MAC row each time Apply or OK is pressed.
     */
    private IHgMacRangeEvent callBack;

    /**
     * 构造器
     * 
     * @param window window
     */
    public MacBatchModifyDialog(Window window, IHgMacRangeEvent event) {
        // The window title is the "batchModify" text from the shared resource map.
        super(window, mapRes.get("batchModify"));
        this.callBack = event;

        // 初始化组件
        this.initComponents();
        this.setResizable(false);

    }

    private JPanel createUnitPanel(JLabel label, JComponent component) {
        // Labels are narrower in the Chinese locale (50 pixels) than elsewhere (80 pixels), while
        // the field is always 220x20.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));//
        // 控件国际化适应
        if (MiscUtils.isLocalChina()) {
            label.setPreferredSize(new Dimension(50, 20));
        } else {
            label.setPreferredSize(new Dimension(80, 20));
        }
        component.setPreferredSize(new Dimension(220, 20));
        panel.add(label);
        panel.add(component);

        return panel;
    }

    private Border createRoundBorder(String title) {
        // The inner empty border has zero insets, so the result looks the same as the titled
        // border alone.
        return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
            BorderFactory.createEmptyBorder(0, 0, 0, 0));
    }

    private JTable createColumnTable() {
        // Background for rows whose checkbox cannot be changed, which in this table is only row 0.
        final Color disabledColor = Color.decode("#CCCCCC");
        final ColumnTableModel columnTableModel = createTableModel(); // 表模型
        columnTable = new NormalTable(columnTableModel); // 列表

        // All three renderers share one colour rule, keyed on whether the row's checkbox cell is
        // editable. Selected rows take the table's selection colours, locked rows turn grey when
        // not selected, and all other rows take the table's normal colours.
        BooleanCellRenderer booleanCellRenderer = new BooleanCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

                // The superclass renders first, and the colours set below then overwrite the ones
                // it chose.
                Component rengerComponent = super.getTableCellRendererComponent(jtable, value, isSelected,
                    hasFocus, row, column);

                boolean isRowEditable = columnTableModel.isCellEditable(row, 0); // 行是否可编辑

                if (isSelected) {
                    setForeground(jtable.getSelectionForeground());
                    super.setBackground(jtable.getSelectionBackground());
                } else if (!isRowEditable) { // 不可编辑的行，未选中时置灰
                    setForeground(jtable.getForeground());
                    setBackground(disabledColor);
                } else {
                    setForeground(jtable.getForeground());
                    setBackground(jtable.getBackground());
                }

                return rengerComponent;
            }
        };

        DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                boolean isRowEditable = columnTableModel.isCellEditable(row, 0);
                if (isSelected) {
                    setForeground(jtable.getSelectionForeground());
                    super.setBackground(jtable.getSelectionBackground());
                } else if (!isRowEditable) {
                    setForeground(jtable.getForeground());
                    setBackground(disabledColor);
                } else {
                    setForeground(jtable.getForeground());
                    setBackground(jtable.getBackground());
                }

                // Colours are set before delegating. DefaultTableCellRenderer keeps a colour given
                // to setBackground as its unselected background, so the grey survives this call.
                return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
            }
        };

        columnTable.getColumnModel().getColumn(0).setCellRenderer(booleanCellRenderer);
        columnTable.getColumnModel().getColumn(1).setCellRenderer(defaultTableCellRenderer);
        columnTable.getColumnModel().getColumn(2).setCellRenderer(defaultTableCellRenderer);

        ConfigTableCellRenderer cellRenderer = new ConfigTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable jtable, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                boolean isRowEditable = columnTableModel.isCellEditable(row, 0);
                if (isSelected) {
                    setForeground(jtable.getSelectionForeground());
                    super.setBackground(jtable.getSelectionBackground());
                } else if (!isRowEditable) {
                    setForeground(jtable.getForeground());
                    setBackground(disabledColor);
                } else {
                    setForeground(jtable.getForeground());
                    setBackground(jtable.getBackground());
                }

                return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
            }
        };

        // Column 3 holds the edit-type string from getColType.
        columnTable.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        columnTable.addSelectionChangeListener(this.createSelectionChangeListener());
        columnTable.getTableHeader().setReorderingAllowed(false); // 不能移动列顺序
        columnTable.getColumnModel().getColumn(0).setPreferredWidth(80);
        columnTable.getColumnModel().getColumn(1).setPreferredWidth(80);
        columnTable.getColumnModel().getColumn(2).setPreferredWidth(320);
        columnTable.getColumnModel().getColumn(3).setPreferredWidth(320);
        columnTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // 失去焦点时结束编辑，保存改后的值

        return columnTable;
    }

    private ColumnTableModel createTableModel() {
        // Each row holds a checked flag, a 1-based number, a name and an edit type; row 0, for
        // example, becomes {false, 1, logical-address name, "uneditable"}.
        Object[][] datas = new Object[3][4]; // [行][列]
        for (int i = 0; i < datas.length; i++) {
            datas[i][0] = false; // 设置复选框
            datas[i][1] = (i + 1); // 序号
            datas[i][2] = getColName(i); // 列名称
            datas[i][3] = getColType(i); // 列编辑类型
        }
        ColumnTableModel model = new ColumnTableModel(datas); // 表模型

        // 逻辑地址行不可勾选
        model.setRowsDisableChecked(Arrays.asList(new Integer[] {0}));

        return model;
    }

    private ISelectionChangeListener createSelectionChangeListener() {
        return new ISelectionChangeListener() {
            // This runs while the old row is still selected, so getSelectedRow returns the row
            // being left and its panel values are stored under that row. Returning true lets the
            // change go ahead.
            public boolean beforeRowColChange(TableSelectionEvent e) {
                int row = MacBatchModifyDialog.this.columnTable.getSelectedRow();
                if (row >= 0) {
                    updateModifyProperty(row);
                }
                return true;
            }

            public void afterRowColChange(TableSelectionEvent e) {
                // Loads the panel for the row that is now selected.
                updateConfigPanel();
            }
        };
    }

    private void updateModifyProperty(int row) {

        // getSelectedRow gives -1 when nothing is selected, for example when Apply is pressed with
        // no row chosen, and then nothing is saved.
        if (row < 0) {
            return;
        }

        // 保存当前配置面板中的值 mac,repeat,step
        try {
            // commitEdit moves text typed into the spinner editors into their models so getValue
            // below sees it. On a ParseException the trace is printed and the spinner's last valid
            // value is read instead.
            spRepeat.commitEdit();
            spStep.commitEdit();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ModifyProperty pro = new ModifyProperty();
        String mac = txtMacStart.getText();
        pro.setMacStart(mac);
        pro.setRepeat((Integer)spRepeat.getValue());
        pro.setStep((Long)spStep.getValue());
        // A new property replaces any earlier entry for the row. Example: select row 1, type a
        // MAC, set repeat 3 and step 2, then select row 2, and entry 1 becomes {that MAC, 3, 2}.
        mapModify.put(row, pro);
    }

    // 更新配置面板
    private void updateConfigPanel() {
        int row = this.columnTable.getSelectedRow();
        if (row == -1) {// 无选中行
            return;
        }
        // The logical-address row only hides the three panel fields; it loads no values.
        if (row == 0) { // 逻辑地址行不可编辑
            showConfigPanel(false);
        } else {
            showConfigPanel(true); // 显示配置面板
            
            // Each MAC-row visit gets a fresh Long model over the whole long range, stepping by 1,
            // before the saved or default values are loaded.
            spStep.setModel(new SpinnerNumberModel(Long.valueOf(1L), Long.valueOf(Long.MIN_VALUE),
                Long.valueOf(Long.MAX_VALUE), Long.valueOf(1L)));
            spRepeat.setValue(1);
            if (mapModify.containsKey(row)) {// 已有重复设置
                ModifyProperty modify = mapModify.get(row);
                setConfigValue(modify); // 设置步进、重复
            } else {// 从未设置过属性
                setConfigValue(new ModifyProperty()); // 默认设置
            }
        }
    }

    /**
     * createTableModel calls this with a row index. Any index above 2 gets an empty name.
     */
    private String getColName(int colIndex) {
        if (colIndex == 0) {
            return ResourceManager.getMessage(getClass(), "col.logicAddress");
        } else if (colIndex == 1) {
            return ResourceManager.getMessage(getClass(), "col.macBegin");
        } else if (colIndex == 2) {
            return ResourceManager.getMessage(getClass(), "col.macEnd");
        }
        return "";
    }

    // 获取集合对应的编辑类型
    private String getColType(int colIndex) {
        if (colIndex == 0) {
            return "uneditable"; // 不可编辑 逻辑地址
        }
        // Every row except row 0 is edited as a MAC field.
        return FieldStyle.MAC.toString();
    }

    public JPanel createColumnPanel() {

        // 集合显示列表
        JScrollPane scrollPane = new JScrollPane(this.createColumnTable());
        scrollPane.setPreferredSize(new Dimension(580, 180));
        JPanel columnPanel = new JPanel();
        columnPanel.add(scrollPane);

        return columnPanel;

    }

    @Override
    public JPanel createMainPanel() {

        JPanel configPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Repeat runs from 1 to Integer.MAX_VALUE and starts at 1. Step covers the full long
        // range, so it may be zero or negative.
        spRepeat = JSpinnerFactory.createNumberSpinner(1, 1, Integer.MAX_VALUE);
        spStep = JSpinnerFactory.createNumberSpinner(1L, Long.MIN_VALUE, Long.MAX_VALUE);

        JLabel lblMacStart = new JLabel(mapRes.get("start"));
        JLabel lblstepfix = new JLabel(mapRes.get("step"));
        JLabel lblrepeatfix = new JLabel(mapRes.get("repeat"));

        // The spinners, MAC field and unit panels used by the listeners and setConfigValue are all
        // created in this method, so it must run before any row can be selected.
        txtMacStart = TextFieldFactory.createMacTextField(2);

        panelMacStart = createUnitPanel(lblMacStart, txtMacStart);
        panelRepeat = createUnitPanel(lblrepeatfix, spRepeat);
        panelStep = createUnitPanel(lblstepfix, spStep);

        configPanel.add(panelMacStart);
        configPanel.add(panelRepeat);
        configPanel.add(panelStep);

        configPanel.setBorder(this.createRoundBorder(mapRes.get("ruleItem")));

        // Only the three unit panels are hidden, so the titled border stays visible until
        // updateConfigPanel shows them for a MAC row.
        this.showConfigPanel(false); // 默认不显示配置面板

        return configPanel;
    }

    private void showConfigPanel(boolean visible) {
        panelMacStart.setVisible(visible);
        panelRepeat.setVisible(visible);
        panelStep.setVisible(visible);
    }

    public JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // 应用于所有选定行
        cbSelectedRows = JCheckBoxFactory.createCheckBox(mapRes.get("modifySelected"), false);
        JButton btnReset = JButtonFactory.createButton(CommonBundle.getString("reset"));
        JButton btnApply = JButtonFactory.createButton(CommonBundle.getString("apply"));
        JButton btnOk = JButtonFactory.createButton(CommonBundle.getString("ok"));
        JButton btnCancel = JButtonFactory.createButton(CommonBundle.getString("cancel"));
        // 绑定事件
        btnReset.addActionListener(this.createResetListener());
        btnApply.addActionListener(this.createApplyListener());
        btnOk.addActionListener(this.createOkListener());
        btnCancel.addActionListener(this.createCancelListener());

        // 添加按钮
        buttonPanel.add(btnReset);
        // The order of these add calls sets the left-to-right order: Reset, OK, Cancel, Apply.
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        buttonPanel.add(btnApply);

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(cbSelectedRows, BorderLayout.WEST);
        panel.add(buttonPanel, BorderLayout.EAST);

        return panel;
    }

    private ActionListener createResetListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // Clears every saved row setting and every check, row 0's included, then loads
                // defaults into the panel. updateUI makes the table show the cleared checks.
                mapModify.clear();
                for (int i = 0; i < columnTable.getRowCount(); i++) {
                    columnTable.setValueAt(Boolean.valueOf(false), i, 0);
                }
                setConfigValue(new ModifyProperty());
                cbSelectedRows.setSelected(false);
                columnTable.updateUI();
            }
        };
    }

    private ActionListener createCancelListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                // okFlag is inherited and is set false so the closed dialog counts as cancelled.
                okFlag = false;
                closeDialog();
            }
        };
    }
    
    private ActionListener createApplyListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent actionevent) {
                batchModify();
            }
        };
    }
    private void batchModify(){
        // The selected row is saved first so its latest edits are in mapModify before any callback
        // runs.
        int row = columnTable.getSelectedRow();
        updateModifyProperty(row);
        // The loop starts at 1 to skip the logical-address row. Example: with rows 1 and 2
        // checked, the callback runs for index 1 and then for index 2.
        for (int i = 1; i < columnTable.getRowCount(); i++) {// 不包括逻辑地址行
            Boolean isChecked = (Boolean)this.columnTable.getModel().getValueAt(i, 0); 
            if(isChecked){
                callBack.batchModify(i, mapModify.get(i), cbSelectedRows.isSelected());
            }
        }
    }

    private ActionListener createOkListener() {

        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Does the same work as Apply and then closes the dialog.
                batchModify();
                closeDialog();
            }
        };
    }

    @SuppressWarnings("boxing")
    protected void setConfigValue(ModifyProperty property) {

        // A null property leaves the panel as it is.
        if (property == null) {
            return;
        }
        // Each null field falls back to a default: the all-zero MAC text, a repeat of 1 and a step
        // of 1.
        if(property.getMacStart() != null){
            txtMacStart.setText(property.getMacStart());
        }else{
            txtMacStart.setText("00-00-00-00-00-00");
        }
        if (property.getRepeat() != null) {
            spRepeat.setValue(property.getRepeat());
        } else {
            spRepeat.setValue(1);
        }
        if (property.getStep() != null) {
            spStep.setValue(property.getStep());
        } else {
            spStep.setValue(1);
        }
    }
}
