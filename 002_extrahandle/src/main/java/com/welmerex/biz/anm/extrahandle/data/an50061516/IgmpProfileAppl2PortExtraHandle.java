/*
 * For IGMP profile configurations 1237 and 1238, fills the profile name column of table 0 with
 * names read from configuration 1236 on the same NE. It also ties that column's editability to the
 * port authentication column. preHandle runs the base preHandle and then dealRelatedData.
 * createRelevanceBeans registers the link from 1176 to 1236. afterEdit on column 4 locks or
 * unlocks the name column of that row.
 */
package com.welmerex.biz.anm.extrahandle.data.an50061516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * IGMP_Profile application to ADSL port
 *
 */
public class IgmpProfileAppl2PortExtraHandle extends RelevanceAbstractExtraHandle {

	/** IGMP Profile. */
	public static final int IGMP_PROFILE_COL = 0;
	
	/** Profile Name. */
	public static final int PROFILE_NAME_COL = 5;

	public int[] getConfigIds() {
		return new int[] { 1237, 1238 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle() && dealRelatedData();
	}

	public boolean dealRelatedData() {
		List<String> profileNames = new ArrayList<String>();
		SelectCellModel cellModel = new SelectCellModel();
		ConfigurationBean cfgBean = new ConfigurationBean();
		ErrorCode errorCode = getOtherCfgByConfigId(true,
				buildOtherBusinessBean(1236, business.getNeID(),
						business.getNeID(), -1, -1), cfgBean);
		// Success is checked here as type 0 and code 0. On any other code the name list stays
		// empty, and the column still gets a new model with no items.
		if (errorCode.getType() == 0 && errorCode.getCode() == 0) {
			TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
			for (int i = 0; i < dataBean.getRowCount(); i++) {
				Object nameValue = dataBean.getNodeData(i, 0).getValue();
				String profileName = nameValue == null ? null : nameValue.toString();
				// Null or empty names from column 0 of the source table are skipped, so no blank
				// item appears.
				if (profileName == null || profileName.isEmpty()) {
					continue;
				}
				profileNames.add(profileName);
			}
		}
		// Replaces the column's model with a fresh SelectCellModel instead of editing the existing
		// one.
		cellModel.setItems(profileNames);
		FieldElement field = getFieldElement(0, PROFILE_NAME_COL);
		field.setCellModel(cellModel);
		return super.dealRelatedData();
	}
	
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
    	// 端口认证列为0时，Profile名称列不可编辑
    	if(curCol == 4) {
    		// A value of 0 in column 4 locks the profile name cell of that row. A null or any
    		// other value unlocks it. Both paths end with the base afterEdit result.
    		Long portAuth = getTableLongValue(tableIndex, curRow, curCol);
    		if(portAuth!=null && portAuth==0){
    			setColEditable(tableIndex, curRow, PROFILE_NAME_COL, false);
    			return super.afterEdit(tableIndex, curRow, curCol);
    		}else{
    			setColEditable(tableIndex, curRow, PROFILE_NAME_COL, true);
    		}
    	}
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 1176, 1236));
        return relevances;
    }

}
