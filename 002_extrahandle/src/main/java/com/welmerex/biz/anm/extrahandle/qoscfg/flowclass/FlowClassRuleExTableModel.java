/*
 * Backs the rule dialog's table. The constructor fills it from FlowClassRuleEx beans through the
 * data provider's row conversion. getAllFlowRules rebuilds beans from the current rows, reading
 * cells 0 to 4 as sequence id, rule field, operator, value and second value. The provider's row
 * arrays must follow that cell order for the round trip to work.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

// 规则的表格格式
public class FlowClassRuleExTableModel extends AbstractFlowClassRuleExTableModel<FlowClassRuleEx> {
    // 传入列头数组
    private String[] columnNames = null;
    private final FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider;

    public FlowClassRuleExTableModel(String[] strColumnNames, FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider) {
        // Passes a null list, which convertVectorToRowData hands on as null data.
        this(strColumnNames, null, dataProvider);
    }

    public FlowClassRuleExTableModel(String[] strColumnNames, List<FlowClassRuleEx> ruleList, FlowClassRuleExDataProvider<FlowClassRuleEx> dataProvider) {
        columnNames = strColumnNames;
        this.dataProvider = dataProvider;
        // columnNames is assigned first because convertVectorToRowData sizes its rows by it.
        this.setDataVector(convertVectorToRowData(ruleList), columnNames);
    }

    private Object[][] convertVectorToRowData(List<FlowClassRuleEx> ruleList) {
        if (null == ruleList) {
            return null;
        }
        int size = ruleList.size();
        // Each preallocated row is then replaced by the provider's array, so a row's length is
        // whatever the provider returns.
        Object[][] data = new Object[size][columnNames.length];
        for (int i = 0; i < size; i++) {
            data[i] = this.getTableRowDataArrayFromBean(ruleList.get(i));
        }
        return data;
    }

    @Override
    public Object[] getTableRowDataArrayFromBean(FlowClassRuleEx bean) {
    	return dataProvider.getTableRowDataArrayFromBean(bean);
    }

    @Override
    public Class getColumnClass(int column) {
        // Every column reports String as its class.
        return String.class;
    }

    @Override
    public List<FlowClassRuleEx> getAllFlowRules() {
        Vector vector = this.getDataVector();
        List<FlowClassRuleEx> ruleList = new ArrayList<FlowClassRuleEx>();
        for (int index = 0; index < vector.size(); index++) {
            Vector v = (Vector) vector.get(index);
            FlowClassRuleEx bean = new FlowClassRuleEx();
            // The first cell's text must parse as an int, or Integer.valueOf throws
            // NumberFormatException. Cells 1 and 2 must hold NameValue objects, and cell 3 must
            // not be null.
            bean.setSeqId(Integer.valueOf(v.get(0).toString()));
            NameValue ruleField = (NameValue) v.get(1);
            bean.setRuleField(ruleField);
            NameValue ruleOperator = (NameValue) v.get(2);
            bean.setOperator(ruleOperator);
            bean.setRuleValue(v.get(3).toString());
            Object secondRuleObject = v.get(4);
            String seconRuleValue = secondRuleObject == null ? null : secondRuleObject.toString();
            bean.setSecondRuleValue(seconRuleValue);
            ruleList.add(bean);
        }
        return ruleList;
    }
}
