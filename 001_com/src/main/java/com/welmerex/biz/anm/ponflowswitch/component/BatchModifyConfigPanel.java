/*
 * Swing panel for batch-editing PON flow collection settings, stacked as an FTP server chooser, a
 * three-row switch table and a VRF name/IP line. The table rows are flow, power and ONU distance,
 * each holding a switch state, a collection interval and a delay-report value. getConfigData
 * gathers all three parts into one RowDataBean: the FTP selection (null when none is chosen), a
 * PmPonFlowSwitchBean read back from the table by fixed row and column indices, and the VRF
 * choice. Interval and delay cells can be edited only while the row's switch is ENABLE, and the
 * delay editor accepts digits only.
 */
package com.welmerex.biz.anm.ponflowswitch.component;

import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JLabelFactory;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValueExpand;
import com.welmerex.interfaces.bean.biz.CollectObject;
import com.welmerex.interfaces.bean.biz.CollectSwitchState;
import com.welmerex.interfaces.bean.biz.CollectTimeSpace;
import com.welmerex.interfaces.bean.cm.FtpBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowSwitchBean;
import com.welmerex.interfaces.bean.pm.PmPonFlowUploadBean;
import com.welmerex.task.component.VrfConfigureControls;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.openide.util.NbBundle;

/**
 * 批量修改配置
 *
 */
public class BatchModifyConfigPanel extends JPanel {
    
    private ResourceBundle bundle = NbBundle.getBundle(BatchModifyConfigPanel.class);
    
    private JTable table = null;
    
    private DefaultTableModel model = null;
    
    /**
     * Source of the initial row values, the NE id copied into the result, and the fallback delay
     * values used when a delay cell is left empty.
     */
    private PmPonFlowSwitchBean switchCfgBean;
    
    private String[] columns = {
        bundle.getString("collectObject"), bundle.getString("collectSwitch"),
        bundle.getString("collectTimeSpace"), bundle.getString("delayReportTimeSpace")
    };
    
    /**
     * Inclusive bounds for the delay-report column, shown in the editor tooltip and enforced by
     * the key listener in initColumn4.
     */
    public static final int MINRANGE = 0;
    
    public static final int MAXRANGE = 65534;
    
    private List<FtpBean> ftpBeans;
    
    private JComboBox ftpComboBox = null;
    
    private VrfConfigureControls vrfControl;
    
    public BatchModifyConfigPanel(List<FtpBean> ftpBeans){
        this.ftpBeans = ftpBeans;
        initComponent();
    }
    
    private void initComponent(){
        // The rows put the FTP line at row 2, the table at row 4 with a fixed 130dlu height, and
        // the VRF line at row 6, with 5dlu gaps between them.
        FormLayout fl = new FormLayout("5dlu, p:g:fill,3dlu",
                "5dlu, p, 5dlu,130dlu,5dlu,p");
        setLayout(fl);
        CellConstraints cc = new CellConstraints();
        add(createFtpConfigPanel(), cc.xy(2, 2));
        add(createSwitchConfigPanel(), cc.xy(2, 4));
        add(createVrfConfigPanel(), cc.xy(2, 6));
    }
    
    private JPanel createFtpConfigPanel(){
        JLabel lbFtp = JLabelFactory.createLabel(bundle.getString("label.ftp"));
        List<Object> items = new ArrayList<Object>();
        // Each FtpBean is wrapped with its toString text as the label; getFlowUploadConfig unwraps
        // the same bean through getObjValue.
        for (FtpBean ftpBean : ftpBeans) {
            NameValueExpand nv = new NameValueExpand(ftpBean, ftpBean.toString());
            items.add(nv);
        }
        ftpComboBox = JComboboxFactory.createCombobox(items.toArray());
        lbFtp.setLabelFor(ftpComboBox);
        FormLayout fl = new FormLayout("p,3dlu,p:g:fill", "p");
        PanelBuilder builder = new PanelBuilder(fl);
        CellConstraints cc = new CellConstraints();
        builder.add(lbFtp, cc.xy(1, 1));
        builder.add(ftpComboBox, cc.xy(3, 1));
        return builder.getPanel();
    }
    
    private JScrollPane createSwitchConfigPanel(){
        // The model must exist before the table.
        createModel();
        table = new JTable(model);
        // Rows are added before the editors are attached; the editors only affect how cells are
        // changed.
        initRowDatas();
        initColumn2(table.getColumnModel().getColumn(1));
        initColumn3(table.getColumnModel().getColumn(2));
        initColumn4(table.getColumnModel().getColumn(3));
        final String tipSelect = bundle.getString("tooltip.select");
        final String tipRead = bundle.getString("tooltip.read");
        // The range tooltip is built by replacing the {min} and {max} placeholders, giving text
        // containing 0 and 65534.
        final String tipInputRange = bundle.getString("tooltip.inputRange").replace("{min}",
                String.valueOf(MINRANGE)).replace("{max}", String.valueOf(MAXRANGE));
        table.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e){
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());
                // Read-only cells include column 0 and the interval and delay cells of a disabled
                // row, so the tooltip follows the current switch state.
                if (!table.isCellEditable(row, col)) {
                    table.setToolTipText(tipRead);
                    return;
                }
                // Columns 1 and 2 use combo-box editors, while column 3 takes typed input, which
                // needs the range hint.
                if (col == 1 || col == 2) {
                    table.setToolTipText(tipSelect);
                }
                else {
                    table.setToolTipText(tipInputRange);
                }
            }
        });
        return new JScrollPane(table);
    }
    
    private JPanel createVrfConfigPanel(){
        FormLayout layout = new FormLayout(
                "pref,3dlu,pref:g,3dlu,pref,3dlu,pref:g,3dlu", "5dlu,pref,5dlu");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        vrfControl = new VrfConfigureControls();
        // The VRF option checkbox starts unselected; only the name combo and IP field are placed
        // on the panel.
        vrfControl.getConfigVrf().setSelected(false);
        vrfControl.initCombobox(true, -1, -1);
        builder.add(vrfControl.getVrfLabel(), cc.xy(1, 2));
        builder.add(vrfControl.getVrfNameComboBox(), cc.xy(3, 2));
        builder.add(vrfControl.getIpLabel(), cc.xy(5, 2));
        builder.add(vrfControl.getIpTextField(), cc.xy(7, 2));
        return builder.getPanel();
    }
    
    private PmPonFlowSwitchBean getSwitchConfigData(){
        // An edit still in progress is committed first so the model holds the value the user
        // typed, not the value from before the edit.
        if (null != table.getCellEditor()) {
            table.getCellEditor().stopCellEditing();
        }
        PmPonFlowSwitchBean bean = new PmPonFlowSwitchBean();
        // The NE id comes from switchCfgBean and not from the table.
        bean.setNeID(switchCfgBean.getNeID());
        NameValueExpand nameValue = (NameValueExpand)model.getValueAt(0, 1);
        bean.setFlowState((CollectSwitchState)nameValue.getEnumValue());
        nameValue = (NameValueExpand)model.getValueAt(0, 2);
        bean.setFlowTimeSpace((CollectTimeSpace)nameValue.getEnumValue());
        // A delay cell holds the Integer it was loaded with until it is edited; after editing it
        // holds the editor's String. An empty string falls back to the bean's stored flow delay,
        // and other strings are parsed, relying on the digits-only editor.
        Object delayTimeObj = model.getValueAt(0, 3);
        Integer delayTime;
        if (delayTimeObj instanceof Integer) {
            delayTime = (Integer)delayTimeObj;
        }
        else {
            delayTime = "".equals(delayTimeObj) ? switchCfgBean.getFlowDelayTime()
                    : Integer.parseInt((String)delayTimeObj);
        }
        bean.setFlowDelayTime(delayTime);
        // Row 1 is the power row, as added second in initRowDatas; the indices here must match
        // that order.
        nameValue = (NameValueExpand)model.getValueAt(1, 1);
        bean.setPowerState((CollectSwitchState)nameValue.getEnumValue());
        nameValue = (NameValueExpand)model.getValueAt(1, 2);
        bean.setPowerTimeSpace((CollectTimeSpace)nameValue.getEnumValue());
        delayTimeObj = model.getValueAt(1, 3);
        if (delayTimeObj instanceof Integer) {
            delayTime = (Integer)delayTimeObj;
        }
        else {
            delayTime = "".equals(delayTimeObj) ? switchCfgBean.getPowerDelayTime()
                    : Integer.parseInt((String)delayTimeObj);
        }
        bean.setPowerDelayTime(delayTime);
        // Row 2 is the ONU distance row.
        nameValue = (NameValueExpand)model.getValueAt(2, 1);
        bean.setDistanceState((CollectSwitchState)nameValue.getEnumValue());
        nameValue = (NameValueExpand)model.getValueAt(2, 2);
        bean.setDistanceTimeSpace((CollectTimeSpace)nameValue.getEnumValue());
        delayTimeObj = model.getValueAt(2, 3);
        if (delayTimeObj instanceof Integer) {
            delayTime = (Integer)delayTimeObj;
        }
        else {
            delayTime = "".equals(delayTimeObj) ? switchCfgBean.getDistanceDelayTime()
                    : Integer.parseInt((String)delayTimeObj);
        }
        bean.setDistanceDelayTime(delayTime);
        return bean;
    }
    
    private PmPonFlowUploadBean getFlowUploadConfig(){
        // A null result means no FTP server was selected; BatchModifyDialog checks for it before
        // accepting the dialog.
        if (ftpComboBox.getSelectedItem() == null) {
            return null;
        }
        PmPonFlowUploadBean bean = new PmPonFlowUploadBean();
        NameValueExpand item = (NameValueExpand)ftpComboBox.getSelectedItem();
        FtpBean ftpBean = (FtpBean)item.getObjValue();
        bean.setFtpIP(ftpBean.getFtpIp());
        bean.setFtpName(ftpBean.getFtpName());
        bean.setFtpPassword(ftpBean.getPassword());
        bean.setFtpPort(ftpBean.getPort());
        bean.setFtpUserName(ftpBean.getUserName());
        return bean;
    }
    
    private VrfConfigBean getVrfConfigBean(){
        VrfConfigBean bean = new VrfConfigBean();
        // The VRF name is read from the combo's selected entry and the IP from the control's text
        // field.
        bean.setVrfName(MiscUtils.getComboBoxSelectedValue(vrfControl.getVrfNameComboBox()));
        bean.setInterfaceIp(vrfControl.getIp());
        return bean;
    }
    
    /**
     * Builds a fresh bean from the current widget state on each call, so every call reflects the
     * latest edits.
     */
    public RowDataBean getConfigData(){
        RowDataBean configBean = new RowDataBean(getFlowUploadConfig(), getSwitchConfigData());
        configBean.setVrfConfigBean(getVrfConfigBean());
        return configBean;
    }
    
    private void createModel(){
        model = new DefaultTableModel(){
            // Column 1 (switch) is always editable. Columns 2 and 3 are editable only when that
            // row's column-1 value wraps CollectSwitchState.ENABLE. Column 0 is never editable.
            public boolean isCellEditable(int row, int column){
                if (column == 1) {
                    return true;
                }
                else if (column == 2 || column == 3) {
                    NameValueExpand value = (NameValueExpand)getValueAt(row, 1);
                    if (value.getEnumValue() == CollectSwitchState.ENABLE) {
                        return true;
                    }
                }
                return false;
            }
        };
        // The model starts with no rows; initRowDatas adds the three data rows.
        model.setDataVector(new Vector(), new Vector(Arrays.asList(columns)));
    }
    
    private void initRowDatas(){
        // When no bean was supplied, a fresh PmPonFlowSwitchBean supplies the default values for
        // the rows and the delay fallbacks.
        if (switchCfgBean == null) {
            switchCfgBean = new PmPonFlowSwitchBean();
        }
        // Rows are added in the order flow (0), power (1), ONU distance (2); getSwitchConfigData
        // reads them back by these indices.
        CollectObject obj = CollectObject.FLOW_OBJECT;
        CollectSwitchState state = switchCfgBean.getFlowState();
        CollectTimeSpace timeSpace = switchCfgBean.getFlowTimeSpace();
        int delayTime = switchCfgBean.getFlowDelayTime();
        model.addRow(getRowData(obj, state, timeSpace, delayTime));
        obj = CollectObject.POWER_OBJECT;
        state = switchCfgBean.getPowerState();
        timeSpace = switchCfgBean.getPowerTimeSpace();
        delayTime = switchCfgBean.getPowerDelayTime();
        model.addRow(getRowData(obj, state, timeSpace, delayTime));
        obj = CollectObject.ONU_DISTANCE;
        state = switchCfgBean.getDistanceState();
        timeSpace = switchCfgBean.getDistanceTimeSpace();
        delayTime = switchCfgBean.getDistanceDelayTime();
        model.addRow(getRowData(obj, state, timeSpace, delayTime));
    }
    
    private Object[] getRowData(CollectObject obj, CollectSwitchState state,
                                CollectTimeSpace timeSpace, int delayTime){
        NameValueExpand objNameValue = new NameValueExpand(obj, getEnumDisname(obj));
        NameValueExpand stateNameValue = new NameValueExpand(state, getEnumDisname(state));
        NameValueExpand timeSpaceNameValue = new NameValueExpand(timeSpace, getEnumDisname(timeSpace));
        // Object, state and interval are wrapped with display names so the table shows localized
        // text while keeping the enum; the delay is stored as a plain int.
        return new Object[] {objNameValue, stateNameValue, timeSpaceNameValue, delayTime};
    }
    
    /**
     * Builds the bundle key "SimpleName.CONSTANT", for example CollectSwitchState.ENABLE gives
     * "CollectSwitchState.ENABLE". A null enum shows as an empty string, and a key missing from
     * the bundle makes getString throw MissingResourceException.
     */
    private String getEnumDisname(Enum<?> e){
        if (e == null) {
            return "";
        }
        String simpleName = e.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder(30);
        sb.append(simpleName).append(".").append(e.toString());
        return bundle.getString(sb.toString());
    }
    
    private void initColumn2(TableColumn column){
        JComboBox cb = new JComboBox();
        cb.addItem(new NameValueExpand(CollectSwitchState.ENABLE, getEnumDisname(CollectSwitchState.ENABLE)));
        cb.addItem(new NameValueExpand(CollectSwitchState.DISABLE, getEnumDisname(CollectSwitchState.DISABLE)));
        // The editor's choices wrap the same enum constants as the row values, so getEnumValue
        // works the same for loaded and edited cells.
        column.setCellEditor(new UserDefaultCellEditor(cb));
    }
    
    private void initColumn3(TableColumn column){
        JComboBox cb = new JComboBox();
        // The interval choices are offered in the order FIVETEEN_MIN, DAY, FIVE_MIN.
        cb.addItem(new NameValueExpand(CollectTimeSpace.FIVETEEN_MIN, getEnumDisname(CollectTimeSpace.FIVETEEN_MIN)));
        cb.addItem(new NameValueExpand(CollectTimeSpace.DAY, getEnumDisname(CollectTimeSpace.DAY)));
        cb.addItem(new NameValueExpand(CollectTimeSpace.FIVE_MIN, getEnumDisname(CollectTimeSpace.FIVE_MIN)));
        column.setCellEditor(new UserDefaultCellEditor(cb));
    }
    
    private void initColumn4(TableColumn column){
        JTextField textField = new JTextField();
        textField.setToolTipText(MINRANGE + "-" + MAXRANGE);
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e){
                super.keyTyped(e);
                e.getSource();
                // In keyTyped the key char is the character typed, so comparing it with VK_0..VK_9
                // (the codes of '0' through '9') lets only digits through; any other character is
                // consumed and never inserted.
                int keyChar = e.getKeyChar();
                if (e.isActionKey()) {
                    return; // 为方向键不处理
                }
                if (!(keyChar >= KeyEvent.VK_0 && keyChar <= KeyEvent.VK_9)) {
                    e.consume();
                }
            }
            
            @Override
            public void keyReleased(KeyEvent e){
                super.keyTyped(e);
                Object source = e.getSource();
                JTextField textField = (JTextField)source;
                String text = textField.getText();
                // Single-character text is left alone because one digit cannot start with a
                // redundant zero or leave the range.
                if (text == null || text.length() <= 1) {
                    return;
                }
                // Only one leading zero is removed per release, so "05" becomes "5".
                if (text.startsWith("0")) {
                    text = text.substring(1, text.length());
                }
                textField.setText(text);
                int parseInt = Integer.parseInt(text);
                // A value above the range is replaced by the maximum, so "70000" becomes "65534".
                // Digits-only input cannot be negative.
                if (parseInt < MINRANGE || parseInt > MAXRANGE) {
                    e.consume();
                    textField.setText(MAXRANGE + "");
                }
            }
        });
        column.setCellEditor(new DefaultCellEditor(textField));
    }
    
    /**
     * Combo editor that starts editing only on a double click, so a single click just selects the
     * row.
     */
    class UserDefaultCellEditor extends DefaultCellEditor {
        
        public UserDefaultCellEditor(JComboBox comboBox){
            super(comboBox);
            this.setClickCountToStart(2);
        }
    }
}
