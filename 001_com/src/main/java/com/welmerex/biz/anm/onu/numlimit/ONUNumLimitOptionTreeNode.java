/*
 * Shows the ONT connection-number limit rules of the network element in an editable table and
 * writes them back. createContent builds the table, label and buttons, then calls dataLoaded,
 * which reads the rules through IOntBizHelper into tableModel. Add, edit and delete change only
 * tableModel, and add and edit first check the candidate list with validate for duplicate global
 * rules or overlapping PON types. Apply validates the whole table again and sends it on a
 * SwingWorker, while restore-defaults sends null and clears the table. The actions and the
 * selection listener use table, tableModel and tableInfoLab, so createContent must run before any
 * of them.
 */
package com.welmerex.biz.anm.onu.numlimit;

import com.welmerex.api.CurrentUser;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.TableUtil;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.core.options.AbstractOptionTreeNode;
import com.welmerex.interfaces.anm.onu.IOntBizHelper;
import com.welmerex.interfaces.anm.onu.LimitType;
import com.welmerex.interfaces.anm.onu.OnuNumLimitRuleBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.am.BeanUtil;
import com.welmerex.component.util.MiscUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * ont连接数配置
 */
public class ONUNumLimitOptionTreeNode extends AbstractOptionTreeNode {

    /**
     * Localized texts; tableInfoLab and updateInfoLab are templates whose {param…} placeholders
     * are filled with row counts by plain string replace.
     */
    private final ResourceBundle res = ResourceManager.getBundle(ONUNumLimitOptionTreeNode.class);

    /**
     * Every read and write of the rules goes through this helper; Lookup returns null when no
     * implementation is registered.
     */
    private final IOntBizHelper helper = Lookup.getDefault().lookup(IOntBizHelper.class);

    /**
     * Only the add action enforces this cap, by comparing the current row count with it.
     */
    private static final int MAX_LIMIT_NUMBER = 5;

    /**
     * Used as a view column index; this matches the model column because initTableSetting forbids
     * column reordering.
     */
    private static final int LIMIT_TYPE_COL_INDEX = 1;

    private JButton addButton;

    private JButton editButton;

    private JButton delButton;

    private JTable table;

    private JLabel tableInfoLab;

    /**
     * Holds the rows shown in the table; validate and the network calls work on the list returned
     * by getAllData.
     */
    private ONUNumLimitConfigTableModel tableModel;

    @Override
    public AbstractAction getRestoreDefaultValueAction() {
        // Restores defaults by sending null as the rule set; the table is cleared only if the
        // element reports success.
        return new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                final ErrorCode errorCode = helper.setOnuLimitNumRules(null);
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    tableModel.clear();
                    tableInfoLab.setText(res.getString("tableInfoLab").replace("{param}", table.getRowCount() + ""));
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode);
                }
                // Runs on success and failure alike, so a failed restore also clears the changed
                // flag.
                ONUNumLimitOptionTreeNode.this.setValueChanged(false);
            }
        };
    }

    @Override
    public AbstractAction getApplyAction() {
        return new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Buttons are disabled before validation; each failure path below re-enables OK
                // and restore-defaults through updateButtonStatus.
                enableButtons(false);
                final StringBuilder errorBuilder = new StringBuilder();
                final List<OnuNumLimitRuleBean> beans = tableModel.getAllData();
                final boolean validate = validate(errorBuilder, beans);
                // 注意，向网元设置规则信息前，要先验证
                if (!validate) {
                    updateButtonStatus(true);
                    JideOptionPaneFactory.createMessageDialog(errorBuilder.toString(), null);
                    return;
                }
                // The device write runs off the event thread in doInBackground; done runs back on
                // the event thread, so dialogs and button changes there are on that thread.
                final SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

                    @Override
                    protected ErrorCode doInBackground() throws Exception {
                        return helper.setOnuLimitNumRules(beans);
                    }

                    @Override
                    protected void done() {
                        try {
                            final ErrorCode error = get();
                            if (!ErrorCodeUtil.isSuccess(error)) {
                                updateButtonStatus(true);
                                ErrorCodeUtil.showAlertMsg(error);
                            } else {
                                // 应用成功
                                ONUNumLimitOptionTreeNode.super.enableButtons(true);
                            }
                        } catch (final InterruptedException ex) {
                            // An interrupt is only logged, so OK and restore-defaults stay
                            // disabled.
                            LogUtil.error(ex);
                        } catch (final ExecutionException ex) {
                            LogUtil.error(ex);
                            updateButtonStatus(true);
                            // Shows the text of the exception thrown by setOnuLimitNumRules.
                            JideOptionPaneFactory.createMessageDialog(String.valueOf(ex.getCause()), null);
                        }
                    }
                };
                worker.execute();
            }
        };
    }

    /**
     * Touches only the inherited OK and restore-defaults buttons; add, edit and delete keep their
     * state.
     */
    private void updateButtonStatus(final boolean flag) {
        btnOK.setEnabled(flag);
        btnRestoreDefaults.setEnabled(flag);
    }

    @Override
    protected JComponent createContent() {
        final JPanel contentPanel = new JPanel(new BorderLayout());
        // 布局上面的提示信息
        final MultilineLabel titleLabel = new MultilineLabel(res.getString("functionInfo"));
        // 布局表格和按钮
        tableModel = new ONUNumLimitConfigTableModel();
        // The table must exist before createButtonPanel runs, because that method attaches its
        // listener to the table's selection model.
        table = TableFactory.createSortableTable(tableModel);
        initTableSetting(table);
        // 布局获得的规则信息
        final JPanel numLimitPanel = new JPanel(new BorderLayout(8, 5));
        final JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setFocusCycleRoot(true);

        // The count is 0 here because no rows are loaded yet; dataLoaded rewrites this text after
        // filling the model.
        tableInfoLab = new JLabel(res.getString("tableInfoLab").replace("{param}", table.getRowCount() + ""));

        contentPanel.add(titleLabel, BorderLayout.NORTH);
        numLimitPanel.add(scrollPane, BorderLayout.CENTER);
        numLimitPanel.add(createButtonPanel(), BorderLayout.EAST);
        contentPanel.add(numLimitPanel, BorderLayout.CENTER);
        contentPanel.add(tableInfoLab, BorderLayout.SOUTH);

        // panContent is set and dataLoaded called only after tableModel and tableInfoLab exist,
        // since dataLoaded writes to both.
        panContent = contentPanel;
        dataLoaded();
        // 没有权限时，各个按钮变灰
        if (!CurrentUser.isHasPermission(820510)) {
            // Runs after dataLoaded, whose last step is enableButtons(true), so without permission
            // 820510 OK and restore-defaults end up disabled.
            updateButtonStatus(false);
        }
        return contentPanel;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void dataLoaded() {
        super.dataLoaded();
        // Passed as an out-parameter: queryOnuLimitNumRules fills it and returns only the error
        // code.
        final List<OnuNumLimitRuleBean> ruleBeans = Lists.newArrayList();
        // 从网元获取ont连接数规则
        final ErrorCode errorCode = helper.queryOnuLimitNumRules(ruleBeans);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            for (final OnuNumLimitRuleBean rule : ruleBeans) {
                // Rows are appended to whatever the model already holds; nothing is cleared first.
                tableModel.addRow(rule);
            }
            tableInfoLab.setText(res.getString("tableInfoLab").replace("{param}", table.getRowCount() + ""));
        } else {
            ErrorCodeUtil.showAlertMsg(errorCode);
        }

        // Called whether or not the query succeeded.
        enableButtons(true);
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        // The node is usable with permission 820500; editing is gated separately by permission
        // 820510.
        return CurrentUser.isHasPermission(820500);
    }

    @Override
    public int getId() {
        return 521;
    }

    @Override
    public int getParentId() {
        return 500;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ONUNumLimitOptionTreeNode.class, "ponONUNumLimit");
    }

    /**
     * Shows LimitType values as localized text in the limit-type column.
     */
    class LimitTypeCellRender extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(final JTable jtable, Object value, final boolean isSelected, final boolean hasFocus,
                final int row, final int column) {

            if (LimitType.GLOBAL.equals(value)) {
                value = res.getString("globalButName");
            } else if (LimitType.PON.equals(value)) {
                value = res.getString("ponTypeButName");
            } else {
                // Null or any other value renders as an empty cell.
                value = "";
            }

            return super.getTableCellRendererComponent(jtable, value, isSelected, hasFocus, row, column);
        }

    }

    private void initTableSetting(final JTable jtable) {
        jtable.getTableHeader().setReorderingAllowed(false);// 设置不可改变列的顺序
        jtable.getColumnModel().getColumn(LIMIT_TYPE_COL_INDEX).setCellRenderer(new LimitTypeCellRender());
        // 设置各列的宽度
        final int[] widths = tableModel.getColWidths();
        for (int i = 0; i < jtable.getColumnCount(); i++) {
            final TableColumn column = jtable.getColumnModel().getColumn(i);
            column.setPreferredWidth(widths[i]);
        }
    }

    private JPanel createButtonPanel() {
        final ButtonPanel btnPanel = new ButtonPanel(javax.swing.SwingConstants.VERTICAL);
        addButton = JButtonFactory.createButton(res.getString("addBut"), createAddAction());
        editButton = JButtonFactory.createButton(res.getString("editBut"), createEditAction());
        delButton = JButtonFactory.createButton(res.getString("delBut"), createDeleteAction());
        // 权限控制
        if (!CurrentUser.isHasPermission(820510)) {
            addButton.setEnabled(false);
            editButton.setEnabled(false);
            delButton.setEnabled(false);
        }

        btnPanel.add(addButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        btnPanel.add(editButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        btnPanel.add(delButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        // Edit and delete start disabled even for users with permission, because nothing is
        // selected yet.
        editButton.setEnabled(false);
        delButton.setEnabled(false);
        // 监听表格的选择情况
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(final ListSelectionEvent e) {
                // Permission is checked again on every selection change, so the listener never
                // enables buttons that createButtonPanel disabled for lack of permission.
                final boolean isAuthorized = CurrentUser.isHasPermission(820510);
                delButton.setEnabled(table.getSelectedRows().length > 0 && isAuthorized);
                editButton.setEnabled(table.getSelectedRows().length == 1 && isAuthorized);
                // The label changes only while something is selected; clearing the selection
                // leaves the last text.
                if (table.getSelectedRow() > -1) {
                    // Example: selecting the second and third of four rows gives param1 = 2 (first
                    // selected row, 1-based), param2 = 2 and param3 = 4.
                    final int selectedRow = table.getSelectedRow() + 1;
                    final String selectedCount = table.getSelectedRowCount() + "";
                    final String rowCount = table.getRowCount() + "";
                    tableInfoLab.setText(res.getString("updateInfoLab").replace("{param1}", selectedRow + "").replace("{param2}", selectedCount)
                            .replace("{param3}", rowCount));
                }

            }
        });

        return btnPanel;
    }

    private AbstractAction createAddAction() {
        return new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // 规则上限为5个
                if (table.getRowCount() == ONUNumLimitOptionTreeNode.MAX_LIMIT_NUMBER) {
                    // With five rows already present the add is refused before the dialog opens.
                    JideOptionPaneFactory.createMessageDialog(res.getString("addRuleError"), null);
                    return;
                }

                final ONUNumLimitConfigDialog dialog = new ONUNumLimitConfigDialog(WindowUtil.getCurrentComponent(), res
                        .getString("addDialogTitle"));
                final boolean okButtonFlag = dialog.showDialog();
                if (okButtonFlag) {
                    final OnuNumLimitRuleBean ruleBean = dialog.getRuleBean();
                    // Validation runs on a copy made of the current rows plus the new rule, so a
                    // rejected rule never reaches the model.
                    final List<OnuNumLimitRuleBean> beans = Lists.newArrayList();
                    beans.addAll(tableModel.getAllData());
                    beans.add(ruleBean);
                    final StringBuilder errorBuilder = new StringBuilder();
                    final boolean validate = validate(errorBuilder, beans);
                    // 注意，向网元设置规则信息前，要先验证
                    if (!validate) {
                        updateButtonStatus(true);
                        JideOptionPaneFactory.createMessageDialog(errorBuilder.toString(), null);
                        return;
                    }
                    // The rule is added only to the table; it reaches the element only when Apply
                    // sends the whole list.
                    tableModel.addRow(ruleBean);
                    tableInfoLab.setText(res.getString("tableInfoLab").replace("{param}", table.getRowCount() + ""));

                }
            }
        };
    }

    private AbstractAction createDeleteAction() {
        return new AbstractAction() {

            @SuppressWarnings("unchecked")
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Deleting is not validated, since removing rules cannot create a duplicate.
                final int[] rows = TableUtil.getActualSelectedRows(table);
                tableModel.deleteRows(rows);
                tableInfoLab.setText(res.getString("tableInfoLab").replace("{param}", table.getRowCount() + ""));
            }
        };
    }

    private AbstractAction createEditAction() {
        return new AbstractAction() {

            @SuppressWarnings("unchecked")
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Edit is enabled only when exactly one row is selected, so this first index is
                // the edited row.
                final int selectedRow = TableUtil.getActualSelectedRows(table)[0];
                final ONUNumLimitConfigDialog dialog = new ONUNumLimitConfigDialog(WindowUtil.getCurrentComponent(), res.getString("editDialogTitle"));
                // The dialog gets the result of BeanUtil.clone rather than the model's bean, and
                // the model row is replaced only through refreshData after validation.
                final OnuNumLimitRuleBean cloneBean = (OnuNumLimitRuleBean) BeanUtil.clone(tableModel.getData(selectedRow));
                dialog.setRuleBean(cloneBean);
                final boolean okButtonFlag = dialog.showDialog();
                if (okButtonFlag) {
                    final OnuNumLimitRuleBean ruleBean = dialog.getRuleBean();
                    // 用来判断添加的规则是否正确
                    final List<OnuNumLimitRuleBean> beans = Lists.newArrayList();
                    beans.addAll(tableModel.getAllData());
                    // 注意修改列表值前，将原列表中的那条数据移除，否则会导致验证错误
                    beans.remove(selectedRow);
                    // Example: editing B in [A, B, C] validates [A, C, B'], so B' is compared only
                    // with A and C; this relies on getAllData order matching model row indexes.
                    beans.add(ruleBean);
                    final StringBuilder errorBuilder = new StringBuilder();
                    final boolean validate = validate(errorBuilder, beans);
                    // 注意，向网元设置规则信息前，要先验证
                    if (!validate) {
                        updateButtonStatus(true);
                        JideOptionPaneFactory.createMessageDialog(errorBuilder.toString(), null);
                        return;
                    }
                    // refreshData receives a map from model row index to its replacement bean;
                    // here it holds the single edited row.
                    final Map<Integer, OnuNumLimitRuleBean> editMap = Maps.newHashMap();
                    editMap.put(selectedRow, ruleBean);
                    tableModel.refreshData(editMap);
                }
            }
        };
    }

    /**
     * 本函数用来验证所填的规则信息是否重复，并将错误信息写入errorBuilder
     * @param errorBuilder StringBuilder
     * @param beans List<OnuNumLimitRuleBean>
     * @return boolean
     */
    private boolean validate(final StringBuilder errorBuilder, final List<OnuNumLimitRuleBean> beans) {
        // Compares every pair (i, j) with i < j once; empty or one-element lists pass with no
        // message.
        boolean validate = true;
        // 用来保存重复pon类型的set集合
        final Set<String> repeatPonTypes = Sets.newHashSet();
        // 遍历整个ont连接数规则列表，查找规则的设置是否存在相同的pon设备类型
        for (int i = 0; i < beans.size() - 1; i++) {
            // An empty objInfo marks a global rule; two global rules conflict, while a global rule
            // against a typed rule never does.
            final String objInfo = beans.get(i).getObjInfo();
            for (int j = i + 1; j < beans.size(); j++) {
                final String compObjInfo = beans.get(j).getObjInfo();
                // 当objInfo为空时，表示当前的规则为全局规则，于是应该判断compObjInfo的值是否也为空，若为空，两条规则都是全局规则，重复，否则不重复
                if (MiscUtils.isNullOrEmpty(objInfo)) {
                    // 表示是全局规则
                    if (MiscUtils.isNullOrEmpty(compObjInfo)) {
                        validate &= false;
                        errorBuilder.append(res.getString("globalRepeatError"));
                    }
                } else {
                    // 判断compObjInfo是否为空，不为空时，判断两条规则的pon类型是否有相同
                    if (compObjInfo != null) {
                        // objInfo is a comma-separated list of PON type ids; for example
                        // "1093,1100" against "1100,2078" yields ["1100"], which fails validation.
                        final List<String> result = getInsects(objInfo.split(","), compObjInfo.split(","));
                        if (result.size() > 0) {
                            validate &= false;
                            repeatPonTypes.addAll(result);
                        }
                    }
                }
            }
        }
        // A ';' separates the global-duplicate text from the PON-type text when both kinds of
        // error occur.
        if (!(errorBuilder.length() == 0) && !repeatPonTypes.isEmpty()) {
            errorBuilder.append(";");
        }
        final StringBuilder ponTypeBuilder = new StringBuilder();
        if (!repeatPonTypes.isEmpty()) {
            for (final String ponType : repeatPonTypes) {
                // Each collected id must parse as an integer; HashSet iteration means the names
                // come out in no fixed order.
                ponTypeBuilder.append(getObjStr(Integer.valueOf(ponType))).append(",");
            }
            // The substring drops the trailing comma, so "EPON,GPON," becomes "EPON,GPON" in
            // {param1}.
            errorBuilder.append(res.getString("ponTypeRepeatError").replace("{param1}", ponTypeBuilder.substring(0, ponTypeBuilder.length() - 1)));
        }
        return validate;
    }

    // 本函数用来判断两个数组的交集元素
    private List<String> getInsects(final String[] objInfoParts, final String[] compObjInfoParts) {
        // Puts the first array's parts into a map and keeps each part of the second array that
        // appears among its values; a part repeated in the second array is kept once per
        // occurrence, and validate folds these duplicates into a set.
        int i = 0;
        final List<String> result = Lists.newArrayList();
        final Map<Integer, String> resultMap = Maps.newHashMap();
        for (final String part : objInfoParts) {
            resultMap.put(i++, part);
        }
        for (final String part : compObjInfoParts) {
            if (resultMap.containsValue(part)) {
                result.add(part);
            }
        }
        return result;
    }

    /**
     * Turns a PON type id from objInfo into the name used in the duplicate message.
     */
    private String getObjStr(final int ponId) {
        String objStr;
        switch (ponId) {
        case 1093:
            objStr = "EPON";
            break;
        case 1100:
            objStr = "GPON";
            break;
        case 1126:
            objStr = "10G_EPON";
            break;
        case 2078:
            objStr = "XGPON";
            break;
        case 9687:
            objStr = "XGSPON";
            break;

        default:
            // Any id not listed above, including unexpected ones, is shown as XGS-PON Combo.
            objStr = "XGS-PON Combo";
            break;
        }
        return objStr;
    }

}
