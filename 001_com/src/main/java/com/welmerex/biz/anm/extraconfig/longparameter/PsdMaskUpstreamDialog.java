/*
 * Lets a user edit upstream PSD mask points, each a tone index and a PSD value, in a two-column
 * table whose add button stops at 16 rows, and converts the points to and from a packed byte
 * array. initData fills the PsdMaskUpstreamModel and keeps the given list for doCancelAction, and
 * getPanel creates the toolbar and table once and then reuses them. validate refuses any row whose
 * tone index or PSD value is -1. getData encodes the rows with changeBeanToByteData, and setData
 * decodes bytes with changeByteDataToBean into a readable summary.
 */
package com.welmerex.biz.anm.extraconfig.longparameter;

import com.welmerex.biz.anm.extraconfig.longparameter.bean.PsdMaskBean;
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

public class PsdMaskUpstreamDialog extends DefaultDialogCellModel
{
	/**
	 * getColumn in getPanel looks up columns by these texts, which are also passed to the model.
	 * The array stays above tableModel because its initializer reads it and field initializers run
	 * in order.
	 */
	public String[] strColumnNames = {
			ResourceManager.getMessage(this.getClass(), "col.ToneIndexUpstream"),
			ResourceManager.getMessage(this.getClass(), "col.psdValueUpstream") };

	private JButton btnNew, btnDel;
	/**
	 * Limit for the add button: at 16 rows a click shows a message and no row is added.
	 */
	private int maxRow=16;
	private JTable table;
	
	private JPanel rtnPanel = null;
	
	/**
	 * Holds the list from the most recent initData call, which doCancelAction loads again.
	 */
	private List<PsdMaskBean> psdMaskBeans = null;
	private PsdMaskUpstreamModel tableModel = new PsdMaskUpstreamModel(new Vector<PsdMaskBean>(), strColumnNames);

	public PsdMaskUpstreamDialog(List<PsdMaskBean> psdMaskBeansData) {
		this.initData(psdMaskBeansData);
	}

	public void initData(List<PsdMaskBean> psdMaskBeansData) {
		this.psdMaskBeans = psdMaskBeansData;
		// Clearing comes first so that a reload replaces the rows rather than adding to them. Null
		// or empty input leaves the table empty.
		tableModel.clearData();
		if (psdMaskBeansData == null || psdMaskBeansData.isEmpty()) {
			return;
		}
		for (PsdMaskBean lineTestItem : psdMaskBeansData) {
			tableModel.addBean(lineTestItem);
		}
	}
	
	public List<PsdMaskBean> getPsdMaskBeans() {
		return tableModel.getAllBeans();
	}

	@Override
	public JPanel getPanel() {
		if(rtnPanel != null){
			return rtnPanel;
		}
		rtnPanel = JPanelFactory.createPanel(new BorderLayout());
		
		btnNew = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Starts disabled; tableSelectionListener turns it on only while at least one row is
		// selected.
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);
		
		table = new JTable(){
			public TableCellEditor getCellEditor(int row, int column) {
				return super.getCellEditor(row, column);
			}
		};
		table.setModel(tableModel);
		// Ends any edit in progress when focus leaves the table, so the typed value is in the
		// model before it is read.
		table.putClientProperty("terminateEditOnFocusLost", true);
		TableFactory.initialTableSetting(table);
		
		// Tone index editor, with the range 0 to 8191; the PSD editor below uses 0 to 190.
		JTextField editor1 = TextFieldFactory.createIntegerRangeTextField(0L, 8191L, 2);
		TableColumn toneColumn = table.getColumn(strColumnNames[0]);
		DefaultCellEditor defaultToneCellEditor = new DefaultCellEditor(editor1){
			// Returning true lets a single click start editing, instead of the double click that a
			// DefaultCellEditor on a text field needs by default.
			public boolean isCellEditable(EventObject event) {
				return true;
			}
		};
		toneColumn.setCellEditor(defaultToneCellEditor);
		DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer();
		toneColumn.setCellRenderer(defaultTableCellRenderer);
		
		JTextField editor2 = TextFieldFactory.createIntegerRangeTextField(0L, 190L, 2);
		TableColumn psdColumn = table.getColumn(strColumnNames[1]);
		DefaultCellEditor defaultPsdCellEditor = new DefaultCellEditor(editor2){
			public boolean isCellEditable(EventObject event) {
				return true;
			}
		};
		psdColumn.setCellEditor(defaultPsdCellEditor);
		DefaultTableCellRenderer defaultTableCellRenderer2 = new DefaultTableCellRenderer();
		psdColumn.setCellRenderer(defaultTableCellRenderer2);
		
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
		
		JPanel jpTable = JPanelFactory.createPanel(new BorderLayout());
		jpTable.add(panBtn, BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane();
		jsp.getViewport().setView(table);
		jpTable.add(jsp, BorderLayout.CENTER);
		
		rtnPanel.add(jpTable, BorderLayout.CENTER);
		
		return rtnPanel;
	}
	
	private ActionListener newActionListener = new ActionListener()  {
		public void actionPerformed(ActionEvent e) {
			if(tableModel.getRowCount()>=maxRow){
				JOptionPane.showMessageDialog(WindowUtil.getCurrentComponent(), 
						ResourceManager.getMessage(this.getClass(), "reachMaxRows")+maxRow);
				return;
			}
			// A new row starts as 0:0, not -1, so it passes validate until it is edited.
			PsdMaskBean itemBean = new PsdMaskBean();
			itemBean.setToneIndexUpstream(0);
			itemBean.setPsdValueUpstream(0);
			tableModel.addBean(itemBean);
		}
	};
	
	private ActionListener delActionListener = new ActionListener()  {
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel actualModel = TableUtil.getTableActualModel(table);
			int[] indexs = table.getSelectedRows();
			for (int i = 0; i < indexs.length; i++) {
				// Rows are removed from the highest selected index down. With rows 0 and 2
				// selected, row 2 goes first; removing row 0 first would leave the old row 2 at
				// index 1.
				int s = indexs[indexs.length - 1 - i]; 
				if(s >= 0)
					actualModel.removeRow(s);
			}
		}
	};
	
	private ListSelectionListener tableSelectionListener = new ListSelectionListener(){
		public void valueChanged(ListSelectionEvent event) {
			btnDel.setEnabled(table.getSelectedRowCount() > 0);
		}
	};

	public String getDialogTitle() {
		return ResourceManager.getMessage(this.getClass(), "title.psdMaskUpstreamItem");
	}

	public Object doOkAction() {
		return null;
	}

	public void doCancelAction() {
		// Undoes edits by refilling the table from the list that initData stored.
		this.initData(this.psdMaskBeans);
	}
	
	public boolean validate() {
		List<PsdMaskBean> listBeans = tableModel.getAllBeans();
		for (PsdMaskBean psdMaskBean : listBeans) {
			// The first row holding -1 shows the error dialog, and the method returns false
			// without checking later rows.
			if(psdMaskBean.getPsdValueUpstream()==-1 
					|| psdMaskBean.getToneIndexUpstream()==-1){
				String msg = ResourceManager.getMessage(this.getClass(), "error.nullValue");
				JideOptionPaneFactory.createDetailsDialog(msg);
				return false;
			}
		}
		return true;
	}

	@Override
	public Object setData(Object data) {
		// Each item becomes "tone:psd", joined by ", ". A single item (3, 7) builds "3:7, ", and
		// the trim below leaves "3:7".
		StringBuilder dataString = new StringBuilder();
		if (data instanceof byte[]) {
			List<PsdMaskBean> beans = changeByteDataToBean((byte[]) data);
			if (beans.size() > 0) {
				
				for (PsdMaskBean item : beans) {
					dataString.append(item.getToneIndexUpstream());
					dataString.append(":");
					dataString.append(item.getPsdValueUpstream());
					dataString.append(", ");
				}
				
				String itemStr = dataString.toString();
				dataString = new StringBuilder();
				try {
					itemStr = itemStr.substring(0, itemStr.length() - 2);
					dataString.append(itemStr);
				} catch (Exception e) {
					return "";
				}
				return dataString.toString();
			}
		}
		// Input that is not a byte array, or that decodes to no items, yields an empty summary.
		return "";
	}

	@Override
	public byte[] getData() {
		List<PsdMaskBean> beansList = this.tableModel.getAllBeans();
		return this.changeBeanToByteData(beansList);
	}
	
	/**
	 * Layout: a big-endian 2-byte count, then for each item a 2-byte tone index, a 2-byte PSD
	 * value and 4 bytes that are skipped, so 3 items need 2 + 3 * 8 = 26 bytes. Input of two bytes
	 * or fewer gives an empty list.
	 */
	public static List<PsdMaskBean> changeByteDataToBean(byte[] resultBytes) {
		if (resultBytes == null) {
			return null;
		}
		List<PsdMaskBean> ruleList = new ArrayList<PsdMaskBean>();
		int totalLength = resultBytes.length;
		if (totalLength <= 2) {
			return ruleList;
		}
		DataInputStream inByte = new DataInputStream(new ByteArrayInputStream(resultBytes));
		try {
			// The count is read as a signed short, so a value above 32767 becomes negative and no
			// item is read.
			int itemNum = inByte.readShort();
			for (int i = 0; i < itemNum; i++) {
				PsdMaskBean item = new PsdMaskBean();
				int toneIndex = inByte.readShort();
				item.setToneIndexUpstream(toneIndex);
				int psd = inByte.readShort();
				item.setPsdValueUpstream(psd);
				// each item ends with 4 bytes that are not read
				inByte.skip(4);
				ruleList.add(item);
			}
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return ruleList;
	}
	
	private byte[] changeBeanToByteData(List<PsdMaskBean> beansList) {
		if (beansList == null) {
			return null;
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteArrayOutputStream);
		byte[] rawData = null;
		try {
			// Writes the list size as its low 16 bits, the field that changeByteDataToBean reads
			// back as the count.
			dataOut.writeShort(beansList.size());
			for (int i = 0; i < beansList.size(); i++) {
				PsdMaskBean bean = beansList.get(i);
				if (bean != null) {
					dataOut.writeShort(bean.getToneIndexUpstream());
					dataOut.writeShort(bean.getPsdValueUpstream());
					// 4 zero bytes complete each item
					dataOut.write(new byte[4]);
				}
			}
			// Stays null if writing failed, so callers get null rather than a partial array.
			rawData = byteArrayOutputStream.toByteArray();
			dataOut.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return rawData;
	}
}
