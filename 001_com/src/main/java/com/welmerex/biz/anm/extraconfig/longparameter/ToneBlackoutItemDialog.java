/*
 * Dialog cell model for editing tone blackout ranges, each a begin and end tone index, in ADSL
 * downstream, ADSL upstream or VDSL form. The constructor picks the row limit and value range from
 * the type, then fills a ToneBlackoutItemModel through initData. getPanel builds the toolbar and
 * table once, and its add and delete listeners edit the model rows. getData packs the rows into
 * bytes. setData turns such bytes into a "begin:end, ..." summary string, validate requires begin
 * ≤ end, and doCancelAction reloads the list last given to initData.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.ToneBlackoutItemBean;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.WindowUtil;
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
 * Adsl上行频带屏蔽、Adsl下行频带屏蔽、Vdsl频带屏蔽窗口
 * 
 * 
 */
public class ToneBlackoutItemDialog extends DefaultDialogCellModel {
    
    /**
     * The constructor tests the type for equality, so any value other than ADSL downstream or ADSL
     * upstream is handled as VDSL.
     */
    public static final int TYPE_ADSL_DOWNSTREAM    = 0x1;

    public static final int TYPE_ADSL_UPSTREAM      = 0x2;

    public static final int TYPE_VDSL               = 0x4;



    /** 需要设置的表头 */
    public String[]         strColumnNames         = new String[2];

    private JButton         btnNew;

    private JButton         btnDel;

    /**
     * Row limit that the add button enforces: 8 for ADSL downstream and VDSL, 4 for ADSL upstream.
     */
    private int             maxRow;

    /**
     * Upper bound for both editor fields. The lower bound below is 0.
     */
    private int             maxValue;

    private int             minValue               = 0;

    private String          title;

    /**
     * Range text such as "(0~63)", appended to both column headers.
     */
    private String          rangeString;

    private JTable          table;

    /**
     * Cached panel, so getPanel builds its components only on the first call.
     */
    private JPanel          rtnPanel               = null;

    /**
     * List last handed to initData. It is kept by reference and is what cancel restores.
     */
    private List<ToneBlackoutItemBean>     toneBlackoutItemBeans = null;

    /** 自定义模型 */
    private ToneBlackoutItemModel   tableModel;

    /**
     * For example, TYPE_ADSL_UPSTREAM allows up to 4 rows with values 0..63, and the headers end
     * in "(0~63)".
     */
    public ToneBlackoutItemDialog(List<ToneBlackoutItemBean> toneBlackoutItemBeans, int type) {
        if (type == TYPE_ADSL_DOWNSTREAM) {
            this.maxRow = 8;
            this.maxValue = 511;
            this.rangeString = "(0~511)";
            this.title = ResourceManager.getMessage(getClass(), "title.adslToneBlackoutDownstreamItem");
        } else if (type == TYPE_ADSL_UPSTREAM) {
            this.maxRow = 4;
            this.maxValue = 63;
            this.rangeString = "(0~63)";
            this.title = ResourceManager.getMessage(getClass(), "title.adslToneBlackoutUpstreamItem");
        } else {
            this.maxRow = 8;
            this.maxValue = 8191;
            this.rangeString = "(0~8191)";
            this.title = ResourceManager.getMessage(getClass(), "title.vdslToneBlackoutItem");
        }
        // getPanel looks the columns up by these exact strings, so they must match the identifiers
        // given to the model below.
        strColumnNames[0] = ResourceManager.getMessage(getClass(), "col.beginToneindex") + rangeString;
        strColumnNames[1] = ResourceManager.getMessage(getClass(), "col.endToneindex") + rangeString;

        // The model must exist before initData, because initData starts by clearing it.
        tableModel = new ToneBlackoutItemModel(new Vector<ToneBlackoutItemBean>(), strColumnNames);
        initData(toneBlackoutItemBeans);
    }



    /**
     * Replaces all table rows with the given beans. A null or empty list leaves the table empty,
     * but the reference is still stored for cancel.
     */
    public void initData(List<ToneBlackoutItemBean> toneBlackoutItemBeans) {
        this.toneBlackoutItemBeans = toneBlackoutItemBeans;
        
        tableModel.clearData();
        if (toneBlackoutItemBeans == null || toneBlackoutItemBeans.isEmpty()) {
            return;
        }
        
        for (ToneBlackoutItemBean toneBlackoutItemBean : toneBlackoutItemBeans) {
            tableModel.addBean(toneBlackoutItemBean);
        }
    }

    
    
    public List<ToneBlackoutItemBean> getToneBlackoutItemBeans() {
        // Built from the current cells rather than the stored list. Empty cells come back as
        // 65535.
        return tableModel.getAllBeans();
    }

    public JPanel getPanel() {
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until the selection listener sees at least one selected row.
        btnDel.setEnabled(false);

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

        table.setModel(tableModel);
        // This standard JTable client property ends an active cell edit when the table loses
        // focus, so typed text reaches the model before buttons outside the table act.
        table.putClientProperty("terminateEditOnFocusLost", true); 
        TableFactory.initialTableSetting(table);

        // 第1列,第2列
        JTextField textField1 = TextFieldFactory.createIntegerRangeTextField(minValue, maxValue, 2);
        // JTable.getColumn throws IllegalArgumentException if no column has this identifier.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1) {

            // Returning true for every event lets a single click start editing, instead of the
            // double click that a text-field DefaultCellEditor requires by default.
            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());

        JTextField textField2 = TextFieldFactory.createIntegerRangeTextField(minValue, maxValue, 2);
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new DefaultCellEditor(textField2) {

            public boolean isCellEditable(EventObject eo) {
                return true;
            }
        });
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        table.getSelectionModel().addListSelectionListener(tableSelectionListener);

        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    private ActionListener newActionListener   = new ActionListener() {

                                                   public void actionPerformed(ActionEvent e) {
                                                       // Adding is refused once the limit is reached. The
                                                       // message text is followed by the limit number.
                                                       if (tableModel.getRowCount() >= maxRow) {
                                                           // 已经达到最大行数
                                                           JOptionPane.showMessageDialog(WindowUtil.getCurrentComponent(),
                                                               ResourceManager.getMessage(getClass(), "reachMaxRows") +
                                                                                             maxRow);
                                                           return;
                                                       }
                                                       // The new row shows whatever values a freshly built
                                                       // bean holds.
                                                       ToneBlackoutItemBean nm = new ToneBlackoutItemBean();
                                                       tableModel.addBean(nm);
                                                   }
                                               };

    private ActionListener delActionListener   = new ActionListener() {

                                                   public void actionPerformed(ActionEvent e) {
                                                       DefaultTableModel model = TableUtil.getTableActualModel(table);
                                                       int[] row = table.getSelectedRows();
                                                       for (int i = 0; i < row.length; i++) {
                                                           // Rows are removed from the highest selected index
                                                           // down, since getSelectedRows is ascending. For
                                                           // selection [1, 3], row 3 goes first, so row 1 keeps
                                                           // its index.
                                                           int s = row[row.length - 1 - i];
                                                           if (s >= 0) {
                                                               model.removeRow(s);
                                                           }
                                                       }
                                                   }
                                               };

    private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
                                                             public void valueChanged(ListSelectionEvent e) {
                                                                 // Keeps the delete button in step with the selection
                                                                 // after each change, including removals.
                                                                 btnDel.setEnabled(table.getSelectedRowCount() > 0);
                                                             }
                                                         };

    public String getDialogTitle() {
        return title;
    }

    public Object doOkAction() {
        return null;
    }

    public void doCancelAction() {
        // Discards table edits by reloading the list last passed to initData.
        initData(toneBlackoutItemBeans);
    }

    public boolean validate() {
        // Stops at the first row whose begin exceeds its end, for example 10 and 5, shows the
        // error and returns false. An empty begin cell reads as 65535, so it fails against any
        // filled end below that.
        List<ToneBlackoutItemBean> result = tableModel.getAllBeans();
        for (ToneBlackoutItemBean r : result) {
            if (r.getBeginToneIndex() > r.getEndToneIndex()) {
                String msg = ResourceManager.getMessage(getClass(), "toneBlackoutError");
                JideOptionPaneFactory.createDetailsDialog(msg);
                return false;
            }
        }
        return true;
    }
    
    
    public Object setData(Object obj) {
        // Anything other than a non-empty byte array gives "". For items (1,4) and (8,9) the
        // builder holds "1:4, 8:9, " and the substring removes the trailing ", ".
        if (obj instanceof byte[]) {
            byte[] data = (byte[]) obj;
            List<ToneBlackoutItemBean> list = changeByteDataToBean(data);
            StringBuilder sb = new StringBuilder();
            if(list.size()>0){
                for (ToneBlackoutItemBean bean : list) {
                    sb.append(bean.getBeginToneIndex());
                    sb.append(":");
                    sb.append(bean.getEndToneIndex());
                    sb.append(", ");
                }
                return sb.toString().substring(0, sb.length()-2);
            }
        }
        return "";
    }

    /**
     * Serialises the current cells, so empty cells are written as 65535.
     */
    public byte[] getData() {
        List<ToneBlackoutItemBean> beans = tableModel.getAllBeans();
        return changeBeanToByteData(beans);
    }
    

    /**
     * 将byte数组数据转换成bean对象
     */
    public static List<ToneBlackoutItemBean> changeByteDataToBean(byte[] buff) {
        // A null buffer gives null. A buffer of two bytes or fewer, such as the two-byte count
        // alone, gives an empty list.
        if (buff == null) {
            return null;
        }
        List<ToneBlackoutItemBean> ruleList = new ArrayList<ToneBlackoutItemBean>();
        int totalLength = buff.length;
        if (totalLength <= 2) {
            return ruleList;
        }
        DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(buff));
        try {
            // Layout: a 2-byte count, then 8 bytes per item made of begin, end and 4 padding
            // bytes. readShort is signed, so a stored 65535 is read back as -1.
            int itemNum = inStream.readShort();
            for (int i = 0; i < itemNum; i++) {
                ToneBlackoutItemBean bean = new ToneBlackoutItemBean();

                int blackStart = inStream.readShort();
                bean.setBeginToneIndex(blackStart);
                
                int blackEnd = inStream.readShort();
                bean.setEndToneIndex(blackEnd);
                
                // Skips the 4 padding bytes that changeBeanToByteData writes after each pair.
                inStream.skip(4);

                ruleList.add(bean);
            }
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return ruleList;
    }


    /**
     * 将列表对象转换成byte数组数据
     */
    private byte[] changeBeanToByteData(List<ToneBlackoutItemBean> beansList) {
        // A null list gives null instead of bytes.
        if (beansList == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(out);
        byte[] rawData = null;
        try {
            // For the single item 5..10 the output is the 10 bytes 00 01 00 05 00 0A 00 00 00 00.
            stream.writeShort(beansList.size());
            for (int i = 0; i < beansList.size(); i++) {
                ToneBlackoutItemBean bean = beansList.get(i);
                if (bean != null) {
                    // writeShort keeps only the low 16 bits, so the empty-cell value 65535 is
                    // written as FF FF.
                    stream.writeShort(bean.getBeginToneIndex());
                    stream.writeShort(bean.getEndToneIndex());
                    stream.write(new byte[4]);
                }
            }
            rawData = out.toByteArray();
            stream.close();
        } catch (IOException ex) {
            LogUtil.error(ex);
        }
        return rawData;
    }
}
