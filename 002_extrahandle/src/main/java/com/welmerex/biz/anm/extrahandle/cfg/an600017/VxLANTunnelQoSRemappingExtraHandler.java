/*
 * Sets up the editing of config 10197 for one network element. Before the page is shown, it reads
 * config 10194 for the same element and turns column 1 of each of its rows into the choices for
 * the tunnel-name column of table 0. When the volt helper reports the element as a business one,
 * table 0 is also capped at one row. In table 1, the type column sets the allowed ranges of the
 * old and new QoS columns, applied after each type edit and again when data is updated. Config
 * 10194 is also returned as this handler's only relevance.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.IVoltHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.NumberCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * VxLAN隧道QoS重绘制配置和状态查询(10197)
 */
public class VxLANTunnelQoSRemappingExtraHandler extends RelevanceAbstractExtraHandle{

    private static final int CONFIG_TUNNEL_NAME_COL = 1; // 隧道名称
    private static final int QOS_TUNNEL_NAME_COL = 1; // 隧道名称
    private static final int TYPE_COL = 2;
    private static final int OLD_QOS_COL = 3; // 旧QOS

    private static final int NEW_QOS_COL = 4; // 新QOS

    
    /**
     * Config whose rows supply the tunnel names; used both for the lookup in dealRelatedData and
     * for the relevance in createRelevanceBeans.
     */
    private static final int RELEVANT_CONFIG_ID = 10194;
    
    public VxLANTunnelQoSRemappingExtraHandler() {
    }

    @Override
    public int getConfigId() {
        return 10197;
    }

    @Override
    public boolean preHandle() {

        // Fills the tunnel-name choices before the base preHandle runs.
        dealRelatedData();
        IVoltHelper voltHelper = Lookup.getDefault().lookup(IVoltHelper.class);
        if(voltHelper.isBusinessVOlt(business.getNeID()))
            getPageElement().getTableElement(0).setMaxrows(1);
        return super.preHandle();
    }

    @Override
    public boolean updateData(){
        int rowCount = getTableRowCount(0);

        for (int i = 0; i < rowCount; i++) {
            // For each row of table 0, takes the number of table 1 rows under it and applies the
            // range setup to table 1 rows 0 up to that count minus 1.
            int subTableCount = getTableRowCount(1, new int[]{i});
            for (int j = 0; j < subTableCount; j++) {
                dealRealtedCols(j);

            }

        }

        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Only a change of the type column in table 1 changes the QoS ranges; every other edit
        // goes straight to the base class.
        if (tableIndex == 1 && curCol == TYPE_COL) {
            dealRealtedCols(curRow);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean dealRelatedData() {
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(RELEVANT_CONFIG_ID);
        List<SelectItem> tunnelNameList = new ArrayList<SelectItem>();
        // 获取隧道名称
        ConfigurationBean tunnelNameConfiguration = new ConfigurationBean();
        // On a failed query or a missing table, the list stays empty and the column still gets a
        // select model with no items.
        ErrorCode errorCode = this.getOtherCfgByConfigId(true, bizBean, tunnelNameConfiguration);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            TableDataBean dataBean = tunnelNameConfiguration.getPageData().getTableData(0);
            if (dataBean != null) {
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    // The related table holds the tunnel name as a Long, used as both label and
                    // value, so 5 gives the item "5" with value 5.
                    Long name = (Long) dataBean.getNodeData(i).getChildAt(1).getValue();
                    tunnelNameList.add(new SelectItem(name.toString(), name));
                }
            }
        }
        SelectCellModel tunnelNameCellModel = new SelectCellModel();
        tunnelNameCellModel.setItems(tunnelNameList);
        getFieldElement(0, CONFIG_TUNNEL_NAME_COL).getAttribute().setCellModel(tunnelNameCellModel);

        return super.dealRelatedData();
    }

    /**
     * Maps one table 1 row's type to the bounds of its old and new QoS columns: 0 gives 0~7 and
     * 0~7, 1 gives 0~7 and 0~63, 2 gives 0~63 and 0~7, 3 gives 0~63 and 0~63.
     */
    private void dealRealtedCols(int curRow) {
        Long modeValue = getTableLongValue(1, curRow, TYPE_COL);
        NodeDataBean oldQos = getNodeDataBean(1, curRow, OLD_QOS_COL);
        NodeDataBean newQos = getNodeDataBean(1, curRow, NEW_QOS_COL);
        // A row without a type keeps its current cell models and range strings.
        if(modeValue == null)
            return;
        String oldRangeStr = "";
        String newRangeStr = "";
        if (modeValue.equals(0L)) {
            oldRangeStr = "0~7";
            newRangeStr = "0~7";
            oldQos.getAtrribute().setCellModel(new NumberCellModel(0, 7));
            newQos.getAtrribute().setCellModel(new NumberCellModel(0, 7));
        } else if (modeValue.equals(1L)) {
            oldRangeStr = "0~7";
            newRangeStr = "0~63";
            oldQos.getAtrribute().setCellModel(new NumberCellModel(0, 7));
            newQos.getAtrribute().setCellModel(new NumberCellModel(0, 63));
        } else if (modeValue.equals(2L)) {
            oldRangeStr = "0~63";
            newRangeStr = "0~7";
            oldQos.getAtrribute().setCellModel(new NumberCellModel(0, 63));
            newQos.getAtrribute().setCellModel(new NumberCellModel(0, 7));
        } else if (modeValue.equals(3L)) {
            oldRangeStr = "0~63";
            newRangeStr = "0~63";
            oldQos.getAtrribute().setCellModel(new NumberCellModel(0, 63));
            newQos.getAtrribute().setCellModel(new NumberCellModel(0, 63));
        }
        // For a type outside 0 to 3, the cell models are left as they were, but both range strings
        // are still set to empty.
        oldQos.getAtrribute().setRangeStr(oldRangeStr);
        newQos.getAtrribute().setRangeStr(newRangeStr);
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The single relevance passes config 10194 as both id arguments.
        relevances.add(this.createRelevanceBean(business.getNeID(), RELEVANT_CONFIG_ID, RELEVANT_CONFIG_ID));
        return relevances;
    }

}
