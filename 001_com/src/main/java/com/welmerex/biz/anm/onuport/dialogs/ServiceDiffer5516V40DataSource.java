/*
 * Supplies the rule table's field list, operators, value ranges, byte lengths and row conversions
 * for this device, with three cells per row and no direction column. The field list is built once
 * in the constructor, where the ONUPortRuleType may add fields beyond base codes 0 to 10, and
 * getFieldList hands back that same list each time. Combo fields are shown as table objects rather
 * than text, and getBeanFromArray reads NameValue cells back. The device capability is stored
 * apart from the tables through a chainable setter and defaults to 0.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.biz.anm.onuport.rule.nodes.ONUPortRuleType;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import lanmeza.onuport.Rule;

/**
 * 设备:5516-V4 
 * 参考数据结构的定义分析规则的数据类型，详见<code>Rule</code>
 * 
 *
 */
public class ServiceDiffer5516V40DataSource extends AbstractRuleDataProvider{
	
	/**
	 * Returned by getMaxRowCount; nothing here changes it from 8.
	 */
	private int maxRow=8;
	/**
	 * Built by the constructor and returned by reference, so a caller that changes it changes what
	 * later calls see.
	 */
	private List<SelectItem> ruleFieldList;
	/**
	 * Starts at 0 and changes only through setDevCapability.
	 */
	private int devCapability;
	
	public ServiceDiffer5516V40DataSource() {
		// Passes no rule type, so only field codes 0 to 10 are offered.
		this(null);
	}
	
	/**
	 * @param ruleType ONUPortRuleType
	 */
	public ServiceDiffer5516V40DataSource(ONUPortRuleType ruleType) {
		devCapability=0;
		ruleFieldList=new ArrayList<SelectItem>();
		// Each item's second argument is its field code, the key into the range and length maps.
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
		// without a rule type only the base fields are offered
		if (ruleType != null) {
			switch (ruleType) {
			// Stream rules add field codes 11 to 16.
			case ruleType_lanStream:
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem12"),11));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem13"),12));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem14"),13));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem15"),14));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem16"),15));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem17"),16));
				break;
			// QoS rules add only codes 13 and 14.
			case ruleType_lanQos:
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem14"),13));
				ruleFieldList.add(new SelectItem(bundle.getString("ruleItem15"),14));
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public List<SelectItem> getFieldList(){
		return ruleFieldList;
	}	
	
	@Override
	public List<SelectItem> getOperationList() {
		List<SelectItem> operatorList=new ArrayList<SelectItem>();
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
		Map<Integer, DataRange> dataRangeMap=new HashMap<Integer, DataRange>();
		dataRangeMap.put(4, RANGE_4085);
		dataRangeMap.put(5, RANGE_65535);
		dataRangeMap.put(6, RANGE_255);
		dataRangeMap.put(7, RANGE_7);
		dataRangeMap.put(8, RANGE_255);
		dataRangeMap.put(9, RANGE_65535);
		dataRangeMap.put(10, RANGE_65535);
		// Of the added codes only 13, 14 and 16 get a range; 11, 12 and 15 look up as null.
		dataRangeMap.put(13, RANGE_255);
		dataRangeMap.put(14, RANGE_65535);
		dataRangeMap.put(16, RANGE_255);
		 
		return dataRangeMap;
	}
	
	@Override
	public Map<Integer, Integer> getDataLenMap() {
		// Holds a length for every code 0 to 16, covering each field either rule type can add;
		// both conversions unbox the lookup to int, so a code outside this map throws
		// NullPointerException.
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
		// Codes 11 and 12 carry 28-byte values, the longest here.
		dataLenMap.put(11, 28);	 
		dataLenMap.put(12, 28);	 
		dataLenMap.put(13, 1);	 
		dataLenMap.put(14, 4);	 
		dataLenMap.put(15, 2);	 
		dataLenMap.put(16, 1);	 
		return dataLenMap;
	}

 
	@Override
	public int getMaxRowCount() {
		return maxRow;
	}
	
	@Override
	public boolean hasDirection() {
		// Without a direction the operator is kept whole and rows have three cells.
		return false;
	}
	
	@Override
	public String[] getColmnNames() {
		return new String[]{bundle.getString("type"),bundle.getString("operation"),bundle.getString("value")};
	}
	
	@Override
	public Object[] getArrayFromBean(Rule rule) {
		int len=getDataLenMap().get((int)rule.type);
		Object ruleFieldValeObject=null;
		int ruleFieldType=rule.type;
		// Combo fields yield the object RuleHandleUtil builds for table cells, and other fields
		// yield a string.
		if (RuleHandleUtil.isComboxField(ruleFieldType)) {
			ruleFieldValeObject=RuleHandleUtil.convertRuleValueToTabelObject(rule.type, len, rule.value);
		}else{
			ruleFieldValeObject=RuleHandleUtil.convertRuleValueToStr(rule.type, len, rule.value);
		}
		// The operator is copied as stored, with no 0x80 bit removed.
		return new Object[]{(int)rule.type,(int)rule.oprator, ruleFieldValeObject};
	}


	@Override
	public Rule getBeanFromArray(Vector row) {
		// A null row or one with fewer than three cells yields null; cells 0 and 1 must hold
		// Integer.
		if(row!=null&&row.size()>=3){
			Rule rule=new Rule();
			rule.type=((Integer)row.get(0)).byteValue(); 
			// byteValue keeps the low 8 bits, which leaves operator codes 0 to 6 unchanged.
			rule.oprator=(short)((Integer)row.get(1)).byteValue();
			int len=getDataLenMap().get((int)rule.type);
			Object obj=row.get(2);
			if(obj!=null){
				// Cells of a type not matched below reach the converter as the empty string.
				String valueStr="";
				if(obj instanceof Long){
					valueStr=(Long)obj+"";
				}else if(obj instanceof Integer){
					valueStr=(Integer)obj+"";
				}else if(obj instanceof String){
					valueStr=(String)obj;
				}else if (obj instanceof NameValue) {
					valueStr=((NameValue)obj).value;
				}
				rule.value=RuleHandleUtil.convertRuleStrToValue(rule.type, len, valueStr);
			}
			return rule;
		}
		return null;
	}
	
	/**
	 * Returns this so it can be chained after the constructor, as in new
	 * ServiceDiffer5516V40DataSource(type).setDevCapability(c).
	 */
	public AbstractRuleDataProvider setDevCapability(int capability) {
		devCapability=capability;
		return this;
	}
	
	@Override
	public int getDevCapability() {
		return devCapability;
	}

}
