/*
 * Selection dialog that lists every cached inspection profile of one check type with its id, name
 * and remark, and maps selected ids back to beans through the profile cache.
 */
package com.welmerex.biz.anm.autoinspection.profile.tabpanels;

import com.welmerex.biz.anm.autoinspection.profile.InspectionProfileCache;
import com.welmerex.component.controls.DefaultBaseSelectDialog;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.inspection.CheckType;
import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;

import java.util.List;
import java.util.Vector;

import org.openide.util.NbBundle;

public class ProfileSelectDialog extends DefaultBaseSelectDialog<InspectionProfileBean> {
	private CheckType checkType;

	public ProfileSelectDialog(Long[] selectIds, CheckType checkType,int selectType, int maxSelectedCnt, Long[] disabledIds) {
		super(WindowUtil.getCurrentFrame(), selectIds, selectType, maxSelectedCnt, disabledIds);
		this.checkType = checkType;
	}

	@Override
	protected String getDialogTitle() {
		return NbBundle.getBundle(ProfileSelectDialog.class).getString("dialogTitle");
	}

	@Override
	protected String[] getColunmNames() {
		return new String[] {bundle.getString("title.select"), bundle.getString("seq"), bundle.getString("name"), bundle.getString("remark")};
	}

	@Override
	protected Vector<InspectionProfileBean> getDataVector() {
		Vector<InspectionProfileBean> beans = new Vector<InspectionProfileBean>();
		List<InspectionProfileBean> data = InspectionProfileCache.getAllProfilesByType(checkType);
		for (InspectionProfileBean inspectionProfileBean : data) {
			beans.add(inspectionProfileBean);
		}
		return beans;
	}

	@Override
	protected Object[] getObject(InspectionProfileBean obj) {
		// One entry fewer than the column names: id, name and remark fill the seq, name and remark
		// columns, and the select column gets no value here.
		Object[] objects = new Object[this.getColunmNames().length - 1];
		objects[0] = obj.getId();
		objects[1] = obj.getName();
		objects[2] = obj.getRemark();
		return objects;
	}

	@Override
	public InspectionProfileBean getObjectById(Number id) {
		// Ids arrive as Number and are converted through their text to int for the cache lookup,
		// so a long beyond int range throws NumberFormatException.
		return InspectionProfileCache.getProfileById(Integer.parseInt(id.toString()));
	}

	@Override
	public Number getObjectId(InspectionProfileBean obj) {
		return obj.getId();
	}

}
