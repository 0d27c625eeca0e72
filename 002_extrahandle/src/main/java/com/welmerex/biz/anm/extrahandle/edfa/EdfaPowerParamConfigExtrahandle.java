/*
 * Shows and checks the power thresholds of config 9907 in the first row of table 0. preHandle puts
 * a fixed -15.0~10.0 tooltip on columns 3 and 5. updateData derives a range for column 4 from the
 * column 0 value and keeps it in the minValue, maxValue and tip fields. beforeSend then checks
 * columns 3, 4 and 5 in that order, uses the stored range only for column 4, and stops at the
 * first column that fails.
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

public class EdfaPowerParamConfigExtrahandle extends AbstractExtraHandle {
	ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());// 多语言加载处理

	// 列编号
	private static final int APC_POWER = 0; //光功率控制
	private static final int INPUT_POWER_TH = 3; //输入功率门限
	/**
	 * Bounds for column 4, set by updateData; they stay 0 until updateData sees a row.
	 */
	private float minValue = 0;
	private float maxValue = 0;
	/**
	 * Empty until updateData runs with a row. While it is empty, beforeSend checks column 4
	 * against the fixed -15.0~10.0 range instead of minValue and maxValue.
	 */
	private String tip = "";
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 9907 };
	}
	
	@Override
	public boolean preHandle() {	
		String rangeTip = bundle
				.getString("paramRangeTip") + "(-15.0~10.0)";
		FieldElement fieldElement = getFieldElement(0, INPUT_POWER_TH);
		fieldElement.getAttribute().setTooltip(rangeTip);
		FieldElement fieldElement1 = getFieldElement(0, 3+2);
		fieldElement1.getAttribute().setTooltip(rangeTip);
		return true;
	}

	@Override
	public boolean updateData() {
		if(getTableRowCount(0) > 0) {
			NodeDataBean pnpcData =  getNodeDataBean(0, 0, APC_POWER);
			FieldElement fieldElement = getFieldElement(0, 3+1);
			tip = bundle.getString("paramRangeTip") + "(-6.0~-1.0)";
			if (pnpcData == null || pnpcData.getValue() == null) {
				minValue = -6.0f;
				maxValue = -1f;
				
				fieldElement.getAttribute().setTooltip(tip);	
				return super.updateData();
			}
			
			float vlaue = Float.parseFloat(pnpcData.getValue().toString());
			// The column 4 range sits 6 to 1 below the column 0 value: a value of 2.0 gives
			// -4.0~1.0.
			minValue = vlaue - 6;
			maxValue = vlaue - (float)1;
			tip = bundle.getString("paramRangeTip") + "(" + minValue + "~" + maxValue + ")";
			
			fieldElement.getAttribute().setTooltip(tip);	
		}

		return super.updateData();
	}

	@Override
	public boolean beforeSend(boolean sendToDevice, int[] selectedRows) {
		boolean rtnValue = true;
		List<String> errors = new ArrayList<String>();
		
		rtnValue = checkParam(INPUT_POWER_TH, errors, "");	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}		
		
		// Passing the stored tip selects the minValue/maxValue branch in checkParam; an empty tip
		// selects the fixed range.
		rtnValue = checkParam(INPUT_POWER_TH + 1, errors, tip);	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}
		
		rtnValue = checkParam(INPUT_POWER_TH + 2, errors, "");	
		if(!rtnValue) {
            this.handErrorMag(errors);
            return rtnValue;
		}
		
		return rtnValue;
	}
	
	private boolean checkParam(int col, List<String> errors, String tips) {
		FieldElement fieldElement = getFieldElement(0, col);
		String title = MiscUtils.isLocalChina() ? fieldElement
				.getName() : (fieldElement.getEName() + " ");
		
		NodeDataBean node = getNodeDataBean(0, 0, col);
		// Accepts an optional minus sign, digits and at most one decimal digit: -3.5 passes, while
		// 3.25 and .5 fail.
		String patternStr = "^(-?\\d+)(\\.\\d)?$";
		// A missing node or a null value counts as valid and skips every check.
		if (node != null && node.getValue() != null) {
			String value = node.getValue().toString();
			if (!value.matches(patternStr)) {// 不是数值时
				// The message names the column one-based, so column 3 is reported as 4.
				errors.add(bundle
						.getString("errorHead").replace("{param}", col+1+"")
						+ title
						+ bundle.getString("floatValueError"));
				return false;
			}
			
			if (MiscUtils.isNullOrEmpty(tips)) {
				tips = bundle
						.getString("paramRangeTip") + "(-15.0~10.0)";
				if(Float.parseFloat(value) < -15 || Float.parseFloat(value) > 10) {
					errors.add(bundle
							.getString("errorHead").replace("{param}", col+1+"")
							+ title + tips);
					return false;
				}
			} else {
				if(Float.parseFloat(value) < minValue || Float.parseFloat(value) > maxValue) {
					errors.add(bundle
							.getString("errorHead").replace("{param}", col+1+"")
							+ title + tip);
					return false;
				}
			}
		}
		
		return true;
	}
}
