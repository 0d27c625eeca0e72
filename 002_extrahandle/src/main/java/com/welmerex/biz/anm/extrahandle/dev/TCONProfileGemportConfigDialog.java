/*
 * Edits a list of up to 16 GEM port numbers in a one-column table and converts between that list
 * and a byte array. The host dialog gets the UI from getPanel and fills it through initData or
 * setData. It checks the rows with validate and reads them back through getData, which packs the
 * values with changeBeansToBytes; changeBytesToBeans reverses that packing. The table model is
 * built in the constructor and shared by every method, and doCancelAction reloads the last list
 * passed to initData. Each packed value takes two bytes followed by reservedLength padding bytes.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TextFieldFactory;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.google.common.collect.Lists;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * GEM PORT配置
 */
public class TCONProfileGemportConfigDialog extends DefaultDialogCellModel{

	private JTable table;
	private JPanel panel = null;
	//最大行数
	private final int maxRow = 16;
	private final String[] strColumnNames = {ResourceManager.getMessage(this.getClass(), "col.gemport")};
	private final String title;
	private final Logger logger = Logger.getLogger(this.getClass());
	private DefaultTableModel tableModel = null;//table模型数据
	private final List<Short> defaultData;
	private List<Short> initdata;
	/**
	 * Number of padding bytes written after each short and skipped after each short when reading.
	 * Both directions use this same field, so the records line up.
	 */
	private final int reservedLength;

	public TCONProfileGemportConfigDialog(int reservedLength,String title, List<Short> initdatas, List<Short> defaultData){
		super();
		this.reservedLength = reservedLength;
		this.title = title;
		this.defaultData = defaultData;
		// The model starts with 16 empty rows, but initData clears them at once, so only the
		// passed list remains.
		tableModel = new DefaultTableModel(strColumnNames, maxRow);
		initData(initdatas);
	}


	/**
	 * 取消时恢复为初始数据
	 */
	public void doCancelAction()
	{
		initData(this.initdata);
	}

	/**
	 * 初始化table模型数据
	 */
	public void initData(List<Short> data){
		// Remembered so that doCancelAction can reload this same list.
		initdata = data;
		// Clearing the data vector directly sends no model events, so fireTableDataChanged is
		// needed for the JTable to drop the old rows before the new ones are added.
		tableModel.getDataVector().clear();
		tableModel.fireTableDataChanged();
		
		for(int i = 0;i < data.size();i++){
			tableModel.addRow(new Object[]{data.get(i)});
		}
	}

	/**
	 * @return 返回由表格数据转换得到的字节数组
	 */
	public Object getData() {
		Object[] ob = tableModel.getDataVector().toArray();
		List<Short> beans = new ArrayList<Short>();
		
		for(int i = 0;i < ob.length; i++){
			// Each row is a Vector whose toString looks like "[5]". Cutting off the first and last
			// characters leaves "5", which is parsed as a short. Rows that come out empty are
			// skipped.
			String temp = ob[i].toString().substring(1, ob[i].toString().length() - 1);
			
			if(null == temp || temp.isEmpty())
			{
				continue;
			}
			
			beans.add(Short.parseShort(temp));
		}
		return changeBeansToBytes(beans);
	}

	public String getDialogTitle() {
		return title;
	}

	/**
	 * @return 返回带有Dialog的panel
	 */
	public JPanel getPanel() {
		// The panel is built once and cached, so later calls return the same panel and table.
		if(panel != null){
			return panel;
		}
		panel = JPanelFactory.createPanel(new BorderLayout());

		JButton btnAdd = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnAdd.addActionListener(e -> {
			// New rows take the values of defaultData, one per column, until maxRow rows exist.
			if (tableModel.getRowCount() >= maxRow) {
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(
						this.getClass(), "reachMaxRows") + maxRow);
			} else {
				tableModel.addRow(defaultData.toArray());
			}
		});

		JButton btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		
		btnDel.addActionListener(e -> {
			DefaultTableModel tableModel = TableUtil.getTableActualModel(table);
			int[] rows = table.getSelectedRows();

			// Walks the selected indices from last to first, so removing a row does not shift the
			// indices still to be removed. Index 0 is never removed by this button.
			for (int i = 0; i < rows.length; i++) {
				int s = rows[rows.length - 1 - i];
				if (s > 0) {
					tableModel.removeRow(s);
				}
			}
		});
		
		// Starts disabled; the selection listener below enables it.
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnAdd);
		panBtn.add(btnDel);
		
		table = new JTable(tableModel);

		// The cell editor accepts only numbers from 1 to 4095.
		JTextField textField = TextFieldFactory.createNumberRangeTextField(1L,4095L,1L,2);
		TableColumn tableColumn = table
				.getColumn(strColumnNames[0]);
		tableColumn.setCellEditor(new DefaultCellEditor(textField) {
			@Override
			public boolean isCellEditable(EventObject eo) { 
				return true;
			}
		});

		// With this standard JTable property, an edit in progress stops when the table loses
		// focus, so the typed value reaches the model before getData or validate read it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		
		table.getSelectionModel().addListSelectionListener(e -> {
			// With one row or none the button stays off, so this button cannot empty the list.
			if (tableModel.getRowCount() <= 1) {
				btnDel.setEnabled(false);
			} else {
				btnDel.setEnabled(table.getSelectedRowCount() > 0);
			}
		});

		JPanel tabPanel = JPanelFactory.createPanel(new BorderLayout());
		tabPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		tabPanel.add(panBtn, BorderLayout.NORTH);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		tabPanel.add(scrollPane, BorderLayout.CENTER);

		panel.add(tabPanel, BorderLayout.CENTER);

		return panel;

	}

	/**
	 * 为界面设置字符串
	 */
	public Object setData(Object value){
		// Returns display text such as "[5, 7]" for packed data. It returns "" for an empty list
		// or for any value that is not a byte[].
		if (value instanceof byte[]) {
			List<Short> beans  = changeBytesToBeans(((byte[])value));
			if(beans.isEmpty())
			{
				return "";
			}
			return beans.toString();
		}
		return "";
	}

	/**
	 * 校验输入内容是否正确，每个元素不能为空、不能重复
	 */
	public boolean validate() {
		Object[] ob = tableModel.getDataVector().toArray();
		Set<Integer> integerset = new HashSet<Integer>();

		for(int i = 0;i < ob.length; i++){
			// Uses the same bracket cutting as getData. The first empty row shows the error and
			// ends validation.
			String temp = ob[i].toString().substring(1, ob[i].toString().length() - 1);

			if(null == temp || "".equals(temp))
			{
				String error = ResourceManager.getMessage(this.getClass(), "gemportConfigInfo");
				JideOptionPaneFactory.createConfirmDialog(error);
				return false;
			}

			integerset.add(Integer.parseInt(temp));
		}

		// Duplicates merge in the set. Rows 5, 5, 7 give a set of size 2 against 3 rows, so
		// validation fails.
		if(integerset.size() != ob.length)
		{
			String error = ResourceManager.getMessage(this.getClass(), "gemportConfigInfo");
			JideOptionPaneFactory.createConfirmDialog(error);
			return false;
		}

		return true;
	}
	
	public byte[] changeBeansToBytes(List<Short> beans)
	{
		if(null == beans)
		{
			return new byte[0];
		}
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		
		try 
		{
			// Layout is a 4-byte count, then for each value a 2-byte short and reservedLength zero
			// bytes. With reservedLength 2 and values 5 and 7, the result is 4 + 2 × 4 = 12 bytes.
			dos.writeInt(beans.size());
			
			for(Short bean:beans)
			{
				dos.writeShort(bean);
				dos.write(new byte[Integer.valueOf(reservedLength+"")]);
			}
			
			return bos.toByteArray();
		} 
		catch(IOException | NumberFormatException e)
		{
			// After a caught exception is logged, the empty array after the finally block is
			// returned.
			logger.error(e);
		}
		finally 
		{
			try {
				dos.close();
			} catch (IOException e) {
				logger.error(e,e);
			}
		}
		
		return new byte[0];
	}
	
	public List<Short> changeBytesToBeans(byte[] datas){
		List<Short> beans = Lists.newArrayList();
		
		if(datas == null)
		{
			return beans;
		}
		
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(datas));
		
		try
		{
			// The first int is the record count. Each record is a short followed by reservedLength
			// bytes, which are skipped.
			int itemNum = dis.readInt();
			
			for(int i=0;i<itemNum;i++)
			{
				Short bean = dis.readShort();
				dis.skip(reservedLength);
				beans.add(bean);
			}
		}
		catch(IOException e)
		{
			// If the data ends early, the values read so far are returned after logging.
			logger.error(e,e);
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				logger.error(e,e);
			}
		}
		
		return beans;
	}
}
