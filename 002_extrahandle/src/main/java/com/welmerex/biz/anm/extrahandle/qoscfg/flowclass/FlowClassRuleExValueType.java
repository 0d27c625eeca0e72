/*
 * Kinds of input a rule field's value takes, as returned by getRuleFieldValueType.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg.flowclass;

public enum FlowClassRuleExValueType {
	RULETYPE_MAC,
	RULETYPE_IP,
	RULETYPE_COMBOBOX, 
	RULETYPE_TEXTFIELD;
	
}
