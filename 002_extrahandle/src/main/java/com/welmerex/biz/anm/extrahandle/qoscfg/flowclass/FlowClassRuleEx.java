/*
 * Holds one classification condition: its sequence number, the rule field and operator as
 * NameValue pairs, and one or two values as text. FlowClassRuleExTableModel.getAllFlowRules builds
 * one of these per dialog table row.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

import com.welmerex.interfaces.bean.NameValue;

public class FlowClassRuleEx {
	   private  int seqId;   
	   private  NameValue ruleField;  
	   private  NameValue operator;  
	   private  String ruleValue; 
	   /**
	    * Stays null when the row's fifth cell is empty, as getAllFlowRules sets it.
	    */
	   private  String secondRuleValue;
	   
	public  String getRuleValue() {
		return ruleValue;
	}
	public  void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}
	
	public  NameValue getOperator() {
		return operator;
	}
	public  void setOperator(NameValue operator) {
		this.operator = operator;
	}
	
	public  NameValue getRuleField() {
		return ruleField;
	}
	public  void setRuleField(NameValue ruleField) {
		this.ruleField = ruleField;
	}
	
	public  String getSecondRuleValue() {
		return secondRuleValue;
	}
	public  void setSecondRuleValue(String secondRuleValue) {
		this.secondRuleValue = secondRuleValue;
	}
	
	public  int getSeqId() {
		return seqId;
	}
	public  void setSeqId(int seqId) {
		this.seqId = seqId;
	}
 
}
