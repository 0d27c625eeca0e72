/*
 * Provides a dialog cell editor for a list of entries, each holding two policy ids and two rule
 * ids, and converts that list to and from a byte array. setData parses bytes into servers,
 * getPanel builds the table once and refills it from servers on every call, doOkAction copies
 * table rows back into servers, and getData writes servers out. The table is only a working copy
 * until OK is pressed. The column editors take their models from the policy and rule elements, so
 * those setters must run before the first getPanel, or updateTempElement must be called
 * afterwards.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.factory.JScrollPaneFactory;
import com.welmerex.component.factory.MatteBorderFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.table.cellcomponent.SelectCellEditor;
import com.welmerex.component.table.cellcomponent.SelectCellRenderer;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.DialogCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * 用于配置PVC绑定流策略的弹窗窗口类
 *
 */
public class PvcBindingFlowPolicyDialog extends DialogCellModel {
    /** 获取消息管理 */
    private static ResourceBundle   bundle = NbBundle.getBundle(PvcBindingFlowPolicyDialog.class);

    private Logger                logger = Logger.getLogger(PvcBindingFlowPolicyDialog.class);

    private String                strTitle = bundle.getString("title.PvcBindingFlowPolicyDialog");     //弹窗名称

    /**
     * Column order fixes the indexes used everywhere: 0 up policy, 1 down policy, 2 up rule, 3
     * down rule.
     */
    private String[]              strColumnNames = new String[] {                            //表格列名
                                                 bundle.getString("col.upPolicyId"), 
                                                 bundle.getString("col.downPolicyId"),
                                                 bundle.getString("col.upRule"), 
                                                 bundle.getString("col.downRule")};

    /**
     * Default empty elements; the column editors take their cell models from whichever element is
     * set when initPanel or updateTempElement runs.
     */
    private FieldElement tempPolicyElement                             = new FieldElement();
    private FieldElement tempRuleElement                               = new FieldElement();
    /**
     * Upper bound on rows, default 8. Only the add button enforces it; rows loaded through setData
     * are all shown.
     */
    private int maxRow = 8;

    private JButton                 btnNew, btnDel;
    private SortableTable           table;
    private javax.swing.JPanel        rtnPanel;
    /**
     * Last loaded or confirmed entries. It stays null until setData or doOkAction runs, and a null
     * list leaves the table empty.
     */
    private List<FlowPolicyBean>    servers;

    public PvcBindingFlowPolicyDialog(){

    }

    @Override
    public JPanel getPanel() {
        // The panel is built once, but the table is reloaded from servers on every call, so
        // unconfirmed edits from an earlier opening are dropped.
        if (rtnPanel == null) {
            rtnPanel = initPanel();
        }
        setTableData(servers);
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 450;
    }

    public int getDialogHeight() {
        return 300;
    }

    public String getDialogTitle() {
        return strTitle;
    }
    
    protected void setTempPolicElement(FieldElement tempPolicElement) {		
		this.tempPolicyElement = tempPolicElement;
	}
    
    protected void setTempRuleElement(FieldElement tempRuleElement) {
		this.tempRuleElement = tempRuleElement;
	}

    public void setMaxRow(int maxRow) {
    	this.maxRow = maxRow;
    }
    
	/**
	 * Each cell is converted through toString and Integer.valueOf, and an empty cell becomes 0. A
	 * non-numeric value throws NumberFormatException.
	 */
	public Object doOkAction() {
        List<FlowPolicyBean> resultServers = new ArrayList<FlowPolicyBean>();
        DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
        for(int i=0;i<tableModel.getRowCount();i++) {
            FlowPolicyBean bean = new FlowPolicyBean();
            Object upPolicyId = tableModel.getValueAt(i, 0);
            if (upPolicyId == null) {
            	bean.upPolicyId = 0;
            }else {
            	bean.upPolicyId = Integer.valueOf(upPolicyId.toString()); 
            }
            
            Object downPolicyId = tableModel.getValueAt(i, 1);
            if (downPolicyId == null) {
            	bean.downPolicyId = 0;
            }else {
            	bean.downPolicyId = Integer.valueOf(downPolicyId.toString());
            }
            
            Object upRuleId = tableModel.getValueAt(i, 2);
            if (upRuleId == null) { 	
            	bean.upRule = 0;
            }else {
            	bean.upRule = Integer.valueOf(upRuleId.toString());
            }
           
            Object downRuleId = tableModel.getValueAt(i, 3);
            if (downRuleId == null) {		
            	bean.downRule = 0;
            }else {
            	bean.downRule = Integer.valueOf(downRuleId.toString());
            }
            
            resultServers.add(bean);
        }
        // The old list is replaced, not merged, so rows deleted in the table disappear from
        // getData's output.
        servers = resultServers;
        String showString = bundle.getString("msg.result");
        // Returns the bundle message with {param1} replaced by the entry count; for example, 3
        // rows give 3.
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

	/**
	 * Leaves servers unchanged, so the next getPanel shows the last loaded or confirmed data
	 * again.
	 */
	public void doCancelAction() {

    }

	/**
	 * Reads the format getData writes: a 2-byte unsigned count, then for each entry four 2-byte
	 * signed values and 4 reserved bytes, 12 bytes in all. Two entries take 2 + 24 = 26 bytes.
	 */
	public Object setData(Object value) {
        if (value instanceof byte[]) {
            DataInputStream inStream;
            try {
                inStream = new DataInputStream(new ByteArrayInputStream((byte[])value));
                List<FlowPolicyBean> serverList = new ArrayList<FlowPolicyBean>();
                int serverCount = inStream.readUnsignedShort();
                for (int i = 0; i < serverCount; i++) {
                    FlowPolicyBean server = new FlowPolicyBean();
                    // readShort sign-extends, so a stored field above 32767 reads back as a
                    // negative int.
                    server.upPolicyId = inStream.readShort(); 
                    server.downPolicyId = inStream.readShort(); 
                    server.upRule = inStream.readShort();
                    server.downRule = inStream.readShort();
                    serverList.add(server);
                    // If fewer than 4 reserved bytes remain, the entry just read is kept and the
                    // loop stops. A stream that ends inside the four values throws EOFException
                    // instead, and the catch below empties the whole list.
                    if (inStream.skip(4) < 4) {//跳过保留字段
                        break;
                    }
                }
                inStream.close();
                servers = serverList;
            }catch (IOException ex) {
                logger.error(ex, ex);
                servers = new ArrayList<FlowPolicyBean>();
            }
        } else {
            // Anything other than a byte array, including null, empties the list.
            servers = new ArrayList<FlowPolicyBean>();
        }
        
        String showString = bundle.getString("msg.result");
        return showString.replace("{param1}", String.valueOf(servers.size()));
    }

    @Override
	public byte[] getData() {
        // With servers null the result is two zero bytes, which setData reads as a count of 0.
        byte[] rawData = new byte[2];
        try {
            if (servers == null) {
                return rawData;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream outStream = new DataOutputStream(out);
            // writeShort keeps only the low 16 bits of each int, matching the 2-byte fields
            // setData reads.
            outStream.writeShort(servers.size());
            for (FlowPolicyBean bean : servers) {
                outStream.writeShort(bean.upPolicyId);
                outStream.writeShort(bean.downPolicyId);
                outStream.writeShort(bean.upRule);
                outStream.writeShort(bean.downRule);
                // Four zero bytes fill the reserved field that setData skips.
                outStream.write(new byte[4]);
            }
            rawData = out.toByteArray();
            outStream.close();
        } catch (IOException ex) {
            // rawData is replaced only after all entries are written, so a failure during writing
            // still returns the 2-byte array.
            logger.error(ex, ex);
        }

        return rawData;
    }

    /**
     * Clears all rows first, so reloading never appends to old rows.
     */
    private void setTableData(List<FlowPolicyBean> serverList) {
        DefaultTableModel model = TableUtil.getTableActualModel(table);
        while(model.getRowCount()>0) {
            model.removeRow(0);
        }

        if(serverList != null) {
            for(FlowPolicyBean bean :serverList) {
                model.addRow(new Object[] { 
                        bean.upPolicyId, 
                        bean.downPolicyId, 
                        bean.upRule, 
                        bean.downRule });
            }
           
        }

    }

    private JPanel initPanel() {
        table = new SortableTable(new DefaultTableModel(strColumnNames, 0));
        TableFactory.initialSortableTableSetting(table);
        // Sorting is off, so the view row indexes used by the delete button match the model
        // indexes it removes.
        table.setSortable(false);
        // Makes an open cell editor commit when focus leaves the table, so a value chosen just
        // before OK is in the model that doOkAction reads.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        TableColumn column0 = table.getColumnModel().getColumn(0);
		JComboBox comboBox0 = JComboboxFactory.createCombobox();
		comboBox0.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor0 = new SelectCellEditor(comboBox0);
		// Columns 0 and 1 both take their model from tempPolicyElement, and columns 2 and 3 from
		// tempRuleElement. Each cell model must be a SelectCellModel for the renderer cast to
		// succeed.
		AbstractCellModel cellModel0 = tempPolicyElement.getCellModel();
		cellEditor0.setCellModel(cellModel0);
		column0.setCellEditor(cellEditor0);
		column0.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel0));
		column0.setPreferredWidth(100);
		
		TableColumn column1 = table.getColumnModel().getColumn(1);
		JComboBox comboBox1 = JComboboxFactory.createCombobox();
		comboBox1.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor1 = new SelectCellEditor(comboBox1);
		AbstractCellModel cellModel1 = tempPolicyElement.getCellModel();
		cellEditor1.setCellModel(cellModel1);
		column1.setCellEditor(cellEditor1);
		column1.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel1));
		column1.setPreferredWidth(100);
		
		TableColumn column2 = table.getColumnModel().getColumn(2);
		JComboBox comboBox2 = JComboboxFactory.createCombobox();
		comboBox2.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
		AbstractCellModel cellModel2 = tempRuleElement.getCellModel();
		cellEditor2.setCellModel(cellModel2);
		column2.setCellEditor(cellEditor2);
		column2.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel2));
		column2.setPreferredWidth(100);
		
		TableColumn column3 = table.getColumnModel().getColumn(3);
		JComboBox comboBox3 = JComboboxFactory.createCombobox();
		comboBox3.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor3 = new SelectCellEditor(comboBox3);
		AbstractCellModel cellModel3 = tempRuleElement.getCellModel();
		cellEditor3.setCellModel(cellModel3);
		column3.setCellEditor(cellEditor3);
		column3.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel3));
		column3.setPreferredWidth(100);

        JPanel pan = new JPanel(new BorderLayout());
        JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table,
                MatteBorderFactory.createMatteBorder(5));

        // 使用页面统一的边框，并能够加入滚动条
        pan.add(scrollPaneTable, BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
			public void valueChanged(ListSelectionEvent e) {
                // Delete is enabled only while at least one row is selected.
                btnDel.setEnabled(table.getSelectedRowCount() > 0);
            }
        });

        // 添加
        btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
        btnNew.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                // Adding stops at maxRow rows, and also while the last row's column 0 is empty.
                // With 3 rows, x is 2 and the new row, index 3, is selected.
                if(model.getRowCount() >= maxRow) {
                    return;
                }
                
                int x = model.getRowCount()-1;
                if(x>=0) {
                    Object dstIp = model.getValueAt(x, 0); 
                    
                    if (dstIp == null) {
                        return;
                    }
                }
                
                // New rows start as four zeros, the same value doOkAction uses for empty cells.
                model.addRow(new Object[] { 
                        0, 0, 0, 0 });

                table.getSelectionModel().setSelectionInterval(x + 1, x + 1);
            }
        });

        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
        btnDel.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    // Rows are removed from the last selected index down, so earlier indexes stay
                    // valid; a selection of 1 and 3 removes 3, then 1.
                    int s = rows[rows.length - 1 - i];
                    if (s >= 0) {
                        model.removeRow(s);
                    }
                }
            }
        });

        // Starts disabled because nothing is selected when the panel is first built.
        btnDel.setEnabled(false);

        JToolBar panBtn = new JToolBar();
        panBtn.add(btnNew);
        panBtn.add(btnDel);
        panBtn.setFloatable(false);
        pan.add(panBtn, BorderLayout.NORTH);
        return pan;
    }

    /**
     * 数据校验，始终通过
     */
	public boolean validate() {
        return true;
    }

    /**
     * Fields are ints in memory, but getData writes only 16 bits of each.
     */
    private static class FlowPolicyBean{
        private int upPolicyId;
        private int downPolicyId;
        private int upRule;
        private int downRule;
    }
    
    /**
     * Rebuilds all four column editors and renderers from the current temp elements, for use once
     * the table exists and the setters have changed them. If initPanel has not run, table is null
     * and the resulting exception is only logged.
     */
    public void updateTempElement() {
		try {
			 TableColumn column0 = table.getColumnModel().getColumn(0);
			JComboBox comboBox0 = JComboboxFactory.createCombobox();
			comboBox0.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor0 = new SelectCellEditor(comboBox0);
			AbstractCellModel cellModel0 = tempPolicyElement.getCellModel();
			cellEditor0.setCellModel(cellModel0);
			column0.setCellEditor(cellEditor0);
			column0.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel0));
			
			TableColumn column1 = table.getColumnModel().getColumn(1);
			JComboBox comboBox1 = JComboboxFactory.createCombobox();
			comboBox1.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor1 = new SelectCellEditor(comboBox1);
			AbstractCellModel cellModel1 = tempPolicyElement.getCellModel();
			cellEditor1.setCellModel(cellModel1);
			column1.setCellEditor(cellEditor1);
			column1.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel1));
			
			TableColumn column2 = table.getColumnModel().getColumn(2);
			JComboBox comboBox2 = JComboboxFactory.createCombobox();
			comboBox2.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
			AbstractCellModel cellModel2 = tempRuleElement.getCellModel();
			cellEditor2.setCellModel(cellModel2);
			column2.setCellEditor(cellEditor2);
			column2.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel2));
			
			TableColumn column3 = table.getColumnModel().getColumn(3);
			JComboBox comboBox3 = JComboboxFactory.createCombobox();
			comboBox3.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor3 = new SelectCellEditor(comboBox3);
			AbstractCellModel cellModel3 = tempRuleElement.getCellModel();
			cellEditor3.setCellModel(cellModel3);
			column3.setCellEditor(cellEditor3);
			column3.setCellRenderer(new SelectCellRenderer((SelectCellModel) cellModel3));
		} catch (Exception ex) {
                logger.error(ex, ex);
            }
    }

}
