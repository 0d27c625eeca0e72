/*
 * Edits a device's remote ID format string through two synchronized views: a read-only preview
 * text area holding the whole string, and a three-column table (custom text, standard variable
 * code, delimiter) holding the same string split into segments. Table edits are concatenated back
 * into the preview by updatePreviewTxt, and text set into the preview is parsed into rows by
 * updateTalbeData; the shared isFromInner flag keeps each side from re-triggering the other.
 * loadData reads the configuration from the database or the device into newPageData and shows its
 * first field in the preview. writeData validates the table rows, then setData copies the preview
 * text into newPageData and writes it to the database, or to both database and device. Action
 * buttons are enabled according to the user's write permission and are disabled while a background
 * read or write runs.
 */
package com.welmerex.biz.anm.extraconfig.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.dialog.MultilineLabel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.anm.bizextra.CircuitIDFormatBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.jidesoft.utils.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.openide.util.Lookup;

public class RemoteIDFormatPanel extends JPanel {

    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    /**
     * Network element whose object ID and type address every read and write; its type also selects
     * the config ID and the validation rules in writeData.
     */
    private NEBean neBean;
    /**
     * Operation ID checked for write permission; when it is null, isHasWritePermission grants
     * permission.
     */
    private CmdPrivOperId operId;

    /**
     * Config IDs passed to the business helper: index 0 is used for NE type 300 and index 1 for NE
     * type 115; any other type leaves the config ID unset on the request.
     */
    private static final int[] CONFIG_ID = { 5552, 6933 };
    private JTable table;
    private JButton btnAdd;
    private JButton btnDelete;
    private JButton btnDown;
    private JButton btnUp;
    /**
     * Rows are {custom text, standard variable code, delimiter}; every change to it is echoed into
     * txtPreview by updatePreviewTxt.
     */
    private DefaultTableModel tableModel;
    /**
     * Holds the full format string; it is disabled, so its content changes only through setText
     * from setBean or updatePreviewTxt.
     */
    private JTextArea txtPreview = new JTextArea();
    private MultilineLabel lblTip = new MultilineLabel(bundle.getString("TIP"));
    /**
     * Doubles as the combo model for column 1 and as the lookup table that maps variable codes
     * (value) to display labels (name).
     */
    private Vector<NameValue> vecStandardLineVar = new Vector<NameValue>();

    /**
     * Characters that end a segment; each one is offered as a delimiter choice, and the first one
     * (a space) is the default pick.
     */
    private String splitter = " ()./:;<>[]{}";

    /**
     * Group 1 lazily takes the run of non-delimiter characters and group 2 takes the one delimiter
     * that ends it; '[' and ']' are escaped so they stay literal inside the character classes. For
     * "abc%s:x" the first match gives "abc%s" and ":", and the trailing "x" is not matched at all.
     */
    private Pattern patVar = Pattern.compile("([^" + splitter.replace("[", "\\[").replace("]", "\\]") + "]*?)([" + splitter.replace("[", "\\[").replace("]", "\\]") + "])");
    private JButton btnReadDatabase;
    private JButton btnWriteDatabase;
    private JButton btnReadDevice;
    private JButton btnWriteDevice;

    /**
     * Builds the variable list before the panels, because initTable hands vecStandardLineVar to
     * the column 1 combo box.
     */
    public RemoteIDFormatPanel(NEBean neBean, CmdPrivOperId operId) {
        super(new BorderLayout());
        this.neBean = neBean;
        this.operId = operId;
        // Each entry is a two-character code such as "%s" followed straight away by its localized
        // label, and entries are joined with '|'; a label that contains '|' would break the split
        // below.
        String linedId = "%s" + bundle.getString("linedId.key.1") + "|"
                + "%c" + bundle.getString("linedId.key.2") + "|"
                + "%a" + bundle.getString("linedId.key.3") + "|"
                + "%r" + bundle.getString("linedId.key.4") + "|"
                + "%f" + bundle.getString("linedId.key.5") + "|"
                + "%S" + bundle.getString("linedId.key.6") + "|"
                + "%p" + bundle.getString("linedId.key.7") + "|"
                + "%m" + bundle.getString("linedId.key.8") + "(MAC)|"
                + "%u" + bundle.getString("linedId.key.9") + "|"
                + "%L" + bundle.getString("linedId.key.10") + "|"
                + "%O" + bundle.getString("linedId.key.11") + "|"
                + "%o" + bundle.getString("linedId.key.12");

        String linedId2 = "%n" + bundle.getString("linedId.key2.1") + "|"
                + "%T" + bundle.getString("linedId.key2.2") + "|"
                + "%M" + bundle.getString("linedId.key2.3") + "|"
                + "%P" + bundle.getString("linedId.key2.4") + "|"
                + "%t" + bundle.getString("linedId.key2.5") + "|"
                + "%X" + bundle.getString("linedId.key2.6") + "|"
                + "%x" + bundle.getString("linedId.key2.7") + "|"
                + "%I" + bundle.getString("linedId.key2.8") + "|"
                + "%A" + bundle.getString("linedId.key2.9") + "|"
                + "%B" + bundle.getString("linedId.key2.10") + "|"
                + "%N" + bundle.getString("linedId.key2.11") + "|"
                + "%V" + bundle.getString("linedId.key2.12");
        // Both lists are joined with one extra '|' so that a single split yields every entry.
        String[] strLineVars = (linedId + "|" + linedId2).split("\\|");
        // The empty pair comes first so that a row can be set to use no standard variable.
        vecStandardLineVar.add(new NameValue("", ""));
        for (String strLineVar : strLineVars) {
            // Every code is exactly two characters, so "%s" + label becomes NameValue(label,
            // "%s").
            String varStr = strLineVar.substring(0, 2);
            String text = strLineVar.substring(2);
            vecStandardLineVar.add(new NameValue(text, varStr));
        }
        this.add(getContentPanel(), BorderLayout.CENTER);
        this.add(getButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Reads the format from the database when isToDB is true and from the device otherwise, runs
     * the helper call in a background worker and stores the result in the shared newPageData.
     * Buttons stay disabled until done() runs on the event thread.
     */
    public void loadData(final boolean isToDB) {
        setBtnEnalbed(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            // Filled by the device read and checked in done() only after the returned ErrorCode
            // has already succeeded.
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();
            CircuitIDFormatBean bean = new CircuitIDFormatBean();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                BusinessBean businessBean = new BusinessBean();
                businessBean.setNeID(neBean.getObjId());
                businessBean.setObjectID(neBean.getObjId());
                businessBean.setNeType(neBean.getNeType());
                businessBean.setCmdPrivOperId(operId);
                // NE types 300 and 115 pick their own config ID; both checks run, but a type can
                // match at most one of them.
                if (neBean.getNeType() == 300) {
                    businessBean.setConfigID(CONFIG_ID[0]);
                }
                if (neBean.getNeType() == 115) {
                    businessBean.setConfigID(CONFIG_ID[1]);
                }
                // Preset before the call so that the success check in done() has a defined code
                // when the database path never touches errorMessage.
                errorMessage.setErrorCode(1);
                IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
                ClientInfoBean info = ClientInfoFactory.create(0);
                ErrorCode errorCode = null;
                if (isToDB) {
                    errorCode = businessHelper.readDatabaseConfiguration(info, businessBean, newPageData);

                } else {
                    errorCode = businessHelper.readDeviceConfiguration(info, businessBean, newPageData, false, errorMessage);
                }
                return errorCode;
            }

            @Override
            protected void done() {
                ErrorCode errorCode = null;
                try {
                    // A failed or interrupted worker is only logged, and errorCode stays null for
                    // the checks below.
                    errorCode = get();

                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
                // The returned code is checked first and the detail message second; only when both
                // succeed is the loaded text put into the preview, which then rebuilds the table.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        alertMsg(errorMessage);
                    } else {
                        setBean(newPageData);
                    }
                } else {
                    ErrorCodeUtil.showAlertMsg(errorCode, WindowUtil.getCurrentFrame());
                }
                setBtnEnalbed(true);
            }

        };
        worker.execute();
    }
    /**
     * Re-entrancy guard shared by updateTalbeData and updatePreviewTxt: while one of them updates
     * the other view, the listener on that view returns at once instead of reparsing or
     * rebuilding.
     */
    private boolean isFromInner = false;
    /**
     * Shared page data: loadData fills it and setData writes it back. Row 0, field 0 of table 0
     * holds the format string.
     */
    private PageDataBean newPageData = new PageDataBean();

    /**
     * Writes the preview text through newPageData in a background worker; when isToDB is false it
     * writes the database first and then the device.
     */
    private void setData(final boolean isToDB) {
        setBtnEnalbed(false);
        SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
            ConfigErrorMessage errorMessage = new ConfigErrorMessage();

            @Override
            protected ErrorCode doInBackground() throws Exception {
                BusinessBean businessBean = new BusinessBean();
                businessBean.setNeID(neBean.getObjId());
                businessBean.setObjectID(neBean.getObjId());
                businessBean.setNeType(neBean.getNeType());
                businessBean.setCmdPrivOperId(operId);
                if (neBean.getNeType() == 300) {
                    businessBean.setConfigID(CONFIG_ID[0]);
                }
                if (neBean.getNeType() == 115) {
                    businessBean.setConfigID(CONFIG_ID[1]);
                }
                IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);
                ClientInfoBean clientInfoBean = ClientInfoFactory.create(0);
                // If nothing has been loaded yet, a single row is built from the page element's
                // field defaults so that row 0, field 0 exists for the assignment below.
                int rowCount = newPageData.getTableData(0).getNodeData().getChildCount();
                if (rowCount < 1) {
                    PageElement pageElement = businessHelper.readPageElement(businessBean);
                    NodeDataBean rowDataBean = new NodeDataBean();
                    for (FieldElement fieldElement : pageElement.getTableElement(0).getFieldElements()) {
                        rowDataBean.addNode(new NodeDataBean(fieldElement.getDefaultValue(), fieldElement.getDataStyle().ordinal()));
                    }
                    newPageData.getTableData(0).getNodeData().addNode(rowDataBean);
                }
                // Only the first field of the first row is overwritten; any other fields keep
                // their loaded or default values.
                newPageData.getTableData(0).getNodeData().getChildAt(0).getChildAt(0).setValue(txtPreview.getText());
                errorMessage.setErrorCode(1);
                // A database-only write returns the database result directly.
                if (isToDB) {
                    return businessHelper.writeDatabaseConfiguration(clientInfoBean, businessBean, newPageData);
                }
                // For a device write the database is written first; its result is not returned,
                // and only the device write's code reaches done().
                businessHelper.writeDatabaseConfiguration(clientInfoBean, businessBean, newPageData);
                return businessHelper.writeDeviceConfiguration(clientInfoBean, businessBean, newPageData, errorMessage);

            }

            @Override
            protected void done() {
                ErrorCode errorCode = null;
                try {
                    errorCode = get();

                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
                // A failed call code is reported first; the detail message is shown only when the
                // call itself succeeded, and a success dialog appears only when both succeed.
                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    ErrorCodeUtil.showAlertMsg(errorCode, WindowUtil.getCurrentFrame());
                } else {
                    if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                        alertMsg(errorMessage);
                    } else {
                        JideOptionPaneFactory.createDetailsDialog(bundle.getString("success"));
                    }
                }
                setBtnEnalbed(true);
            }

        };
        worker.execute();
    }

    /**
     * Re-enables or disables the four read/write buttons together, used around each background
     * job.
     */
    private void setBtnEnalbed(boolean enabled) {

        // Database read, database write and device write need write permission as well as the
        // enabled flag.
        boolean enabledStatus = enabled && isHasWritePermission();
        btnReadDatabase.setEnabled(enabledStatus);
        btnWriteDatabase.setEnabled(enabledStatus);
        btnWriteDevice.setEnabled(enabledStatus);
        // Device read follows only the flag and ignores permission, the same as in getButtonPanel.
        btnReadDevice.setEnabled(enabled);
    }

    /**
     * Asks CurrentUser whether the user holds the write operation on this NE's type and object.
     */
    private boolean isHasWritePermission() {

        // A null operId grants permission; the null neBean check comes only after it.
        if (operId == null) {
            return true;
        }
        if (neBean == null) {
            return false;
        }
        return CurrentUser.isHasDevPermission(operId.getWriteOperId(), neBean.getNeType(), neBean.getObjId());
    }

    /**
     * Sets the state of the row buttons from the current selection and table size; it runs on
     * every selection change.
     */
    private void updateTableBtnEnable() {
        int row = table.getSelectedRow();
        // Add is always enabled here, so the "&& btnAdd.isEnabled()" terms below and
        // isCellEditable in initTable always see true once this has run.
        btnAdd.setEnabled(true);
        if (row == -1) {
            btnDelete.setEnabled(false);
            btnDown.setEnabled(false);
            btnUp.setEnabled(false);
        } else {
            // Up is disabled on the first row and Down on the last; with one row selected in a
            // 3-row table, row 2 enables Up only.
            btnDelete.setEnabled(btnAdd.isEnabled());
            btnDown.setEnabled(row != table.getRowCount() - 1 && btnAdd.isEnabled());
            btnUp.setEnabled(row != 0 && btnAdd.isEnabled());
        }
    }

    /**
     * Builds the table, its buttons and the preview, and wires their listeners together.
     */
    private JComponent getContentPanel() {
        // The table is built before the buttons; the button actions read table and tableModel only
        // when clicked, and isCellEditable reads btnAdd only when called.
        initTable();
        initTableButtons();
        updateTableBtnEnable();
        JPanel panTalbeBtn = JPanelFactory.createVeticalContinuousComponentPanel(new JComponent[] { btnAdd, btnDelete, btnUp, btnDown });

        // Each selection change re-evaluates which row buttons apply.
        table.getSelectionModel().addListSelectionListener(e -> updateTableBtnEnable());

        txtPreview.setRows(4);
        // The preview is not user-editable; its content comes from the table or from loaded data.
        txtPreview.setEnabled(false);
        txtPreview.setLineWrap(true);
        // 禁止输入enter键
        KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
        // Mapping Enter to "none" means the area's Enter action is never looked up, so no newline
        // can enter the format string.
        txtPreview.getInputMap().put(enter, "none");

        // Every insert or remove, including the two events from one setText call, reparses the
        // preview into table rows unless isFromInner is set.
        txtPreview.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateTalbeData();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateTalbeData();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateTalbeData();
            }
        });

        // Table in the center, row buttons on the right, preview below.
        JPanel panTable = JPanelFactory.createPanel(new BorderLayout(5, 5));
        panTable.add(panTalbeBtn, BorderLayout.EAST);
        panTable.add(new JScrollPane(table));
        panTable.add(new JScrollPane(txtPreview), BorderLayout.SOUTH);

        JPanel panCenter = new JPanel(new BorderLayout(5, 5));
        panCenter.add(panTable);
        panCenter.add(lblTip, BorderLayout.SOUTH);
        JPanel pan = new JPanel(new BorderLayout());
        pan.add(panCenter);
        pan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        return pan;
    }

    private void initTableButtons() {
        // Appends an empty row; its empty cells leave the concatenated text unchanged, so
        // updatePreviewTxt returns early.
        btnAdd = JButtonFactory.createButton(new AbstractAction(bundle.getString("ADD")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                tableModel.addRow(new Object[] { "", "", "" });
                table.updateUI();
            }
        });
        btnDelete = JButtonFactory.createButton(new AbstractAction(bundle.getString("DELETE")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] selRows = table.getSelectedRows();
                // Rows are removed from highest index to lowest so that earlier indices stay
                // valid; with single selection this loop runs once.
                for (int i = selRows.length - 1; i >= 0; i--) {
                    tableModel.removeRow(selRows[i]);
                }
                table.repaint();
            }
        });
        btnUp = JButtonFactory.createButton(new AbstractAction(bundle.getString("UP")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] selRows = table.getSelectedRows();
                if (selRows.length == 0) {
                    return;
                }
                // Nothing moves when the first row is selected.
                int priRow = selRows[0] - 1;
                if (priRow < 0) {
                    return;
                }
                // Both rows are copied completely before either is overwritten, so the swap loses
                // no values.
                Vector<Object> selData = new Vector<Object>(3);
                Vector<Object> priRowData = new Vector<Object>(3);
                for (int i = 0; i < tableModel.getColumnCount(); i++) {
                    selData.add(tableModel.getValueAt(selRows[0], i));
                    priRowData.add(tableModel.getValueAt(priRow, i));
                }
                // Swaps cell by cell; each setValueAt fires a model event and rebuilds the
                // preview. For rows A (0) and B (1) with B selected, row 1 becomes A and row 0
                // becomes B.
                for (int i = 0; i < tableModel.getColumnCount(); i++) {
                    tableModel.setValueAt(priRowData.get(i), selRows[0], i);
                    tableModel.setValueAt(selData.get(i), priRow, i);
                }
                // The selection follows the moved row so that repeated clicks keep moving it.
                table.getSelectionModel().setSelectionInterval(priRow, priRow);
                table.repaint();
            }
        });
        btnDown = JButtonFactory.createButton(new AbstractAction(bundle.getString("DOWN")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                int[] selRows = table.getSelectedRows();
                if (selRows.length == 0) {
                    return;
                }
                // Nothing moves when the last row is selected.
                int nextRow = selRows[0] + 1;

                if (nextRow > table.getRowCount() - 1) {
                    return;
                }
                Vector<Object> selData = new Vector<Object>(3);
                Vector<Object> nextRowData = new Vector<Object>(3);
                for (int i = 0; i < tableModel.getColumnCount(); i++) {
                    selData.add(tableModel.getValueAt(selRows[0], i));
                    nextRowData.add(tableModel.getValueAt(nextRow, i));
                }
                for (int i = 0; i < tableModel.getColumnCount(); i++) {
                    tableModel.setValueAt(nextRowData.get(i), selRows[0], i);
                    tableModel.setValueAt(selData.get(i), nextRow, i);
                }
                table.getSelectionModel().setSelectionInterval(nextRow, nextRow);
                table.repaint();
            }
        });
    }

    /**
     * Shows the loaded format string; setText triggers updateTalbeData, which fills the table from
     * it.
     */
    private void setBean(PageDataBean pageDataBean) {
        NodeDataBean tableDataBean = pageDataBean.getTableData(0).getNodeData();
        // With no rows loaded the preview keeps its current text.
        if (tableDataBean.getChildCount() < 1) {
            return;
        }
        // Row 0, field 0 is the same cell that setData writes.
        txtPreview.setText(tableDataBean.getChildAt(0).getChildAt(0).getValue().toString());
    }

    private void initTable() {
        // Column names come from one '|'-separated bundle string, and the table starts with no
        // rows.
        tableModel = new DefaultTableModel(bundle.getString("TABLECOLS").split("\\|"), 0) {

            @Override
            public boolean isCellEditable(int row, int col) {
                // Editability follows the Add button's enabled state.
                return btnAdd.isEnabled();
            }
        };
        // Any model change, whether an edit, add, remove or swap, is reflected in the preview
        // unless isFromInner suppresses it.
        tableModel.addTableModelListener(e -> updatePreviewTxt());
        table = TableFactory.createTable(tableModel);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        MiscUtils.setTableHeight(table);
        // This Swing client property makes the table stop editing when it loses focus, so a
        // half-typed cell is committed before a button click reads the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Column 1 stores a variable code such as "%s"; the editor and renderer below show its
        // label instead.
        final JComboBox<NameValue> cbLineVar = new JComboBox<NameValue>(vecStandardLineVar);
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbLineVar) {

            @Override
            public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
                // Preselects the combo entry for the cell's current code before editing starts.
                MiscUtils.setComboBoxSelectedValue(cbLineVar, value.toString());
                return super.getTableCellEditorComponent(t, value, isSelected, row, column);
            }

            @Override
            public Object getCellEditorValue() {
                // Returns what MiscUtils extracts from the selection, and that result is stored in
                // the cell.
                return MiscUtils.getComboBoxSelectedValue(cbLineVar);
            }
        });
        // Maps the stored code to its label for display; a value with no match in the list is
        // shown as it is.
        table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                    int column) {
                String txt = value.toString();
                for (NameValue nameValue : vecStandardLineVar) {
                    if (nameValue.value.equals(txt)) {
                        txt = nameValue.name;
                        break;
                    }
                }
                return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
            }
        });

        // One single-character choice for each delimiter, in the order of splitter.
        final Vector<String> vecSpliter = new Vector<String>();
        for (char ch : splitter.toCharArray()) {
            vecSpliter.add(ch + "");
        }
        final JComboBox<String> cbSpliter = new JComboBox<String>(vecSpliter);
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbSpliter) {
            @Override
            public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
                // A cell value that is not a known delimiter, such as the empty delimiter of a
                // trailing row, opens with index 0 (a space) selected.
                if (vecSpliter.contains(value.toString())) {
                    cbSpliter.setSelectedItem(value);
                } else {
                    cbSpliter.setSelectedIndex(0);
                }

                return super.getTableCellEditorComponent(t, value, isSelected, row, column);

            }
        });
    }

    /**
     * 设置按钮区域
     */
    private Component getButtonPanel() {
        // Creates the four read/write buttons; database actions pass true and device actions pass
        // false.
        btnReadDatabase = JButtonFactory.createButton(new AbstractAction(bundle.getString("readDatabase")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                loadData(true);
            }
        });
        btnWriteDatabase = JButtonFactory.createButton(new AbstractAction(bundle.getString("writeDatabase")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                writeData(true);
            }
        });
        btnReadDevice = JButtonFactory.createButton(new AbstractAction(bundle.getString("readDevice")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                loadData(false);
            }
        });
        btnWriteDevice = JButtonFactory.createButton(new AbstractAction(bundle.getString("writeDevice")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                writeData(false);
            }
        });
        // Initial state matches setBtnEnalbed(true): device read stays at its default enabled
        // state whatever the permission.
        boolean isHasPermission = isHasWritePermission();
        btnWriteDevice.setEnabled(isHasPermission);
        btnReadDatabase.setEnabled(isHasPermission);
        btnWriteDatabase.setEnabled(isHasPermission);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(btnReadDatabase);
        panel.add(btnWriteDatabase);
        panel.add(btnReadDevice);
        panel.add(btnWriteDevice);
        return panel;
    }

    /**
     * Validates every row and the length before handing off to setData; the first failing row is
     * selected, a warning shows its 1-based row number, and nothing is written.
     */
    private void writeData(boolean isToDB) {
        // NE type 256 refuses to write an empty table.
        if (neBean.getNeType() == 256 && tableModel.getRowCount() < 1) {
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("warnNoData"));
            return;
        }
        // Custom text must not contain '%' or any delimiter, because updateTalbeData would
        // otherwise treat the text as a variable start or split it into extra rows when it is
        // parsed back.
        Pattern patSpliter = Pattern.compile("[%" + splitter.replace("[", "\\[").replace("]", "\\]") + "]");
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                // The checks use fixed columns, so each inner pass repeats the same tests for row
                // i.
                if (patSpliter.matcher(tableModel.getValueAt(i, 0).toString()).find()) {
                    table.getSelectionModel().setSelectionInterval(i, i);
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("WARN_Cus").replace("%d", (i + 1) + ""));
                    return;
                }
                // Only the last row may have an empty delimiter, which is exactly the
                // trailing-segment row that updateTalbeData produces.
                if (tableModel.getValueAt(i, 2).toString().isEmpty()) {
                    if (i < tableModel.getRowCount() - 1) {
                        table.getSelectionModel().setSelectionInterval(i, i);
                        JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("WARN_DelimiterEmpty").replace("%d", (i + 1) + ""));
                        return;
                    }
                }
                // A row with all three cells empty adds nothing to the string and is rejected.
                if (tableModel.getValueAt(i, 0).toString().isEmpty() && tableModel.getValueAt(i, 1).toString().isEmpty()
                        && tableModel.getValueAt(i, 2).toString().isEmpty()) {
                    table.getSelectionModel().setSelectionInterval(i, i);
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("WARN_EMPTY").replace("%d", (i + 1) + ""));
                    return;
                }

            }
        }
        CircuitIDFormatBean bean = new CircuitIDFormatBean();
        // For NE types 115 and 300 the weighted length from getStringLen must not exceed 250; for
        // example, 248 ASCII characters plus two characters counted as 2 each give 252 and are
        // rejected.
        if (neBean.getNeType() == 115 || neBean.getNeType() == 300) {
            if (getStringLen(txtPreview.getText()) > 250) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                        bundle.getString("remoteIdFormatName") + bundle.getString("WARN_LENLIMIT").replace("{MAX}", bean.strFormat.length + ""));
                return;
            }
        }
        // Buttons are disabled inside setData for the whole write.
        setData(isToDB);
    }

    /**
     * Parses the preview text into rows: each match becomes {text before the variable, variable
     * code, delimiter}, and any text after the last delimiter becomes a final row with an empty
     * delimiter.
     */
    private void updateTalbeData() {
        if (isFromInner) {
            return;
        }
        // Reads the text again from the area, because this runs inside the document listener after
        // each change.
        Matcher mather = patVar.matcher(txtPreview.getText());
        List<String> lstCusVar = new ArrayList<String>();
        List<String> lstStdVar = new ArrayList<String>();
        List<String> lstSpliter = new ArrayList<String>();

        int end = 0;
        // Example "abc%s:x": the match gives "abc%s" and ":", and the row becomes ("abc", "%s",
        // ":").
        while (mather.find()) {
            String varStr = mather.group(1);
            // Only the first '%' is considered. For "a%b%s" the tail "%b%s" is not a known code,
            // so the whole "a%b%s" stays custom text with no variable.
            int chIndex = varStr.indexOf("%");
            if (chIndex > -1) {
                String strBefroe = varStr.substring(0, chIndex);
                String strAfter = varStr.substring(chIndex);
                if (isStandardVar(strAfter)) {
                    lstCusVar.add(strBefroe);
                    lstStdVar.add(strAfter);
                } else {
                    lstCusVar.add(varStr);
                    lstStdVar.add("");
                }
            } else {
                lstCusVar.add(varStr);
                lstStdVar.add("");
            }
            lstSpliter.add(mather.group(2));

            end = mather.end();
        }
        // Text after the last delimiter is split the same way; in "abc%s:x" the remaining "x"
        // gives the row ("x", "", "").
        if (end < txtPreview.getText().length()) {
            String remainTxt = txtPreview.getText().substring(end);
            int chIndex = remainTxt.indexOf("%");
            if (chIndex > -1) {
                String strBefroe = remainTxt.substring(0, chIndex);
                String strAfter = remainTxt.substring(chIndex);
                if (isStandardVar(strAfter)) {
                    lstCusVar.add(strBefroe);
                    lstStdVar.add(strAfter);
                } else {
                    lstCusVar.add(remainTxt);
                    lstStdVar.add("");
                }
            } else {
                lstCusVar.add(remainTxt);
                lstStdVar.add("");
            }

            // The empty delimiter on this last row is what writeData permits only on the last row.
            lstSpliter.add("");

        }

        Object[][] data = new Object[lstCusVar.size()][3];
        for (int i = 0; i < data.length; i++) {
            data[i][0] = lstCusVar.get(i);
            data[i][1] = lstStdVar.get(i);
            data[i][2] = lstSpliter.get(i);
        }
        // The guard stops updatePreviewTxt from running on these model events; setting the text
        // from inside this document listener would try to change the document while it is sending
        // notifications, which Swing rejects.
        isFromInner = true;
        // The rows are cleared straight on the data vector without an event, and the single
        // fireTableDataChanged below refreshes the view.
        tableModel.getDataVector().clear();
        for (Object[] objects : data) {
            tableModel.addRow(objects);
        }
        // Fires after all rows are in place so that the table repaints once with the complete
        // data.
        tableModel.fireTableDataChanged();
        isFromInner = false;
    }

    /**
     * Exact match against the codes in the list; the empty code of the first entry also matches,
     * but callers only pass strings that start with '%'.
     */
    private boolean isStandardVar(String varStr) {
        for (NameValue nameValue : vecStandardLineVar) {
            if (nameValue.value.equals(varStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the preview by joining every cell in row-major order: rows ("abc", "%s", ":") and
     * ("x", "", "") give "abc%s:x".
     */
    private void updatePreviewTxt() {
        if (isFromInner) {
            return;
        }
        StringBuilder sbr = new StringBuilder();
        // All three cells of each row are joined with nothing in between, so delimiters are the
        // only separators.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            for (int j = 0; j < tableModel.getColumnCount(); j++) {
                sbr.append(tableModel.getValueAt(i, j));
            }
        }
        // Skipping unchanged text avoids document events, and so any reparse, when a model change
        // does not alter the string, as when an empty row is added.
        if (txtPreview.getText().equals(sbr.toString())) {
            return;
        }
        // The guard stops the document listener from reparsing this text and rebuilding the table
        // that is being edited.
        isFromInner = true;
        txtPreview.setText(sbr.toString());
        isFromInner = false;
    }

    /**
     * Weighted length: each character MiscUtils.isChinese accepts counts 2, and every other
     * character counts 1, so "ab" followed by one such character gives 4.
     */
    private int getStringLen(String str) {
        int i = 0;
        for (char ch : str.toCharArray()) {
            if (MiscUtils.isChinese(ch)) {
                i += 2;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Shows the text ErrorCodeUtil derives from the detail message in a plain message dialog over
     * the current frame.
     */
    private void alertMsg(ConfigErrorMessage errorMessage) {
        String message = ErrorCodeUtil.getErrorMsg(errorMessage);
        JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), message);
    }
}
