/*
 * Before base pre-handling for configuration 5555, it marks the business as a fake command and
 * hides field 0 of table 0. For NE types 115 and 219 it also hides fields 1 to 3.
 */
package com.welmerex.biz.anm.extrahandle.onu;

import com.welmerex.biz.core.ConfiguraController;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.biz.FieldElement;

/**
 * AG设置预配置
 */
public class ONUAGConfigInforExtraHandle extends AbstractExtraHandle {

	/**
	 * 实现getConfigId方法，该方法返回定义的配置编号
	 */
	@Override
	public int getConfigId() {
		return 5555;
	}

	@Override
	public boolean preHandle() {
		business.setFakeCommand(true);
		//slot(槽道号)默认值不用结合配置值
		FieldElement slotField = this.getPageElement().getFieldElement(0, 0);
		slotField.setHide(true);
		
		if (business.getNeType() == 115 || business.getNeType() == 219) {
			this.getPageElement().getFieldElement(0, 1).setHide(true);
			this.getPageElement().getFieldElement(0, 2).setHide(true);
			this.getPageElement().getFieldElement(0, 3).setHide(true);
		}
		return super.preHandle();
	}

	@Override
	public boolean updateData() {
		// ConfiguraController fills initial data only when table 0 has no rows, so loaded rows are
		// never overwritten.
		if (getPageData().getTableData(0).getRowCount() == 0) {
			ConfiguraController controller = new ConfiguraController(business);
			controller.initQueryData(getPageData(), getPageElement());
		}
		return super.updateData();
	}
}
