/*
 * Sets up the OSPF area authentication page (config 3914). preHandle gives column 1 an IP model
 * without a mask and then calls dealRelatedData. dealRelatedData fills the area field in column 0
 * from config 3900. createRelevanceBeans registers a relevance between ids 1251 and 3900 on the
 * same network element.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.GeneralIPCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * OSPF区域认证配置
 * 
 */
public class OSPFAuthConfigExtraHandle extends RelevanceAbstractExtraHandle {

    @Override
    public int getConfigId() {
        return 3914;
    }

    @Override
    public boolean preHandle() {
        GeneralIPCellModel model = new GeneralIPCellModel();
        model.setUseMask(false);
        FieldElement fieldElement = getFieldElement(0, 1);
        fieldElement.setCellModel(model);

        return dealRelatedData();
    }

    /**
     * 处理伴随业务过来的数据，并用于刷新当前页面
     * 
     * 刷新‘所属区域’
     */
    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        FieldElement fieldElement = getFieldElement(0, 0);
        // Fills table 0, column 0 from config 3900; the filter returns true for every row whose
        // child 4 value is anything other than "1".
        rtnValue =  setFieldDataSrc(fieldElement,
                3900,0, 0, new AbstractExtraHandle.IDataFilter() {                    
                    @Override
                    public boolean shouldFilter(NodeDataBean data) {
                        String vlanRole = data.getChildAt(4).getValue().toString();
                        return !vlanRole.equals("1");
                    }
                });
        // The base handling runs only if filling the field succeeded, because && stops at a false
        // first value.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The relevance is built for the same network element with ids 1251 and 3900.
        relevances.add(createRelevanceBean(business.getNeID(),
                1251,
                3900));

        return relevances;
    }

}
