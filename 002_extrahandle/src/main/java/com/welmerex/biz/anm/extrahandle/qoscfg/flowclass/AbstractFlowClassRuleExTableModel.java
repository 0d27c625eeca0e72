/*
 * Abstract Swing table model for flow classification rule beans, where subclasses turn each bean
 * into a row array that addBean appends and clearData removes all rows.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * 流分类规则扩展属性表格Model层对象抽象类.
 */
public abstract class AbstractFlowClassRuleExTableModel<T> extends
		DefaultTableModel {
	/**
	 * @see DefaultTableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int columnIndex) {
		// Column type is delegated to TableUtil, which is given this model.
		return TableUtil.getColumnClass(columnIndex, this);
	}

	/**
	 * 将bean对应的数据作为一行添加到表格.
	 */
	public void addBean(T value) {
		// Column order and values of the new row come entirely from the subclass's conversion
		// method.
		addRow(getTableRowDataArrayFromBean(value));
	}

	/**
	 * 清除数据
	 */
	public void clearData() {
		getDataVector().clear();
		// Clearing the data vector directly fires no event, so this full data-changed notice is
		// what makes attached views refresh.
		fireTableDataChanged();
	}

	/**
	 * 抽象方法，根据流规则信息bean返回相应表格行对应的数据数组，以填充表格.
	 */
	public abstract Object[] getTableRowDataArrayFromBean(T value);

	/**
	 * 抽象方法，所有流规则信息列表.
	 */
	public abstract List<T> getAllFlowRules();
}
