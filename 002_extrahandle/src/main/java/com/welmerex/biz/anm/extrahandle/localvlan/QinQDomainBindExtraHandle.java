/*
 * Fills the first column of table 0 with a filterable drop-down of profile names read from a
 * paired configuration on the same NE. Config 3456 pairs with 1283, and every other config, in
 * practice 2901, pairs with 2900. preHandle caps the row count and then calls dealRelatedData,
 * which loads the drop-down before the superclass handling runs. afterTabChange reloads the
 * drop-down the same way. createRelevanceBeans links the page to the same paired config.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class QinQDomainBindExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * The handler serves config ids 3456 and 2901; the branches below treat any id other than 3456
     * as the 2901 case.
     */
    @Override
    public int[] getConfigIds() {
        return new int[] { 3456, 2901 };
    }

    @Override
    public boolean preHandle() {
        int neType = business.getNeType();
        int objectId = business.getObjectID();
        int boardType = CoreUtils.getBoardBean(objectId).getBoardType();

        if (business.getConfigID() == 2901) {
            if (NeObjectUtil.isAN6000Series(neType) || neType == 500) {
                getTableElement(0).setMaxrows(NeObjectUtil.getMaxOnuNum(neType));
            } else {
                if (boardType == 1010) {
                    getTableElement(0).setMaxrows(8192);
                } else if (boardType == 9620 || boardType == 9577) {
                    getTableElement(0).setMaxrows(20000);
                }
            }
        }
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        return updateProfiles() && super.dealRelatedData();
    }

    @Override
    public boolean afterTabChange() {
        return updateProfiles();
    }

    /**
     * Returns false only when reading the paired config fails, after reporting its error message.
     * A successful read that brings back no table leaves the field as it was and still returns
     * true.
     */
    private boolean updateProfiles() {
        boolean rtnValue = true;
        ErrorCode errorCode = new ErrorCode();
        ConfigurationBean cfgBean = new ConfigurationBean();
        if (business.getConfigID() == 3456) {
            errorCode = this.getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(1283, business.getNeID(),
                            business.getNeID(), -1, -1),
                    cfgBean);
        } else {
            errorCode = this.getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(2900, business.getNeID(),
                            business.getNeID(), -1, -1),
                    cfgBean);
        }
        PageDataBean pageDataBean = cfgBean.getPageData();
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableElement tableElement = this.getPageElement().getTableElement(0);
            FieldElement fieldElement = tableElement.getFieldElements().get(0);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // For 3456, column 1 supplies both parts of each item. Otherwise, each item is built
            // from column 2's text and column 1's raw value, so the stored value and the shown
            // text can differ.
            if (pageDataBean.getTableSize() > 0) {
                TableDataBean dataBean = pageDataBean.getTableData(0);
                if (business.getConfigID() == 3456) {
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        String value = dataBean.getNodeData(i, 1).getValue().toString();
                        SelectItem selectItem = new SelectItem(value, value);
                        items.add(selectItem);
                    }
                } else {
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        Object ivalue = dataBean.getNodeData(i, 1).getValue();
                        String strvalue = dataBean.getNodeData(i, 2).getValue().toString();
                        SelectItem selectItem = new SelectItem(strvalue, ivalue);
                        items.add(selectItem);
                    }
                }
                // The items are set only on a select cell model, but the filterable-select style
                // is applied in either case.
                AbstractCellModel cellModel = fieldElement.getCellModel();
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }
                fieldElement.setStyle(FieldStyle.FILTERABLESELECT);
            }
        }
        return rtnValue;

    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        int configId = business.getConfigID() == 3456
                ? 1283
                : 2900;
        relevances.add(createRelevanceBean(business.getNeID(), 740, configId));
        return relevances;
    }
}
