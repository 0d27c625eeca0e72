/*
 * Turns the first column of table 0 for configuration 5885 into a drop-down. Its choices are the
 * values read from the first column of configuration 1983 on the same network element. preHandle
 * runs the parent's preparation and then dealRelatedData, which chains the parent's related-data
 * step with initVlanID. Failures are gathered into one list and reported through handErrorMag.
 * createRelevanceBeans declares one relevance entry that ties this element to configurations 1251
 * and 1983.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * IPV6
 * 处理配置5885的扩展接口类
 */
public class SETDHCPV6InterfaceModeConfigurationExtraHandle extends
        RelevanceAbstractExtraHandle {

    /**
     * configID
     */
    private final static int CONFIG_ID = 5885; 
    
    /**
     * Column of table 0 that becomes a select field; nothing in this class changes it from 0.
     */
    private int vlanIDCol = 0;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        // Short-circuit: if the parent's preHandle fails, the related data is not loaded at all.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = super.dealRelatedData();
        List<String> errorList = new ArrayList<String>();
        // The &= operator does not short-circuit, so initVlanID always runs, and a failure from
        // the parent step still makes the result false.
        rtnValue &= initVlanID(errorList);

        // Errors are reported once, after every step has added to the list.
        handErrorMag(errorList);
        return rtnValue;

    }

    /**
     * 初始化VlanID
     */
    public boolean initVlanID(List<String> errorList) {

        
        boolean rtnValue = true;
        
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = null;


        // 配置id为1983
        errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1983,
                        business.getNeID(), business.getNeID(), -1, -1),
                        newConfiguration);


        // Type 0 is treated as success; any other type skips the drop-down setup and records the
        // error code's text instead.
        if (errorCode.getType() == 0) {

            PageDataBean dataBean = newConfiguration.getPageData();
            TableDataBean tableData = dataBean.getTableData(0);
            List<Long> relevanceVlanID = new ArrayList<Long>();

            // One value per row, taken from child 0 in row order; for example, three rows give
            // three choices, and repeated values are kept.
            for (int i = 0; i < tableData.getRowCount(); i++) {
                // 把获取到的vlanid添加到vlanid这个ArrayList中
                relevanceVlanID.add(getLongValue(tableData
                        .getNodeData(i).getChildAt(0))
                        );
            }
            List<SelectItem> items = new ArrayList<SelectItem>();
            int size = relevanceVlanID.size();
            for (int i = 0; i < size; i++) {
                // Each choice shows the value's decimal text and carries the Long itself as its
                // value.
                items.add(new SelectItem(String.valueOf(relevanceVlanID.get(i)),
                        relevanceVlanID.get(i)));
            }
            // 设置单元格为select
            FieldElement fieldElement = getFieldElement(0, vlanIDCol);
            fieldElement.setStyle(FieldStyle.SELECT);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // An existing select model is reused so only its items change; otherwise a new model
            // replaces whatever cell model the field had.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);

            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                fieldElement.setCellModel(selectCellModel);

            }
        } else {
            errorList.add("errorCode" + errorCode.toString());
            rtnValue &= false;
        }
        return rtnValue;
    }

   @Override
   protected List<BusinessRelevanceBean> createRelevanceBeans() {
       List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
       // One relevance entry, built from this element's ID with 1251 and 1983.
       relevances.add(createRelevanceBean(
               business.getNeID(),
               1251,
               1983));
       return relevances;
   }

}
