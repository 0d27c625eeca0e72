/*
 * Cell dialog that edits a list of flow policy entries, each holding a direction, a policy id and
 * a rule id, kept in `servers`. setData parses a byte array into that list and getData writes it
 * back in the same layout: an unsigned short count, then for each entry three shorts followed by 8
 * reserved bytes. getPanel builds the table once and refills it from `servers` on every call.
 * doOkAction copies the table rows back into `servers`, while cancel leaves `servers` unchanged.
 * setData and doOkAction both return a bundle message with the entry count filled in. The policy
 * and rule columns take their select models from the two temp field elements.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.cfg.PvcBindingFlowPolicyDialog;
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
import com.welmerex.interfaces.table.SelectItem;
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
 * PVC绑定流策略配置对话框
 */
public class FlowPolicy5520Dialog extends DialogCellModel {
	private static ResourceBundle bundle = NbBundle.getBundle(FlowPolicy5520Dialog.class);
	private Logger logger = Logger.getLogger(PvcBindingFlowPolicyDialog.class);
	private String strTitle = bundle.getString("title.PvcBindingFlowPolicyDialog");
	private String[] strColumnNames = {
		bundle.getString("col.Direction"),
		bundle.getString("col.PolicyId"),
		bundle.getString("col.RuleId"),};
	/**
	 * The setters replace these defaults. initPanel and updateTempElement cast their cell models
	 * to SelectCellModel, so replacements should carry a select cell model before the panel is
	 * built.
	 */
	private FieldElement tempPolicyElement = new FieldElement();
	private FieldElement tempRuleElement = new FieldElement();
	/**
	 * Checked only by the add button; entries loaded through setData are shown whatever their
	 * number.
	 */
	private int maxRow = 4;

	private JButton btnNew;
	private JButton btnDel;
	private SortableTable table;
	private JPanel rtnPanel;
	private List<FlowPolicyBean> servers;

	@Override
	public JPanel getPanel() {
		// The panel is built once and then reused. Refilling from `servers` each time means edits
		// dropped by cancel do not reappear, because only doOkAction updates `servers`.
		if(rtnPanel == null){
			rtnPanel = initPanel();
		}
		
		setTableData(servers);
		return rtnPanel;
	}

	public int getDialogWidth() {
		return 450;
	}

	public int getDialogHeight() {
		return  300;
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

	public void setMaxRow(int maxRow){
		this.maxRow = maxRow;
	}
	
	public Object doOkAction() {
		// For each table row, a null cell becomes 0 and any other value is parsed from its
		// toString. For example, Integer 1 gives "1", which gives 1; a non-numeric cell throws
		// NumberFormatException.
		List<FlowPolicyBean> resultServers = new ArrayList();
		DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
		for(int i = 0; i < tableModel.getRowCount(); i++){
			FlowPolicyBean bean = new FlowPolicyBean();

			Object direction = tableModel.getValueAt(i, 0);
			if(direction == null){
				bean.direction = 0;
			}else{
				bean.direction = Integer.valueOf(direction.toString());
			}

			Object policyId = tableModel.getValueAt(i, 1);
			if(policyId == null){
				bean.policyId = 0;
			}else{
				bean.policyId = Integer.valueOf(policyId.toString());
			}

			Object ruleId = tableModel.getValueAt(i, 2);
			if(ruleId == null){
				bean.ruleId = 0;
			}else{
				bean.ruleId = Integer.valueOf(ruleId.toString());
			}

			resultServers.add(bean);
		}

		servers = resultServers;
		String showString = bundle.getString("msg.result");
		// Fills the {param1} placeholder with the entry count, so three rows put "3" in the
		// message.
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}

	public void doCancelAction() {
	}

	public Object setData(Object value) {
		// Any value that is not a byte array, including null, gives an empty list.
		if(value instanceof byte[]){
			try {
				DataInputStream inStream = new DataInputStream(new ByteArrayInputStream((byte[])value));
				List<FlowPolicyBean> serverList = new ArrayList();
				// One entry takes 2 + 3×2 + 8 = 16 bytes in all: the count, then three shorts and
				// the reserved block.
				int serverCount = inStream.readUnsignedShort();
				for(int i = 0; i < serverCount; i++){
					FlowPolicyBean server = new FlowPolicyBean();
					server.direction = inStream.readShort();
					server.policyId = inStream.readShort();
					server.ruleId = inStream.readShort();
					serverList.add(server);
					// 每条记录后跟8字节保留字段
					if(inStream.skip(8) < 8){
						break;
					}
				}
				inStream.close();
				servers = serverList;
			} catch (IOException ex) {
				// After any read error, the whole list is replaced by an empty one, so the count
				// shown is 0.
				logger.error(ex, ex);
				servers = new ArrayList<FlowPolicyBean>();
			}
		}else{
			servers = new ArrayList<FlowPolicyBean>();
		}
		
		String showString = bundle.getString("msg.result");
		return showString.replace("{param1}", String.valueOf(servers.size()));
	}
	
	public byte[] getData() {
		// Returned as is when `servers` is null or writing fails: a 2-byte count of zero, in the
		// layout setData reads.
		byte[] rawData = new byte[2];
		try {
			if(servers == null){
				return rawData;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream outStream = new DataOutputStream(out);

			// writeShort keeps only the low 16 bits of the size, matching the unsigned short that
			// setData reads.
			outStream.writeShort(servers.size());

			for(FlowPolicyBean bean : servers){
				outStream.writeShort(bean.direction);
				outStream.writeShort(bean.policyId);
				outStream.writeShort(bean.ruleId);
				// Eight zero bytes per entry fill the reserved block that setData skips.
				outStream.write(new byte[8]);
			}

			rawData = out.toByteArray();
			outStream.close();
		} catch (IOException ex) {
			logger.error(ex, ex);
		}
		return rawData;
	}

	private void setTableData(List<FlowPolicyBean> serverList) {
		DefaultTableModel model = TableUtil.getTableActualModel(table);
		// Clears every old row first so refills do not pile up rows.
		while(model.getRowCount() > 0){
			model.removeRow(0);
		}
		if(serverList != null){
			for(FlowPolicyBean bean : serverList){
				model.addRow(new Object[]{
					bean.direction,
					bean.policyId,
					bean.ruleId,
				});
			}
		}
		
	}

	private JPanel initPanel() {
		
		table = new SortableTable(new DefaultTableModel(strColumnNames, 0));
		TableFactory.initialSortableTableSetting(table);
		// With sorting off, view and model row indexes line up, which the delete button relies on
		// when it passes selected view rows to the model.
		table.setSortable(false);
		// Standard Swing client property that stops cell editing when the table loses focus, so a
		// pending choice reaches the model before doOkAction reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableColumn column1 = table.getColumnModel().getColumn(0);

		JComboBox comboBox = JComboboxFactory.createCombobox();
		comboBox.setBorder(BorderFactory.createEmptyBorder());

		SelectCellEditor cellEditor1 = new SelectCellEditor(comboBox);
		List<SelectItem> items = new ArrayList();
		
		// Direction labels map to the stored values 0 and 1; the renderer shows the label for the
		// int held in the cell.
		items.add(new SelectItem(bundle.getString("item.upstream"), 0));
		items.add(new SelectItem(bundle.getString("item.downstream"), 1));


		SelectCellModel cellModel1 = new SelectCellModel(items);
		cellEditor1.setCellModel(cellModel1);
		column1.setCellEditor(cellEditor1);
		column1.setCellRenderer(new SelectCellRenderer(cellModel1));
		column1.setPreferredWidth(100);

		TableColumn column2 = table.getColumnModel().getColumn(1);
		JComboBox comboBox2 = JComboboxFactory.createCombobox();
		comboBox2.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
		AbstractCellModel cellModel2 = tempPolicyElement.getCellModel();
		cellEditor2.setCellModel(cellModel2);
		column2.setCellEditor(cellEditor2);
		column2.setCellRenderer(new SelectCellRenderer((SelectCellModel)cellModel2));
		column2.setPreferredWidth(200);

		TableColumn column3 = table.getColumnModel().getColumn(2);
		JComboBox comboBox3 = JComboboxFactory.createCombobox();
		comboBox3.setBorder(BorderFactory.createEmptyBorder());
		SelectCellEditor cellEditor3 = new SelectCellEditor(comboBox3);
		AbstractCellModel cellModel3 = tempRuleElement.getCellModel();
		cellEditor3.setCellModel(cellModel3);
		column3.setCellEditor(cellEditor3);
		column3.setCellRenderer(new SelectCellRenderer((SelectCellModel)cellModel3));
		column3.setPreferredWidth(200);
		
		JPanel pan = new JPanel(new BorderLayout());
		JScrollPane scrollPaneTable = JScrollPaneFactory.createScrollPane(table, MatteBorderFactory.createMatteBorder(5));
		pan.add(scrollPaneTable, BorderLayout.CENTER);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Delete is only possible while at least one row is selected.
				btnDel.setEnabled(table.getSelectedRowCount() > 0);
			}
		});
		
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png")); // NOI18N
        btnNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = TableUtil.getTableActualModel(table);
				
				if(model.getRowCount() >= maxRow){
					return;
				}

				// 如果表格的最新行查别无数据,不能新增
				int lastRow = model.getRowCount() - 1;
				// A new row is refused while the last row's direction is null. Rows added here
				// start with 0 values.
				if (lastRow >= 0 && model.getValueAt(lastRow, 0) == null) {
					return;
				} 

				model.addRow(new Object[] {0,0,0,0});
				// Selects the new row; with two existing rows, lastRow is 1 and row 2 is selected.
				table.getSelectionModel().setSelectionInterval(lastRow + 1,lastRow + 1);
            }
        });
        
        btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png")); // NOI18N
        btnDel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = TableUtil.getTableActualModel(table);
				int[] rows = table.getSelectedRows();
				for(int i=0; i<rows.length; i++){
					// Walks the ascending selection from the end so removing a higher row does not
					// shift a lower one. For selected rows {1, 3}, row 3 is removed, then row 1.
					int rowIndex = rows[rows.length - 1 - i];
					if(rowIndex >= 0){
						model.removeRow(rowIndex);
					}
				}
            }
        });
		// Starts disabled because the freshly built table has no selection.
		btnDel.setEnabled(false);
		
		JToolBar panBtn = new JToolBar();
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		panBtn.setFloatable(false);
		pan.add(panBtn, BorderLayout.NORTH);
		return pan;
	}

	public boolean validate() {
		return true;
	}

	/**
	 * Held as ints but serialized as 16-bit shorts by getData and setData.
	 */
	private static class FlowPolicyBean{
		private int direction;
		private int policyId;
		private int ruleId;
	}

	/**
	 * Rebuilds the editors and renderers of the policy and rule columns from the current temp
	 * elements. Before getPanel has run, table is null; the resulting exception is caught and
	 * logged, and nothing changes.
	 */
	public void updateTempElement() {
		try{
			TableColumn column2 = table.getColumnModel().getColumn(1);
			JComboBox comboBox2 = JComboboxFactory.createCombobox();
			comboBox2.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor2 = new SelectCellEditor(comboBox2);
			AbstractCellModel cellModel2 = tempPolicyElement.getCellModel();
			cellEditor2.setCellModel(cellModel2);
			column2.setCellEditor(cellEditor2);
			column2.setCellRenderer(new SelectCellRenderer((SelectCellModel)cellModel2));

			TableColumn column3 = table.getColumnModel().getColumn(2);
			JComboBox comboBox3 = JComboboxFactory.createCombobox();
			comboBox3.setBorder(BorderFactory.createEmptyBorder());
			SelectCellEditor cellEditor3 = new SelectCellEditor(comboBox3);
			AbstractCellModel cellModel3 = tempRuleElement.getCellModel();
			cellEditor3.setCellModel(cellModel3);
			column3.setCellEditor(cellEditor3);
			column3.setCellRenderer(new SelectCellRenderer((SelectCellModel)cellModel3));
		}catch(Exception ex){
			logger.error(ex, ex);
		}
	}
}
