/*
 * Supplies the option lists, value ranges, byte lengths and row conversions that a rule table uses
 * for this device, and turns each Rule into a four-cell row and back. Field codes 0 to 10 are the
 * keys shared by the field list, the range map and the length map. The operator code carries the
 * direction in its 0x80 bit, which getArrayFromBean splits off and getBeanFromArray adds back.
 * Each getter builds a new list, map or array on every call.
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
 * 设备:5516 
 * 参考数据结构的定义分析规则的数据类型，详见<code>Rule</code>
 * 
 *
 */
public class ServiceDiffer5516DataSource extends AbstractRuleDataProvider{
	
	/**
	 * Returned by getMaxRowCount; nothing in this class changes it from 8.
	 */
	private int maxRow=8;
	
	
	@Override
	public List<SelectItem> getFieldList(){
		// The second argument of each item is the field code, equal to its position 0 to 10, and
		// is the key used in getDataRangeMap and getDataLenMap.
		List<SelectItem> ruleFieldList=new ArrayList<SelectItem>();
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem1"),0));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem2"),1));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem3"),2));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem4"),3));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem5"),4));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem6"),5));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem7"),6));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem8"),7));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem9"),8));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem10"),9));
		ruleFieldList.add(new SelectItem(bundle.getString("ruleItem11"),10));
		return ruleFieldList;
	}	
	
	@Override
	public List<SelectItem> getOperationList() {
		List<SelectItem> operatorList=new ArrayList<SelectItem>();
		// Operator codes 0 to 6 sit in the low bits of Rule.oprator, below the 0x80 direction bit.
		operatorList.add(new SelectItem("=",0));
		operatorList.add(new SelectItem("!=",1));
		operatorList.add(new SelectItem("<=",2));
		operatorList.add(new SelectItem(">=",3));
		operatorList.add(new SelectItem(bundle.getString("operationItem1"),4));
		operatorList.add(new SelectItem(bundle.getString("operationItem2"),5));
		operatorList.add(new SelectItem(bundle.getString("operationItem3"),6));
		return operatorList;
	}
	
	@Override
	public Map<Integer, DataRange> getDataRangeMap() {
		// Only fields 4 to 10 get a range; a lookup for fields 0 to 3 returns null.
		Map<Integer, DataRange> dataRangeMap=new HashMap<Integer, DataRange>();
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
		// Byte length of each field's value, passed to RuleHandleUtil when converting; every type
		// a rule can hold needs an entry, because both conversions unbox the lookup to int.
		Map<Integer, Integer> dataLenMap=new HashMap<Integer, Integer>();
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
	public String[] getColmnNames() {
		return new String[]{bundle.getString("type"),bundle.getString("operation"),bundle.getString("value"),bundle.getString("direction")};
	}
	
	@Override
	public Object[] getArrayFromBean(Rule rule) {
		int len=getDataLenMap().get((int)rule.type);
		// Strips the direction bit: an oprator of 0x81 gives operator 1 and, through
		// getDirectionValue, direction 1, while 0x01 gives operator 1 and direction 0.
		int oprator = rule.oprator>=0x80? rule.oprator-0x80 : rule.oprator;
		// Cell order type, operator, value text, direction matches getColmnNames and the layout
		// getBeanFromArray reads.
		return new Object[]{(int)rule.type,oprator, RuleHandleUtil.convertRuleValueToStr(rule.type, len, rule.value),getDirectionValue(rule.oprator)};
	}


	@Override
	public boolean hasDirection() {
		return true;
	}
	
	/**
	 * 1 when the 0x80 bit of the stored operator is set, otherwise 0.
	 */
	private int getDirectionValue(short operation) {
		return operation >=0x80 ? 1 : 0;
	}
	
	@Override
	public Rule getBeanFromArray(Vector row) {
		// A null row or one with fewer than four cells yields null; cells 0, 1 and 3 must hold
		// Integer.
		if(row!=null&&row.size()>=4){
			Rule rule=new Rule();
			rule.type=((Integer)row.get(0)).byteValue(); 
			rule.oprator=(short)((Integer)row.get(1)).byteValue();
			// Direction 1 sets the 0x80 bit, so operator 2 with direction 1 is stored as 130; any
			// other direction leaves the code as it is.
			if(((Integer)row.get(3)).intValue()==1){
				rule.oprator+=0x80;//添加方向
			}
			int len=getDataLenMap().get((int)rule.type);
			Object obj=row.get(2);
			// A null value cell leaves rule.value as the new Rule holds it.
			if(obj!=null){
				// Long, Integer and String cells become text; a cell of any other type reaches the
				// converter as the empty string.
				String valueStr="";
				if(obj instanceof Long){
					valueStr=(Long)obj+"";
				}else if(obj instanceof Integer){
					valueStr=(Integer)obj+"";
				}else if(obj instanceof String){
					valueStr=(String)obj;
				}
				rule.value=RuleHandleUtil.convertRuleStrToValue(rule.type, len, valueStr);
			}
			return rule;
		}
		return null;
	}
	

}
