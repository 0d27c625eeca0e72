/*
 * Prepares binding page 6276, whose profile name column offers the names stored under
 * configuration 6275 on the same NE. preHandle runs the parent first and loads the related data
 * only if the parent succeeds. dealRelatedData fetches the other configuration, builds a select
 * list from the first child value of each root node, and then defers to the parent.
 * createRelevanceBeans declares the single dependency on configuration 6275.
 */
package com.welmerex.biz.anm.extrahandle.ponpmprofile;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PonPmProfileBindExtraHandler extends RelevanceAbstractExtraHandle {

    private final int profileNameCol = 2;
    private final int releatedCfgId = 6275;

    @Override
    public int getConfigId() {
        return 6276;
    }

    @Override
    public boolean preHandle() {
        // Short-circuits: if the parent's preHandle returns false, related data is never loaded.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // The current NE id is passed for both NE arguments, and -1 for the last two.
        BusinessBean otherBusinessBean = buildOtherBusinessBean(releatedCfgId, business.getNeID(),
                business.getNeID(), -1, -1);
        ErrorCode errorCode = getOtherCfgByConfigId(false, otherBusinessBean, cfgBean);

        FieldElement field = getPageElement().getFieldElement(0, profileNameCol);
        // The column is switched to SELECT style even when the fetch fails; in that case its
        // existing cell model is kept.
        field.setStyle(FieldStyle.SELECT);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean dataBean = cfgBean.getPageData();
            NodeDataBean rootNode = dataBean.getTableData(0).getNodeData();
            // Each child of the root supplies one entry, taken from its first child node; that
            // node's value is turned into text with toString.
            List<NodeDataBean> profileNodeBeanList = (List) rootNode.getNodes().stream()
                    .map(o -> o.getChildAt(0)).collect(Collectors.toList());
            List<String> profileNameList = new ArrayList<>();
            // The empty entry comes before every name, so profiles A and B give the list "", A, B.
            profileNameList.add(""); // 增加不绑定选项
            profileNameList.addAll(profileNodeBeanList.stream().map(o -> o.getValue().toString())
                    .collect(Collectors.toList()));

            field.setCellModel(new SelectCellModel(profileNameList));
        }

        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        // Creates one relevance bean linking this page to configuration 6275 on the current NE,
        // with that id passed for both config arguments.
        BusinessRelevanceBean bean = RelevanceAbstractExtraHandle.createRelevanceBean(business.getNeID(), releatedCfgId, releatedCfgId);
        relevances.add(bean);
        return relevances;
    }
}
