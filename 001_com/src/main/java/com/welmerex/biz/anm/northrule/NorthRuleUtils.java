/*
 * Builds the combo item for an IP table type: a localized label under the key "IpTableType." plus
 * the type's toString text, paired with the type's number as decimal text.
 */
package com.welmerex.biz.anm.northrule;

import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.biz.northrule.IpTableType;

public class NorthRuleUtils {

	public static NameValue getIpTableTypeNameValue(IpTableType type) {
		String className = IpTableType.class.getSimpleName();
		StringBuilder sb = new StringBuilder(20);
		sb.append(className).append(".").append(type.toString());
		String name = ResourceManager.getMessage(NorthRuleUtils.class, sb.toString());
		return new NameValue(name, String.valueOf(type.getValue()));
	}
}
