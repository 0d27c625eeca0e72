/*
 * Swing table model that shows FlowClassRule beans as five cells per row (id, rule field,
 * operator, rule value, mask) and rebuilds beans from those cells. Rows come in through the
 * constructor, setVector or addBean, and all of them go through getArrayFromBean. That keeps the
 * cell order the same one that getAllRule reads back by index.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * 
 *	关联表格
 */
public class RuleTableModel extends DefaultTableModel {
    private String[] columnNames = null;

    public RuleTableModel(Vector<FlowClassRule> data, String[] strColumnNames) {
	super();
	// columnNames must be set before setVector, because convertVectorToData sizes each row by its
	// length and setDataVector uses it as the headers.
	columnNames = strColumnNames;
	setVector(data);
    }

    /**
     * 设置表格数据
     * @param data
     */
    public void setVector(Vector<FlowClassRule> data) {
	setDataVector(convertVectorToData(data), columnNames);
    }

    public void addBean(FlowClassRule bean) {
	addRow(getArrayFromBean(bean));
    }

    /**
     * 获取关联数据表格的数据
     * @return ruleList
     */
    public List<FlowClassRule> getAllRule() {
	Vector data = getDataVector();
	List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();
	for (int i = 0; i < data.size(); i++) {
	    Vector v = (Vector) data.get(i);
	    FlowClassRule bean = new FlowClassRule();
	    // Cells are read back by position 0 to 4, matching getArrayFromBean. Field and operator
	    // are matched by their text against the name lists in RuleHandleUtil, and text that
	    // matches nothing gives null.
	    bean.setId(Integer.valueOf(v.get(0).toString()));
	    bean.setRuleField(getNameValueByName(v.get(1).toString(),
		    RuleHandleUtil.RULE_FIELD));
	    bean.setOperator(getNameValueByName(v.get(2).toString(),
		    RuleHandleUtil.RULE_OPERATOR));
	    bean.setRuleValue(v.get(3).toString());
	    Integer mask = null;
	    // A null or empty mask cell becomes -1, so a blank mask never reaches Integer.valueOf.
	    if (v.get(4) != null && !v.get(4).toString().isEmpty()) {
		mask = Integer.valueOf(v.get(4).toString());
	    } else {
		mask = -1;
	    }
	    bean.setMaskValue(mask);

	    ruleList.add(bean);
	}
	return ruleList;
    }

    /**
     * 根据名称name从NameValue列表中获取对应项，找不到时返回null
     * @param name
     * @param list
     * @return nv
     */
    private NameValue getNameValueByName(String name, List<NameValue> list) {
	for (NameValue nv : list) {
	    if (nv.name.equals(name)) {
		return nv;
	    }
	}
	return null;
    }

    /**
     * 清空表格数据
     */
    public void clearData() {
	getDataVector().clear();
	fireTableDataChanged();
    }

    /**
     * 将给定向量的行转换成二维表
     * @param data which is list of the Objects
     * @return tableData
     */
    private Object[][] convertVectorToData(Vector<FlowClassRule> data) {
	int size = data.size();
	Object[][] tableData = new Object[size][columnNames.length];
	for (int i = 0; i < size; i++) {
	    tableData[i] = getArrayFromBean(data.get(i));
	}
	return tableData;
    }

    public Object[] getArrayFromBean(FlowClassRule bean) {
	return new Object[] { bean.getId(), bean.getRuleField(),
		bean.getOperator(), bean.getRuleValue(), bean.getMaskValue() };
    }

    /**
     * 获取表格的列类型
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
	return TableUtil.getColumnClass(columnIndex, this);
    }
}
