/*
 * Checks four input power thresholds of config 9901, columns 4 to 7 in the first row of table 0,
 * against a fixed -60.0~20.0 range. preHandle shows that range as a tooltip on each of these
 * columns. beforeSend checks the columns in order and reports only the first failure, through
 * handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class OlpParamConfigExtrahandle extends AbstractExtraHandle {
	ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());// 多语言加载处理

	// 列编号
	private static final int R1_POWER_TH = 4; //R1输入功率阈值
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 9901 };
	}
	
	@Override
	public boolean preHandle() {	
		String rangeTip = bundle
				.getString("paramRangeTip") + "(-60.0~20.0)";
		FieldElement fieldElement = getFieldElement(0, R1_POWER_TH);
		fieldElement.getAttribute().setTooltip(rangeTip);
		FieldElement fieldElement1 = getFieldElement(0, R1_POWER_TH+1);
		fieldElement1.getAttribute().setTooltip(rangeTip);
		FieldElement fieldElement2 = getFieldElement(0, R1_POWER_TH+2);
		fieldElement2.getAttribute().setTooltip(rangeTip);
		FieldElement fieldElement3 = getFieldElement(0, R1_POWER_TH+3);
		fieldElement3.getAttribute().setTooltip(rangeTip);
		return true;
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] selectedRows) {
		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();
		// Stops at the first invalid column, so later columns are not checked until that one is
		// corrected.
		rtnValue = checkParam(R1_POWER_TH, errors);	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}		
		
		rtnValue = checkParam(R1_POWER_TH + 1, errors);	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}
		
		rtnValue = checkParam(R1_POWER_TH + 2, errors);	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}
		
		rtnValue = checkParam(R1_POWER_TH + 3, errors);	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}
		return rtnValue;
	}
	
	private boolean checkParam(int col, List<String> errors) {
		FieldElement fieldElement = getFieldElement(0, col);
		String title = MiscUtils.isLocalChina() ? fieldElement
				.getName() : (fieldElement.getEName() + " ");
		
		NodeDataBean node = getNodeDataBean(0, 0, col);
		// Accepts an optional minus sign, digits and one optional decimal digit, so -60.0 passes
		// but -60.05 fails.
		String patternStr = "^(-?\\d+)(\\.\\d)?$";
		// A missing node or a null value is accepted without checks.
		if (node != null && node.getValue() != null) {
			String value = node.getValue().toString();
			if (!value.matches(patternStr)) {// 不是数值时
				// Column numbers are reported one-based: column 4 appears as 5.
				errors.add(bundle
						.getString("errorHead").replace("{param}", col+1+"")
						+ title
						+ bundle.getString("floatValueError"));
				return false;
			}
			
			// The bounds are inclusive: -60 and 20 pass, while 20.1 fails.
			if(Float.parseFloat(value) < -60 || Float.parseFloat(value) > 20) {
				errors.add(bundle
						.getString("errorHead").replace("{param}", col+1+"")
						+ title 
						+ bundle
						.getString("paramRangeTip") + "(-60.0~20.0)");
				return false;
			}
		}
		
		return true;
	}
}
