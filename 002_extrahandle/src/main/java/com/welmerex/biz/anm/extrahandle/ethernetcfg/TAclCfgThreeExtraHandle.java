/*
 * Relevance handler for configuration pages 4021 and 4045 that fills the first field's select with
 * ACL names read from the ACL creation page, 4020. dealRelatedData fetches that page's
 * configuration for the same network element and takes the strings in column 0 of its first table.
 * Each non-null name becomes an item whose label and value are both the name. When the fetch
 * fails, it reports a message and returns false without calling the parent's dealRelatedData.
 * createRelevanceBeans links the page to 4020.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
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

/**
 *功能：从ACL的创建页面取ACL名称作为该页面的select，
 创建页面id，取值为4020
 */
public class TAclCfgThreeExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * The same index names the source column on page 4020 and the target field on this page.
     */
    private int aclNameColIndex = 0;
    private int aclCreatePageId = 4020;

    @Override
    public int[] getConfigIds() {
        return new int[] { 4021,4045 };
    }

    @Override
    public boolean preHandle() {
        // preHandle does nothing beyond loading the related ACL names.
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        ConfigurationBean configurationBean = new ConfigurationBean();
        // The ACL creation page is queried with this element's id in both element positions and -1
        // in both trailing positions.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(aclCreatePageId, business.getNeID(),
                        business.getNeID(), -1, -1), configurationBean);

        PageDataBean pageDataBean = null;
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            pageDataBean = configurationBean.getPageData();
            List<String> list = pageDataBean.getTableStrColValue(0,aclNameColIndex);
            
            List<SelectItem> vlanList = new ArrayList<SelectItem>();

            for (String value : list) {
                if (value == null) {
                    continue;
                }
                vlanList.add(new SelectItem(value.toString(), value.toString()));
            }

            FieldElement fieldElement = getFieldElement(0,aclNameColIndex);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // The items are applied only if the field already uses a select model; otherwise the
            // names are discarded and the method still succeeds.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(vlanList);
            }

        } else {
            rtnValue = false;
            String tipMsg = ResourceManager.getMessage(getClass(),"TAclCfgThreeExtraMsg");
            errorList.add(tipMsg);
            handErrorMag(errorList);
        }

        // Short-circuit: on failure the parent's related-data handling is skipped entirely.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 4020, 4020));
        return relevances;
    }

}
