/*
 * Fills the select list of column 0 in table 0 with the templates defined on page 3339, so this
 * page offers the templates currently stored. preHandle only calls dealRelatedData, which fetches
 * that page for the same NE, builds one item per row from its column 1 name and column 0 id, and
 * shows any fetch error through handErrorMag. The same page is registered as the only relevance.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class DbaTemplateRefreshExtraHandle extends RelevanceAbstractExtraHandle {
    private int tableIndex1 = 0;
    private int dbaTemplateItemCol = 0;

    @Override
    public int getConfigId() {
        return 3340;
    }

    @Override
    public boolean preHandle() {
        // The parent preHandle is not called; the result depends only on loading the template
        // list.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        rtnValue &= getDbaTemplateItems(errorList);
        handErrorMag(errorList);
        // The parent is consulted only when the template list loaded.
        return rtnValue && super.dealRelatedData();
    }

    private boolean getDbaTemplateItems(List<String> errorList) {
        boolean rtnValue = true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true,
            buildOtherBusinessBean(3339, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        // Error type 0 is success; any other type is reported and leaves the current items
        // unchanged.
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> dbaTemplateIdList = pageDataBean.getTableLongColValue(0, 0);
            List<String> dbaTemplateNameList = pageDataBean.getTableStrColValue(0, 1);
            List<SelectItem> items = new ArrayList<>();
            int size = dbaTemplateIdList.size();
            for (int row = 0; row < size; row++) {
                items.add(new SelectItem(dbaTemplateNameList.get(row), dbaTemplateIdList.get(row)));
            }
            FieldElement fieldElement = getFieldElement(tableIndex1, dbaTemplateItemCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // Items are set only if the column already uses a select model.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel)cellModel;
                selectCellModel.setItems(items);
            }
        } else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        relevances.add(createRelevanceBean(business.getNeID(), 3339, 3339));
        return relevances;
    }
}
