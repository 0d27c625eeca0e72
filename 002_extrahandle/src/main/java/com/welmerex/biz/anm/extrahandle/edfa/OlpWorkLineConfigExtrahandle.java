/*
 * Makes column 1 of table 0 in config 9906 editable only while the work mode in row 0, column 0
 * equals 3, then runs the base update.
 */
package com.welmerex.biz.anm.extrahandle.edfa;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;

import java.util.ResourceBundle;

public class OlpWorkLineConfigExtrahandle extends AbstractExtraHandle {
	ResourceBundle bundle = ResourceManager
			.getBundle(this.getClass());// 多语言加载处理

	// 列编号
	private static final int WORK_MODE = 0; //设置工作方式
	
	@Override
	public int[] getConfigIds() {
		return new int[] { 9906 };
	}

	@Override
	public boolean updateData() {
		if(getTableRowCount(0) > 0) {
			NodeDataBean modeData =  getNodeDataBean(0, 0, WORK_MODE);
			// With no mode value, the editable flag keeps whatever it had before.
			if (modeData == null || modeData.getValue() == null) {
				return super.updateData();
			}
			
			FieldElement fieldElement = getFieldElement(0, 1);
			// The mode must be integer text; anything else throws NumberFormatException.
			if(Integer.parseInt(modeData.getValue().toString()) != 3) {
				fieldElement.getAttribute().setEditable(false);
			} else{
				fieldElement.getAttribute().setEditable(true);
			}
		}

		return super.updateData();
	}

}
