/*
 * Extends the member-ports page on config 5526 with data from the aggregation config 5525.
 * dealRelatedData fills the group-number dropdown from column 0 of the aggregation config, and
 * createRelevanceBeans registers the same config as related. preHandle runs dealRelatedData before
 * the superclass step. initConfigData, for board types 8100 and 8108, limits the detail table to
 * four rows and replaces the master-port and member-port choices with a fixed port list for that
 * board.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an5220;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合成员口配置 页面 之扩展处理
 */
public class TrunkingMemberPortsExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * 聚合组号编号 列
     */
    private static final int GROUP_NO_COL = 0;
    /**
     * 聚合配置 的配置ID
     */
    private static final int AGGREGATION_CONFIG_ID = 5525;
    /**
     * 关联的 聚合配置 的 聚合组编号 列
     */
    private static final int RELEVANT_GROUP_NO_COL = 0;
    /**
     * 主用端口 列
     */
    private static final int MASTER_PORT_COL = 5;
    /**
     * The member-port column is in table 1, the detail table. MASTER_PORT_COL is in table 0.
     */
    private static final int MEMBER_PORT = 4;

    @Override
    public int getConfigId() {
        return 5526;
    }

    @Override
    public boolean preHandle() {
        // If dealRelatedData returns false, the && short-circuits and super.preHandle is not
        // called.
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public void initConfigData(PageDataBean localPageData, PageElement pageElement, BusinessBean business) {
        // The board-specific changes below are applied on top of what the superclass
        // initialization sets up.
        super.initConfigData(localPageData, pageElement, business);
        if (business.getBoardType() == 8100 || business.getBoardType() == 8108) {
            //设置明细表最大行数
            getTableElement(1).setMaxrows(4);
            // The master-port column and the member-port column receive the same board-specific
            // item list.
            chagneFieldItems(getFieldElement(0, MASTER_PORT_COL), business);
            chagneFieldItems(getFieldElement(1, MEMBER_PORT), business);
        }
    }

    @Override
    public boolean dealRelatedData() {
        // 聚合组编号的下拉列表取自聚合配置
        BusinessBean relevantBusiness = new BusinessBean();
        // The related request targets the same NE, with the NE ID also used as the object ID and
        // config 5525 as the source.
        relevantBusiness.setObjectID(business.getNeID());
        relevantBusiness.setNeID(business.getNeID());
        relevantBusiness.setConfigID(AGGREGATION_CONFIG_ID);
        FieldElement groupNumberField = getFieldElement(0, GROUP_NO_COL);
        // This page's column 0 takes its choices from column 0 of the aggregation config.
        setFieldDataSrc(groupNumberField, relevantBusiness, GROUP_NO_COL, RELEVANT_GROUP_NO_COL, 0, null);

        return super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> beans = new ArrayList<>();
        // A single relevance bean is registered, with AGGREGATION_CONFIG_ID passed for both config
        // arguments.
        beans.add(createRelevanceBean(business.getNeID(), AGGREGATION_CONFIG_ID, AGGREGATION_CONFIG_ID));
        return beans;
    }

    private void chagneFieldItems(FieldElement portField, BusinessBean business) {
        int displayType = portField.getDisplayType();
        // Subtracting displayType & 0x80 clears that one bit. For example 0x85 becomes 0x05, and
        // 0x05 stays 0x05.
        portField.setDisplayType(displayType - (displayType & 0x80));

        List<SelectItem> portItems = new ArrayList<SelectItem>();
        // Board 8100 maps GE1 to GE4 onto 3 to 6. Board 8108 uses 1 and 2 for XE1 and XE2 and
        // keeps 3 and 4 for GE1 and GE2. Any other board type gets an empty list, although
        // initConfigData calls this method only for these two boards.
        if (business.getBoardType() == 8100) {
            portItems.add(new SelectItem("GE1", Integer.valueOf(3)));
            portItems.add(new SelectItem("GE2", Integer.valueOf(4)));
            portItems.add(new SelectItem("GE3", Integer.valueOf(5)));
            portItems.add(new SelectItem("GE4", Integer.valueOf(6)));
        } else if (business.getBoardType() == 8108) {
            portItems.add(new SelectItem("XE1", Integer.valueOf(1)));
            portItems.add(new SelectItem("XE2", Integer.valueOf(2)));
            portItems.add(new SelectItem("GE1", Integer.valueOf(3)));
            portItems.add(new SelectItem("GE2", Integer.valueOf(4)));
        }

        AbstractCellModel portCellModel = portField.getCellModel();
        // An existing select model is reused. Otherwise a new SelectCellModel replaces the cell
        // model, so the column always ends up as a dropdown of these items.
        if (portCellModel instanceof SelectCellModel) {
            ((SelectCellModel) portCellModel).setItems(portItems);
        } else {
            SelectCellModel cellModel = new SelectCellModel();
            cellModel.setItems(portItems);
            portField.setCellModel(cellModel);
        }
    }
}
