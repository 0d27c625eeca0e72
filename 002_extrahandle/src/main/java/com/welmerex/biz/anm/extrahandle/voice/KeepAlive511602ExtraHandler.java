/*
 * Fills the service-name drop-down of configuration 1052 from the rows of configuration 722 on the
 * same network element. preHandle calls only dealRelatedData. That method fetches 722 through
 * getOtherCfgByConfigId, turns column 0 of the first result table into select items and installs
 * them on the first field of table 0. createRelevanceBeans registers one relevance for the same
 * element, with ids 527 and 722.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 配置1052的扩展处理，服务名称下拉框取自配置722的数据
 *
 */
public class KeepAlive511602ExtraHandler extends RelevanceAbstractExtraHandle {
    /**
     * 配置ID
     */
    public static final int CONFIG_ID = 1052;

    /*基本数据表，服务名称列id*/
    public static final int COL_SERVICE_NAME = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        ConfigurationBean cfgBean = new ConfigurationBean();
        // The fetched data lands in cfgBean. The returned error code decides whether the drop-down
        // is filled or an error is shown.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(
                        722, business.getNeID(),
                        business.getNeID(), -1, -1), cfgBean);
        int tableIndex = 0;
        int vlanServieName = 0;
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            // On failure the error text is shown. Because of the && at the end, false is then
            // returned without calling the base dealRelatedData.
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            TableElement tableElement = getPageElement().getTableElement(
                    tableIndex);
            // The service-name field is the first field (index 0) of table 0.
            FieldElement fieldElement = tableElement.getFieldElements().get(0);

            List<SelectItem> items = new ArrayList<SelectItem>();
            // If the fetch returns no tables, the drop-down keeps its current items. If it returns
            // a table with no rows, the items are replaced by an empty list.
            if (cfgBean.getPageData().getTableSize() > 0) {
                // 目前有1个结果集
                TableDataBean dataBean = cfgBean.getPageData().getTableData(0);// 0,代表第一个结果集
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // Each row's column 0 text serves as both label and value, so a service
                    // "voice1" is shown and stored as "voice1". Repeated names give repeated
                    // items, since nothing removes duplicates.
                    String value = dataBean.getNodeData(i, vlanServieName)
                            .getValue().toString();
                    SelectItem selectItem = new SelectItem(value, value);
                    items.add(selectItem);
                }

                AbstractCellModel cellModel = fieldElement.getCellModel();
                // Only a select cell model receives the items; any other model is left as it is.
                if (cellModel instanceof SelectCellModel) {
                    SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                    selectCellModel.setItems(items);
                }

            }

        }

        // The base dealRelatedData runs only after a successful fetch.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(),
                527,
                722));
        return relevances;
    }

}
