/*
 * Swing table model that shows FlowClassRule objects as rows of rule field, operator and value,
 * and turns those rows back into rules. getArrayFromBean builds every row, both when setVector
 * replaces all data and when addBean appends one. getAllRule reads the three cells of each row and
 * resolves the first two by name against the lists in RuleHandle1516Util.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RuleTable1516Model extends DefaultTableModel
{
    private static final long serialVersionUID = 6073827268727901840L;

    /**
     * Header labels. They must be set before setVector, which sizes the rows from their count.
     */
    private String[] columnNames = null;

    public RuleTable1516Model(Vector<FlowClassRule> vector, String[] strColumnNames)
    {
        super();
        columnNames = strColumnNames;
        setVector(vector);
    }

    public void setVector(Vector<FlowClassRule> vector)
    {
        setDataVector(convertVectorToData(vector), columnNames);
        
    }

    /**
     * 添加一条信息进表格中
     * 
     * @param bean FlowClassRule
     */
    public void addBean(FlowClassRule bean)
    {
        addRow(getArrayFromBean(bean));
    }

    public List<FlowClassRule> getAllRule()
    {

        // Raw rows of DefaultTableModel; each is a Vector whose cells 0 to 2 hold field, operator
        // and value.
        Vector vector = getDataVector();

        List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>();

        for (int index = 0; index < vector.size(); index++)
        {
            Vector v = (Vector) vector.get(index);
            FlowClassRule bean = new FlowClassRule();
            // A cell is matched by its toString() against each entry's name. Text that matches no
            // entry gives a null field or operator, and a duplicate name resolves to its first
            // entry.
            bean.setRuleField(getNameValueByName(v.get(0).toString(), RuleHandle1516Util.RULE_FIELD));
            bean.setOperator(getNameValueByName(v.get(1).toString(), RuleHandle1516Util.RULE_OPERATOR));
            bean.setRuleValue(v.get(2).toString());
            ruleList.add(bean);
        }

        return ruleList;

    }

    private NameValue getNameValueByName(String name, List<NameValue> list)
    {
        for (NameValue nameValue : list)
        {
            if (nameValue.name.equals(name))
            {
                return nameValue;
            }
        }
        return null;
    }

    /**
     * 清空表中的所有数据
     */
    public void clearData()
    {
        // Clearing the backing vector directly sends no row events of its own, so a data-changed
        // event is fired to refresh the tables that listen.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertVectorToData(Vector<FlowClassRule> vector)
    {
        int size = vector.size();
        // The row arrays allocated here are replaced by the three-element arrays from
        // getArrayFromBean.
        Object[][] data = new Object[size][columnNames.length];

        for (int i = 0; i < size; i++)
        {
            data[i] = getArrayFromBean(vector.get(i));
        }
        return data;
    }

    public Object[] getArrayFromBean(FlowClassRule bean)
    {
        // Field and operator are stored as NameValue objects, not as strings.
        return new Object[] { bean.getRuleField(), bean.getOperator(), bean.getRuleValue() };
    }

    /**
     * 列类型由TableUtil确定
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {

        return TableUtil.getColumnClass(columnIndex, this);
    }

}
