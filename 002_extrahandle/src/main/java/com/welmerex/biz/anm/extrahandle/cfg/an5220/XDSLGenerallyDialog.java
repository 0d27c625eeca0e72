/*
 * Edits a list of two-integer records in a table shown inside a dialog cell, and converts them to
 * and from a byte layout. The constructor builds an empty XDSLGenerallyModel and fills it through
 * initData. getPanel lazily builds the toolbar and the table over that model, and gives the first
 * two columns integer-range editors from paramRanges. The add and delete buttons change model
 * rows, validate checks each row through the optional IXDSLGenerallyValidate, and getData
 * serializes the current rows with changeBeanToByteData. The static changeByteDataToBean parses
 * that layout back into beans for callers that load a cell value before editing.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * 
 * 通用的配置对话框
 * 
 * 
 */
public class XDSLGenerallyDialog extends DefaultDialogCellModel {
    /**
     * Column headers. The first two are also looked up as table column identifiers in getPanel and
     * put into validation messages, so at least two are required.
     */
    public String[]         strColumnNames;

    /**
     * Upper bound on rows: the add button refuses to add once the model holds this many rows or
     * more.
     */
    private int             maxRow;

    private String          title;

    /**
     * Built on the first getPanel call and returned as is afterwards, so the table and buttons are
     * created once per dialog instance.
     */
    private JPanel          rtnPanel     = null;

    private JButton         btnNew;
    private JButton         btnDel;
    private JTable          table;

    /**
     * List last handed to initData, kept so that doCancelAction can rebuild the rows from it;
     * table edits go to the model, not to this list.
     */
    private List<XDSLGenerallyBean> xDSLGenerallyBeans = null;

    private XDSLGenerallyModel      tableModel;
    
    /**
     * Template for rows added by the add button. addBean copies its two params into a fresh row
     * array, so later edits to a row do not touch this bean.
     */
    private final XDSLGenerallyBean defaultBean;
    
    /**
     * Optional per-row check; when null, validate accepts every row.
     */
    private IXDSLGenerallyValidate validate;

    /** 各个参数所应取的值的范围 */
    private List<Integer[]> paramRanges;

    public XDSLGenerallyDialog(List<XDSLGenerallyBean> beans,
            String[] strColumnNames, int maxrow, List<Integer[]> paramRanges,
            String title, XDSLGenerallyBean defaultBean,IXDSLGenerallyValidate validate) {
        this.strColumnNames = strColumnNames;
        this.maxRow = maxrow;

        this.paramRanges = paramRanges;

        this.title = title;
        this.defaultBean = defaultBean;
        this.validate = validate;
        
        // The model starts with no rows but already has the column names, so initData can append
        // rows right away.
        this.tableModel = new XDSLGenerallyModel(new Vector<XDSLGenerallyBean>(),
                strColumnNames);
        this.initData(beans);
    }

    /**
     * Replaces all rows with one row per non-null bean. A null or empty list leaves the table
     * empty, as happens after changeByteDataToBean returns null for a null cell value.
     */
    public void initData(List<XDSLGenerallyBean> beans) {
        this.xDSLGenerallyBeans = beans;
        // 初始化显示数据
        this.tableModel.clearData();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        for (XDSLGenerallyBean bean : beans) {
            this.tableModel.addBean(bean);
        }
    }
    
    /**
     * Returns new beans rebuilt from the current rows, so edits made in the table are included and
     * the list passed to initData is not.
     */
    public List<XDSLGenerallyBean> getXDSLGenerallyBeans(){
        return this.tableModel.getAllBeans();
    }

    private ActionListener newActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {

            // The limit is checked before adding: with maxRow 16 and 16 rows, a click shows the
            // limit message followed by 16 and adds nothing.
            if (XDSLGenerallyDialog.this.tableModel.getRowCount() >= maxRow) {
               JOptionPane.showMessageDialog(null, ResourceManager
                        .getMessage(getClass(), "reachMaxRows")
                        + maxRow);
                return;
            }

            tableModel.addBean(defaultBean);

        }
    };

    private ActionListener delActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            final DefaultTableModel model = TableUtil.getTableActualModel(table);
            int[] rows = table.getSelectedRows();   
            //因为可以多选,如果从第一行开始删除,后面的索引会乱掉,所以从大到小删
            for (int i = 0; i < rows.length; i++) {
                // For a selection {1, 3}, getSelectedRows returns ascending indexes, so this
                // removes row 3 first and then row 1.
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }   
        }
    };

    /**
     * 刷行表格选择监听器
     */
    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {

            // Delete is enabled only while at least one row is selected, which matches its
            // disabled state when the panel is first built.
            btnDel.setEnabled(table.getSelectedRowCount() > 0);

        }
    };

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return this.title;
    }

    public JPanel getPanel() {

        if (rtnPanel != null) return rtnPanel;

        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(this.newActionListener);

        btnDel = JButtonFactory.createButton(IconFactory
                .getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(this.delActionListener);
        btnDel.setEnabled(false);

        // 按钮工具栏
        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        table = new JTable() {
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }
        };
        table.setModel(this.tableModel);
        
        //表格失去焦点的时候直接结束
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); 
        
        TableFactory.initialTableSetting(table);
        // 第一列单元格处理
        // 编辑器

        JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(this.paramRanges
                 .get(0)[0], this.paramRanges.get(0)[1], 2) ;
        // Columns are fetched by header text, so strColumnNames must match the model's column
        // names. Each editor is bounded by a paramRanges entry (0 here, 1 below), and each entry
        // must hold a lower and an upper bound.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        // Returning true lets any event start editing, not only the double click that
        // DefaultCellEditor requires by default for a text field.
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        // 第二列单元格处理
        // 编辑器
        JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(this.paramRanges.get(1)[0], this.paramRanges.get(1)[1], 2) ;
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        // This listener keeps the delete button state in step with the selection.
        table.getSelectionModel().addListSelectionListener(
                this.tableSelectionListener);

        //布局

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);

        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);

        return rtnPanel;
    }

    @Override
    public Object doOkAction() {
        return null;
    }
    
    /**
     * Rebuilds the rows from the list kept by the last initData call, discarding adds, deletions
     * and edits made since then.
     */
    public void doCancelAction() {
        //即使取消操作也进行数据校正
        initData(xDSLGenerallyBeans);
    }

    @Override
    public boolean validate() {
       if(validate== null){
           return true;
       }
       // Rows are checked in order and the first failing row stops the loop. Its message gets the
       // 1-based row number (index 2 gives {row} = 3) plus the first two column headers.
       List<XDSLGenerallyBean> beans = this.tableModel.getAllBeans();
       for(int i = 0;i<beans.size();i++){
           XDSLGenerallyBean bean = beans.get(i);
           if(!validate.validate(bean)){
               Map<String, String> replaceMap = new HashMap<String, String>();
               replaceMap.put("{row}", (i+1)+"");
               replaceMap.put("{param1}", strColumnNames[0]);
               replaceMap.put("{param2}", strColumnNames[1]);
              JideOptionPaneFactory.createDetailsDialog(validate.getShowStr(replaceMap));
               return false;
           }
       }
       return true;
    }

    /**
     * Parses a byte[] value and returns a label made of the record count followed by the
     * recordItems message; for example, 3 records give "3" plus that text. Any other value counts
     * as zero records, and the table rows are not changed here.
     */
    public Object setData(Object value) {
        List<XDSLGenerallyBean> beans;
        if (value instanceof byte[]) {
            beans = changeByteDataToBean((byte[]) value);
        } else {
            beans = new ArrayList<XDSLGenerallyBean>();
        }
        int size = beans.size();
        return size + ResourceManager.getMessage(this.getClass(), "recordItems");
    }

    @Override
    public byte[] getData() {
        // Serializes what the table currently shows, so edits not yet saved are included.
        List<XDSLGenerallyBean> beans = this.tableModel.getAllBeans();
        return this.changeBeanToByteData(beans);
    }

    /**
     * 将字节数据解析为记录列表：2字节记录数，每条记录为2字节参数1、2字节参数2及4字节保留
     * 
     * @param datas
     * @return
     */
    public static List<XDSLGenerallyBean> changeByteDataToBean(byte[] datas) {

        // A null input yields null rather than an empty list; initData treats both as no rows.
        if (datas == null) {
            return null;
        }

        List<XDSLGenerallyBean> ruleList = new ArrayList<XDSLGenerallyBean>();

        int totalLength = datas.length;

        // Two bytes or fewer can hold at most the count, so the result is empty. The two-byte
        // placeholder written by the RFI handler's beforeSend therefore gives no records.
        if (totalLength <= 2) {
            return ruleList;
        }

        DataInputStream inStream = new DataInputStream(
                new ByteArrayInputStream(datas));

        try {
            // Each record takes 8 bytes. With count 1, param1 5 and param2 10 are read as two
            // shorts and the next four bytes are skipped, for 10 bytes in all.
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {

                XDSLGenerallyBean bean = new XDSLGenerallyBean();
                int param1 = inStream.readShort();
                bean.setParam1(param1);
                int param2 = inStream.readShort();
                bean.setParam2(param2);

                inStream.skip(4);
                ruleList.add(bean);
            }

        } catch (IOException ex) {
            // A read past the end arrives here as an IOException; it is logged and the records
            // parsed so far are returned.
            LogUtil.error(ex);
        }

        return ruleList;
    }

    /**
     * Writes the layout that changeByteDataToBean reads: a short count, then for each bean two
     * shorts and four zero bytes. A null input yields null.
     */
    private byte[] changeBeanToByteData(List<XDSLGenerallyBean> beansList) {

        if (beansList == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = null;
        stream = new DataOutputStream(out);
        byte[] rawData = null;

        try {
            stream.writeShort(beansList.size());

            for (int i = 0; i < beansList.size(); i++) {

                XDSLGenerallyBean bean = beansList.get(i);
                if (bean != null) {
                    stream.writeShort(bean.getParam1());
                    stream.writeShort(bean.getParam2());
                    stream.write(new byte[4]);
                }
            }

            // The bytes are taken before close. On an IOException rawData stays null and null is
            // returned.
            rawData = out.toByteArray();
            stream.close();

        } catch (IOException ex) {
            LogUtil.error(ex);
        }

        return rawData;
    }
}
