package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.component.abstractcomponent.TableUtil;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.Rule;

/**
 * 规则表对应的数据表格模型<br>
 * 规则项，定义等
 * 
 */
public class RuleTableModel extends DefaultTableModel {
	/**
     * The data source for rule data provide
     * 规则数据源提供者
     */
	private AbstractRuleDataProvider dataSource;
	
	/**
	 * The table column names.
	 */
	private String[] columnNames = null;
	
	/**
     * 表中规则成分对应的列
     */
	public static final int TABLE_RULEFIELD_COL = 0; 
	
	/**
     * 表中操作成分对应的列
     */
	public static final int TABLE_OPERATOR_COL = 1; 
	
	/**
     * 表中规则值成分对应的列
     */
	public static final int TABLE_RULEVALUE_COL = 2;
	
	/**
     * 表中规则导向对应的列
     */
	public static final int TABLE_DIRECTION_COL = 3;
	
	/**
     * The constructor of RuleTableModel<br>
     * 构建规则表对应的表格模型
     * 
     * @param rules the rule bean array ,规则数据
     * @param dataSource the rule data provide ,规则数据提供者
     */
	public RuleTableModel(Rule[] rules,AbstractRuleDataProvider dataSource){
		this.dataSource = dataSource;
		// Column names must be set before convertArraysToData, which sizes each row from
		// columnNames.length. dataSource must not be null.
		columnNames = dataSource.getColmnNames();
		setDataVector(convertArraysToData(rules), columnNames);
	}
	
	/**
     * Sets the array of rules bean<br>
     * 设置规则数据
     * 
     * @param beans the rule bean array ,规则数据数组
     */
	public void setBeans(Rule[] beans){
		// Keeps the column names taken at construction time.
		setDataVector(convertArraysToData(beans), columnNames);
	}
	
	/**
     * Add bean to table,添加规则数据
     * 
     * @param bean the rule bean,规则数据<br>
     */
	public void addBean(Rule bean){
		Object[] objs = dataSource.getArrayFromBean(bean);
		// A bean the data source cannot convert is silently skipped.
		if(objs != null){
			addRow(objs);
		}
	}
	
	/**
     * Gets all Rules<br>
     * 获得所有的规则
     * 
     * @return Rule[] the rule bean array,规则数据数组
     */
	public Rule[] getAllRules(){
		Vector vector = getDataVector();
		Rule[] beans = new Rule[vector.size()];
		for(int i = 0 ; i < vector.size() ; i++){
			// An entry is null wherever the data source cannot build a Rule from that row.
			beans[i] = dataSource.getBeanFromArray((Vector) vector.get(i));
		}
		
		return beans;
	}

	/**
     * All data of clear up the table<br>
     * 清空表格数据
     * 
     */
	public void clearData() {
		// The vector is cleared directly, which notifies no listener, so the change event must be
		// fired by hand.
		getDataVector().clear();
		fireTableDataChanged();
	}
	
	/**
     * Conversion in rule bean to data<br>
     * 将规则转化为对应的数据
     * 
     * @param beans the rule bean array ,规则数据数组
     */
	private Object[][] convertArraysToData(Rule[] beans){
		// beans must not be null. Each row is replaced by the array from the data source, so a
		// null array leaves a null row.
		int rowCount = beans.length;
		Object[][] dataObjs = new Object[rowCount][columnNames.length];
		for(int i=0;i<rowCount;i++){
			Object[] objs = dataSource.getArrayFromBean(beans[i]);
			dataObjs[i] = objs;
		}

		return dataObjs;
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		return TableUtil.getColumnClass(col, this);
	}

}
