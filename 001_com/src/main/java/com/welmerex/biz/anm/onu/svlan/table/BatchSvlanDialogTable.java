/*
 * Sortable table for editing SVLAN modification rules that picks an editor per column. The old
 * SVLAN column gets a filterable combo of the offered SVLAN ids, and the CVLAN strategy column
 * gets a two-choice combo. The new SVLAN and CVLAN bound columns get validated integer text
 * fields. Editors are built anew on each getCellEditor call. The combo editors are seeded from the
 * current cell value, which BatchSvlanDialogTableModel stores as SelectItem objects.
 */
package com.welmerex.biz.anm.onu.svlan.table;

import com.welmerex.biz.core.swing.ExtendSortableTable;
import com.welmerex.component.factory.JComboboxFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.text.TipTextField;
import com.welmerex.component.text.validater.MultiAndValidater;
import com.welmerex.component.text.validater.NumberRangeValidater;
import com.welmerex.component.text.validater.PatternValidater;
import com.welmerex.interfaces.anm.onu.svlan.CvlanStrategy;
import com.welmerex.interfaces.table.SelectItem;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class BatchSvlanDialogTable extends ExtendSortableTable {

	/**
	 * 配置svlan的vid范围
	 */
	public static final int SVLAN_ID_MIN = 1;

	public static final int SVLAN_ID_MAX = 4085;

	/**
	 * 配置cvlan的vid范围
	 */
	public static final int CVLAN_ID_MIN = 0;

	public static final int CVLAN_ID_MAX = 4085;

	private ResourceBundle resource = ResourceManager
			.getBundle(BatchSvlanDialogTable.class);

	/**
	 * Ids offered in the old-SVLAN combo, in the given order; the list is read again on every edit
	 * of that column.
	 */
	private List<Integer> svlanIdList;

	public BatchSvlanDialogTable(BatchSvlanDialogTableModel model,
			List<Integer> svlanIds) {
		super(model);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Column reordering stays off because getCellEditor compares view column indices with the
		// model's column constants.
		this.getTableHeader().setReorderingAllowed(false);
		this.svlanIdList = svlanIds;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		if (column == BatchSvlanDialogTableModel.SVLAN_ID_COL) {
			JComboBox comboBox = createSlvanIdComboBox();
			Object svlanValue = getValueAt(row, column);
			// An empty cell holds a string rather than a SelectItem, so the combo is then left as
			// the factory built it.
			if (svlanValue instanceof SelectItem) {
				comboBox.setSelectedItem(svlanValue);
			}
			return new DefaultCellEditor(comboBox);
		} else if (column == BatchSvlanDialogTableModel.NEW_SVLAN_ID_COL) {
			// true lets the new SVLAN cell be left empty.
			return new DefaultCellEditor(createIntegerRangeTextField(
					SVLAN_ID_MIN, SVLAN_ID_MAX, true));
		} else if (column == BatchSvlanDialogTableModel.CVLAN_STRATEGY_COL) {
			JComboBox comboBox = createClvanStrategyComboBox();
			Object strategyValue = getValueAt(row, column);
			if (strategyValue instanceof SelectItem) {
				comboBox.setSelectedItem(strategyValue);
			}
			return new DefaultCellEditor(comboBox);
		} else if (column == BatchSvlanDialogTableModel.CVLAN_START
				|| column == BatchSvlanDialogTableModel.CVLAN_END) {
			// false: the CVLAN bounds may not be empty, and their range starts at CVLAN_ID_MIN,
			// below the SVLAN minimum.
			return new DefaultCellEditor(createIntegerRangeTextField(
					CVLAN_ID_MIN, CVLAN_ID_MAX, false));
		} else {
			return super.getCellEditor(row, column);
		}
	}

	/**
	 * 创建可编辑svlan范围ComboBox
	 * 
	 * @return
	 */
	private JComboBox createSlvanIdComboBox() {
		List<Serializable> items = Lists.newArrayList();
		for (Integer svlanId : svlanIdList) {
			// Each id becomes a SelectItem labelled with its decimal text, e.g. 100 gives label
			// "100" and value 100, the same form the model builds for this column.
			items.add(new SelectItem(svlanId + "", svlanId));
		}
		return JComboboxFactory.createFilterJCombobox(items);
	}

	private JComboBox createClvanStrategyComboBox() {
		// The labels and values are the same ones the model uses for the strategy column, so the
		// item written back carries a CvlanStrategy.
		Serializable[] itemArray = new Serializable[] {
				new SelectItem(resource.getString("cvlanStrategyTrans"),
						CvlanStrategy.TRANSLATION),
				new SelectItem(resource.getString("cvlanStrategyAuto"),
						CvlanStrategy.AUTO), };
		return JComboboxFactory.createCombobox(itemArray);
	}

	/**
	 * 创建vid范围编辑框
	 * 
	 * @param min
	 * @param max
	 * @param canEmpty
	 *            是否可以为空
	 * @return
	 */
	private JTextField createIntegerRangeTextField(int min, int max,
			boolean canEmpty) {
		NumberRangeValidater rangeValidater = new NumberRangeValidater(min, max);
		PatternValidater integerValidater = new PatternValidater(
				"-?[1-9]\\d*$|0");
		TipTextField textField = new TipTextField(new MultiAndValidater(
				rangeValidater, integerValidater));
		textField.setAllowNull(canEmpty);
		return textField;
	}
}
