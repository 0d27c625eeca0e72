/*
 * Prepares the gateway configuration query page. Table 1 gets a LAN port dropdown built from the
 * ports of the device's board type, and a WAN name dropdown filled from another configuration page
 * of the same device. preHandle must set boardType and provider before it builds the port list,
 * and it must choose wanServicePageId before the WAN names are loaded. The WAN name options are
 * reloaded from that page each time column 6 of table 1 is about to be edited, so they follow WAN
 * services that were added elsewhere.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.biz.core.util.DeviceCapUtil;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.util.CoreUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.CapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.staticdata.ICmStaticDataProvider;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * 功能描述：网关配置查询
 */
public class XConfigurationQueryExtraHandle extends AbstractExtraHandle{
    // WAN名称列
    private final int wanNameCol=6;
    /**
     * Page id queried for WAN services. preHandle switches it to 19002 when the device reports
     * WAN/LAN service version 1 or matches the NE type check.
     */
    private int wanServicePageId= 3884;
    private static final int CONFIG_ID = 5818;

    /**
     * ONU type of the current business, used to look up its ports.
     */
    private int boardType;
    private static final int LAN_PORT_COL = 0;

    protected ICmStaticDataProvider provider;
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    @Override
    public boolean preHandle() {
        this.boardType = super.business.getOnuType();
        provider = Lookup.getDefault().lookup(ICmStaticDataProvider.class);
        // Needs provider and boardType from the two lines above.
        setCellItems(1, LAN_PORT_COL, getLanPortNoItems());
        int hasCapability = 0;
        CapabilityBean cap = DeviceCapUtil.getCapabilityBean(business.getNeID());
        if (cap != null) {
            hasCapability = cap.getWanAndlanServiceVersion();
        }
        // A missing capability bean leaves hasCapability at 0, so in that case only the NE type
        // check can select page 19002.
        if (hasCapability == 1
                || NeObjectUtil.isAN6000Series(business.getNeType())) {
            wanServicePageId = 19002;
        }
        setWanNameItems();//此处为了在配置查询页面中在业务列表表格WAN名称单元格把下拉框选项选进去
        return super.dealRelatedData();
    }
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        if(tableIndex == 1 && curCol == wanNameCol) {
            setWanNameItems();
        }
        return super.beforeEdit(tableIndex, curRow, curCol);
    }
    private void setWanNameItems() {
        // Unlike setCellItems, this keeps the field's current style and only replaces or installs
        // the select model.
        final AbstractCellModel cellModel = super.getFieldElement(1, wanNameCol).getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(getWanNameItems());
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(getWanNameItems());
            super.getFieldElement(1, wanNameCol).setCellModel(selectCellModel);
        }
    }
    /**
     * 获取WAN口名称
     *
     * @return
     */
    private List<SelectItem> getWanNameItems() {
        List<SelectItem> items = new ArrayList<>();
        ConfigurationBean cfgBean = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(wanServicePageId,
                        super.business.getNeID(), super.business.getObjectID(), -1, -1),
                cfgBean);
        // On failure the error is shown and an empty list is returned, without the blank entry.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return items;
        }
        PageDataBean pageDataBean = cfgBean.getPageData();
        TableDataBean tableDataBean = pageDataBean.getTableData(1);
        // The blank entry with value 0 comes first. Each following entry labels the link name in
        // column 1 with the index in column 0, which must parse as an integer; for example, a row
        // holding 3 and INTERNET gives the item INTERNET with value 3.
        items.add(new SelectItem("", Integer.valueOf(0)));
        for (int row = 0; row < tableDataBean.getRowCount(); row++) {
            NodeDataBean nodeDataIndex = tableDataBean.getNodeData(row, 0);//wan索引值
            NodeDataBean nodeDataValue = tableDataBean.getNodeData(row,1);//wan的链接名称
            items.add(new SelectItem(nodeDataValue.getValue().toString(), Integer.valueOf(Integer.parseInt(nodeDataIndex.getValue().toString()))));
        }
        return items;
    }
    private List<SelectItem> getLanPortNoItems() {
        List<PortBean> portBeans = provider.getPortsByType(boardType);
        List<SelectItem> list = new ArrayList<>();
        int iCounter=0;
        for (PortBean portBean : portBeans) {
            // Only LAN-type ports are counted, and they are numbered in the order the provider
            // returns them; for example, ports LAN, uplink, LAN give LAN1 = 1 and LAN2 = 2.
            if(CoreUtils.isLanPort(portBean.getPortTypeId())) {
                iCounter++;
                list.add(new SelectItem("LAN" + iCounter, iCounter));
            }
        }
        // Table 1 may hold at most one row per LAN port.
        super.getTableElement(1).setMaxrows(list.size());
        return list;
    }
    /**
     * 设置下拉框可选值
     *
     * @param tableIndex
     *            表格索引
     * @param col
     *            列索引
     *
     * @param nameValues
     *            下拉框选项包装类
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement = super.getFieldElement(tableIndex, col);
        // Forces the select style before the items are set.
        fieldElement.setStyle(FieldStyle.SELECT);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            ((SelectCellModel) cellModel).setItems(nameValues);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(nameValues);
            fieldElement.setCellModel(selectCellModel);
        }
    }
}
