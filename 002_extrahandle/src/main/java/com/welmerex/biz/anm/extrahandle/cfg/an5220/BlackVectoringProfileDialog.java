/*
 * Edits a list of blackout tone bands, each a start and an end tone index, as a table inside a
 * cell dialog, and converts that list to and from a packed byte form. The static
 * changeByteDataToBean decodes bytes into beans, and initData loads them into the shared
 * BlackVectoringProfileModel. The toolbar buttons add and delete rows, validate checks each row,
 * and getData encodes the model's rows back into bytes. setData only turns a byte value into a
 * record-count text for display. The panel is built on the first getPanel call and reused after
 * that.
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

public class BlackVectoringProfileDialog extends DefaultDialogCellModel{
	
	//表头
	public String[] strColumnNames = { 
			ResourceManager.getMessage(getClass(), "beginToneIndex"),
			ResourceManager.getMessage(getClass(), "endToneIndex")
	};
	private JButton btnNew ;
	private JButton btnDel ;
	/**
	 * Row cap checked only by the add button; initData loads every bean it is given, so a longer
	 * list still shows in full.
	 */
	private int maxRow = 8;
	private JTable table;
	private JPanel rtnPanel = null;
	/**
	 * List last passed to initData; doCancelAction reloads it to drop unsaved table edits.
	 */
	private List<VectoringProfileBean> vectoringProfileBeans = null;
	/**
	 * Single model shared by initData, the buttons, validate and getData, so all of them see the
	 * same rows even before getPanel builds the table.
	 */
	private BlackVectoringProfileModel tableModel = new BlackVectoringProfileModel(new Vector(),strColumnNames);
	
	public BlackVectoringProfileDialog(List<VectoringProfileBean> formBytesToList) {
		initData(formBytesToList);
	}
	
	/**
	 * Clears the model first, so a null or empty list leaves an empty table rather than the
	 * previous rows; each bean becomes one row, in list order.
	 */
	public void initData(List<VectoringProfileBean> vectoringProfileBeans) {
		this.vectoringProfileBeans = vectoringProfileBeans;
		tableModel.clearData();
		if(vectoringProfileBeans == null || vectoringProfileBeans.isEmpty()){
			return;
		}else{
			for (VectoringProfileBean vectoringProfileBean : vectoringProfileBeans) {
				tableModel.addBean(vectoringProfileBean);
			}
		}
	}
	
	/**
	 * Returns new beans rebuilt from the current table cells, not the list passed to initData.
	 */
	public List<VectoringProfileBean> getVectoringProfileBeans(){
		 return tableModel.getAllBeans();
	}
	
	@Override
	public JPanel getPanel() {
		// Panel, buttons and table are created once; later calls return the same instance, so
		// listeners are not attached twice.
		if( null != rtnPanel ) {
			return rtnPanel;
		}

		rtnPanel = JPanelFactory.createPanel(new BorderLayout());

		btnNew = JButtonFactory.createButton(
				IconFactory.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnNew.addActionListener(newActionListener);
		btnDel = JButtonFactory.createButton(
				IconFactory.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDel.addActionListener(delActionListener);
		// Starts disabled because nothing is selected yet; tableSelectionListener enables it once
		// a row is selected.
		btnDel.setEnabled(false);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnNew);
		panBtn.add(btnDel);

		//表格控件
		table = new JTable(){
			public TableCellEditor getCellEditor(int row,
                    int column)
		    {
		        return super.getCellEditor(row, column);
		    }
		};

		table.setModel(tableModel);
		// Makes the table end editing when focus leaves it, so a value still being typed reaches
		// the model before getData or validate reads it.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		TableFactory.initialTableSetting(table);
		
		//开始音调索引
		JTextField textField1=TextFieldFactory.createIntegerRangeTextField(0, 8191, 2);
		// textField1 accepts only integers 0 to 8191, which fit the signed 16-bit values the byte
		// form stores; the column is looked up by its header text.
		TableColumn  tableColumn1= table.getColumn(strColumnNames[0]);
		// Returning true lets any event start editing, where a DefaultCellEditor built on a text
		// field would otherwise wait for a double click.
		tableColumn1.setCellEditor(new DefaultCellEditor(textField1){
			public boolean isCellEditable(EventObject eo) {
				return true;
			}

		});
		tableColumn1.setCellRenderer(new DefaultTableCellRenderer());
		
		//结束音调索引
		JTextField textField2=TextFieldFactory.createIntegerRangeTextField(0, 8191, 2);
		TableColumn  tableColumn2= table.getColumn(strColumnNames[1]);
		tableColumn2.setCellEditor(new DefaultCellEditor(textField2){
			public boolean isCellEditable(EventObject eo) {
				return true;
			}

		});
		tableColumn2.setCellRenderer(new DefaultTableCellRenderer());

		table.getSelectionModel().addListSelectionListener(tableSelectionListener);

		JPanel panel = JPanelFactory.createPanel(new BorderLayout());

		panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
		//添加工具栏和表格
		panel.add(panBtn, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(table);
		panel.add(scrollPane, BorderLayout.CENTER);
		rtnPanel.add(panel,BorderLayout.CENTER);
		return rtnPanel;
	}

	private ActionListener newActionListener = new ActionListener() {
		// Refuses to add once the table holds maxRow rows, showing the localized text followed by
		// the limit, for example the message plus 8; otherwise it appends a band from 512 to 4096,
		// which already passes validate.
		public void actionPerformed(ActionEvent e) {

			//判断是否达到最大行数
			if(tableModel.getRowCount() >= maxRow) {
				JOptionPane.showMessageDialog(null, ResourceManager.getMessage(getClass(), "reachMaxRows") + maxRow);
				return;
			}
			VectoringProfileBean bean = new VectoringProfileBean();
			bean.setBlackoutStart(512);
			bean.setBlackoutEnd(4096);
			tableModel.addBean(bean);
		}
	};

	private ActionListener delActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			//获得实际的表格对象
			DefaultTableModel model = TableUtil.getTableActualModel(table);
			//获取选择行的行索引
			int[] rows = table.getSelectedRows();
			for(int i = 0; i < rows.length; i++) {
				// Removes the selected rows from last to first, so each removal does not shift
				// rows still waiting to go; for the selection {1, 3}, row 3 is removed first, then
				// row 1.
				int rowIndx = rows[rows.length - 1 - i];
				if(rowIndx >= 0) {
					model.removeRow(rowIndx);
				}
			}
		}
	};

	private ListSelectionListener tableSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// Keeps delete usable only while at least one row is selected.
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
		return ResourceManager.getMessage(getClass(), "blackoutBand");
	}

	@Override
	public Object doOkAction() {
		// Returns null; the edited rows are available through getData instead.
		return null;
	}

	public void doCancelAction() {
		// Reloads the list last given to initData, discarding rows added, deleted or edited since
		// then.
		initData(vectoringProfileBeans);
	}

	@Override
	public boolean validate() {
		// One-based counter that fills the {row} placeholder; the first row whose start exceeds
		// its end stops the check, so a second row with start 5000 and end 4096 reports row 2.
		// Equal start and end pass.
		int row = 0;
		for (VectoringProfileBean bean : tableModel.getAllBeans()) {
			row++;
			if(bean.getBlackoutStart() > bean.getBlackoutEnd()){
				String message = ResourceManager.getMessage(getClass(), "VDSLSpectrumProfileError");
				message = message.replace("{row}", (row)+"");
				JideOptionPaneFactory.createDetailsDialog(message);
				return false;
			}
		}
		return true;
	}
	
	// 数据相关
	public Object setData(Object value) {
		// Decodes the bytes only to count them. It returns an empty string for zero records,
		// otherwise the count followed by a localized suffix, and leaves the table untouched; any
		// value that is not a byte[] yields null.
		if(value instanceof byte[]){
			//显示 n条记录
			List<VectoringProfileBean> vdslSpectrumProfileBeans = changeByteDataToBean((byte[])value);
			int size = vdslSpectrumProfileBeans.size();
			return size == 0 ? "" : size + ResourceManager.getMessage(getClass(), "recordItems");
		}
		return null;
	}

	@Override
	public byte[] getData() {
		// Encodes the current table rows, not the list given to initData.
		List<VectoringProfileBean> allBeans = tableModel.getAllBeans();
		return changeBeanToByteData(allBeans);
	}


	/**
	 *解析报文
	 * @param datas
	 * @return
	 */
	public static List<VectoringProfileBean> changeByteDataToBean(byte[] datas) {

		// Null input yields null, while short input yields an empty list.
		if(datas == null){
			return null;
		}
		List<VectoringProfileBean> ruleList = new ArrayList<VectoringProfileBean>();
		VectoringProfileBean bean = null;
		int blackStart;
		int blackEnd;

		int totalLength = datas.length;

		// Two bytes or fewer hold at most the count, so an empty list is returned without reading.
		if(totalLength <= 2){
			return ruleList;
		}

		// Layout read here: a big-endian 16-bit record count, then for each record a 16-bit start
		// and a 16-bit end. One band from 512 to 4096 is the six bytes of 1, 512, 4096.
		DataInputStream inStream = new DataInputStream( new ByteArrayInputStream(datas));
		try {
			// readShort is signed, so a count above 32767 reads as negative and the loop runs zero
			// times.
			int itemNum = inStream.readShort();
			for(int i = 0;i<itemNum;i++ ){

				bean = new VectoringProfileBean();

				//开始音调索引
				blackStart = inStream.readShort();
				bean.setBlackoutStart(blackStart);
				//结束音调索引
				blackEnd = inStream.readShort();
				bean.setBlackoutEnd(blackEnd);
				ruleList.add(bean);
			}

		} catch (IOException e) {
			// If the bytes end before itemNum records are read, the resulting EOFException lands
			// here and the records decoded so far are still returned.
			LogUtil.error(e);
		}

		return ruleList;
	}

	/**
	 * 生产报文
	 * @param beansList
	 * @return
	 */
	private byte[] changeBeanToByteData(List<VectoringProfileBean> beansList){
		// A null list gives null; an empty list gives only the two-byte count of zero.
		if(beansList == null){
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream stream = new DataOutputStream(out);
		byte[] rawData = null;
		try {
			// The count goes first so changeByteDataToBean knows how many start/end pairs to read;
			// writeShort keeps only the low 16 bits of each int.
			stream.writeShort(beansList.size());
			for(int i = 0; i < beansList.size(); i++){
				VectoringProfileBean rule = beansList.get(i);
				if(rule != null){
					//开始音调索引
					stream.writeShort(rule.getBlackoutStart());
					//结束音调索引
					stream.writeShort(rule.getBlackoutEnd());
				}
			}
			// rawData stays null if a write fails, so the method then returns null.
			rawData = out.toByteArray();
			stream.close();
		} catch (IOException e) {
			LogUtil.error(e);
		}
		return rawData;
	}

}
