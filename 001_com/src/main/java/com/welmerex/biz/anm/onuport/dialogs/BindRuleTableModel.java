/*
 * Holds rule rows for a table as arrays of id, field NameValue, operator NameValue and value text,
 * with ids taken from 1 to 8. Rules enter through setVector or addBean, which render them with
 * RuleHandleUtil. getAllRule reverses this, parsing the field and operator values as hex and
 * converting the value text back to bytes. Ids come from getRuleId, which checks column 0 of the
 * current rows, so rows must exist in the model before new ids are drawn.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.Rule;

/**
 * Title: 业务绑定规则Table Model.
 */
public class BindRuleTableModel extends DefaultTableModel {
    /**
     * Fixed at construction and reused by every setVector call.
     */
    private String[] columnNames = null;

    /**
     * 构造函数
     * @param vector Rule向量
     * @param strColumnNames 列名数组
     */
    public BindRuleTableModel(Vector<Rule> vector, String[] strColumnNames) {
        this.columnNames = strColumnNames;
        setVector(vector);
    }

    /**
     * 设置表格数据.
     * @param vector Rule向量
     */
    public void setVector(Vector<Rule> vector) {
        // Rows present before this call are dropped first, so ids are drawn from the full range;
        // setDataVector then notifies the views.
        this.getDataVector().clear();
        // The old rows were just cleared, so ids start from 1: three rules get ids 1, 2 and 3.
        List<Integer> ids = getRuleId(vector.size());
        Object[][] data = convertVectorToData(ids, vector);
        this.setDataVector(data, columnNames);
    }


    /**
     * The new row takes the lowest free id: with rows 1, 2 and 4 present, it gets 3.
     */
    public void addBean(final Rule bean) {
        List<Integer> id = getRuleId(1);
        // 严重异常：id可能会为不可用的值
        addRow(getArrayFromBean(id.get(0), bean));
    }

    /**
     * Rebuilds Rules from column 1 (field), column 2 (operator) and column 3 (value text); the id
     * in column 0 is not carried into the Rule.
     */
    public List<Rule> getAllRule() {
        Vector vector = getDataVector();
        List<Rule> ruleList = new ArrayList<Rule>();

        for (int index = 0; index < vector.size(); index ++) {
            Vector v = (Vector) vector.get(index);

            Rule bean = new Rule();

            // The NameValue value is hex text, so "0a" gives type 10.
            bean.type = Byte.parseByte(((NameValue) v.get(1)).value, 16);
            bean.oprator = (short) Byte.parseByte(((NameValue) v.get(2)).value, 16);

            String valueStr = v.get(3).toString();

            // The field's length from RuleHandleUtil tells the conversion how long a value to
            // build from the text.
            int len = RuleHandleUtil.getDataLenMap().get((int) bean.type);

            byte[] value = RuleHandleUtil.convertRuleStrToValue(bean.type, len,
                    valueStr);

            bean.value = value;
            ruleList.add(bean);
        }

        return ruleList;
    }



    public void clearData() {
        this.getDataVector().clear();
        fireTableDataChanged();
    }

    /**
     * Row i takes ids.get(i), so ids needs at least as many entries as the vector.
     */
    private Object[][] convertVectorToData(List<Integer> ids, Vector<Rule> vector) {
        int size = vector.size();

        Object[][] data = new Object[size][columnNames.length];

        for (int i = 0; i < size; i++) {
            data[i] = getArrayFromBean(ids.get(i), vector.get(i));
        }

        return data;
    }

    /**
     * Builds the row layout that getAllRule reads back: id, field and operator as NameValue, and
     * the value as text sized by the field's length.
     */
    public Object[] getArrayFromBean(final int id, final Rule bean) {
        NameValue type = RuleHandleUtil.getRuleField(bean.type);
        NameValue opraor = RuleHandleUtil.getOperator(bean.oprator);

        int len = RuleHandleUtil.getDataLenMap().get((int) bean.type);

        String value = RuleHandleUtil.convertRuleValueToStr(bean.type, len,
                bean.value);
        return new Object[] {id, type, opraor, value };
    }

    /**
     * Gathers used ids from column 0, then scans 1 to 8 upward, keeping free ones until num are
     * found; e.g. used {1, 3} with num 2 gives [2, 4]. The list can be shorter than num when fewer
     * ids are free.
     */
    private List<Integer> getRuleId(final int num) {
        int rowCount = getDataVector().size();
        List<Integer> usedId = new ArrayList<Integer>();

        for (int row = 0; row < rowCount; row++) {
            Vector vectorRow = getDataVector().get(row);

            usedId.add(Integer.valueOf((vectorRow.get(0).toString())));
        }

        List<Integer> ids = new ArrayList<Integer>();

        // id 从1~8
        for (int i = 1; i <= 8; i++) {
            if (!usedId.contains(i)) {
                ids.add(i);

                if (ids.size() == num) {
                    break;
                }
            }
        }

        return ids;
    }

    /**
     * 列的类型由TableUtil决定.
     * @param columnIndex 列号
     * @return 类
     */
    @Override
	public Class<?> getColumnClass(int columnIndex) {
        return TableUtil.getColumnClass(columnIndex, this);
    }
}
