/*
 * Lets the rule dialog convert between a cell's byte array and a list of rule beans, and turn
 * beans into table rows and display text. It also supplies per-field metadata keyed by the
 * selected field's code.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.interfaces.bean.LongValueRangeBean;
import com.welmerex.interfaces.bean.NameValue;

import java.util.List;

public interface FlowClassRuleExDataProvider<T> {

	public int getDevCapability();

	
	public int getMaxRowCount();
	
	public List<T> getBeanListFromValueArray(byte[] byteValueArray);

	public byte[] getValueArrayFromBeanList(List<T> subCardList);

	public String getRuleDisplayString(List<T> subCardList);

	/**
	 * FlowClassRuleExTableModel reads the returned array by position, so elements 0 to 4 must be
	 * sequence id, field, operator, value and second value.
	 */
	public Object[] getTableRowDataArrayFromBean(T bean);

	public FlowClassRuleExValueType getRuleFieldValueType(int selectedItemCode);

	public List<NameValue> getRuleFieldList();

	public List<NameValue> getRuleOperatorList();

	public List<NameValue> getRuleFieldSelectionList(int selectedItemCode);

	public int getValidRuleValueLength(int selectedItemCode);
	
	public LongValueRangeBean getValidRuleValueRange(int selectedItemCode);
}
