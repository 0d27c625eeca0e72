/*
 * Supplies the shared content of a stream filter rule table: localized column headers, eleven
 * field choices coded 0 to 10, seven operator choices coded 0 to 6, and per-field value ranges and
 * lengths keyed by those field codes. Rules move between a RuleBean and a four-element row in the
 * order id, type, operator, value, which matches the headers. The interface's byte conversion and
 * row limit are left to subclasses.
 */
package com.welmerex.biz.anm.extrahandle.common.streamrule;

import com.welmerex.biz.anm.extrahandle.common.util.DataRange;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class DefaultRuleDataProvider implements IRuleDataProvider {

	/**
	 * Looked up against DefaultRuleDataProvider itself, so subclasses read these keys from this
	 * class's bundle rather than their own.
	 */
	protected ResourceBundle bundle = ResourceManager.getBundle(DefaultRuleDataProvider.class);

	@Override
	public String[] getColmnNames() {
		return new String[] { bundle.getString("id"), bundle.getString("type"), bundle.getString("operation"),
				bundle.getString("value") };
    }

	@Override
	public List<SelectItem> getFieldList() {
		// Each item's value is its position, so the item at index n carries field code n;
		// RuleBean.type and the range and length maps use these codes.
		List<SelectItem> ruleFieldList = new ArrayList<SelectItem>();
		SelectItem item1 = new SelectItem(bundle.getString("ruleItem1"), 0);
		ruleFieldList.add(item1);
		SelectItem item2 = new SelectItem(bundle.getString("ruleItem2"), 1);
		ruleFieldList.add(item2);
		SelectItem item3 = new SelectItem(bundle.getString("ruleItem3"), 2);
		ruleFieldList.add(item3);
		SelectItem item4 = new SelectItem(bundle.getString("ruleItem4"), 3);
		ruleFieldList.add(item4);
		SelectItem item5 = new SelectItem(bundle.getString("ruleItem5"), 4);
		ruleFieldList.add(item5);
		SelectItem item6 = new SelectItem(bundle.getString("ruleItem6"), 5);
		ruleFieldList.add(item6);
		SelectItem item7 = new SelectItem(bundle.getString("ruleItem7"), 6);
		ruleFieldList.add(item7);
		SelectItem item8 = new SelectItem(bundle.getString("ruleItem8"), 7);
		ruleFieldList.add(item8);
		SelectItem item9 = new SelectItem(bundle.getString("ruleItem9"), 8);
		ruleFieldList.add(item9);
		SelectItem item10 = new SelectItem(bundle.getString("ruleItem10"), 9);
		ruleFieldList.add(item10);
		SelectItem item11 = new SelectItem(bundle.getString("ruleItem11"), 10);
		ruleFieldList.add(item11);
		return ruleFieldList;
	}

	@Override
	public List<SelectItem> getOperationList() {
		// Codes 0 to 3 show literal symbols, while codes 4 to 6 take localized labels.
		List<SelectItem> operatorList = new ArrayList<SelectItem>();
		SelectItem item1 = new SelectItem("=", 0);
		operatorList.add(item1);
		SelectItem item2 = new SelectItem("!=", 1);
		operatorList.add(item2);
		SelectItem item3 = new SelectItem("<=", 2);
		operatorList.add(item3);
		SelectItem item4 = new SelectItem(">=", 3);
		operatorList.add(item4);
		SelectItem item5 = new SelectItem(bundle.getString("operationItem1"), 4);
		operatorList.add(item5);
		SelectItem item6 = new SelectItem(bundle.getString("operationItem2"), 5);
		operatorList.add(item6);
		SelectItem item7 = new SelectItem(bundle.getString("operationItem3"), 6);
		operatorList.add(item7);
		return operatorList;
    }
    
    @Override
    public Map<Integer, DataRange> getDataRangeMap() {
        // Only field codes 4 to 10 get a range; codes 0 to 3 are absent, so a lookup for them
        // returns null.
        Map<Integer, DataRange> dataRangeMap = new HashMap<>();
        dataRangeMap.put(4, DataRange.RANGE_4085);
        dataRangeMap.put(5, DataRange.RANGE_65535);
    
        //特殊处理
        dataRangeMap.put(6, DataRange.RANGE_255);
        dataRangeMap.put(7, DataRange.RANGE_7);
        dataRangeMap.put(8, DataRange.RANGE_255);
        
        dataRangeMap.put(9, DataRange.RANGE_65535);
        dataRangeMap.put(10, DataRange.RANGE_65535);
        
        return dataRangeMap;
    }

    @Override
    public Map<Integer, Integer> getDataLenMap() {
        // Every field code from 0 to 10 has an entry: 6 for codes 0 and 1, 4 for codes 2 and 3,
        // and 1 or 2 for the rest.
        Map<Integer, Integer> dataLenMap = new HashMap<>();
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
	
	public List<SelectItem> getDirectionList() {
		List<SelectItem> directionList = new ArrayList<SelectItem>();
		
		// Messages are resolved against the runtime class, so a subclass reads "down" and "up"
		// from its own resources, unlike the inherited bundle field; down is code 0 and up is code
		// 1.
		SelectItem selectItem1 = new SelectItem(ResourceManager.getMessage(this.getClass(), "down"), 0);
		directionList.add(selectItem1);
		
		SelectItem selectItem2 = new SelectItem(ResourceManager.getMessage(this.getClass(), "up"), 1);
		directionList.add(selectItem2);
		
		return directionList;
	}
	
	@Override
	public String toDisplayString(RuleBean[] rules) {
		if (rules == null || rules.length == 0) {
			return "";
		}
		StringBuilder rtnStr = new StringBuilder();
        
		// Each non-null rule adds its type label, operator label and value, then ";", with no
		// spaces between them; null entries are skipped.
		for (RuleBean rule : rules) {
			if (rule != null) {
                rtnStr.append(RuleHandleUtil.getRuleTypeItem(this, rule.getType()));
                rtnStr.append(RuleHandleUtil.getOperationItem(this, rule.getOperator()));
				rtnStr.append(rule.getValue());
				rtnStr.append(";");
			}
		}
		
		return rtnStr.toString();
    }
	
	@Override
	public Object[] getArrayFromBean(RuleBean rule) {
		// Element order mirrors getColmnNames, so the array fills one table row.
		return new Object[] {
				rule.getId(),
				rule.getType(),
				rule.getOperator(),
				rule.getValue(),
		};
	}

	@Override
	public RuleBean getBeanFromArray(Vector v) {
		// A null vector or one with fewer than four elements yields null rather than a partial
		// rule.
		if (v == null || v.size() < 4) {
			return null;
		}
		RuleBean rule = new RuleBean();
		
		// Elements 0 to 2 must be Integer objects; any other type fails with ClassCastException.
		rule.setId((Integer) v.get(0));
		
		rule.setType((Integer) v.get(1));
		
		rule.setOperator((Integer) v.get(2));
		
		// A null value cell leaves the bean's value unset; otherwise its toString form is stored.
		Object obj = v.get(3);
		if (obj != null) {
			rule.setValue(obj.toString());
		}
		return rule;
    }

    @Override
    public boolean validate(RuleBean[] rules, List<String> errorList) {
        // Accepts every rule array; a subclass that needs checks overrides both overloads and adds
        // messages to errorList.
        return true;
    }

    @Override
    public boolean validate(RuleBean rule, List<String> errorList) {
        return true;
    }
}
