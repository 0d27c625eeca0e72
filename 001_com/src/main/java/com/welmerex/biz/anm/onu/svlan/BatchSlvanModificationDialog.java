/*
 * A dialog for building a batch of SVLAN modification rules in an editable table. The constructor
 * keeps a sorted copy of the given SVLAN ids, and createCenterPanel builds the table over them
 * with Add and Delete buttons. Selection and model listeners keep the confirm and delete buttons
 * enabled only when there are rows or a selection. On confirm, onValidating checks each displayed
 * row in view order and stops at the first problem, selecting that row and showing a message. A
 * yes/no prompt then gates the inherited confirm step, and getRules returns the non-null rules in
 * model order.
 */
package com.welmerex.biz.anm.onu.svlan;

import com.welmerex.biz.anm.onu.svlan.table.BatchSvlanDialogTable;
import com.welmerex.biz.anm.onu.svlan.table.BatchSvlanDialogTableModel;
import com.welmerex.biz.core.swing.SimpleConfirmDialog;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ArrayUtils;
import com.welmerex.component.util.TableUtil;
import com.welmerex.interfaces.anm.onu.svlan.CvlanStrategy;
import com.welmerex.interfaces.anm.onu.svlan.SvlanModificationRule;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * 批量编辑svlan对话框
 */
public class BatchSlvanModificationDialog extends SimpleConfirmDialog {

    /**
     * Message bundle for this class; the validation tips fill in placeholders such as {column},
     * {value} and {min} by plain string replacement.
     */
    private ResourceBundle resource = ResourceManager.getBundle(BatchSlvanModificationDialog.class);

    private JTable table;

    private BatchSvlanDialogTableModel tableModel;

    private JButton addButton;

    private JButton deleteButton;

    /**
     * Sorted copy of the SVLAN ids given to the constructor; the table receives this list, so its
     * order is ascending.
     */
    private List<Integer> svlanIdList;

    /**
     * <b>构造函数</b>
     * @param window Window
     * @param svlanIds Collection<Integer>
     */
    public BatchSlvanModificationDialog(Window window, Collection<Integer> svlanIds) {
        super(window);
        // Copying before sorting leaves the caller's collection unchanged.
        svlanIdList = Lists.newArrayList(svlanIds);
        Collections.sort(svlanIdList);
        setTitle(resource.getString("batchModificationTitle"));
        setPreferredSize(new Dimension(600, 400));
        setMinimumSize(new Dimension(500, 300));
    }

    /**
     * <b>获取中间面板</b>
     * @return JPanel
     */
    protected JPanel createCenterPanel() {
        // The model holds one SvlanModificationRule per row; the table may show rows in a
        // different order, so view and model indices are converted wherever both are used.
        tableModel = new BatchSvlanDialogTableModel();
        table = new BatchSvlanDialogTable(tableModel, svlanIdList);
        JScrollPane tableScrollPane = JScrollPaneFactory.createScrollPane(table);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events refreshes the buttons once per finished selection
                // change rather than on every drag step.
                if (!e.getValueIsAdjusting()) {
                    updateButtons();
                }
            }
        });
        tableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Any change to the model's rows (add or delete) re-evaluates whether confirm and
                // delete may be enabled.
                if (e.getSource() instanceof TableModel) {
                    updateButtons();
                }
            }
        });
        // A release on the empty viewport area below the rows ends an open cell edit, so a typed
        // value is committed instead of left pending in the editor.
        tableScrollPane.getViewport().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
        addButton = JButtonFactory.createButton(resource.getString("add"), createAddAction());
        deleteButton = JButtonFactory.createButton(resource.getString("delete"), createDeleteAction());
        // One column: Add, a 5dlu gap, Delete, then a growing filler row that keeps both buttons
        // at the top.
        JPanel buttonPanel = JPanelFactory.createPanel(new FormLayout("pref", "pref,5dlu,pref,pref:grow"));
        CellConstraints cc = new CellConstraints();
        buttonPanel.add(addButton, cc.xy(1, 1));
        buttonPanel.add(deleteButton, cc.xy(1, 3));
        JPanel linePanel = JPanelFactory.createPanel();
        linePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY));
        // Table in column 2, button column in column 4, and a gray bottom line under them spanning
        // columns 2 to 4.
        JPanel panel = JPanelFactory.createPanel(new FormLayout("5dlu,fill:pref:grow,5dlu,pref,5dlu",
                "5dlu,fill:pref:grow,5dlu"));
        panel.add(tableScrollPane, cc.xy(2, 2));
        panel.add(buttonPanel, cc.xy(4, 2));
        panel.add(linePanel, cc.xyw(2, 3, 3));
        return panel;
    }

    /**
     * <b>创建新增按钮动作</b>
     * @return AbstractAction
     */
    private AbstractAction createAddAction() {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Appends one rule whose fields are all unset, then converts its model index (the
                // last row) to a display index, because the view may be sorted, and selects it.
                final List<SvlanModificationRule> rules = Lists.newArrayList();
                rules.add(createEmptyRule());
                tableModel.addData(rules);
                int addedRowDispalyIndex = TableModelWrapperUtils.getRowAt(tableModel, tableModel.getRowCount() - 1);
                table.getSelectionModel().setSelectionInterval(addedRowDispalyIndex, addedRowDispalyIndex);
            }

        };
    }

    /**
     * <b>创建空的vlan规则</b>
     * @return SvlanModificationRule
     */
    private SvlanModificationRule createEmptyRule() {
        // -1 marks an unset id or bound; onValidating treats any value at or below 0 as empty, so
        // a row left like this fails on its old SVLAN id.
        SvlanModificationRule rule = new SvlanModificationRule();
        rule.setOldSvlanId(-1);
        rule.setNewSvlanId(-1);
        rule.setCvlanStrategy(CvlanStrategy.TRANSLATION);
        rule.setClvanStartingValue(-1);
        rule.setClvanEndingValue(-1);
        return rule;
    }

    /**
     * <b>获取一个未使用的SVLAN ID</b>
     * @return int
     */
    private int getNotUsedSvlanId() {
        Set<Integer> usedSlvanIds = Sets.newHashSet();
        int rowCount = tableModel.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            SvlanModificationRule rule = tableModel.getData(row);
            usedSlvanIds.add(rule.getOldSvlanId());
        }
        for (Integer slvanId : svlanIdList) {
            if (!usedSlvanIds.contains(slvanId)) {
                return slvanId;
            }
        }
        return -1;
    }

    /**
     * <b>创建删除按钮动作</b>
     * @return AbstractAction
     */
    private AbstractAction createDeleteAction() {
        return new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The lead display row is remembered before deleting so that a row at the same
                // display position can be selected afterwards.
                int selectedRowDispalyIndex = table.getSelectedRow();
                int[] selectedRows = TableUtil.getActualSelectedRows(table);
                List<Integer> selectedRowsList = ArrayUtils.toList(selectedRows);
                // Rows are deleted from the highest index down, so removing one row cannot move
                // the indices of selected rows not yet removed; for selected rows 1 and 3, row 3
                // goes first, then row 1.
                Collections.sort(selectedRowsList);
                Collections.reverse(selectedRowsList);
                for (Integer row : selectedRowsList) {
                    tableModel.deleteData(row);
                }
                // If the remembered position is now past the end, for example after deleting the
                // last rows, nothing is selected.
                if (selectedRowDispalyIndex >= 0 && selectedRowDispalyIndex < table.getRowCount()) {
                    table.getSelectionModel().setSelectionInterval(selectedRowDispalyIndex, selectedRowDispalyIndex);
                }
            }
        };
    }

    /**
     * <b>更新组件</b>
     */
    @Override
    public void updateComponents() {
        // Refreshes the button states together with whatever the inherited update does.
        super.updateComponents();
        updateButtons();
    }

    /**
     * <b>更新按钮状态</b>
     */
    private void updateButtons() {
        // confirmButton is inherited; confirm needs at least one row, and delete needs at least
        // one selected row.
        confirmButton.setEnabled(table.getRowCount() > 0);
        deleteButton.setEnabled(table.getSelectedRowCount() > 0);
    }

    /**
     * <b>获取规则集合</b>
     * @return List<SvlanModificationRule>
     */
    public List<SvlanModificationRule> getRules() {
        // Rules are returned in model order, not display order, and null rows are skipped.
        List<SvlanModificationRule> rules = Lists.newArrayList();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            SvlanModificationRule rule = tableModel.getData(row);
            if (rule != null) {
                rules.add(rule);
            }
        }
        return rules;
    }

    /**
     * <b>检验</b>
     * @see com.welmerex.biz.core.swing.SimpleConfirmDialog#onValidating()
     * @return boolean
     */
    @Override
    protected boolean onValidating() {
        // Ending an open edit first makes the value still in the editor part of the rule being
        // checked.
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
        Set<Integer> oldSvlanIds = Sets.newHashSet();
        Set<Integer> newSvlanIds = Sets.newHashSet();
        // Loops over display rows and maps each to its model row, so the row index passed to the
        // messages is the one the user sees.
        for (int row = 0; row < table.getRowCount(); row++) {
            int actualRow = TableModelWrapperUtils.getActualRowAt(tableModel, row);
            SvlanModificationRule rule = tableModel.getData(actualRow);
            if (rule != null) {
                // Because this check catches 0 and the -1 placeholder first, the range check below
                // fails only for ids above 4085, such as 5000.
                if (rule.getOldSvlanId() <= 0) {
                    notifyValidateEmpty(row, tableModel.getColumnName(0));
                    return false;
                }
                if (rule.getOldSvlanId() < 1
                        || rule.getOldSvlanId() > 4085) {
                    notifyOutOfRange(row, tableModel.getColumnName(0), 1,
                            4085);
                    return false;
                }
                // Start and end CVLAN values are checked only for the AUTO strategy; for start 100
                // and end 50 the row fails with the bigger tip.
                if (CvlanStrategy.AUTO.equals(rule.getCvlanStrategy())) {
                    if (rule.getClvanStartingValue() <= 0) {
                        notifyValidateEmpty(row, tableModel.getColumnName(3));
                        return false;
                    } else if (rule.getClvanEndingValue() <= 0) {
                        notifyValidateEmpty(row, tableModel.getColumnName(4));
                        return false;
                    } else if (rule.getClvanStartingValue() > rule.getClvanEndingValue()) {
                        notifyValidateBigger(row, tableModel.getColumnName(3), rule.getClvanStartingValue(),
                                tableModel.getColumnName(4), rule.getClvanEndingValue());
                        return false;
                    }
                }
                // Old SVLAN ids must be unique across all rows; a second row with old id 10 fails
                // here.
                if (oldSvlanIds.contains(rule.getOldSvlanId())) {
                    notifyValidateRepeat(row, tableModel.getColumnName(0), rule.getOldSvlanId());
                    return false;
                } else {
                    oldSvlanIds.add(rule.getOldSvlanId());
                }
                // New SVLAN ids are checked for duplicates only when set, so several rows may
                // leave the new id unset.
                if (rule.getNewSvlanId() > 0) {
                    if (newSvlanIds.contains(rule.getNewSvlanId())) {
                        notifyValidateRepeat(row, tableModel.getColumnName(1), rule.getNewSvlanId());
                        return false;
                    } else {
                        newSvlanIds.add(rule.getNewSvlanId());
                    }
                }
            }
        }

        // Reached only when every row passes; the inherited validation then decides.
        return super.onValidating();
    }

    /**
     * <b>通知数值区间错误</b>
     * @param row int
     * @param columnName String
     * @param min Object
     * @param max Object
     */
    private void notifyOutOfRange(int row, String columnName, Object min, Object max) {
        notifyValidate(row, resource.getString("outOfRange").replace("{column}", columnName)
                .replace("{min}", String.valueOf(min)).replace("{max}", String.valueOf(max)));
    }

    /**
     * <b>通知数值为空，排除0的情况</b>
     * @param row int
     * @param columnName String
     */
    private void notifyValidateEmpty(int row, String columnName) {
        // Shared tip for values at or below 0, covering both unset and non-positive input.
        notifyValidate(row, resource.getString("emptyTip").replace("{column}", columnName));
    }

    /**
     * <b>通知数值重复</b>
     * @param row int
     * @param columnName String
     * @param value Object
     */
    private void notifyValidateRepeat(int row, String columnName, Object value) {
        notifyValidate(row, resource.getString("repeatTip").replace("{column}", columnName)
                .replace("{value}", String.valueOf(value)));
    }

    /**
     * <b>提示数值应该小于</b>
     * @param row int
     * @param columnName1 String
     * @param value1 Object
     * @param columnName2 String
     * @param value2 Object
     */
    private void notifyValidateBigger(int row, String columnName1, Object value1, String columnName2, Object value2) {
        notifyValidate(row, resource.getString("biggerTip")
                .replace("{column1}", columnName1).replace("{value1}", String.valueOf(value1))
                .replace("{column2}", columnName2).replace("{value2}", String.valueOf(value2)));
    }

    /**
     * <b>通知检验错误</b>
     * @param row int
     * @param message String
     */
    private void notifyValidate(int row, String message) {
        // The row is a display index, so selecting it highlights the row the message is about.
        table.getSelectionModel().setSelectionInterval(row, row);
        JideOptionPaneFactory.createMessageDialog(message, resource.getString("validateFailed"), this,
                2);
    }

    /**
     * <b>确认修改</b>
     * @see com.welmerex.biz.core.swing.SimpleConfirmDialog#onConfirmClicking()
     * @return boolean
     */
    @Override
    protected boolean onConfirmClicking() {
        // Confirmation goes ahead only when the prompt returns 0; any other answer keeps the
        // dialog open by returning false.
        if (JideOptionPaneFactory.createConfirmDialog(resource.getString("modificationTip"),
                getTitle(), this, 3) == 0) {
            return super.onConfirmClicking();
        }
        return false;
    }
}
