/*
 * Fills column 4 of the ONU binding page, configuration 3218, with a drop-down of the profiles
 * read from configuration 3216 on the same NE. preHandle calls dealRelatedData, which builds the
 * choices and then defers to the parent class's dealRelatedData. createRelevanceBeans supplies the
 * parent class with one relevance bean built from the NE ID, 2248 and 3216.
 */
package com.welmerex.biz.anm.extrahandle.dev;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广电：ONU UNI口绑定配置
 */
public class ONUProfileBindingInfoExtraHandle extends RelevanceAbstractExtraHandle {
    
    private static final int PROFILE_COL = 4;
    
    public int getConfigId() {
        return 3218;
    }
    
    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }
    
    public boolean dealRelatedData() {
        
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(3216, business.getNeID(), business.getNeID(), -1, -1), cfgBean);
        // If the read fails, the error text is shown and preHandle returns false, so the page
        // setup stops here.
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return false;
        }
        
        PageDataBean pageBean = cfgBean.getPageData();
        int rowCount = pageBean.getTableData(0).getRowCount();
        List<SelectItem> items = new ArrayList<SelectItem>();
        for (int i = 0; i < rowCount; i++) {
            Long profileID = pageBean.getTableLongValue(0, i, 0);
            String profileName = pageBean.getTableStrValue(0, i, 1);
            Long onuType = pageBean.getTableLongValue(0, i, 2);
            // A row is skipped if it lacks an ID, name or type in columns 0 to 2. The type is
            // checked only for presence and is not used.
            if (profileID == null || profileName == null || onuType == null) {
                continue;
            }
            // Each item shows the profile name and stores the profile ID as its value.
            items.add(new SelectItem(profileName, profileID));
        }
        SelectCellModel model = new SelectCellModel();
        model.setItems(items);
        // The model is set on the column's field element, not on single cells.
        FieldElement field = getFieldElement(0, PROFILE_COL);
        field.setCellModel(model);
        
        return super.dealRelatedData();
    }
    
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 2248, 3216));
        return relevances;
    }
}
