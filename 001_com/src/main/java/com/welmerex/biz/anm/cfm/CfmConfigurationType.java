/*
 * Names five kinds of CFM test, from CC_TEST through LM_TEST.
 */
package com.welmerex.biz.anm.cfm;

public enum CfmConfigurationType {
	CC_TEST, LB_TEST, LT_TEST, DM_TEST, LM_TEST
}
