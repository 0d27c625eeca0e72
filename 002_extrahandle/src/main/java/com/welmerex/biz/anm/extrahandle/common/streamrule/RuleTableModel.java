/*
 * Swing table model whose rows are built from RuleBean objects through an IRuleDataProvider, which
 * also supplies the column names and turns each row Vector back into a bean. The constructor must
 * store the provider and column names before converting beans, because the conversion sizes rows
 * by the column count. getAllRules reads the live data vector, so it reflects every edit, added
 * row and cleared table.
 */
package com.welmerex.biz.anm.extrahandle.common.streamrule;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RuleTableModel extends DefaultTableModel {

	private IRuleDataProvider dataSource;
	// 列名
	private String [] columnNames = null;

	public static final int TABLE_ID_COL = 0;
	public static final int TABLE_RULEFIELD_COL = 1;
	public static final int TABLE_OPERATOR_COL = 2;
	public static final int TABLE_RULEVALUE_COL = 3;
	public static final int TABLE_DIRECTION_COL = 4;

	/**
	 * 定制构造函数<br>
	 * 初始化表格数据模型
	 * 
	 * @param datas       规则域列表
	 * @param dataSource 数据单元对象
	 */
	public RuleTableModel(RuleBean[] datas, IRuleDataProvider dataSource) {
		this.dataSource = dataSource;
		// Must run before convertArraysToData, which reads columnNames.length.
		columnNames = this.dataSource.getColmnNames();
		Object[][] data = convertArraysToData(datas);
		setDataVector(data, columnNames);
	}
	
	public RuleTableModel(IRuleDataProvider dataSource) {
		this(new RuleBean[0], dataSource);
	}

	public void setBeans(RuleBean[] beans) {
		Object[][] data = convertArraysToData(beans);
		setDataVector(data, columnNames);
	}
	
	public void addBean(RuleBean bean) {
		Object[] objs = dataSource.getArrayFromBean(bean);
		// A bean the provider cannot convert is skipped instead of adding an empty row.
		if(objs != null){
			this.addRow(objs);
		}
	}
	/**
	 * 获取所有表格的规则
	 * @return 规则对象
	 */
	@SuppressWarnings("rawtypes")
	public RuleBean[] getAllRules(){
		Vector vector = getDataVector();
		RuleBean[] rules = new RuleBean[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			rules[i] = dataSource.getBeanFromArray((Vector) vector.get(i));
		}
		return rules;
	}
	
	public void clearData(){
		// The underlying vector is cleared directly, so the change event must be fired for
		// attached tables to drop their rows.
		this.getDataVector().clear();
		this.fireTableDataChanged();
	}
	
	/**
	 * 将数组转换成Table需要的 Object[][]对象
	 * 
	 * @param rules 规则域列表
	 * @return Object[][]对象
	 */
	private Object[][] convertArraysToData(RuleBean[] rules) {
		int length = rules.length;
		Object[][] data = new Object[length][columnNames.length];
		for (int i = 0; i < length; i++) {
			// Each preallocated row is replaced by the provider's array, so the actual row width
			// is whatever the provider returns.
			data[i] = dataSource.getArrayFromBean(rules[i]);
		}
		return data;
	}

	/**
	 * 返回表格列类型
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return TableUtil.getColumnClass(columnIndex, this);
	}

	/**
	 * 获取表格是否可编辑
	 * @return 默认为允许编辑
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the ID column (0) is locked; every other column accepts edits.
		if (column == TABLE_ID_COL) {
			return false;
		}
		return true;
	}
}
