/*
 * Supplies the rule table for the 5116 ONU type: field types 0–10, seven operators, byte lengths,
 * integer ranges, a four-row limit, and three columns with no direction column. Each getter builds
 * a new collection on every call from the inherited bundle and range constants. getArrayFromBean
 * turns a Rule into a row of type, operator and display string through
 * RuleHandleUtil.convertRuleValueToStr. getBeanFromArray reverses this through
 * convertRuleStrToValue, using the same length from getDataLenMap, so both directions must read
 * the same length for a type.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.Rule;

/**
 * 
 * 5116型ONU的规则数据源，支持规则域0-10
 * 
 */

public class ServiceDiffer5116DataSource extends AbstractRuleDataProvider{
	/**
	 * 最大行数
	 */
    private int maxRow = 4;
	
	@Override
	public List<SelectItem> getFieldList() {
		List<SelectItem> ruleFieldList = new ArrayList<SelectItem>();

		// Values are plain Integers, which RuleHandleUtil's provider lookups match in decimal;
		// there is no entry for types 11 and above.
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem1"),
				Integer.valueOf(0)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem2"),
				Integer.valueOf(1)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem3"),
				Integer.valueOf(2)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem4"),
				Integer.valueOf(3)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem5"),
				Integer.valueOf(4)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem6"),
				Integer.valueOf(5)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem7"),
				Integer.valueOf(6)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem8"),
				Integer.valueOf(7)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem9"),
				Integer.valueOf(8)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem10"),
				Integer.valueOf(9)));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem11"),
				Integer.valueOf(10)));
		
		return ruleFieldList;
	}

	@Override
	public List<SelectItem> getOperationList() {
		List<SelectItem> operatorList = new ArrayList<SelectItem>();

		operatorList.add(new SelectItem("=", 0));
		operatorList.add(new SelectItem("!=", 1));
		operatorList.add(new SelectItem("<=", 2));
		operatorList.add(new SelectItem(">=", 3));
		operatorList.add(new SelectItem(
				bundle.getString("operationItem1"), 4));
		operatorList.add(new SelectItem(
				bundle.getString("operationItem2"), 5));
		operatorList.add(new SelectItem(
				bundle.getString("operationItem3"), 6));
		
		return operatorList;
	}

	@Override
	public Map<Integer, DataRange> getDataRangeMap() {
		// Types 0–3 have no entry because they are the MAC and IP fields, whose editors
		// RuleHandleUtil chooses before it looks up ranges.
		Map<Integer,DataRange> dataRangeMap = new HashMap<Integer,DataRange>();
		
		dataRangeMap.put(4, RANGE_4085);
		dataRangeMap.put(5, RANGE_65535);
		dataRangeMap.put(6, RANGE_255);
		dataRangeMap.put(7, RANGE_7);
		dataRangeMap.put(8, RANGE_255);
		dataRangeMap.put(9, RANGE_65535);
		dataRangeMap.put(10, RANGE_65535);
		
		return dataRangeMap;
	}

	@Override
	public Map<Integer, Integer> getDataLenMap() {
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

		return dataLenMap;
	}

	@Override
	public int getMaxRowCount() {
		return maxRow;
	}

	@Override
	public boolean hasDirection() {
		// 5116的值直接由一列表格填写，不用像其他ONU一样，有一个up或者Down
		return false;
	}

	@Override
	public String[] getColmnNames() {		
		// Three names match the three-element rows built by getArrayFromBean and read back by
		// getBeanFromArray.
		return new String[] { bundle.getString("type"),
		                      bundle.getString("operation"),
		                      bundle.getString("value") };
	}

	@Override
	public Object[] getArrayFromBean(Rule bean) {
        // bean.type must be 0–10, because any other type has no length entry and unboxing the
        // missing value fails.
        int len = getDataLenMap().get((int)bean.type);
		return new Object[] {
				(int)bean.type,
				(int)bean.oprator,
				RuleHandleUtil.convertRuleValueToStr(bean.type, len, bean.value)};
	}

	@Override
	public Rule getBeanFromArray(Vector v) {
		// A row needs at least the type, operator and value columns; a shorter or null row yields
		// null.
		if (v == null || v.size() < 3) {
			return null;
		}
		Rule bean = new Rule();

		bean.type = ((Integer) v.get(0)).byteValue();
		// byteValue keeps the low 8 bits before widening to short, so operator codes 0–6 pass
		// through unchanged.
		bean.oprator = (short) ((Integer) v.get(1)).byteValue();
        int len = getDataLenMap().get((int)bean.type);
		Object obj = v.get(2);
		// A null value cell leaves bean.value as a new Rule holds it. Long and Integer cells
		// become decimal text first, and any other type becomes an empty string.
		if (obj != null) {
			String valueStr = "";
			if (obj instanceof Long) {
                valueStr = ((Long)obj) + "";
			} else if (obj instanceof Integer) {
				valueStr = ((Integer)obj) + "";
			} else if(obj instanceof String){
				valueStr = (String) obj;
			}

			bean.value = RuleHandleUtil.convertRuleStrToValue(bean.type, len, valueStr);
		}

		return bean;
	}

}
