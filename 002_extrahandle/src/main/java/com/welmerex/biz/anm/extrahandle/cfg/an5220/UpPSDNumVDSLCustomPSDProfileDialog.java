/*
 * A dialog cell model for editing upstream PSD points as a two-column table of tone and value,
 * with add and delete buttons and a 40-row limit. The cell's raw value is a byte array.
 * changeByteDataToBean parses it into beans, setData turns it into a row-count summary, and
 * getData serializes the current rows back through changeBeanToByteData. initData loads the rows
 * and remembers the list so that doCancelAction can restore it. validate checks the ranges before
 * the data is accepted, and getPanel builds the UI once and then reuses it.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.biz.BaseDataBean;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * 上行PSD参数 页面
 */
public class UpPSDNumVDSLCustomPSDProfileDialog extends DefaultDialogCellModel {
    /**
     * 列名
     */
    public String[] strColumnNames = {
            ResourceManager.getMessage(getClass(), "UpPSDTone"),
            ResourceManager.getMessage(getClass(), "UpPSDValue") };

    /**
     * 新增按钮
     */
    private JButton btnNew;

    /**
     * 删除按钮
     */
    private JButton btnDel;
    /**
     * 最大行数
     */
    private int maxRow = 40;

    /**
     * 表格Widget
     */
    private JTable table;

    /**
     * 返回的面板对象
     */
    private JPanel rtnPanel = null;

    /**
     * The list given to the last initData call, which doCancelAction reloads.
     */
    private List<VDSLCustomPSDProfileBean> vdslSpectrumProfileBeans = null;
    /**
     * 表格模型
     */
    private UpPSDNumVDSLCustomPSDProfileModel tableModel = new UpPSDNumVDSLCustomPSDProfileModel(new Vector<VDSLCustomPSDProfileBean>(), strColumnNames);

    /**
     * The table is always cleared first. A null or empty list leaves it empty but is still
     * remembered for cancel.
     */
    public void initData(List<VDSLCustomPSDProfileBean> initDatas) {
        vdslSpectrumProfileBeans = initDatas;
        tableModel.clearData();
        if (initDatas == null || initDatas.isEmpty()) {
            return;
        }
        for (VDSLCustomPSDProfileBean bean : initDatas) {
            tableModel.addBean(bean);
        }
    }

    /**
     * 构造方法
     */
    public UpPSDNumVDSLCustomPSDProfileDialog(List<VDSLCustomPSDProfileBean> initDatas) {
        // Field initializers run before this body, so tableModel and strColumnNames already exist
        // when initData uses them.
        initData(initDatas);
    }

    /**
     * 根据初始数据生成页面
     * 
     * @return JPanel
     */
    @Override
    public JPanel getPanel() {
        // The panel is built on the first call only. Later calls return the same instance, so
        // listeners and editors are not attached twice.
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // The delete button starts disabled, and tableSelectionListener enables it once a row is
        // selected.
        btnDel.setEnabled(false);
        final JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        // This override only delegates to JTable's own lookup.
        table = new JTable() {
            @Override
            public TableCellEditor getCellEditor(int row, int col) {
                return super.getCellEditor(row, col);
            }
        };

        table.setModel(tableModel);
        // This Swing client property makes the table stop editing when it loses focus, so a typed
        // value is committed to the model.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableFactory.initialTableSetting(table);

        {
            // The tone column accepts integers from 0 to 8191.
            JTextField textField = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
            // The column is found by its header text, so strColumnNames must match the identifiers
            // the model was built with.
            TableColumn col = table.getColumn(strColumnNames[0]);
            // 设置对应列的编辑器.
            col.setCellEditor(new DefaultCellEditor(textField) {
                // Returning true lets editing start on any event, such as a single click, instead
                // of DefaultCellEditor's double click for text fields.
                @Override
                public boolean isCellEditable(EventObject eo) {
                    return true;
                }
            });
            // 设置对应列的渲染器.
            col.setCellRenderer(new DefaultTableCellRenderer());
        }
        {
            // The value column's editor accepts integers from -120 to 0.
            JTextField textField = TextFieldFactory.createIntegerRangeTextField(-120L, 0L, 2);
            TableColumn col = table.getColumn(strColumnNames[1]);
            // 设置对应列的编辑器.
            col.setCellEditor(new DefaultCellEditor(textField) {
                @Override
                public boolean isCellEditable(EventObject eo) {
                    return true;
                }
            });
            // 设置对应列的渲染器.
            col.setCellRenderer(new DefaultTableCellRenderer());
        }

        // 选中事件监听.
        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        final JPanel tablePanel = JPanelFactory.createPanel(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        tablePanel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().setView(table);
        tablePanel.add(scroll, BorderLayout.CENTER);

        rtnPanel.add(tablePanel, BorderLayout.CENTER);

        return rtnPanel;
    }

    /**
     * 新增行监听器
     */
    private ActionListener newActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The count is checked before adding. At 40 rows the message shows the reachMaxRows
            // text followed by 40, and no row is added.
            if (tableModel.getRowCount() >= maxRow) {
                JOptionPane.showMessageDialog(null, ResourceManager.getMessage(this.getClass(), "reachMaxRows") + maxRow);
                return;
            }

            // A new row starts with a freshly constructed bean's values.
            VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();

            tableModel.addBean(bean);
        }
    };

    /**
     * 删除行监听器
     */
    private ActionListener delActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Rows are removed from the model that TableUtil returns for the table.
            DefaultTableModel ntableModel = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();
            int row1 = 0;
            for (int i = 0; i < rows.length; i++) {
                // getSelectedRows is ascending, so rows are removed from last to first to keep the
                // remaining indexes valid. For example, a selection [1, 3] removes row 3 and then
                // row 1.
                row1 = rows[rows.length - i - 1];
                if (row1 >= 0) {
                    ntableModel.removeRow(row1);
                }
            }
        }
    };

    /**
     * 删除按钮控制监听器
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent lse) {
            // The delete button is enabled whenever at least one row is selected.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);
        }
    };

    /**
     * The dialog size is fixed at 600 by 450.
     */
    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "UpPSDSet");
    }

    @Override
    public Object doOkAction() {
        return null;
    }

    public void doCancelAction() {
        // Reloads the table from the list given to the last initData call, discarding edits made
        // since.
        initData(vdslSpectrumProfileBeans);
    }

    @Override
    public boolean validate() {
        int index = 0;
        for (VDSLCustomPSDProfileBean bean : tableModel.getAllBeans()) {
            index++;
            // A tone is valid if it is 0 or strictly inside 8–31, 881–1195 or 1982–2772, since &&
            // binds tighter than ||. For example 8 and 1000 pass, while 7, 32 and 880 fail.
            boolean isValidUpPSDTone = bean.getUpPSDTone() == 0 || bean.getUpPSDTone() > 7 && bean.getUpPSDTone() < 32
                    || (bean.getUpPSDTone() > 880 && bean.getUpPSDTone() < 1196)
                    || (bean.getUpPSDTone() > 1981 && bean.getUpPSDTone() < 2773);
            if (!isValidUpPSDTone) {
                // Row numbers start at 1. Only the first failing check is reported, and validation
                // stops there.
                String msg = ResourceManager.getMessage(this.getClass(), "UpPSDToneError").replace("{row}", index + "");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
            // Both bounds are exclusive, so -120 and 0 fail and -119 and -1 pass.
            boolean isValidUpPSDValue = bean.getUpPSDValue() > -120 && bean.getUpPSDValue() < 0;
            if (!isValidUpPSDValue) {
                String msg = ResourceManager.getMessage(this.getClass(), "UpPSDValueError").replace("{row}", index + "");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
            // The downstream tone must be 0 or strictly inside 34–858, 1217–1960 or 2794–4080. For
            // example 33 fails and 34 passes.
            boolean isValidDnPSDTone = bean.getDnPSDTone() == 0 || bean.getDnPSDTone() > 33 && bean.getDnPSDTone() < 859
                    || (bean.getDnPSDTone() > 1216 && bean.getDnPSDTone() < 1961)
                    || (bean.getDnPSDTone() > 2793 && bean.getDnPSDTone() < 4081);
            if (!isValidDnPSDTone) {
                String msg = ResourceManager.getMessage(this.getClass(), "DnPSDToneError").replace("{row}", index + "");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }

        }
        // Every row passed, and an empty table is also valid.
        return true;
    }

    /**
     * 将value转换为所需格式.
     * 
     * @param value
     *            原始的字符串代表的值.
     * @return 返回需要的实际数据.
     */
    public Object setData(Object value) {

        // 表格原始数据为字节数组, 则转成对象列表.
        if (value instanceof byte[]) {
            // The bytes are parsed only to count the items for the display text. No items gives an
            // empty string, and 3 items gives "3" followed by the recordItems text.
            List<VDSLCustomPSDProfileBean> ruleList = changeByteDataToBean((byte[]) value);
            int size = ruleList.size();
            if (size == 0) {
                return "";
            } else {
                return size + ResourceManager.getMessage(this.getClass(), "recordItems");
            }
        }

        // Any value that is not a byte array gives null.
        return null;
    }

    /**
     * 返回真实数据.
     * 
     * @return value 真实数据(字节数组)
     */
    @Override
    public byte[] getData() {
        // Serializes the rows currently in the table, not the list remembered by initData.
        List<VDSLCustomPSDProfileBean> beanList = tableModel.getAllBeans();
        return changeBeanToByteData(beanList);
    }

    /**
     * 源数据转换为列表显示数据. 格式如下: Item个数(2 bytes) short, 每个Item: 上行PSD音(2 bytes) short, 上行PSD值 BDouble,
     * 保留域(4 bytes) byte[4]
     * 
     * @param datas
     * @return
     */
    public static List<VDSLCustomPSDProfileBean> changeByteDataToBean(byte[] datas) {
        // null returns null. A buffer of two bytes or fewer returns an empty list.
        if (datas == null) {
            return null;
        }
        List<VDSLCustomPSDProfileBean> ruleList = new ArrayList<VDSLCustomPSDProfileBean>();
        int totalLen = datas.length;
        if (totalLen <= 2) {
            return ruleList;
        }

        DataInputStream In = new DataInputStream(new ByteArrayInputStream(datas));
        try {
            // Item个数(2 bytes)
            int itemNum = In.readShort();
            // The count is read as a signed short. Each item is then a 2-byte tone, a BDouble
            // value and 4 reserved bytes. If the buffer ends early, readShort throws EOFException.
            for (int k = 0; k < itemNum; k++) {
                VDSLCustomPSDProfileBean bean = new VDSLCustomPSDProfileBean();
                // 上行PSD音(Two bytes)
                int upPSDTone = In.readShort();
                bean.setUpPSDTone(upPSDTone);
                // 上行PSD值
                BaseDataBean.BDouble bDouble = new BaseDataBean.BDouble(6, 2);
                Object nullVal = null;
                bDouble.read(nullVal, In);

                bean.setUpPSDValue(bDouble.toDouble());

                // Skips the 4 reserved bytes that follow each value.
                In.skipBytes(4);

                ruleList.add(bean);
            }

        } catch (IOException e) {
            // A read failure is logged, and the beans parsed before it are still returned.
            LogUtil.error(e);
        }
        return ruleList;
    }

    /**
     * bean列表转成字节数据.
     * 
     * @return
     */
    private byte[] changeBeanToByteData(List<VDSLCustomPSDProfileBean> beansList) {
        // A null list gives null rather than an empty encoding.
        if (beansList == null) {
            return null;
        }

        ByteArrayOutputStream byteData = new ByteArrayOutputStream();
        DataOutputStream os = new DataOutputStream(byteData);

        byte[] rawData = null;

        try {
            // Item个数
            os.writeShort(beansList.size());

            for (int i = 0; i < beansList.size(); i++) {
                // The count written above is the list size, and null entries are skipped when
                // writing.
                VDSLCustomPSDProfileBean rule = beansList.get(i);
                if (rule == null) {
                    continue;
                }

                // 上行PSD音(Two bytes)
                os.writeShort(rule.getUpPSDTone());
                // 上行PSD值
                BaseDataBean.BDouble bDouble = new BaseDataBean.BDouble(6, 1);
                // The double is converted through its string form, so for example -30.0 is passed
                // as "-30.0".
                bDouble.setValueFromString(6, rule.getUpPSDValue() + "");
                Object nullVal = null;
                bDouble.write(nullVal, os);
                // 保留域(4 bytes)
                os.write(new byte[4]);
            }
            // The bytes are taken before os.close. If an IOException occurs earlier, rawData stays
            // null and null is returned.
            rawData = byteData.toByteArray();
            os.close();
        } catch (IOException e) {
            LogUtil.error(e);
        }

        return rawData;
    }

}
