/*
 * Provides a Swing dialog editor for a list of ingress/egress policy pairs of a PVC binding. Beans
 * are loaded into a two-column table model. getPanel lazily builds the add/delete toolbar and a
 * table whose cells are edited through combo boxes of the policy NameValue list. getData encodes
 * the current rows into a byte array; changeByteDataToBean decodes such an array, and setData uses
 * it only to produce a record-count summary. The static items list is shared by all instances and
 * by static decoding, and each constructor or initData call replaces it.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.LogUtil;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class PvcBindingFlowPolicyDialog extends DefaultDialogCellModel {

    /**
     * getPanel looks columns up by these strings, so they also act as the column identifiers.
     */
    public String[] strColumnNames = { ResourceManager.getMessage(this.getClass(), "ingressPolicyId"),
                          ResourceManager.getMessage(this.getClass(), "egressPolicyId") };
    private JButton btnNew;
    private JButton btnDel;
    
    private JTable table;
    /**
     * Upper limit enforced only by the add button.
     */
    private int maxRow;
    
    private JPanel rtnPanel = null;
    
    private List<PvcBindingFlowPolicyBean> pvcBindingFlowPolicyBeans = null;
    /**
     * Assigned through this.items in initData, so the latest dialog's list is what every instance
     * and the static name lookup see.
     */
    public static List<NameValue> items = new ArrayList<NameValue>();

    /**
     * Every cell is editable and reported as String, whatever the stored values are.
     */
    private PvcBindingFlowPolicyModel tableModel = new PvcBindingFlowPolicyModel(new Vector(), strColumnNames) {
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        public Class getColumnClass(int column) {
            return String.class;
        }

    };
    
    public PvcBindingFlowPolicyDialog(List<PvcBindingFlowPolicyBean> pvcBindingFlowPolicyBeans, List<NameValue> items, int maxRow) {
        this.maxRow = maxRow;
        initData(pvcBindingFlowPolicyBeans,items);
    }

    /**
     * Clears the rows and re-adds each bean; a null or empty list leaves the table empty. The list
     * reference is kept so that cancel can reload it.
     */
    public void initData(List<PvcBindingFlowPolicyBean> pvcBindingFlowPolicyBeans, List<NameValue> items){
        this.pvcBindingFlowPolicyBeans = pvcBindingFlowPolicyBeans;
        this.items = items;
        tableModel.clearData();
        
        if(pvcBindingFlowPolicyBeans==null || pvcBindingFlowPolicyBeans.isEmpty()){
            return;
        }
        for(PvcBindingFlowPolicyBean bean : pvcBindingFlowPolicyBeans){
            tableModel.addBean(bean);
        }
    }
    
    public List<PvcBindingFlowPolicyBean> getPvcBindingFlowPolicyBeans(){
        return tableModel.getAllBeans();
    }
    
    public JPanel getPanel() {
        // Built once and cached, so the listeners are attached only on the first call.
        if (rtnPanel != null)
            return rtnPanel;
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());

        // 创建加入按钮和删除按钮
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon(
                "com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(newActionListener);
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon(
                "com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(delActionListener);
        // Stays disabled until tableSelectionListener sees a selected row.
        btnDel.setEnabled(false);


        JToolBar panBtn = new JToolBar();
        panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
        panBtn.setFloatable(false);
        panBtn.add(btnNew);
        panBtn.add(btnDel);

        tableModel.addTableModelListener(tableModelListener);
        table = new JTable() {
            public TableCellEditor getCellEditor(int row, int column) {
                return super.getCellEditor(row, column);
            }
        };
        table.setModel(tableModel);
        TableFactory.initialTableSetting(table);
       
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]); // 入口策略列
        // Each column gets its own combo box over an array copied from items at build time, so a
        // later change to items does not reach these editors.
        tableColumn1.setCellEditor(new DefaultCellEditor(new JComboBox(items
                .toArray())));        
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
        
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]); // 出口策略列
        tableColumn2.setCellEditor(new DefaultCellEditor(new JComboBox(items
                .toArray())));
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

        table.getSelectionModel().addListSelectionListener(tableSelectionListener);
        
        JPanel panel = JPanelFactory.createPanel(new BorderLayout()); // 工具面板
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        panel.add(panBtn, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(table);
        panel.add(scrollPane, BorderLayout.CENTER);
        rtnPanel.add(panel, BorderLayout.CENTER);
        
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 600;
    }

    public int getDialogHeight() {
        return 450;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "flowPolicySetting");
    }

    public Object doOkAction() {
        return null;
    }

    /**
     * Reloads the bean list last passed to initData, discarding the rows edited in the table.
     */
    public void doCancelAction() {
        initData(pvcBindingFlowPolicyBeans,items);
    }

    public boolean validate() {
        return true;
    }

    private ActionListener newActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            // With maxRow 4 and four rows present, a message with the limit appended is shown and
            // no row is added.
            if(tableModel.getRowCount()>=maxRow){
                JOptionPane.showMessageDialog(null,ResourceManager.getMessage(this.getClass(), "reachMaxRows")+maxRow);
                return;
            }else{
				PvcBindingFlowPolicyBean bean = new PvcBindingFlowPolicyBean();
				// A new row defaults both sides to the first policy; with no policies its ids stay
				// 0 and its names null.
				if (items != null && items.size() > 0) {
					NameValue nameValue = items.get(0);
					// NameValue.value is parsed as a decimal integer; a non-numeric value throws
					// NumberFormatException.
					bean.setIngressPolicyId(Integer.valueOf(nameValue.value));
					bean.setIngressPolicyName(nameValue.name);
	
					bean.setEgressPolicyId(Integer.valueOf(nameValue.value));
					bean.setEgressPolicyName(nameValue.name);
				}
                 
                tableModel.addBean(bean);
            }

        }
    };
    
    private ActionListener delActionListener = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            DefaultTableModel model = TableUtil
                    .getTableActualModel(table);

            int[] rows = table.getSelectedRows();

            // Removes from the last selected index toward the first, so each removal leaves the
            // smaller indices still to be removed in place; a selection of [1, 3] removes row 3,
            // then row 1.
            for (int i = 0; i < rows.length; i++) {
                int s = rows[rows.length - 1 - i];
                if (s >= 0) {
                    model.removeRow(s);
                }
            }
        }
    };
    
    private TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            
        }
    };
    
    private ListSelectionListener tableSelectionListener = new ListSelectionListener(){
        @Override
        public void valueChanged(ListSelectionEvent e) {
            btnDel.setEnabled(table.getSelectedRowCount()>0);
        }
    };
    
    public Object setData(Object dataFromOtherWidget) {
        // Decodes only to count records: three records give "3" followed by the recordItems text,
        // zero gives an empty string, and a non-byte[] argument gives null.
        if (dataFromOtherWidget instanceof byte[]) {
            List<PvcBindingFlowPolicyBean> dataList = changeByteDataToBean((byte[]) dataFromOtherWidget);
            int size = dataList.size();
            return size == 0 ? "" : (size + ResourceManager.getMessage(this.getClass(), "recordItems"));
        }

        return null;
    }

    public byte[] getData() {  
        List<PvcBindingFlowPolicyBean> beans = tableModel.getAllBeans();
        return changeBeanToByteData(beans);
    }

    /**
     * Layout: byte 0 is a length field that is not read, byte 1 is the record count, then 12-byte
     * records with the ingress id at offset 1 and the egress id at offset 3. For example, {0,1,
     * 0,5,0,7, then 8 zeros} yields one bean with ingress 5 and egress 7. Arrays of two bytes or
     * fewer give an empty list.
     */
    public static List<PvcBindingFlowPolicyBean> changeByteDataToBean(byte[] datas) {
        
        if (datas == null) {
            return null;
        }

        List<PvcBindingFlowPolicyBean> ruleList = new ArrayList<PvcBindingFlowPolicyBean>();

        int totalLength = datas.length;
        if (totalLength <= 2) {
            return ruleList;
        }
        int fstLength = 1; // 数据长度字段长度
        int itemNumLength = 1; // 记录条数所占字节数
                
        // The count is read as a signed byte, so a value above 127 is negative and no records are
        // read. An array shorter than 2 + 12 × count makes arraycopy throw
        // IndexOutOfBoundsException.
        int itemNum = datas[1];
        int startIndex = fstLength+itemNumLength;        
        int beanLenth = 12; // 每条记录的字节数
       
        for (int i = 0; i < itemNum; i++) {
            PvcBindingFlowPolicyBean bean = new PvcBindingFlowPolicyBean();
            byte[] valueBytes = new byte[beanLenth];
            System.arraycopy(datas, startIndex + i * beanLenth,
                    valueBytes, 0, beanLenth);
            
            // Only the low byte of each id is read, unsigned, so ids come back intact only in
            // 0..255. For example, 200 reads back as 200.
            int ingressId = valueBytes[1] & 0xFF;
            int egressId = valueBytes[3] & 0xFF;
            bean.setIngressPolicyId(ingressId);
            bean.setEgressPolicyId(egressId);
            
            // Names come from the static items list; an id with no match gets a null name.
            bean.setIngressPolicyName(getPolicyNameById(ingressId));
            bean.setEgressPolicyName(getPolicyNameById(egressId));
            ruleList.add(bean);
        }
        return ruleList;
    }
    
    /**
     * Compares each value with the decimal string of the id and returns the first match.
     */
    private static String getPolicyNameById(int id){
        
        if(items==null || items.isEmpty()){
            return null;
        }
        
        for (NameValue nameValue : items) {
            if(nameValue.value.equals(String.valueOf(id))){
                return nameValue.name;
            }
        }
        
        return null;
    }
    
    /**
     * Writes a zero length byte, the count byte, and for each bean 0, ingress low byte, 0, egress
     * low byte and 8 zero bytes. One bean (5, 7) becomes 14 bytes that changeByteDataToBean reads
     * back as (5, 7).
     */
    private byte[] changeBeanToByteData(List<PvcBindingFlowPolicyBean> beansList) {// 把beansList转换为byte数组 并保存到byte[]中
        if (beansList == null) {
            return null;
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        try {
            // 数据长度
            byteOut.write(0);
            // Only the low byte of the size is kept, so 256 beans write a count of 0.
            byteOut.write((byte) beansList.size()); // 记录条数     1
            
            for (int i = 0; i < beansList.size(); i++) {
                PvcBindingFlowPolicyBean rule = beansList.get(i);
                if (rule != null) {
                    byteOut.write(0);
                    byteOut.write((byte) rule.getIngressPolicyId());
                    byteOut.write(0);
                    byteOut.write((byte) rule.getEgressPolicyId());
                    byte[] tmpByte = new byte[8];
                    byteOut.write(tmpByte);
                }
            }

        } catch (IOException ex) {
            // The error is logged and the bytes written so far are still returned.
            LogUtil.error(ex);
        }
        return byteOut.toByteArray();
    }
}
