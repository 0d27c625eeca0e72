/*
 * Handles the extended local-end VLAN table: it locks name cells that come from the device, checks
 * start/end VLAN order, and limits the VLAN cells to 1..maxVlan after each edit. Column positions
 * are fixed constants that shift by 2 for global templates, so start and end are columns 3 and 4,
 * or 5 and 6. preHandle must run first to read maxVlan from the start column's cell model.
 * afterEdit then uses that bound and, on AN5516 devices, also accepts 4090 and 4091.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.NumberCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：本端vlan的关联表格数据处理类
 */
public class LocalEndVlanExExtraHandler extends AbstractExtraHandle {
    /**
     * Column layout of the general table. validateData, afterEdit and preHandle add 2 to the VLAN
     * columns for global templates, while updateData uses column 1 unchanged.
     */
    private static final int COL_SERVICENAME_INDEX = 1;
    private static final int COL_STARTVLAN_INDEX = 3;// 本端VLAN起始列索引
    private static final int COL_ENDVLAN_INDEX = 4;// 本端VLAN结束列索引
    /**
     * Default bound; preHandle replaces it with the start column's limit, or with 0 if that cell
     * has no number range.
     */
    private int maxVlan = 4085;// 设备VLAN最大值

    @Override
    public int getConfigId() {
        return 2896;
    }

    /**
     * 说明: 获取当前业务类的总数据树，添加从设备查询及从网元查询取到的对应业务数据，并根据设备的情况进行本业务的数据处理相关初始化。
     * 开发人员常在这个函数里处理如下内容：1、 根据设备情况为各类型字段赋默认值(从设备取得的数据节点已自动进行赋值)
     * 
     * @param pageData
     *            页面数据树对像
     * @param pageElement
     *            存放页面表格字段信息
     * @param business
     *            存放业务基本信息
     */
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean business) {
        super.initConfigData(pageData, pageElement, business);
    }

    /**
     * Returns the max of the first number range, so 1..4085 gives 4085; with no NumberCellModel or
     * no ranges it returns 0.
     */
    private int getMax(FieldElement fieldElement) {
        AbstractCellModel cellModel = fieldElement.getAttribute().getCellModel();
        if (cellModel != null && cellModel instanceof NumberCellModel) {
            NumberCellModel numberCellModel = (NumberCellModel) cellModel;
            if (numberCellModel.getNumberRanges().size() > 0) {
                return numberCellModel.getNumberRanges().get(0).getMax().intValue();
            }
        }
        return 0;
    }

    /**
     * 数据处理-各表初始化前的处理说明: 数据处理类的特殊逻辑处理或需要特殊初始化的内容写在这个函数里开发人员常在这个函数里处理如下内容：1、
     * 使用当前页面元素列表和上级页面元素树父子关系数据初始化数据处理类 2、 定义本类使用到的页面元素
     * 
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean preHandle() {

        // Bound read from the start VLAN column (5 for global templates). CTCC and CUCC override
        // it to 4095.
        this.maxVlan = this.getMax(this.getFieldElement(0,
                COL_STARTVLAN_INDEX + (this.business.getConfigType() == ConfigType.GOLBAL_TEMPLETE ? 2 : 0)));

        if (PlatFormLoaderFilter.isCTCCEnabled() || PlatFormLoaderFilter.isCUCCEnabled()) {
            this.maxVlan = 4095;
        }

        return super.preHandle();
    }

    /**
     * 更新前的修改。
     * 
     * @return 当前的修改成功与否
     */
    @Override
    public boolean updateData() {
        // Only general configs lock cells. The name sits in column 1 here, and calling equals on
        // the DEVICE constant keeps a null data source from throwing.
        if (business.getConfigType() != ConfigType.GENERAL_CONFIG) {
            return true;
        }

        TableDataBean tableData = this.getPageData().getTableData(0);
        NodeDataBean root = tableData.getNodeData();
        if (root != null) {

            int rowCount = root.getNodes().size();

            for (int i = 0; i < rowCount; i++) {
                NodeDataBean rowNode = root.getNodes().get(i);
                NodeDataBean colNode = rowNode.getChildAt(COL_SERVICENAME_INDEX);

                if (DataSourceType.DEVICE.equals(colNode.getAtrribute().getDataSourceType())) {
                    // 将业务名称单元格设置为不可编辑
                    colNode.getAtrribute().setEditable(false);
                }
            }
        }

        return super.updateData();
    }

    /**
     * 数据处理-字段数据校验说明：校验起始VLAN与结束VLAN的大小关系，错误信息通过错误列表提示。
     * 
     * @param tableIndex
     *            当前表格索引
     * @param curRow
     *            当前处理的行
     * @param curCol
     *            当前处理的列
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {

        List<String> errorList = new ArrayList<String>();
        boolean rtnValue = true;

        // Global templates move both VLAN columns two places to the right, from 3 and 4 to 5 and
        // 6. Only table 0 is checked, and each message carries the 1-based row.
        int startVlan = COL_STARTVLAN_INDEX;
        int endValn = COL_ENDVLAN_INDEX;
        if (this.business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            startVlan += 2;
            endValn += 2;
        }
        if (0 == tableIndex) {
            if (curCol == startVlan) {
                if (this.handleVLanCompare(tableIndex, curRow, curCol, curRow, endValn) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "startVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            } else if (curCol == endValn) {
                if (this.handleVLanCompare(tableIndex, curRow, startVlan, curRow, curCol) < 0) {
                    String tipMsg = ResourceManager.getMessage(this.getClass(), "endVLanCompareMsg");
                    errorList.add(tipMsg.replace("{param1}", String.valueOf(curRow + 1)));
                    rtnValue &= false;
                }
            }
        }

        this.handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * 处理有关联字段的修改后增加处理
     * 
     * @param tableIndex
     *            当前表格索引
     * @param curRow
     *            当前处理的行
     * @param curCol
     *            当前处理的列
     * @return boolean true:成功 false失败
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Same columns as validateData: 3 and 4, or 5 and 6 for global templates.
        int startVlan = COL_STARTVLAN_INDEX;
        int endValn = COL_ENDVLAN_INDEX;
        if (this.business.getConfigType() == ConfigType.GOLBAL_TEMPLETE) {
            startVlan += 2;
            endValn += 2;
        }
        // This runs for every config type, and each edit replaces the cell's model with a fresh
        // 1..maxVlan model.
        if (tableIndex == 0 && (curCol == startVlan || curCol == endValn)) {
            NodeDataBean vlanNode = this.getNodeDataBean(tableIndex, curRow, curCol);
            NumberCellModel cellModel = new NumberCellModel(Integer.valueOf(1), Integer.valueOf(this.maxVlan));

            // AN5516系列额外支持4090和4091保留VLAN的手动配置
            String tip = "(1~" + this.maxVlan + ")";
            if (NeObjectUtil.isAN5516Series(business.getNeType())) {
                // When maxVlan is 4095, as on CTCC or CUCC, the tooltip stays (1~4095), because
                // 4090 and 4091 already lie inside 1..4095.
                List<NumberCellModel.NumberRange> numberRanges = cellModel.getNumberRanges();
                numberRanges.add(new NumberCellModel.NumberRange(Double.valueOf(4090), Double.valueOf(4091)));

                // 支持额外的4090和4091，需要修改提示信息
                if (this.maxVlan == 4085) {
                    tip = "(1~" + this.maxVlan + "/4090/4091)";
                }
            }

            vlanNode.getAtrribute().setCellModel(cellModel);
            vlanNode.getAtrribute().setTooltip(tip);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
}
