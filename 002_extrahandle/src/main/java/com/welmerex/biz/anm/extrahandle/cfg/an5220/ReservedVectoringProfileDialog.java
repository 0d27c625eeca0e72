/*
 * Lets the user edit up to eight reserved vectoring bands, each a start and end tone index, in a
 * Swing table, and converts them to and from a byte form. initData loads the table model and
 * remembers the list for doCancelAction. getPanel builds and caches the toolbar and table that the
 * add, delete and selection listeners work on, so it must run before those listeners fire.
 * validate reports the first row whose start exceeds its end. getData encodes the current rows,
 * and setData decodes bytes only to report how many records they hold.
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

public class ReservedVectoringProfileDialog extends DefaultDialogCellModel {

 
	/**
	 * Localized headers used both as column names for the model and as identifiers for looking up
	 * columns in getPanel.
	 */
	public String[] strColumnNames=new String[]{ResourceManager.getMessage(this.getClass(), "beginToneIndex"),ResourceManager.getMessage(this.getClass(), "endToneIndex")};
	private JButton btnNew;
	private JButton btnDel;
	/**
	 * Upper bound on rows checked by the add button.
	 */
	private int maxRow = 8;
 
	private JTable table;
	private JPanel rtnPanel = null;
 
 
	/**
	 * Snapshot reference taken in initData and reloaded by doCancelAction.
	 */
	private List<VectoringProfileBean> vectoringProfileBeans=null;
	/**
	 * Built after strColumnNames because field initializers run in textual order, so the headers
	 * are already available here.
	 */
	private ReservedVectoringProfileModel tableModel = new ReservedVectoringProfileModel(new Vector(), strColumnNames);
	
	public ReservedVectoringProfileDialog(List<VectoringProfileBean> beans)
	{
		initData(beans);
	}
	
	/**
	 * Clears the table and adds one row per bean. A null or empty list leaves no rows but is still
	 * kept for cancel.
	 */
	public void initData(List<VectoringProfileBean> beans)
	{
		vectoringProfileBeans=beans;
		tableModel.clearData();
		if(beans==null||beans.isEmpty())
		{
			return;
		}
		for(VectoringProfileBean bean:beans)
		{
			tableModel.addBean(bean);
		}
	}
	
	/**
	 * Returns beans built from the current table rows, so edits made in the table are included.
	 */
	public List<VectoringProfileBean> getVectoringProfileBeans()
	{
		return tableModel.getAllBeans();
	}
	 
	@Override
	public JPanel getPanel() {
		// Later calls return the cached panel so components and listeners are created only once.
		if(rtnPanel!=null) return rtnPanel;
 
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
 
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Enabled only when a row is selected, through tableSelectionListener.
		btnDel.setEnabled(false);
 
		JToolBar panBtn = new JToolBar(); 
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
 
 
		table = new JTable(){
			public TableCellEditor getCellEditor(int row, int column)
			{
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Commits an in-progress cell edit when focus leaves the table, so the value is in the
		// model when getData or validate reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
 
		// The editors allow only integers from 0 to 8191, small enough for the signed shorts in
		// the byte form.
		JTextField textField1 =  TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn1 = table.getColumn(strColumnNames[0]);  
		tableColumn1.setCellEditor(new DefaultCellEditor(textField1) { 
			// Always returning true starts editing on a single click, overriding the text field
			// editor's default of two clicks.
			public boolean isCellEditable(EventObject eo) {  
				 
				return true;
			}  
		}); 
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
 
		JTextField textField2 =  TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn tableColumn2 = table.getColumn(strColumnNames[1]);  
		tableColumn2.setCellEditor(new DefaultCellEditor(textField2) { 
			public boolean isCellEditable(EventObject eo) {  
				 
				return true;
			}  
		}); 
		tableColumn2.setCellRenderer(new DefaultTableCellRenderer());
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
 
 
		JPanel panel = JPanelFactory.createPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		panel.add(panBtn,BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane,BorderLayout.CENTER);
		
		rtnPanel.add(panel,BorderLayout.CENTER);
		
		return rtnPanel;
	}
	private ActionListener newActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) { 
			// With 8 rows present the add is refused and the limit is shown after the localized
			// message.
			if(tableModel.getRowCount()>=maxRow)
			{
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(this.getClass(), "reachMaxRows")+maxRow);
				return;
			}
 
			VectoringProfileBean bean = new VectoringProfileBean();
			// New rows start with the range 0 to 511, which passes validate and lies inside the
			// editors' 0 to 8191 range.
			bean.setReservedStart(0);
			bean.setReservedEnd(511);
			tableModel.addBean(bean);
		}
	};
 
	
	private ActionListener delActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			int s; 
			// Removal goes through the underlying DefaultTableModel that TableUtil returns for
			// this table.
			DefaultTableModel model = TableUtil.getTableActualModel(table);
 
			int[] rows = table.getSelectedRows();
			// remove from the last selected row so earlier indices stay valid
			for(int i=0;i<rows.length;i++)
			{
				s=rows[rows.length-1-i];
				// For a selection of rows 0, 2 and 5, the rows are removed in the order 5, 2, 0;
				// negative entries are ignored.
				if(s>=0)
				{
					model.removeRow(s);
				}
			}
		}
	};
 
	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		 
		@Override
		public void valueChanged(ListSelectionEvent arg0) {
			// Ties the delete button's state to whether any row is selected.
			btnDel.setEnabled(table.getSelectedRowCount()>0);
		}
	};
	 
	public int getDialogWidth() {
		   
		return 600;
	}

 

	public int getDialogHeight() {
		 
		return 450;
	}
	public String getDialogTitle() {
		return  ResourceManager.getMessage(this.getClass(), "reservedBand");
	}
 

	/**
	 * Returns nothing; callers obtain the rows through getData or getVectoringProfileBeans.
	 */
	@Override
	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		// Restores the rows from the list given to the last initData, undoing any table edits.
		initData(vectoringProfileBeans);
	}
	@Override
	public boolean validate()
	{
		int index=0;
		for(VectoringProfileBean bean:tableModel.getAllBeans())
		{
			index++;
			// index counts rows from 1, so for rows (0,511) and (600,100) the second row fails,
			// and "{row}" in the message becomes "2". Only the first bad row is reported.
			if( bean.getReservedStart()>bean.getReservedEnd())
			{
				String msg = ResourceManager.getMessage(this.getClass(), "VDSLSpectrumProfileError");
				msg = msg.replace("{row}", index+"");
				
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}
 
	 

	public Object setData(Object value) {
		if(value instanceof byte[])
		{
			List<VectoringProfileBean> beans = changeByteDataToBean((byte[])value);
			int size= beans.size();
			// An empty decode returns an empty string, and otherwise the count is followed by the
			// localized suffix, such as 2 plus that text. Values that are not byte arrays give
			// null.
			return size==0?"":size+ResourceManager.getMessage(this.getClass(), "recordItems");
		}
		return null;
	}
	 
	@Override
	public byte[] getData() {
		 
		List<VectoringProfileBean> beans = tableModel.getAllBeans();
		 
		return changeBeanToByteData(beans);
	}
	// data layout: item count as short, then reserved start/end pairs as shorts
	public static List<VectoringProfileBean> changeByteDataToBean(byte[] datas)
	{
		// Expects a big-endian short count followed by start/end short pairs, so 00 01 00 00 01 FF
		// decodes to one band from 0 to 511. Null gives null, and two or fewer bytes give an empty
		// list.
		if(datas==null) return null;
		List<VectoringProfileBean> ruleList = new ArrayList<VectoringProfileBean>();
		VectoringProfileBean bean = null;
		int totalLength = datas.length;
		if(totalLength<=2) return ruleList;
		DataInputStream inStream = new DataInputStream(new ByteArrayInputStream(datas));
		try {
			// Short data makes readShort throw EOFException, which is logged, and the bands read
			// before it are returned. A count read as negative yields no bands.
			int itemNum =inStream.readShort();
			
			for(int i=0;i<itemNum;i++)
			{
				bean = new VectoringProfileBean();
				int beginIndex =inStream.readShort();
				 
 
				bean.setReservedStart(beginIndex);
				
			 
				int endIndex = inStream.readShort();
				bean.setReservedEnd(endIndex);
				ruleList.add(bean);
			}
		} catch (IOException e) {
			LogUtil.error(e);
		}
		
		return ruleList;
	}
	
	
	private byte[] changeBeanToByteData(List<VectoringProfileBean> beansList)
	{
		if(beansList==null) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream(); 
		DataOutputStream stream = new DataOutputStream(out);
		VectoringProfileBean rule;
		byte[] rawData=null;
		try {
			// Writes the count and then start and end per bean as big-endian shorts, the layout
			// changeByteDataToBean reads.
			stream.writeShort(beansList.size());
			for(int i=0;i<beansList.size();i++)
			{
				 rule= beansList.get(i);
				if(rule==null) continue;
				stream.writeShort(rule.getReservedStart());
				stream.writeShort(rule.getReservedEnd());
				
			}
			
			// The bytes are captured only after every write succeeds; on IOException the error is
			// logged and null is returned.
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return rawData;
	}
}
