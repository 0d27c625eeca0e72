/*
 * Edits a list of VDSL tone and level pairs in a two-column Swing table, and converts that list to
 * and from a compact byte array. The constructor and initData load beans into the shared table
 * model. getPanel builds the toolbar and table once, and its add and delete buttons change that
 * model. validate checks every row against the allowed tone bands and level range. getData encodes
 * the current rows, while setData only decodes incoming bytes to report a record count, and
 * doCancelAction reloads the list last given to initData.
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

public class DsItemVDSLVNProfileDialog extends DefaultDialogCellModel {
	
	/**
	 * Must stay declared above tableModel: field initialisers run in order, and the model is built
	 * with these names, which getPanel later uses to look up the columns.
	 */
	public String[] strColumnNames = new String[] {ResourceManager.getMessage(getClass(),"UpPSDTone"),ResourceManager.getMessage(getClass(),"UpPSDValue")};
	
	private JButton btnNew;

	private JButton btnDel;
	
	/**
	 * Upper limit on table rows, enforced only when the add button is pressed.
	 */
	private int maxRow = 40;
	
	private JTable table;
	
	private JPanel rtnPanel=null;
	
	/**
	 * Reference to the list last passed to initData; doCancelAction reloads from it, so edits made
	 * in the table are discarded on cancel.
	 */
	private List<VDSLVNProfileBean> vdslSpectrumProfileBeans = null;
	
	private DsItemVDSLVNProfileModel tableModel= new DsItemVDSLVNProfileModel(new Vector<VDSLVNProfileBean>(),strColumnNames);
	
	public DsItemVDSLVNProfileDialog(List<VDSLVNProfileBean> beans) {
		super();
		initData(beans);
	}

	/**
	 * Always clears the table first, so a null or empty list leaves the table empty rather than
	 * keeping old rows.
	 */
	public void initData(List<VDSLVNProfileBean> beans){
		vdslSpectrumProfileBeans =beans;
		tableModel.clearData();
		if (null == beans|| beans.isEmpty()) {
			return;
		}else {
			for (VDSLVNProfileBean bean : beans) {
				tableModel.addBean(bean);
			}
		}
	}
	
	/**
	 * Builds fresh beans from the current cell values, so the result reflects unsaved edits but
	 * not the list given to initData.
	 */
	public List<VDSLVNProfileBean> getVDSLVNProfileBeans() {
		return tableModel.getAllBeans();
	}

	
	/**
	 * Built on the first call only; btnDel and table stay null until then, and the listeners below
	 * rely on them.
	 */
	public JPanel getPanel() {
		if(rtnPanel!=null)return rtnPanel;
		rtnPanel=JPanelFactory.createPanel(new BorderLayout());
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Enabled later by the selection listener once at least one row is selected.
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		table=new JTable() {
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		
        // Standard Swing client property that commits an in-progress cell edit when the table
        // loses focus, so typed values reach the model before getData or validate reads it.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
        JTextField  textField1 = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
        // Lookup is by column identifier, which works because the model was given these same
        // strings as its column names.
        TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);
        tableColumn1.setCellEditor(new DefaultCellEditor(textField1){
            public boolean isCellEditable(EventObject eo){
                return true;
            }
        });
        
        tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
        
        // Level editor limited to -139 through -41, which matches the range that validate accepts.
        JTextField  textField2 = TextFieldFactory.createIntegerRangeTextField(-139L, -41L, 2);
        TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);
        tableColumn2.setCellEditor(new DefaultCellEditor(textField2){
            public boolean isCellEditable(EventObject eo){
                return true;
            }
        });
        tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

		table.getSelectionModel().addListSelectionListener(tableSelectionListener);

		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);		
		rtnPanel.add(panel,BorderLayout.CENTER);
		return rtnPanel;
	}
	private ActionListener newActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// With 40 rows already present, a message shows the limit and no row is added.
			if (tableModel.getRowCount() >= maxRow) {
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(getClass(),"reachMaxRows")+maxRow);
				return;
			}
			VDSLVNProfileBean bean = new VDSLVNProfileBean();		
			tableModel.addBean(bean);
			
		}

	};
	private ActionListener delActionListener = new ActionListener() {


		public void actionPerformed(ActionEvent e) {
			// JTable.getSelectedRows returns indices in ascending order, which is why the loop
			// walks the array from its end.
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			int[] rows = table.getSelectedRows();
			// remove from the last selected row backwards so indices stay valid
			for (int i = 0; i < rows.length; i++) {
				int row = rows[rows.length - 1 - i];
				if (row >= 0) {
					model.removeRow(row);
				}
			}
		}

	};
	private ListSelectionListener tableSelectionListener =
	    new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent e) {
	    // Also fires after a delete, because removing rows changes the selection, so the button
	    // disables itself once nothing is selected.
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
		return ResourceManager.getMessage(getClass(),"UpPSDSet");
	}

	public Object doOkAction() {	
		return null;
	}

	public void doCancelAction() {
		
		initData(vdslSpectrumProfileBeans);	
	}

	/**
	 * Returns true for an empty table; otherwise the first failing row shows a message and stops
	 * the check.
	 */
	public boolean validate(){
		List<VDSLVNProfileBean> vdslspectrumValueList = tableModel.getAllBeans();
				for (VDSLVNProfileBean vnProfileBean : vdslspectrumValueList) {
					  // Tone bands use strict bounds. For example, tone 10 passes through a (8 to
					  // 31), while tone 7 and tone 32 (0x20) fail all four tests and are rejected.
					  boolean a = vnProfileBean.getDSTone()==0|| (vnProfileBean.getDSTone() > 7&&vnProfileBean.getDSTone() < 0x20);
					  boolean b =(vnProfileBean.getDSTone() > 0x370&&vnProfileBean.getDSTone() < 0x4ac)||(vnProfileBean.getDSTone() >0x7bd&&vnProfileBean.getDSTone() < 0xad5);
					    boolean c = vnProfileBean.getDSTone()==0|| (vnProfileBean.getDSTone() > 0x21&&vnProfileBean.getDSTone() < 0x35b);
					    boolean d =(vnProfileBean.getDSTone() > 0x4c0&&vnProfileBean.getDSTone() < 0x7a9)||(vnProfileBean.getDSTone() >0xae9&&vnProfileBean.getDSTone() < 0xff1);
					    if (!(a||b||c||d)) {
							String meName = ResourceManager.getMessage(getClass(),"UpToneError");
							JideOptionPaneFactory.createDetailsDialog(meName);
							return false;
						}    
					    // Strict bounds accept levels -139 through -41, so -140 and -40 are both
					    // rejected.
					    if (vnProfileBean.getDSLevel()>(-140)&&vnProfileBean.getDSLevel()<(-40)) {																 													    
					    }else {
							String meName = ResourceManager.getMessage(getClass(),"UpToneError");
							JideOptionPaneFactory.createDetailsDialog(meName);
							return false;
						}
				}
		return true;
	}	
	
	/**
	 * Decodes only to count the entries and leaves the table unchanged. A null or non-byte value
	 * returns null, and zero entries returns an empty string.
	 */
	public Object setData(Object value) {
		if(value instanceof byte[]){
			List<VDSLVNProfileBean> beans = changeByteDataToBean((byte[])value);
			int size = beans.size();
			if (size == 0) {
				return "";
			}else {
				return size+ResourceManager.getMessage(getClass(),"recordItems");
			}
		}
		return null;	
	}

	@Override
	public byte[] getData() {
		List<VDSLVNProfileBean> beans = tableModel.getAllBeans();
		return changeBeanToByteData(beans);
	}
	
	/**
	 * Layout is a two-byte signed count, then eight bytes per item: tone, level, and four skipped
	 * bytes. For example, 10 bytes holding count 1 yield one bean.
	 */
	public static List<VDSLVNProfileBean> changeByteDataToBean(
			byte[] datas) {
		if(null==datas){
			return null;
		}
		List<VDSLVNProfileBean> ruleList = new ArrayList<VDSLVNProfileBean>();
		int totalLength = datas.length;
		// Inputs of two bytes or fewer give an empty list even if they hold a count.
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inStream = new DataInputStream(
				new ByteArrayInputStream(datas));	
		try {
			// count (short), then per item: tone (short), level (short), 4 reserved bytes
			int itemNum = inStream.readShort();
			// A negative count gives no iterations. If the data ends early, readShort throws
			// EOFException, which is logged, and the beans read so far are returned.
			for (int i = 0; i < itemNum; i++) {
				VDSLVNProfileBean bean = new VDSLVNProfileBean();
				int DSTone = inStream.readShort();
				bean.setDSTone(DSTone);
				// Read as a signed short, so a level of -100 written as 0xFF9C comes back as -100.
				int DSLevel = inStream.readShort();
				bean.setDSLevel(DSLevel);															
				inStream.skipBytes(4);
				ruleList.add(bean);
			}

		} catch (IOException ex) {
			LogUtil.error(ex);
		}

		return ruleList;
	}
	
	/**
	 * Mirror of changeByteDataToBean. The count written is the list size, and writeShort keeps
	 * only the low 16 bits of each value.
	 */
	private byte[] changeBeanToByteData(
			List<VDSLVNProfileBean> beansList) {
		if(null==beansList){
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			stream.writeShort(beansList.size());
			for (int i =0;i<beansList.size();i++){
				VDSLVNProfileBean rule = beansList.get(i);
				if(null!=rule){
					stream.writeShort(rule.getDSTone());
					stream.writeShort(rule.getDSLevel());
					// Four zero bytes pad each item to the eight bytes the decoder skips past.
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
