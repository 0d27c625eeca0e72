/*
 * For config 5457, sets table 0's row limit and the choices of the vectoring group column (6) by
 * NE type. Type 113 gets two rows with groups 1 and 2. Types 119, 220 and 501 get one row with
 * group 2 only. Any other type keeps its row limit and gets an empty choice list. The new select
 * model replaces the column's cell model before the parent preHandle runs.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Vectoring Enable
 */
public class VectoringEnableExtraHandler extends AbstractExtraHandle{

	@Override
	public int getConfigId() {
		return CONFIGID;
	}
	
	@Override
	public boolean preHandle() {
		int neType = business.getNeType();
		TableElement tableElement = getPageElement().getTableElement(0);
		FieldElement vecioringGroupElement = getFieldElement(0, VECTORINGGROUP);
		SelectCellModel cellModel = new SelectCellModel();
		List<SelectItem> items = new ArrayList<SelectItem>();
		if(neType == 113){
			tableElement.setMaxrows(2);
			// Labels come from the resource bundle, while the stored values are Integer 1 and 2.
			items.add(new SelectItem(ResourceManager.getBundle(getClass()).getString("VectoringGroup1"), Integer.valueOf(1)));
			items.add(new SelectItem(ResourceManager.getBundle(getClass()).getString("VectoringGroup2"), Integer.valueOf(2)));
		}else if(neType == 119 || neType == 220 ||neType == 501){
			tableElement.setMaxrows(1);
			items.add(new SelectItem(ResourceManager.getBundle(getClass()).getString("VectoringGroup2"), Integer.valueOf(2)));
		}
		cellModel.setItems(items);
		vecioringGroupElement.setCellModel(cellModel);
		return super.preHandle();
	}
	
	private static final int CONFIGID = 5457;
	private static final int VECTORINGGROUP = 6;
}
