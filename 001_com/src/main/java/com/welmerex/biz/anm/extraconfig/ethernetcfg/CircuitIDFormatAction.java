/*
 * Swing action that opens a tab for editing a network element's circuit ID format, or reselects
 * that tab if one with the same title is already open. The inner panel loads a CircuitIDFormatBean
 * from the device or the database through IExtraBusinessHelper in a SwingWorker and copies it into
 * the widgets with setBean. It writes the widgets back with getBean after writeData has checked
 * them. The format text is shown two ways, as an editable table of custom-text, standard-variable
 * and separator rows and as a one-line preview. Two listeners keep the table and the preview in
 * step, and the isFromInner flag stops each listener from reacting to the other's update.
 */
package com.welmerex.biz.anm.extraconfig.ethernetcfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.api.CurrentUser;
import com.welmerex.component.controls.AbstractRadioPanel;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JCheckBoxFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JTextFieldFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.bizextra.CircuitIDFormatBean;
import com.welmerex.interfaces.anm.bizextra.IExtraBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.cm.NEBean;
import com.welmerex.interfaces.bean.nm.AbstractNmAction;
import com.welmerex.interfaces.bean.nm.CmdPrivOperId;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.nm.TabbConUtil;
import com.welmerex.nm.anm.faced.BusinessConfigTopComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.netbeans.swing.tabcontrol.TabbedContainer;
import org.openide.util.Lookup;

public class CircuitIDFormatAction extends AbstractNmAction {

    /**
     * Resource bundle resolved for this class; it supplies every label, warning text and the
     * standard-variable names used by the panel.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    /**
     * Category read from the enclosing BusinessConfigTopComponent in actionPerformed; the panel
     * constructor reads it, so it must be set before the panel is built.
     */
    private int commandCategoryId = 0;

    @Override
    public void actionPerformed(ActionEvent e) {
        // The action name, with its mnemonic marker removed, doubles as the tab title, which is
        // how an already open tab is found again.
        String title = MiscUtils.removeMnemonic(getValue(Action.NAME).toString());
        // The category lookup walks two parents up from the NE frame's current inner workspace; if
        // that container is not a BusinessConfigTopComponent, the previous value (initially 0)
        // stays in use.
        TabbedContainer tabbedContainer = NmWindowManager.getDefault().getNmFrame(getNeId()).getCurrentInnerWorkSpace();
        Container container = tabbedContainer.getParent().getParent();
        if (container instanceof BusinessConfigTopComponent) {
            commandCategoryId = ((BusinessConfigTopComponent) container).getCommandCategoryId();
        }
        // A non-negative index means a tab with this title exists, so it is selected and no new
        // panel is built or loaded.
        int index = TabbConUtil.getTabIndexByTitle(tabbedContainer, title);
        if (index > -1) {
            tabbedContainer.getSelectionModel().setSelectedIndex(index);
        } else {
            // A new panel starts by reading from the device (loadData(false)), not from the
            // database.
            CircuitIDFormatPanel pan = new CircuitIDFormatPanel();
            TabbConUtil.openTab(tabbedContainer, title, pan);
            pan.loadData(false);
        }
    }

    /**
     * Editor panel holding the format radios, the format table with its preview, the two
     * trust-option groups and the four read/write buttons; all state lives in its Swing widgets.
     */
    class CircuitIDFormatPanel extends JPanel {

        /**
         * Width and height given to setPreferredSize at the end of the constructor.
         */
        private int wth = 730;

        private int hght = 650;

        /** 定制格式 */
        private int formatCus = 0;

        /** CTC格式 */
        private int formatCtc = 1;

        /**
         * Radio value for the CNC format; selecting it presets both trust options (see the
         * listener in getContentPanel).
         */
        private int formatCnc = 2;

        /** ONU编号 */
        private int parmONUID = 109;

        /** 接入点编号 */
        private int parmAccessNodeID = 97;

        /** 接入点类型 */
        private int parmAccessNodeType = 66;

        /**
         * Radio group whose selected value ("0", "1" or "2") becomes the bean's formatTemplate and
         * decides whether the table can be edited.
         */
        private FormatTypeRadioPanel fomatPanel = new FormatTypeRadioPanel();

        private JCheckBox cbxTrustIPDSlam = JCheckBoxFactory.createCheckBox(bundle.getString("TRUST_IPDSLAM"));

        private JComboBox<NameValue> cbIPDSlamParm = new JComboBox<NameValue>();

        /**
         * Text fields built with the pattern ".{0,16}", which allows up to 16 characters of any
         * kind; writeData checks the length again against the bean's own capacity.
         */
        private JTextField txtIPDSlamId = JTextFieldFactory.creaTextField(".{0,16}");

        private JCheckBox cbxTrustLan = JCheckBoxFactory.createCheckBox(bundle.getString("TRUST_LAN"));

        private JComboBox<NameValue> cbLanParm = new JComboBox<NameValue>();

        private JTextField txtLanId = JTextFieldFactory.creaTextField(".{0,16}");

        private JTable table;

        private JButton btnAdd, btnDelete, btnDown, btnUp;

        private DefaultTableModel tableModel;

        private JTextArea txtPreview = new JTextArea();

        private MultilineLabel lblTip = new MultilineLabel(bundle.getString("TIP"));

        /**
         * Standard variables as NameValue pairs, with the display name as name and the
         * two-character code such as "%s" as value; entry 0 is a blank pair. The column-1 combo
         * editor, its renderer and isStandardVar all read this list.
         */
        private Vector<NameValue> vecStandardLineVar = new Vector<NameValue>();

        /* 分隔符 */
        private String splitter = " ()./:;<>[]{}-_";

        /**
         * Group 1 matches, lazily, any run of non-separator characters, and group 2 matches the
         * single separator that ends it. The characters that have meaning inside a character class
         * are escaped so that each separator is taken literally; text after the last separator is
         * left for updateTalbeData to handle.
         */
        private Pattern patVar = Pattern.compile("([^" + splitter.replace("[", "\\[").replace("]", "\\]").replace("-", "\\-").replace("_", "\\_")
                + "]*?)([" + splitter.replace("[", "\\[").replace("]", "\\]").replace("-", "\\-").replace("_", "\\_") + "])");

        /**
         * Read/write buttons for the database and the device; setBtnEnalbed switches them together
         * while a worker runs.
         */
        private JButton btnReadDatabase, btnWriteDatabase, btnReadDevice, btnWriteDevice;

        /**
         * Set while one side of the table/preview pair is being rewritten from the other, so that
         * the matching listener returns at once instead of echoing the change back.
         */
        private boolean isFromInner = false;

        /**
         * The standard-variable list must be filled before getContentPanel runs, because initTable
         * builds the column-1 combo from it.
         */
        public CircuitIDFormatPanel() {
            super(new BorderLayout());
            // 初始化标准变量列表
            String linedIdkey24 = "linedId.key2.4";
            // Category 3 swaps in a different bundle key for the %P label only; the codes
            // themselves stay the same.
            if (commandCategoryId == 3) {
                linedIdkey24 = "linedId.key2.4_MSAN";
            }
            String linedId = "%s" + bundle.getString("linedId.key.1") + "|" + "%c" + bundle.getString("linedId.key.2") + "|" + "%a"
                    + bundle.getString("linedId.key.3") + "|" + "%r" + bundle.getString("linedId.key.4") + "|" + "%f"
                    + bundle.getString("linedId.key.5") + "|" + "%S" + bundle.getString("linedId.key.6") + "|" + "%p"
                    + bundle.getString("linedId.key.7") + "|" + "%m" + bundle.getString("linedId.key.8") + "(MAC)|" + "%u"
                    + bundle.getString("linedId.key.9") + "|" + "%L" + bundle.getString("linedId.key.10") + "|" + "%O"
                    + bundle.getString("linedId.key.11") + "|" + "%o" + bundle.getString("linedId.key.12");
            String linedId2 = "%n" + bundle.getString("linedId.key2.1") + "|" + "%T" + bundle.getString("linedId.key2.2") + "|" + "%M"
                    + bundle.getString("linedId.key2.3") + "|" + "%P" + bundle.getString(linedIdkey24) + "|" + "%t"
                    + bundle.getString("linedId.key2.5") + "|" + "%X" + bundle.getString("linedId.key2.6") + "|" + "%x"
                    + bundle.getString("linedId.key2.7") + "|" + "%I" + bundle.getString("linedId.key2.8") + "|" + "%A"
                    + bundle.getString("linedId.key2.9") + "|" + "%B" + bundle.getString("linedId.key2.10") + "|" + "%b"
                    + bundle.getString("linedId.key2.15") + "|" + "%V" + bundle.getString("linedId.key2.12") + "|" + "%F"
                    + bundle.getString("linedId.key2.13") + "|" + "%H" + bundle.getString("linedId.key2.14") + "|" + "%h"
                    + bundle.getString("linedId.key2.16") + "|" + "%d" + bundle.getString("linedId.key2.17") + "|" + "%N"
                    + bundle.getString("linedId.key2.11") + "|" + "%i" + bundle.getString("linedId.key2.18") + "|" + "%j"
                    + bundle.getString("linedId.key2.19") + "|" + "%k" + bundle.getString("linedId.key2.20");
            // Each "|"-separated piece is a two-character code followed by its label; for example
            // "%sX" (label X) becomes NameValue("X", "%s") through the substring calls below.
            String[] strLineVars = (linedId + "|" + linedId2).split("\\|");
            vecStandardLineVar.add(new NameValue("", ""));
            for (String strLineVar : strLineVars) {
                String varStr = strLineVar.substring(0, 2);
                String text = strLineVar.substring(2);
                vecStandardLineVar.add(new NameValue(text, varStr));
            }
            add(getContentPanel(), BorderLayout.CENTER);
            add(getButtonPanel(), BorderLayout.SOUTH);
            this.setPreferredSize(new Dimension(wth, hght));
        }

        /**
         * Reads the format in the background, from the database when isToDB is true and from the
         * device otherwise. On success it fills the widgets through setBean. Buttons are disabled
         * for the duration and re-enabled in done whatever the outcome.
         */
        public void loadData(final boolean isToDB) {
            this.setBtnEnalbed(false);
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

                // Filled by the helper call; a successful ErrorCode can still carry a failure
                // here, and that case is reported instead of loading the bean.
                private ConfigErrorMessage errorMessage = new ConfigErrorMessage();

                // Out-parameter that the helper fills; it is only copied to the widgets when both
                // the ErrorCode and errorMessage report success.
                private CircuitIDFormatBean bean = new CircuitIDFormatBean();

                @Override
                protected ErrorCode doInBackground() throws Exception {
                    BusinessBean businessBean = new BusinessBean();
                    // The NE id is passed as both the NE id and the object id of the request.
                    businessBean.setNeID(getNeId());
                    businessBean.setObjectID(getNeId());
                    businessBean.setNeType(getNe().getNeType());
                    businessBean.setCmdPrivOperId(getOperId());
                    IExtraBusinessHelper helper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
                    // The fourth argument is true here and false in setData, with the same helper
                    // methods, so it separates the read path from the write path.
                    if (isToDB) {
                        return helper.readCircuitIDFormatFromDatabase(ClientInfoFactory.create(0), businessBean,
                                errorMessage, true, bean);
                    } else {
                        return helper.readCircuitIDFormat(ClientInfoFactory.create(0), businessBean, errorMessage,
                                true, bean);
                    }
                }

                @Override
                protected void done() {
                    ErrorCode errorCode = null;
                    try {
                        // If get() throws, the exception is logged and errorCode stays null before
                        // it reaches the ErrorCodeUtil checks below; an interrupt flag is restored
                        // rather than swallowed.
                        errorCode = get();
                    } catch (Exception e) {
                        LogUtil.error(e);
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    if (ErrorCodeUtil.isSuccess(errorCode)) {
                        if (!ErrorCodeUtil.isSuccess(errorMessage)) {
                            alertMsg(errorMessage);
                        } else {
                            setBean(bean);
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
         * Sends the current widget values, built by getBean inside doInBackground, to the
         * database, or to both the database and the device. Only writeData calls it, after its
         * checks pass.
         */
        private void setData(final boolean isToDB) {
            this.setBtnEnalbed(false);
            SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {

                private ConfigErrorMessage errorMessage = new ConfigErrorMessage();

                @Override
                protected ErrorCode doInBackground() throws Exception {
                    BusinessBean businessBean = new BusinessBean();
                    businessBean.setNeID(getNeId());
                    businessBean.setObjectID(getNeId());
                    businessBean.setNeType(getNe().getNeType());
                    businessBean.setCmdPrivOperId(getOperId());
                    CircuitIDFormatBean bean = getBean();
                    IExtraBusinessHelper helper = Lookup.getDefault().lookup(IExtraBusinessHelper.class);
                    // Database-only write; its ErrorCode decides the outcome.
                    if (isToDB) {
                        return helper.readCircuitIDFormatFromDatabase(ClientInfoFactory.create(0), businessBean,
                                errorMessage, false, bean);
                    } else {
                        // A device write first writes the database and ignores that call's
                        // ErrorCode; both calls share errorMessage, and only the device call's
                        // ErrorCode is returned.
                        helper.readCircuitIDFormatFromDatabase(ClientInfoFactory.create(0), businessBean,
                                errorMessage, false, bean);
                        return helper.readCircuitIDFormat(ClientInfoFactory.create(0), businessBean, errorMessage,
                                false, bean);
                    }
                }

                @Override
                protected void done() {
                    ErrorCode errorCode = null;
                    try {
                        errorCode = get();
                    } catch (Exception e) {
                        LogUtil.error(e);
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    // Transport or server failures show the ErrorCode alert; otherwise a failure
                    // in errorMessage is shown, and only a fully clean result shows the success
                    // dialog.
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
         * Reading from the device needs only the enabled flag, but both database buttons and
         * device writing also need write permission; for example a user without it keeps just
         * "read device" active after a load finishes.
         */
        private void setBtnEnalbed(boolean enabled) {
            boolean enabledStatus = enabled && isHasWritePermission();
            btnReadDatabase.setEnabled(enabledStatus);
            btnWriteDatabase.setEnabled(enabledStatus);
            btnWriteDevice.setEnabled(enabledStatus);
            btnReadDevice.setEnabled(enabled);
        }

        /**
         * Description: 判断是否有写权限
         */
        private boolean isHasWritePermission() {
            // A missing operation id is treated as no restriction and grants permission, while a
            // missing NE denies it; otherwise the NE's type and object id are checked against the
            // write operation id.
            CmdPrivOperId operId = getOperId();
            if (operId == null) {
                return true;
            }
            NEBean nEBean = getNe();
            if (nEBean == null) {
                return false;
            } else {
                return CurrentUser.isHasDevPermission(operId.getWriteOperId(), nEBean.getNeType(), nEBean.getObjId());
            }
        }

        /**
         * Table editing is allowed only while the custom-format radio is selected. Delete, up and
         * down also need a selected row, and up or down is disabled at the first or last row. For
         * example, with three rows and row 2 (the last) selected, delete and up are enabled and
         * down is not.
         */
        private void updateTableBtnEnable() {
            int row = table.getSelectedRow();
            btnAdd.setEnabled(fomatPanel.getMapBtnValue().get(formatCus + "").isSelected());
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

        private JComponent getContentPanel() {
            // One list of trust parameters backs both combos; each value is the decimal text of a
            // parameter code, which getBean later turns into a char.
            Vector<NameValue> vecParm = new Vector<NameValue>();

            vecParm.add(new NameValue(bundle.getString("ONUID"), parmONUID + ""));
            vecParm.add(new NameValue(bundle.getString("AccessNodeID"), parmAccessNodeID + ""));
            vecParm.add(new NameValue(bundle.getString("AccessNodeType"), parmAccessNodeType + ""));

            cbIPDSlamParm.setModel(new DefaultComboBoxModel<NameValue>(vecParm));
            cbLanParm.setModel(new DefaultComboBoxModel<NameValue>(vecParm));

            // initTable and initButtons must both run before updateTableBtnEnable, which reads the
            // table and all four table buttons.
            initTable();

            initButtons();
            updateTableBtnEnable();

            JPanel panTalbeBtn = JPanelFactory
                    .createVeticalContinuousComponentPanel(new JComponent[]{btnAdd, btnDelete, btnUp, btnDown});
            // Table selection changes keep the row buttons current.
            table.getSelectionModel().addListSelectionListener(e -> updateTableBtnEnable());

            txtPreview.setRows(4);
            // The preview starts disabled; it is filled either by updatePreviewTxt or by setBean.
            txtPreview.setEnabled(false);
            txtPreview.setLineWrap(true);

            KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
            // ENTER is mapped to "none" so that no newline can enter the format text; the preview
            // stays one line and only wraps visually.
            txtPreview.getInputMap().put(enter, "none");
            // Any edit of the preview is parsed back into table rows by updateTalbeData.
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

            // 表格面板
            JPanel panTable = JPanelFactory.createPanel(new BorderLayout(5, 5));
            panTable.add(panTalbeBtn, BorderLayout.EAST);
            panTable.add(new JScrollPane(table));
            panTable.add(new JScrollPane(txtPreview), BorderLayout.SOUTH);

            // 中间容器
            JPanel panCenter = new JPanel(new BorderLayout(5, 5));
            // CTC is the initial selection until a load replaces it.
            fomatPanel.setSelectedValues(formatCtc + "");
            panCenter.add(fomatPanel, BorderLayout.NORTH);
            panCenter.add(panTable);
            panCenter.add(lblTip, BorderLayout.SOUTH);

            JPanel panOptions = new JPanel(new GridLayout(2, 1));

            panOptions.add(createCbxPanel(cbxTrustIPDSlam, bundle.getString("IPDSLAM_PARAM"), cbIPDSlamParm, bundle.getString("PSDLAM_ID"),
                    txtIPDSlamId));

            panOptions.add(createCbxPanel(cbxTrustLan, bundle.getString("LAN_PARAM"), cbLanParm, bundle.getString("LAN_ID"), txtLanId));

            MiscUtils.addRoundCornerBorder(panOptions, bundle.getString("TrustOption"));

            JPanel pan = new JPanel(new BorderLayout());
            pan.add(panCenter);
            pan.add(panOptions, BorderLayout.SOUTH);

            // The trust options panel is hidden for NE types 300 and 115; getBean still reads the
            // hidden widgets, so their current values are still sent.
            if (getNe().getNeType() == 300 || getNe().getNeType() == 115)
                panOptions.setVisible(false);
            pan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            // 事件处理
            fomatPanel.getMapBtnValue().get(formatCus + "").addItemListener(e -> {
                JRadioButton btn = (JRadioButton) e.getSource();
                MiscUtils.setContainerEnableExceptClazz(panTable, btn.isSelected(), JScrollPane.class);
                if (btn.isSelected()) {
                    updateTableBtnEnable();
                }
            });

            // The item listener fires on both selection and deselection of the CNC radio, so it
            // asks the radio group which value is now selected. Becoming CNC checks both trust
            // boxes, selects the access-node-type parameter and sets "dsl"/"lan"; leaving CNC
            // clears both boxes, selects the ONU parameter and restores "IPDSLAM"/"LAN".
            fomatPanel.getMapBtnValue().get(formatCnc + "").addItemListener(e -> {
                boolean isCNC = fomatPanel.getSelectedValues().equals(formatCnc + "");
                if (isCNC) {
                    cbxTrustIPDSlam.setSelected(true);
                    MiscUtils.setComboBoxSelectedValue(cbIPDSlamParm, parmAccessNodeType + "");
                    txtIPDSlamId.setText("dsl");
                    cbxTrustLan.setSelected(true);
                    MiscUtils.setComboBoxSelectedValue(cbLanParm, parmAccessNodeType + "");
                    txtLanId.setText("lan");
                } else {
                    cbxTrustIPDSlam.setSelected(false);
                    MiscUtils.setComboBoxSelectedValue(cbIPDSlamParm, parmONUID + "");
                    txtIPDSlamId.setText("IPDSLAM");
                    cbxTrustLan.setSelected(false);
                    MiscUtils.setComboBoxSelectedValue(cbLanParm, parmONUID + "");
                    txtLanId.setText("LAN");
                }
            });

            return pan;
        }

        /**
         * Builds the four table buttons; each edits tableModel directly, and every model change
         * rebuilds the preview through the listener added in initTable.
         */
        private void initButtons() {
            // 初始化按钮
            btnAdd = JButtonFactory.createButton(new AbstractAction(bundle.getString("ADD")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // A new row holds three empty cells; writeData rejects a row whose three cells
                    // are all still empty.
                    tableModel.addRow(new Object[]{"", "", ""});
                    table.updateUI();
                }
            });

            btnDelete = JButtonFactory.createButton(new AbstractAction(bundle.getString("DELETE")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    int[] selRows = table.getSelectedRows();
                    // Rows are removed from the highest index down so that earlier removals do not
                    // shift the indices still to be removed.
                    for (int i = selRows.length - 1; i >= 0; i--) {
                        tableModel.removeRow(selRows[i]);
                    }
                    table.repaint();
                }
            });

            btnUp = JButtonFactory.createButton(new AbstractAction(bundle.getString("UP")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only the first selected row is moved (the table allows single selection). It
                    // is swapped cell by cell with the row above, and the selection follows it.
                    int[] selRows = table.getSelectedRows();
                    if (selRows.length == 0)
                        return;
                    // The first row has no row above it, so the action does nothing there.
                    int priRow = selRows[0] - 1;
                    if (priRow < 0)
                        return;

                    Vector<Object> selData = new Vector<Object>(3);
                    Vector<Object> priRowData = new Vector<Object>(3);
                    for (int i = 0; i < tableModel.getColumnCount(); i++) {
                        selData.add(tableModel.getValueAt(selRows[0], i));
                        priRowData.add(tableModel.getValueAt(priRow, i));
                    }
                    for (int i = 0; i < tableModel.getColumnCount(); i++) {
                        // Each setValueAt fires a model event, so the preview is rebuilt after
                        // every cell write and reaches the swapped order after the last one.
                        tableModel.setValueAt(priRowData.get(i), selRows[0], i);
                        tableModel.setValueAt(selData.get(i), priRow, i);
                    }
                    table.getSelectionModel().setSelectionInterval(priRow, priRow);
                    table.repaint();
                }
            });

            btnDown = JButtonFactory.createButton(new AbstractAction(bundle.getString("DOWN")) {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Mirror of the up action: swaps the first selected row with the one below,
                    // does nothing on the last row, and moves the selection down.
                    int[] selRows = table.getSelectedRows();
                    if (selRows.length == 0)
                        return;
                    int nextRow = selRows[0] + 1;
                    if (nextRow > table.getRowCount() - 1)
                        return;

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

        @SuppressWarnings("deprecation")
        private JComponent createCbxPanel(JCheckBox cbx, String t1, JComboBox<NameValue> cb, String t2, JTextField txt) {
            FormLayout formLayout = new FormLayout("1dlu,20dlu,p,3dlu,20dlu:g,20dlu,p,3dlu,20dlu:g,3dlu", "3dlu,p,3dlu,p,3dlu");
            PanelBuilder panelBuilder = new PanelBuilder(formLayout);
            CellConstraints ccLabel = new CellConstraints();
            CellConstraints cc = new CellConstraints();
            panelBuilder.add(cbx, cc.xyw(2, 2, 4));
            panelBuilder.addLabel(t1, ccLabel.xy(3, 4), cb, cc.xy(5, 4));
            panelBuilder.addLabel(t2, ccLabel.xy(7, 4), txt, cc.xy(9, 4));
            return panelBuilder.getPanel();
        }

        /**
         * Builds a new bean from the widgets. The selected radio value ("0", "1" or "2") is parsed
         * as a byte, and each parameter combo's decimal value is parsed as an int and cast to a
         * char, so "109" is stored as the char with code 109.
         */
        private CircuitIDFormatBean getBean() {
            CircuitIDFormatBean bean = new CircuitIDFormatBean();
            // 格式类型
            bean.formatTemplate = Byte.valueOf(fomatPanel.getSelectedValues());
            String str = txtPreview.getText();
            bean.setstrFormat(str);

            bean.setTrustIpDslam(cbxTrustIPDSlam.isSelected());

            bean.setstrIpDslamId(txtIPDSlamId.getText());
            bean.ipDslamParm = (char) Integer.valueOf(MiscUtils.getComboBoxSelectedValue(cbIPDSlamParm)).intValue();

            bean.setTrustLan(cbxTrustLan.isSelected());
            bean.setstrLanId(txtLanId.getText());
            bean.lamParm = (char) Integer.valueOf(MiscUtils.getComboBoxSelectedValue(cbLanParm)).intValue();

            return bean;
        }

        /**
         * Reverse of getBean. The format radio is set first, and the trust fields after it; if
         * selecting the radio triggers the CNC listener, the loaded trust values then overwrite
         * its presets. Each parameter char is turned back into its decimal text to find the combo
         * entry.
         */
        private void setBean(CircuitIDFormatBean bean) {
            fomatPanel.setSelectedValues(bean.formatTemplate + "");
            // Setting the preview text triggers updateTalbeData, which rebuilds the table from the
            // loaded format string.
            txtPreview.setText(bean.getstrFormat());

            cbxTrustIPDSlam.setSelected(bean.isTrustIpDslam());
            MiscUtils.setComboBoxSelectedValue(cbIPDSlamParm, (int) bean.ipDslamParm + "");
            txtIPDSlamId.setText(bean.getstrIpDslamId());

            cbxTrustLan.setSelected(bean.isTrustLan());
            MiscUtils.setComboBoxSelectedValue(cbLanParm, (int) bean.lamParm + "");
            txtLanId.setText(bean.getstrLanId());
        }

        /**
         * Creates the three-column model (custom text, standard variable, separator) with headers
         * split from the TABLECOLS bundle text, then the column editors and renderer.
         */
        private void initTable() {
            // 初始化表格
            tableModel = new DefaultTableModel(bundle.getString("TABLECOLS").split("\\|"), 0) {

                @Override
                public boolean isCellEditable(int row, int col) {
                    // Cells are editable exactly when the add button is enabled, which in turn
                    // follows the custom-format radio.
                    return btnAdd.isEnabled();
                }
            };
            // Any model change rebuilds the preview unless isFromInner is set.
            tableModel.addTableModelListener(e -> updatePreviewTxt());
            table = TableFactory.createTable(tableModel);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            MiscUtils.setTableHeight(table);
            // Leaving the table ends editing, so a value chosen in a combo cell is committed
            // before a button reads the model.
            table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

            JComboBox<NameValue> cbLineVar = new JComboBox<NameValue>(vecStandardLineVar);
            table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbLineVar) {
                @Override
                public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
                    // The cell holds a variable code such as "%s"; the editor preselects the
                    // matching entry, and the result of getCellEditorValue is written back into
                    // the cell.
                    MiscUtils.setComboBoxSelectedValue(cbLineVar, value.toString());
                    return cbLineVar;
                }

                @Override
                public Object getCellEditorValue() {
                    return MiscUtils.getComboBoxSelectedValue(cbLineVar);
                }
            });
            table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table1, Object value, boolean isSelected, boolean hasFocus, int row,
                        int column) {
                    // Shows the variable's display name in place of its code by matching
                    // NameValue.value; a value with no match is shown as stored, and an empty cell
                    // matches the blank entry.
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
            // One combo item per separator character, in the same order as splitter, so index 0 is
            // the space.
            Vector<String> vecSpliter = new Vector<String>();
            for (char ch : splitter.toCharArray()) {
                vecSpliter.add(ch + "");
            }
            JComboBox<String> cbSpliter = new JComboBox<String>(vecSpliter);
            table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbSpliter) {
                @Override
                public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column) {
                    // A cell value that is not a known separator, including an empty one, opens
                    // the editor on the first item.
                    if (vecSpliter.contains(value.toString())) {
                        cbSpliter.setSelectedItem(value);
                    } else {
                        cbSpliter.setSelectedIndex(0);
                    }
                    return cbSpliter;
                }
            });
        }

        private Component getButtonPanel() {
            // The database read button reuses loadData with isToDB = true; the write buttons go
            // through writeData so that validation runs first.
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
            btnWriteDatabase.setPreferredSize(new Dimension(130, (int) btnReadDatabase.getPreferredSize().getHeight()));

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
            btnWriteDevice.setPreferredSize(new Dimension(120, (int) btnReadDatabase.getPreferredSize().getHeight()));
            // Initial enabling mirrors setBtnEnalbed(true): the device read button keeps its
            // default state and the other three follow write permission.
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
         * Checks the table and field lengths, showing a warning and stopping at the first problem,
         * and only then calls setData.
         */
        private void writeData(boolean isToDB) {
            // For NE type 256 an empty table, and therefore an empty format, is refused.
            if (getNe().getNeType() == 256 && tableModel.getRowCount() < 1) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("warnNoData"));
                return;
            }
            // 定制格式检查
            // 表格的变量和分隔符都为空的项，提示表格第几项数据应该删除，或输入分隔符

            Pattern patSpliter = Pattern.compile(
                    "[%" + splitter.replace("[", "\\[").replace("]", "\\]").replace("-", "\\-").replace("_", "\\_") + "]");
            // Column 0 must not contain "%" or any separator character, since updateTalbeData
            // would split such text into different rows when the preview is parsed again. A row
            // whose three cells are all empty is rejected too. In both warnings "%d" is replaced
            // by the 1-based row number, and the offending row is selected.
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                // 先检查非法分隔符
                if (patSpliter.matcher(tableModel.getValueAt(i, 0).toString()).find()) {
                    table.getSelectionModel().setSelectionInterval(i, i);
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                            bundle.getString("WARN_Cus").replace("%d", (i + 1) + ""));
                    return;
                }
                if (tableModel.getValueAt(i, 0).toString().isEmpty() && tableModel.getValueAt(i, 1).toString().isEmpty()
                        && tableModel.getValueAt(i, 2).toString().isEmpty()) {
                    table.getSelectionModel().setSelectionInterval(i, i);
                    JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                            bundle.getString("WARN_EMPTY").replace("%d", (i + 1) + ""));
                    return;
                }
            }

            // A fresh bean is created only to read the capacities of its format and ID fields,
            // which serve as the length limits below.
            CircuitIDFormatBean bean = new CircuitIDFormatBean();
            String warnString = "WARN_LENLIMIT";
            String maxString = "{MAX}";
            // Lengths are counted with getStringLen, so Chinese characters count double; NE types
            // 115 and 300 get an extra limit of 250 before the bean's own capacity is checked. In
            // each warning "{MAX}" becomes the limit.
            if ((getNe().getNeType() == 115 || getNe().getNeType() == 300) && getStringLen(txtPreview.getText()) > 250) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                        getValue(Action.NAME) + bundle.getString(warnString).replace(maxString, 250 + ""));
                return;
            }
            if (getStringLen(txtPreview.getText()) > bean.strFormat.length) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(),
                        getValue(Action.NAME) + bundle.getString(warnString).replace(maxString, bean.strFormat.length + ""));
                return;
            }
            // An over-long trust ID moves focus to the offending text field so it can be corrected
            // at once.
            if (getStringLen(txtIPDSlamId.getText()) > bean.strIpDslamId.length) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("IPDSLAM_PARAM")
                        + bundle.getString(warnString).replace(maxString, bean.strIpDslamId.length + ""));
                txtIPDSlamId.requestFocusInWindow();
                return;
            }
            if (getStringLen(txtLanId.getText()) > bean.strLanId.length) {
                JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), bundle.getString("LAN_PARAM")
                        + bundle.getString(warnString).replace(maxString, bean.strLanId.length + ""));
                txtLanId.requestFocusInWindow();
                return;
            }

            setData(isToDB);
        }

        /**
         * Parses the preview into rows. Each regex match gives text and the separator that ends
         * it, and any tail after the last separator becomes a row with no separator. Inside a
         * piece, text from the first "%" onward is taken as the standard variable only if it
         * equals a known code exactly; otherwise the whole piece is custom text. For example
         * "ab%s:cd" gives ("ab", "%s", ":") and then ("cd", "", ""), while "ab%zz:" gives
         * ("ab%zz", "", ":").
         */
        private void updateTalbeData() {
            if (isFromInner) {
                return;
            }
            Matcher mather = patVar.matcher(txtPreview.getText());
            List<String> lstCusVar = new ArrayList<String>();
            List<String> lstStdVar = new ArrayList<String>();
            List<String> lstSpliter = new ArrayList<String>();
            // end tracks where the last match stopped; if nothing matched it stays 0 and the whole
            // text becomes the tail row.
            int end = 0;
            while (mather.find()) {
                String varStr = mather.group(1);
                int chIndex = varStr.indexOf("%");
                if (chIndex > -1) { // 存在标准变量了，从第一个%起认为是变量，往前的为用户定制变量
                    String strBefroe = varStr.substring(0, chIndex);
                    String strAfter = varStr.substring(chIndex);
                    if (isStandardVar(strAfter)) { // 的确是标准变量
                        lstCusVar.add(strBefroe);
                        lstStdVar.add(strAfter);
                    } else {
                        // 尾部的%开始的不符合标准变量的，就把这部分并入定制变量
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
            // An empty preview matches nothing and has no tail, so the table ends up with no rows.
            if (end < txtPreview.getText().length()) {
                String remainTxt = txtPreview.getText().substring(end);
                int chIndex = remainTxt.indexOf("%");
                if (chIndex > -1) { // 存在标准变量了，从第一个%起认为是变量，往前的为用户定制变量
                    String strBefroe = remainTxt.substring(0, chIndex);
                    String strAfter = remainTxt.substring(chIndex);
                    if (isStandardVar(strAfter)) { // 的确是标准变量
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
                lstSpliter.add("");
            }

            Object[][] data = new Object[lstCusVar.size()][3];
            for (int i = 0; i < data.length; i++) {
                data[i][0] = lstCusVar.get(i);
                data[i][1] = lstStdVar.get(i);
                data[i][2] = lstSpliter.get(i);
            }
            // The flag keeps updatePreviewTxt from writing back into the preview while its own
            // document listener is still running; the rows are replaced in place and one
            // data-changed event refreshes the view.
            isFromInner = true;
            tableModel.getDataVector().clear();
            for (Object[] objects : data) {
                tableModel.addRow(objects);
            }
            tableModel.fireTableDataChanged(); // 通知模型改变
            isFromInner = false;
        }

        /**
         * Linear scan comparing against each code; the blank entry means "" also counts as
         * standard, but the callers only pass text that starts with "%".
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
         * Concatenates every cell row by row, so ("ab", "%s", ":") and ("cd", "", "") give
         * "ab%s:cd". The text is left alone when it already matches, and it is set under
         * isFromInner so that the document listener does not re-parse it.
         */
        private void updatePreviewTxt() {
            if (isFromInner) {
                return;
            }
            StringBuilder sbr = new StringBuilder();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                for (int j = 0; j < tableModel.getColumnCount(); j++) {
                    sbr.append(tableModel.getValueAt(i, j));
                }
            }
            if (txtPreview.getText().equals(sbr.toString())) {
                return;
            }
            isFromInner = true;
            txtPreview.setText(sbr.toString());
            isFromInner = false;

        }

        /**
         * Length as used by the write checks: each character counts 1 except characters
         * MiscUtils.isChinese accepts, which count 2, so "ab" plus one Chinese character gives 4.
         */
        private int getStringLen(String str) {
            int i = 0;
            for (char ch : str.toCharArray()) {
                // 汉字按2个字节计算
                if (MiscUtils.isChinese(ch)) {
                    i += 2;
                } else {
                    i += 1;
                }
            }
            return i;
        }

        /** 验证结果上报 */
        private void alertMsg(ConfigErrorMessage errorMessage) {
            // Turns the helper's error details into text through ErrorCodeUtil and shows it in a
            // plain message dialog over the current frame.
            String message = ErrorCodeUtil.getErrorMsg(errorMessage);
            JOptionPane.showMessageDialog(WindowUtil.getCurrentFrame(), message);
        }

        /**
         * Radio group for the three format choices in the order CTC, CNC, custom; their values are
         * the formatCtc, formatCnc and formatCus numbers as strings, which getMapBtnValue and
         * getSelectedValues use as keys throughout the panel.
         */
        class FormatTypeRadioPanel extends AbstractRadioPanel {

            public FormatTypeRadioPanel() {
                super(null, JRadioButton.LEFT);
            }

            @Override
            public Vector<NameValue> getDataSource() {
                Vector<NameValue> vector = new Vector<NameValue>();
                vector.add(new NameValue(bundle.getString("formatTypeCTC"), formatCtc + ""));
                vector.add(new NameValue(bundle.getString("formatTypeCNC"), formatCnc + ""));
                vector.add(new NameValue(bundle.getString("formatTypeCus"), formatCus + ""));
                return vector;
            }
        }
    }
}
