/*
 * Pairs an action name with a result flag; false makes the renderers draw red.
 */
package com.welmerex.biz.anm.consoluser;

public class ReSentCmdBean {
	public String actionName;
	public boolean result;

	public ReSentCmdBean(String actionName, boolean result) {
		this.actionName = actionName;
		this.result = result;
	}
}
