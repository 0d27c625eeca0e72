/*
 * Holds one flow classification rule: an integer id, a field and an operator as NameValue pairs,
 * the rule value as text and an integer mask. It has only getters and setters with no checks, so
 * each field keeps its Java default (0 or null) until it is set.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.interfaces.bean.NameValue;

public class FlowClassRule {
	private int id;
	private NameValue ruleField;
	private NameValue operator;
	private String ruleValue;
	private int maskValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMaskValue() {
		return maskValue;
	}

	public void setMaskValue(int maskValue) {
		this.maskValue = maskValue;
	}

	public NameValue getRuleField() {
		return ruleField;
	}

	public void setRuleField(NameValue ruleField) {
		this.ruleField = ruleField;
	}

	public NameValue getOperator() {
		return operator;
	}

	public void setOperator(NameValue operator) {
		this.operator = operator;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}

}
