/*
 * Presents an array of Rule objects as a four-column Swing table of field type, operator, value
 * and direction, and rebuilds Rule objects from the edited rows. getArrayFromBean splits a rule's
 * operator into the operator and a direction flag, and getBeanFromArray adds them back together.
 * RuleHandleUtil converts the value between its stored form and its cell form, based on rule type
 * and data length.
 */
package com.welmerex.biz.anm.extraconfig.serviceprofile;

import com.welmerex.biz.anm.onuport.dialogs.RuleHandleUtil;
import com.welmerex.component.abstractcomponent.TableUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import lanmeza.onuport.Rule;

public class RuleTableModel extends DefaultTableModel {

    /**
     * Header text is read from the bundle of LanPortServiceProfileTableModel.
     */
    private ResourceBundle bundleThis = ResourceManager.getBundle(LanPortServiceProfileTableModel.class);

    /**
     * 列表头：字段名称
     */
    private String[] columnNames = new String[]{bundleThis.getString("type"), bundleThis.getString("operation"),
        bundleThis.getString("value"), bundleThis.getString("direction")};

    /**
     * Column indices follow the order of the row array built in getArrayFromBean.
     */
    public static final int TABLE_RULEFIELD_COL = 0;
    public static final int TABLE_OPERATOR_COL = 1;
    public static final int TABLE_RULEVALUE_COL = 2;
    public static final int TABLE_DIRECTION_COL = 3;

    public RuleTableModel(Rule[] rules) {
        // Field initializers run after super() returns, so columnNames is ready when setDataVector
        // uses it here.
        super();
        setDataVector(convertArraysToData(rules), columnNames);
    }

    public void setBeans(Rule[] rules) {
        // Replaces all rows and columns and notifies listeners.
        setDataVector(convertArraysToData(rules), columnNames);
    }

    public void addBean(Rule rule) {
        Object[] objs = getArrayFromBean(rule);
        addRow(objs);
    }

    /**
     * Each row becomes one Rule in row order; a row with fewer than four cells yields a null
     * element.
     */
    public Rule[] getAllRules() {
        Vector vector = getDataVector();
        Rule[] rules = new Rule[vector.size()];
        for (int index = 0; index < vector.size(); index++) {
            rules[index] = getBeanFromArray((Vector) vector.get(index));
        }
        return rules;
    }

    public void clearData() {
        // The event is needed because clearing the vector directly does not notify the table.
        getDataVector().clear();
        fireTableDataChanged();
    }

    private Object[][] convertArraysToData(Rule[] rules) {
        // A null array gives an empty table rather than an exception.
        if (rules == null) {
            return new Object[0][0];
        }

        int length = rules.length;
        Object[][] data = new Object[length][columnNames.length];
        for (int i = 0; i < length; i++) {
            data[i] = getArrayFromBean(rules[i]);
        }
        return data;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column classes are decided by TableUtil from this model's contents.
        return TableUtil.getColumnClass(columnIndex, this);
    }

    // 操作符的最高位（128）表示方向
    private Object[] getArrayFromBean(Rule rule) {
        // The rule type must have an entry in the data-length map, since the looked-up length is
        // unboxed to int.
        int len = RuleHandleUtil.getDataLenMap().get((int) rule.type);
        // Example: oprator 130 gives operator 2 in column 1 and direction 1 in column 3, while
        // oprator 2 gives operator 2 and direction 0.
        int oprator = (rule.oprator >= 128) ? rule.oprator - 128 : rule.oprator;
        Object ruleFieldValeObject = null;
        int ruleFieldType = rule.type;
        // Type 0x0F is converted to a table object; every other type is converted to a string.
        if (ruleFieldType == 0x0F) {
            ruleFieldValeObject = RuleHandleUtil.convertRuleValueToTabelObject(rule.type, len, rule.value);
        } else {
            ruleFieldValeObject = RuleHandleUtil.convertRuleValueToStr(rule.type, len, rule.value);
        }
        return new Object[]{(int) rule.type, oprator, ruleFieldValeObject, (rule.oprator >= 128) ? 1 : 0};
    }

    public Rule getBeanFromArray(Vector v) {
        if (v != null && v.size() >= 4) {
            Rule rule = new Rule();
            // Type and operator cells must hold Integer values, which are narrowed to bytes.
            rule.type = ((Integer) v.get(0)).byteValue();
            rule.oprator = ((Integer) v.get(1)).byteValue();
            // Direction 1 adds the 128 back, so operator 2 with direction 1 is stored as 130.
            rule.oprator = (((Integer) v.get(3)).intValue() == 1) ? (short) (rule.oprator + (short) 128) : rule.oprator;

            int len = RuleHandleUtil.getDataLenMap().get((int) rule.type);
            Object obj = v.get(2);
            // The value cell may be Long, Integer, String or NameValue, whose value part is used;
            // any other type converts an empty string, and a null cell leaves rule.value not set
            // here.
            if (obj != null) {
                String valueStr = "";
                if (obj instanceof Long) {
                    valueStr = ((Long) obj) + "";
                } else if (obj instanceof Integer) {
                    valueStr = ((Integer) obj) + "";
                } else if (obj instanceof String) {
                    valueStr = (String) obj;
                } else if (obj instanceof NameValue) {
                    valueStr = ((NameValue) obj).value;
                }
                rule.value = RuleHandleUtil.convertRuleStrToValue(rule.type, len, valueStr);
            }
            return rule;
        }
        // Null rows and rows shorter than four cells give null.
        return null;
    }
}
