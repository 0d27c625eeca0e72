package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.GeneralIPCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本配置的额外处理
 *
 */
public class BtuBasicCfgExtraHandle extends AbstractExtraHandle {

    // 调试模式所在列
    private static final int DEBUG_COL = 4;

    // 设备ip列
    private static final int DEVICE_IP = 5;

    // 默认网关列
    private static final int DEFAULT_GATEWAY = 6;

    // 站点id
    private static final int SITE_ID = 8;

    public int getConfigId() {
        return 8007;
    }

    @Override
    public boolean preHandle() {
        String ipMin = "IPv4;1.0.0.0";
        String ipMax = "IPv4;255.255.255.255";

        GeneralIPCellModel.GeneralIPRange iPRange = new GeneralIPCellModel.GeneralIPRange(ipMin, ipMax);

        List<GeneralIPCellModel.GeneralIPRange> ipRanges = new ArrayList<>();
        // The same range list object is given to both the device IP model and the gateway model.
        ipRanges.add(iPRange);

        AbstractCellModel ipCellModel = this.getPageElement()
                .getFieldElement(0, DEVICE_IP).getAttribute().getCellModel();

        // The instanceof checks leave a field with another model type unchanged instead of failing
        // on a cast.
        if (ipCellModel instanceof GeneralIPCellModel) {
            GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel) ipCellModel;
            generalIPCellModel.setIpRanges(ipRanges);
        }

        AbstractCellModel gateWayCellModel = this.getPageElement()
                .getFieldElement(0, DEFAULT_GATEWAY).getAttribute()
                .getCellModel();

        if (gateWayCellModel instanceof GeneralIPCellModel) {
            GeneralIPCellModel generalIPCellModel = (GeneralIPCellModel) gateWayCellModel;
            generalIPCellModel.setIpRanges(ipRanges);
        }

        NodeAttribute idAttribute = getPageElement()
                .getFieldElement(0, SITE_ID).getAttribute();

        idAttribute.setTooltip(
                ResourceManager.getMessage(this.getClass(), "siteIdTooltip"));

        // 获取原有的模型，强制类型转换为StringCellModel
        AbstractCellModel idCellModel = idAttribute.getCellModel();

        if (idCellModel instanceof StringCellModel) {
            StringCellModel idStrCellModel = (StringCellModel) idCellModel;
            idStrCellModel.setDataLenth(30);
            // The pattern accepts 0 to 30 ASCII letters and digits, matching the data length of
            // 30, so an empty site ID passes the pattern.
            idStrCellModel.setPatternStr("[0-9A-Za-z]{0,30}");

        }

        return super.preHandle();
    }

    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // 调试模式修改时
        if (curCol == DEBUG_COL) {

            NodeDataBean bean = getNodeDataBean(0, curRow, curCol);

            // With no node at the edited cell, nothing is changed.
            if (bean == null) {
                return true;
            }
            TableDataBean tableDataBean = getPageData().getTableData(0);

            // 开启调试模式时
            if ((Long) bean.getValue() == 1) {
                // The loop starts at column 5 (the device IP) and runs to the row's child count,
                // so it also covers the gateway, the site ID and any later columns.
                for (int index = 5; index < tableDataBean.getNodeData(curRow)
                        .getChildCount(); index++) {
                    // 设备ip及其后的字段将不可编辑
                    getNodeDataBean(0, curRow, index).setEditable(false);
                }

            } else {
                for (int index = 5; index < tableDataBean.getNodeData(curRow)
                        .getChildCount(); index++) {
                    // 设备ip及其后的字段将可编辑
                    getNodeDataBean(0, curRow, index).setEditable(true);
                }
            }
        }

        return true;
    }

}
