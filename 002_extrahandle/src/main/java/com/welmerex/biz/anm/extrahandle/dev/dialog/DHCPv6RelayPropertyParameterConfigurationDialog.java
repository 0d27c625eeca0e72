/*
 * A Swing editor for a delimited template string, kept in two synchronised views: a three-column
 * table (custom text, standard variable code, separator) and a read-only preview text area below
 * it. Every table-model change rebuilds the preview through updatePreviewTxt, while initData
 * parses a string back into rows through updateTalbeData. The shared isFromInner flag stops either
 * conversion from re-triggering the other while it writes. The constructor only stores the string,
 * so initData must be called to fill the views, and getPanel builds the layout that shows them.
 */
package com.welmerex.biz.anm.extrahandle.dev.dialog;

import com.welmerex.component.dialog.MultilineLabel;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.factory.TableFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.DefaultDialogCellModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class DHCPv6RelayPropertyParameterConfigurationDialog extends
		DefaultDialogCellModel {

	private JTable table;

	private DefaultTableModel tableModel;

	private JButton btnAdd, btnDelete, btnDown, btnUp;

	private JTextArea txtPreview = new JTextArea();

	private ResourceBundle bundle = ResourceManager.getBundle(getClass());

	private MultilineLabel lblTip = new MultilineLabel(
			bundle.getString("TIP"));

	/**
	 * Set to true while this class itself rewrites the table or the preview, so that the
	 * listener-driven conversion in the other direction returns at once instead of echoing back.
	 */
	private boolean isFromInner = false;

	private Vector<NameValue> vecStandardLineVar = new Vector<NameValue>();

	/**
	 * The three separator characters (space, dot, colon); they are placed inside regex character
	 * classes, so none of them may be a class metacharacter.
	 */
	private String splitter = " .:";

	/**
	 * Group 1 lazily takes a run of non-separator characters and group 2 the separator that ends
	 * it. For "%s.%d" one match yields ("%s", "."), and the trailing "%d" has no separator, so
	 * updateTalbeData handles it after the loop.
	 */
	private Pattern patVar = Pattern.compile("([^" + splitter + "]*?)(["
			+ splitter + "])");

	private String userDefinedString;
	
	/**
	 * Upper bound on the preview text length, enforced only in validate.
	 */
	private static final int MAX_LENGTH = 256;

	/**
	 * initStandardLineVar must run before init, because initTable builds the column-1 combo box
	 * from vecStandardLineVar.
	 */
	public DHCPv6RelayPropertyParameterConfigurationDialog(String userDefinedString) {
		this.userDefinedString = userDefinedString;
		initStandardLineVar();
		init();
	}

	private void init() {
		initTable();
		initTableButtons();
	}

	/**
	 * setText on the preview does not reach the table listener, so the rows are re-parsed
	 * explicitly. The string is also kept as the value doCancelAction restores.
	 */
	public void initData(String definedStr) {
		this.userDefinedString = definedStr;
		txtPreview.setText(definedStr);
		updateTalbeData();
	}

	public String getData() {
		return txtPreview.getText();
	}

	/**
	 * Returns a String argument's text and null for anything else; the dialog's own state is left
	 * untouched.
	 */
	public Object setData(Object data) {
		if (data instanceof String) {
			return data.toString();
		} else {
			return null;
		}
	}

	public String getDialogTitle() {
		return bundle.getString("circuitIDTitle");
	}

	/**
	 * Checks rows top to bottom and stops at the first failure. A custom-text cell holding any
	 * separator character fails first, then a row whose three cells are all empty. Either failure
	 * selects that row and reports its 1-based number through "%d". The length limit is checked
	 * only once every row passes.
	 */
	public boolean validate() {
		Pattern patSpliter = Pattern.compile("[" + splitter + "]");
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			if (patSpliter.matcher(tableModel.getValueAt(i, 0).toString())
					.find()) {
				table.getSelectionModel().setSelectionInterval(i, i);
				JideOptionPaneFactory.createDetailsDialog(bundle.getString(
						"WARN_Cus").replace("%d",
						(i + 1) + ""));
				return false;
			}

			if (tableModel.getValueAt(i, 0).toString().isEmpty()
					&& tableModel.getValueAt(i, 1).toString().isEmpty()
					&& tableModel.getValueAt(i, 2).toString().isEmpty()) {
				table.getSelectionModel().setSelectionInterval(i, i);
				JideOptionPaneFactory.createDetailsDialog(bundle.getString(
						"WARN_EMPTY").replace("%d",
						(i + 1) + ""));
				return false;
			}
		}
		if(txtPreview.getText().length() > MAX_LENGTH){
			JideOptionPaneFactory.createDetailsDialog(bundle.getString(
					"WARN_LENLIMIT").replace("{MAX}", MAX_LENGTH + ""));
			return false;
		}
		return true;
	}

	/**
	 * Returns null; the edited string is read through getData.
	 */
	public Object doOkAction() {
		return null;
	}

	/**
	 * Re-parses the last string given to the constructor or initData, dropping any table edits.
	 */
	public void doCancelAction() {
		initData(userDefinedString);
	}

	public JPanel getPanel() {
		// Runs before any row is selected, so only Add starts enabled.
		updateTableBtnEnable();
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						updateTableBtnEnable();
					}
				});
		txtPreview.setRows(4);
		// Disabled so the user can edit the string only through the table.
		txtPreview.setEnabled(false);
		txtPreview.setLineWrap(true);
		JToolBar panBtn = new JToolBar();
		panBtn.setLayout(new FlowLayout(FlowLayout.LEFT));
		panBtn.setFloatable(false);
		panBtn.add(btnAdd);
		panBtn.add(btnDelete);
		panBtn.add(btnUp);
		panBtn.add(btnDown);

		JPanel panTable = JPanelFactory.createPanel(new BorderLayout(5, 5));
		panTable.add(new JScrollPane(table));
		panTable.add(new JScrollPane(txtPreview), BorderLayout.SOUTH);

		JPanel panCenter = new JPanel(new BorderLayout(5, 5));
		panCenter.add(panTable);
		panCenter.add(lblTip, BorderLayout.SOUTH);

		JPanel pan = new JPanel(new BorderLayout());
		pan.add(panBtn, BorderLayout.NORTH);
		pan.add(panCenter);
		pan.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return pan;
	}

	/**
	 * 根据文本域的内容更新表格数据
	 * 
	 */
	private void updateTalbeData() {
		if (isFromInner) {
			return;
		}
		// Each match becomes one row. A token holding a quote is read as a quoted custom text
		// followed by a standard code.
		Matcher mather = patVar.matcher(txtPreview.getText());
		List<String> lstCusVar = new ArrayList<String>();
		List<String> lstStdVar = new ArrayList<String>();
		List<String> lstSpliter = new ArrayList<String>();

		int end = 0;
		while (mather.find()) {
			String var = mather.group(1);
			if (var.contains("\"")) {
				// Drops the first character whatever it is, so the opening quote must come first.
				// Example: "ab"%s becomes ab"%s, which splits into ["ab", "%s"]. "ab" alone
				// becomes ab", and split drops the trailing empty string, giving ["ab"] and an
				// empty code.
				var = var.substring(1);
				String[] names = var.split("\"");
				if (names.length == 2) {
					lstCusVar.add(names[0]);
					lstStdVar.add(names[1]);
				} else {
					lstCusVar.add(names[0]);
					lstStdVar.add("");
				}
			} else {
				lstCusVar.add("");
				lstStdVar.add(var);
			}
			String splitStr = mather.group(2);
			if (splitStr.equals(" ")) {
				// A space is stored as the localized label so the column-2 combo can show it;
				// updatePreviewTxt maps the label back to " ".
				lstSpliter.add(bundle.getString("space"));
			} else {
				lstSpliter.add(splitStr);
			}
			end = mather.end();
		}
		// Text after the last separator forms a final row with an empty separator. For "%s.%d",
		// end is 3 and "%d" remains.
		if (end < txtPreview.getText().length()) {
			String remainTxt = txtPreview.getText().substring(end);
			if (remainTxt.contains("\"")) {
				remainTxt = remainTxt.substring(1);
				String[] names = remainTxt.split("\"");
				if (names.length == 2) {
					lstCusVar.add(names[0]);
					lstStdVar.add(names[1]);
				} else {
					lstCusVar.add(names[0]);
					lstStdVar.add("");
				}
			} else {
				lstCusVar.add("");
				lstStdVar.add(remainTxt);
			}

			lstSpliter.add("");
		}

		// The three lists always grow together, so their sizes match and lstCusVar's size gives
		// the row count.
		Object[][] data = new Object[lstCusVar.size()][3];
		for (int i = 0; i < data.length; i++) {
			data[i][0] = lstCusVar.get(i);
			data[i][1] = lstStdVar.get(i);
			data[i][2] = lstSpliter.get(i);
		}
		// While the flag is set, each addRow event reaches updatePreviewTxt but returns at once,
		// so the preview is not rebuilt from a half-filled table.
		isFromInner = true;
		// Clearing the data vector directly fires no event, and fireTableDataChanged then
		// refreshes the view once the rows are in place.
		tableModel.getDataVector().clear();
		for (Object[] objects : data) {
			tableModel.addRow(objects);
		}
		tableModel.fireTableDataChanged();
		isFromInner = false;
	}

	private void initTable() {
		// Column names come from one bundle entry split on '|'. The code addresses columns 0 to 2,
		// so the entry needs at least three names.
		tableModel = new DefaultTableModel(bundle.getString("TABLECOLS")
				.split("\\|"), 0) {

			public boolean isCellEditable(int row, int col) {
				// Editability follows the Add button's enabled state.
				return btnAdd.isEnabled();
			}
		};

		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Any model change (an edit, add, delete or move) rebuilds the preview.
				updatePreviewTxt();
			}
		});

		table = TableFactory.createTable(tableModel);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		MiscUtils.setTableHeight(table);
		// Commits an open cell edit when the table loses focus, so the preview is current before
		// validate or getData runs.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		final JComboBox cbLineVar = new JComboBox(vecStandardLineVar);

		table.getColumnModel().getColumn(1).setCellEditor(
				new DefaultCellEditor(cbLineVar) {
					public Component getTableCellEditorComponent(JTable t,
							Object value, boolean isSelected, int row,
							int column) {
						// Preselects the combo entry matching the cell's stored value; the editor
						// then returns whatever MiscUtils.getComboBoxSelectedValue gives for the
						// combo.
						MiscUtils.setComboBoxSelectedValue(cbLineVar, value
								.toString());
						return super.getTableCellEditorComponent(t, value,
								isSelected, row, column);
					}

					public Object getCellEditorValue() {
						return MiscUtils.getComboBoxSelectedValue(cbLineVar);
					}
				});
		table.getColumnModel().getColumn(1).setCellRenderer(
				new DefaultTableCellRenderer() {

					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						// Shows an entry's display name when the cell holds its code, and the raw
						// text otherwise, such as a code typed outside the list.
						String txt = value.toString();
						for (NameValue nameValue : vecStandardLineVar) {
							if (nameValue.value.equals(txt)) {
								txt = nameValue.name;
								break;
							}
						}
						setText(txt);
						return super.getTableCellRendererComponent(table, txt,
								isSelected, hasFocus, row, column);
					}
				});

		Vector<String> vecSpliter = new Vector<String>();
		for (char ch : splitter.toCharArray()) {
			vecSpliter.add(ch + "");
		}
		// Index 0 holds the space; it is swapped for the localized label, leaving the options
		// label, ".", ":".
		vecSpliter.remove(0);
		vecSpliter.add(0, bundle.getString("space"));
		final JComboBox cbSpliter = new JComboBox(vecSpliter);

		table.getColumnModel().getColumn(2).setCellEditor(
				new DefaultCellEditor(cbSpliter) {
					private boolean isEmpty = false;

					public Component getTableCellEditorComponent(JTable t,
							Object value, boolean isSelected, int row,
							int column) {
						// A value outside the options, such as the empty separator of a final row,
						// preselects index 0 (the space label).
						if (vecSpliter.contains(value.toString())) {
							isEmpty = false;
							cbSpliter.setSelectedItem(value);
						} else {
							isEmpty = true;
							cbSpliter.setSelectedIndex(0);
						}

						return super.getTableCellEditorComponent(t, value,
								isSelected, row, column);
					}

					public Object getCellEditorValue() {
						return super.getCellEditorValue();
					}
				});
	}

	private void initTableButtons() {
		btnAdd = JButtonFactory
				.createButton(IconFactory
						.getImageIcon("com/welmerex/biz/core/icons/add.png"));
		btnAdd.addActionListener(addActionListener);

		btnDelete = JButtonFactory
				.createButton(IconFactory
						.getImageIcon("com/welmerex/biz/core/icons/delete.png"));
		btnDelete.addActionListener(deleteActionListener);

		btnUp = JButtonFactory.createButton(IconFactory
				.getImageIcon("resource/image/up.png"));
		btnUp.addActionListener(upActionListener);

		btnDown = JButtonFactory.createButton(IconFactory
				.getImageIcon("resource/image/down.png"));
		btnDown.addActionListener(downActionListener);
	}

	private ActionListener addActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// An all-empty row adds nothing to the rebuilt preview, so updatePreviewTxt finds the
			// text unchanged and returns early.
			tableModel.addRow(new Object[] { "", "", "" });
			table.updateUI();
		}
	};

	private ActionListener deleteActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int[] selRows = table.getSelectedRows();
			// Removes rows from last to first so that earlier removals do not shift the indexes
			// still to be removed.
			for (int i = selRows.length - 1; i >= 0; i--) {
				tableModel.removeRow(selRows[i]);
			}
			table.repaint();
		}
	};

	private ActionListener upActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			int[] selRows = table.getSelectedRows();
			if (selRows.length == 0) {
				return;
			}
			// Nothing moves when there is no selection or the first row is selected.
			int priRow = selRows[0] - 1;
			if (priRow < 0) {
				return;
			}
			Vector selData = new Vector(3);
			Vector priRowData = new Vector(3);

			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				selData.add(tableModel.getValueAt(selRows[0], i));
				priRowData.add(tableModel.getValueAt(priRow, i));
			}
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				// Swaps cell by cell. Each setValueAt fires a model event, so the preview is
				// rebuilt through intermediate states and is final after the last swap.
				tableModel.setValueAt(priRowData.get(i), selRows[0], i);
				tableModel.setValueAt(selData.get(i), priRow, i);
			}
			// Moves the selection with the row so repeated clicks keep moving it.
			table.getSelectionModel().setSelectionInterval(priRow, priRow);
			table.repaint();
		}
	};

	private ActionListener downActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			int[] selRows = table.getSelectedRows();
			if (selRows.length == 0) {
				return;
			}
			int nextRow = selRows[0] + 1;
			// Stops when the selected row is already the last one.
			if (nextRow > table.getRowCount() - 1) {
				return;
			}
			Vector selData = new Vector(3);
			Vector nextRowData = new Vector(3);

			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				selData.add(tableModel.getValueAt(selRows[0], i));
				nextRowData.add(tableModel.getValueAt(nextRow, i));
			}
			for (int i = 0; i < tableModel.getColumnCount(); i++) {
				tableModel.setValueAt(nextRowData.get(i), selRows[0], i);
				tableModel.setValueAt(selData.get(i), nextRow, i);
			}
			// Moves the selection with the row so repeated clicks keep moving it.
			table.getSelectionModel().setSelectionInterval(nextRow, nextRow);
			table.repaint();
		}
	};

	private void updateTableBtnEnable() {
		int row = table.getSelectedRow();
		btnAdd.setEnabled(true);
		// Delete needs a selection, Up is off on the first row and Down is off on the last.
		if (row == -1) {
			btnDelete.setEnabled(false);
			btnDown.setEnabled(false);
			btnUp.setEnabled(false);
		} else {
			btnDelete.setEnabled(btnAdd.isEnabled());
			btnDown
					.setEnabled((row != table.getRowCount() - 1)
							&& btnAdd.isEnabled());
			btnUp.setEnabled((row != 0) && btnAdd.isEnabled());
		}
	}

	/**
	 * 根据表格的内容更新预览文本框中的内容
	 * 
	 */
	private void updatePreviewTxt() {
		if (isFromInner) {
			return;
		}
		// Concatenates rows in order: non-empty custom text inside quotes, then the code, then the
		// separator. Example: the row ("ab", "%s", ".") gives "ab"%s.
		StringBuilder sbr = new StringBuilder();
		for (int i = 0; i < tableModel.getRowCount(); i++) {
			for (int j = 0; j < tableModel.getColumnCount(); j++) {
				Object cellValue = tableModel.getValueAt(i, j);
				if (j == 0 && !cellValue.toString().isEmpty()) {
					sbr.append("\"");
					sbr.append(cellValue);
					sbr.append("\"");
				} else if (j == 2
						&& cellValue.toString().equals(bundle.getString("space"))) {
					sbr.append(" ");
				} else {
					sbr.append(cellValue);
				}
			}
		}
		// Skipping an identical text avoids a needless document update.
		if (txtPreview.getText().equals(sbr.toString())) {
			return;
		}
		isFromInner = true;
		txtPreview.setText(sbr.toString());
		isFromInner = false;
	}

	/**
	 * Linear scan comparing var with each entry's code, not its display name.
	 */
	private boolean isStandardVar(String var) {
		for (NameValue nameValue : vecStandardLineVar) {
			if (nameValue.value.equals(var)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each entry pairs a localized display name with its code; the insertion order is the order
	 * shown in the column-1 combo.
	 */
	private void initStandardLineVar() {
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.01"),
				"%s"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.02"),
				"%c"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.03"),
				"%d"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.04"),
				"%n"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.05"),
				"%N"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.06"),
				"%t"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.07"),
				"%i"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.08"),
				"%m"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.09"),
				"%u"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.10"),
				"%L"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.11"),
				"%S"));
		vecStandardLineVar.add(new NameValue(bundle.getString("linedId.12"),
				"%P"));
	}

}
