/*
 * Rule source for the 5516V4 device: 18 field codes 0 to 17, operator codes 0 to 6, ranges for
 * codes 4 to 17, a length for each code, and a limit of 8 rows. Direction is carried inside the
 * operator: a value of 128 or more means direction 1. getArrayFromBean splits it into separate
 * operator and direction columns, and getBeanFromArray merges them back. It reports device
 * capability 1, where the base class reports 0.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.Rule;

/**
 * 描述：5516V4 业务流查分类源数据.<br>
 */
public class LanServiceDiffer5516V4DataSource extends AbstractRuleDataProvider
{
    /**
     * Returned by getMaxRowCount; it matches the 1 to 8 id range used by BindRuleTableModel.
     */
    private int maxRow = 8;

    @Override
    public List<SelectItem> getFieldList() 
    {
        List<SelectItem> ruleFieldList = new ArrayList<SelectItem>();

        // Codes run 0 to 17 in order, but from code 11 on the key numbers don't follow the codes:
        // code 11 uses ruleItem18, and codes 12 to 17 use ruleItem12 to ruleItem17.
        SelectItem item = new SelectItem(bundle.getString("ruleItem1"), 0);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem2"), 1);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem3"), 2);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem4"), 3);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem5"), 4);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem6"), 5);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem7"), 6);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem8"), 7);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem9"), 8);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem10"), 9);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem11"), 10);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem18"), 11);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem12"), 12);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem13"), 13);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem14"), 14);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem15"), 15);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem16"), 16);
        ruleFieldList.add(item);
        item = new SelectItem(bundle.getString("ruleItem17"), 17);
        ruleFieldList.add(item);

        return ruleFieldList;
    }

    @Override
    public List<SelectItem> getOperationList() 
    {
        List<SelectItem> operatorList = new ArrayList<SelectItem>();

        // Codes 0 to 3 are literal symbols and 4 to 6 come from the bundle; all stay below 128 so
        // that adding 128 for direction cannot clash.
        SelectItem item = new SelectItem("=", 0);
        operatorList.add(item);

        item = new SelectItem("!=", 1);
        operatorList.add(item);

        item = new SelectItem("<=", 2);
        operatorList.add(item);

        item = new SelectItem(">=", 3);
        operatorList.add(item);

        item = new SelectItem(bundle.getString("operationItem1"), 4);
        operatorList.add(item);

        item = new SelectItem(bundle.getString("operationItem2"), 5);
        operatorList.add(item);

        item = new SelectItem(bundle.getString("operationItem3"), 6);
        operatorList.add(item);

        return operatorList;
    }

    @Override
    public Map<Integer, DataRange> getDataRangeMap() {
        // Builds a new map on each call; codes 0 to 3 have no range entry, so get returns null for
        // them.
        Map<Integer, DataRange> dataRangeMap = new HashMap<Integer, DataRange>();

        dataRangeMap.put(4, RANGE_4085);
        dataRangeMap.put(5, RANGE_65535);
        dataRangeMap.put(6, RANGE_255);
        dataRangeMap.put(7, RANGE_7);
        dataRangeMap.put(8, RANGE_255);
        dataRangeMap.put(9, RANGE_65535);
        dataRangeMap.put(10, RANGE_65535);
        dataRangeMap.put(11, RANGE_255);
        dataRangeMap.put(12, RANGE_255);
        dataRangeMap.put(13, RANGE_255);
        dataRangeMap.put(14, RANGE_255);
        dataRangeMap.put(15, RANGE_65535);
        dataRangeMap.put(16, RANGE_65535);
        dataRangeMap.put(17, RANGE_255);

        return dataRangeMap;
    }

    @Override
    public Map<Integer, Integer> getDataLenMap() {
        // Every code from 0 to 17 has an entry, so the unboxing lookups in this class succeed for
        // any listed field; e.g. codes 12 and 13 have length 28.
        Map<Integer, Integer> dataLenMap = new HashMap<Integer, Integer>();

        dataLenMap.put(0, 6);
        dataLenMap.put(1, 6);
        dataLenMap.put(2, 4);
        dataLenMap.put(3, 4);
        dataLenMap.put(4, 2);
        dataLenMap.put(5, 2);
        dataLenMap.put(6, 1);
        dataLenMap.put(7, 1);
        dataLenMap.put(8, 1);
        dataLenMap.put(9, 2);
        dataLenMap.put(10, 2);
        dataLenMap.put(11, 2);
        dataLenMap.put(12, 28);
        dataLenMap.put(13, 28);
        dataLenMap.put(14, 1);
        dataLenMap.put(15, 4);
        dataLenMap.put(16, 2);
        dataLenMap.put(17, 1);

        return dataLenMap;
    }

    @Override
    public int getMaxRowCount() {
        return maxRow;
    }

    @Override
    public String[] getColmnNames() 
    {
        // Four columns whose order matches the row arrays: type, operation, value, direction.
        return new String[] {bundle.getString("type"),
                bundle.getString("operation"), bundle.getString("value"),
                bundle.getString("direction") };
    }

    @Override
    public Object[] getArrayFromBean(Rule rule) 
    {
        int len = this.getDataLenMap().get((int) rule.type);

        // Strips the direction offset: 130 gives operator 2 with direction 1, while 2 stays 2 with
        // direction 0.
        int oprator = rule.oprator >= 128 ? rule.oprator - 128 : rule.oprator;
        Object ruleFieldValeObject = null;
        int ruleFieldType = rule.type;
        // Combo fields get a table object for a selector cell; all others are rendered as text.
        if (RuleHandleUtil.isComboxField(ruleFieldType)) {
            ruleFieldValeObject = RuleHandleUtil
                    .convertRuleValueToTabelObject(rule.type, len, rule.value);
        } else {
            ruleFieldValeObject = RuleHandleUtil.convertRuleValueToStr(rule.type, len,
                    rule.value);
        }

        return new Object[] {(int) rule.type, oprator,
                ruleFieldValeObject, getDirectionValue(rule.oprator)};
    }

    @Override
    public boolean hasDirection() {
        return true;
    }

    /**
     * 128 is the threshold that marks direction 1, matching the offset added in getBeanFromArray.
     */
    private int getDirectionValue(short operation) {
        return operation >= 128 ? 1 : 0;
    }

    @Override
    public Rule getBeanFromArray(Vector v) 
    {
        // Rows shorter than four cells yield null, which callers must expect.
        if (v == null || v.size() < 4) {
            return null;
        }

        Rule rule = new Rule();
        // The type, operator and direction cells must hold Integer, or these casts throw
        // ClassCastException.
        rule.type = ((Integer) v.get(0)).byteValue();
        rule.oprator = ((Integer) v.get(1)).byteValue();

        int direction = ((Integer) v.get(3)).intValue();
        if (direction == 1) {
            // Reverses getArrayFromBean: operator 2 with direction 1 becomes 130; any direction
            // other than 1 leaves the operator unchanged.
            rule.oprator += 128;
        }
        int len = getDataLenMap().get((int) rule.type);

        Object obj = v.get(2);
        // A null value cell leaves rule.value unset.
        if (obj != null) {
            String valueStr = "";
            // Long, Integer, String and NameValue cells are turned into text; a NameValue
            // contributes its value part.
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

    /**
     * 5516V4 reports capability 1, where the base class default is 0.
     */
    @Override
    public int getDevCapability() 
    {
        return 1;
    }
}
