/*
 * Manages the VRRP instance table shared by configs 17702, 17703 and 17704, plus the
 * authentication settings kept in config 17708. preHandle builds the business bean for config
 * 17708. In general config, updateData reads that config to fill the key column and then keeps
 * only the rows whose IP type and version suit the current config id. afterEdit keeps the mode and
 * key columns editable or locked to match. beforeSend writes one authentication row per selected
 * table row to the device before the base send. The two IP columns show their hex values as
 * address text.
 */
package com.welmerex.biz.anm.extrahandle.snm.vrrp;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.util.ConfigUtils;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.HexUtils;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * @description VRRP实例表-扩展处理类
 */
public class VrrpInstanceTableExtraHandle extends AbstractSwitchExtraHandle {

    /** VLAN接口列号 */
    private static int vlanInterfaceCol = 3;
    /** VRRP_ID列号 */
    private static int vrrpIdCol = 4;
    /** IP_TYPE列号 */
    private static int ipTypeCol = 5;
    /** VRRP版本 */
    private static int versionCol = 6;
    /** VRRP认证模式，列号 */
    private static int authenticationModeCol = 10;
    /** VRRP主机IP地址 */
    private static int masterIpCol = 12;
    /** VRRP接口IP地址 */
    private static int interfaceIpCol = 13;

    /**
     * Used to read the authentication page layout and to write authentication rows straight to the
     * device.
     */
    private IBusinessHelper helper = Lookup.getDefault().lookup(IBusinessHelper.class);
    /** 接口索引转换器 */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);

    /**
     * Set in dealRelatedData. getAuthenticationModeKeys, setAuthenticationModeWriteDeviceData and
     * beforeSend all use it, so preHandle has to run before them.
     */
    private BusinessBean authModeBusiness;// 认证模式业务
    /**
     * Refreshed on every general-config updateData; no other method here reads it.
     */
    private PageDataBean readAuthModePage;// 读取的认证模式数据

    @Override
    public int[] getConfigIds() {
        // One handler serves three configs. updateData uses business.getConfigID() to pick which
        // rows stay.
        return new int[] { 17702, 17703, 17704 };
    }

    @Override
    public boolean preHandle() {
        // Builds the authentication business before the base preHandle runs.
        dealRelatedData();
        return super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        // Targets config 17708 with the same NE, object, board and port as the current business.
        authModeBusiness = buildOtherBusinessBean(17708, business.getNeID(),
                business.getObjectID(), business.getBoardType(), business.getPortNO());
        return super.dealRelatedData();
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        super.initConfigData(pageData, pageElement, bean);
        // On create, the VLAN interface field becomes a dropdown filled from config 17240.
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            List<SelectItem> items = getVlanInterfaces();
            FieldElement fieldElement = getFieldElement(0, vlanInterfaceCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();

            if (!(cellModel instanceof SelectCellModel)) {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);
                fieldElement.setStyle(FieldStyle.SELECT);
                fieldElement.setCellModel(selectCellModel);
            } else {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }
    }

    @Override
    public boolean updateData() {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // 认证模式标记列调整
            readAuthModePage = getAuthenticationModeKeys();
            for (int row = 0; row < getTableRowCount(0); row++) {
                NodeDataBean mode = getNodeDataBean(0, row, authenticationModeCol);
                NodeDataBean modeKey = getNodeDataBean(0, row, authenticationModeCol + 1);
                // For a non-zero mode, the key is looked up by VLAN and VRRP id in columns 0 and 1
                // of the authentication table. A zero mode locks the key and clears it.
                if (getLongValue(mode) != 0) {
                    NodeDataBean vlanNode = getNodeDataBean(0, row, vlanInterfaceCol);
                    NodeDataBean vrrpIdNode = getNodeDataBean(0, row, vrrpIdCol);

                    long vlanId = getLongValue(vlanNode);
                    long vrrpId = getLongValue(vrrpIdNode);

                    TableDataBean tableData = readAuthModePage.getTableData(0);
                    // A page with no first table leaves this row's key as it is and moves on to
                    // the next row.
                    if (tableData == null) {
                        continue;
                    }

                    // Every matching row overwrites the key, so the last match wins. For example,
                    // table row VLAN 10, VRRP 5 matches authentication row (10, 5, ...) and takes
                    // that row's column 4 text as its key.
                    for (int i = 0; i < tableData.getRowCount(); i++) {
                        NodeDataBean tableVlanNode = tableData.getNodeData(i, 0);
                        NodeDataBean tableVrrpIdNode = tableData.getNodeData(i, 1);

                        if (getLongValue(tableVlanNode) == vlanId && getLongValue(tableVrrpIdNode) == vrrpId) {
                            modeKey.setValue(tableData.getNodeData(i, 4).getValue().toString());
                        }
                    }
                } else {
                    modeKey.setEditable(false);
                    modeKey.setValue(null);
                }
            }
            // 按IP类型和VRRP版本筛选行
            TableDataBean tableData = getPageData().getTableData(0);
            NodeDataBean node = new NodeDataBean();
            for (int row = 0; row < getTableRowCount(0); row++) {
                long ipType = getTableLongValue(0, row, ipTypeCol);
                long vrrpVer = getTableLongValue(0, row, versionCol);

                // Under 17702 a row needs IP type 1 and version 2, under 17703 IP type 1 and
                // version 3, and under 17704 IP type 2 and version 3. Any other config id collects
                // nothing and so empties the table.
                switch (business.getConfigID()) {
                case 17702:
                    if (ipType == 1 && vrrpVer == 2) {
                        NodeDataBean nodeData = getPageData().getTableData(0).getNodeData(row);
                        node.addNode(nodeData);
                    }
                    break;
                case 17703:
                    if (ipType == 1 && vrrpVer == 3) {
                        NodeDataBean nodeData = getPageData().getTableData(0).getNodeData(row);
                        node.addNode(nodeData);
                    }
                    break;
                case 17704:
                    if (ipType == 2 && vrrpVer == 3) {
                        NodeDataBean nodeData = getPageData().getTableData(0).getNodeData(row);
                        node.addNode(nodeData);
                    }
                    break;
                default:
                    break;
                }
            }
            tableData.setNodeData(node);
        }
        // Base processing runs after the filter.
        return super.updateData();
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // A zero mode clears the key as well as locking it, so beforeSend never reads a
            // leftover key for that row.
            if (curCol == authenticationModeCol) {
                NodeDataBean mode = getNodeDataBean(0, curRow, authenticationModeCol);
                NodeDataBean modeKey = getNodeDataBean(0, curRow, authenticationModeCol + 1);
                Long modeId = getLongValue(mode);
                if (modeId != 0) {
                    modeKey.setEditable(true);
                } else {
                    modeKey.setEditable(false);
                    modeKey.setValue(null);
                }
            }

            // 动态编辑[VRRP 认证]列
            if (curCol == ipTypeCol || curCol == versionCol) {
                long ipType = getTableLongValue(0, curRow, ipTypeCol);
                long vrrpVersion = getTableLongValue(0, curRow, versionCol);
                // IP type 2 on version 3 locks both auth columns. Other combinations unlock the
                // mode, and unlock the key when the mode is non-zero.
                if (ipType == 2 && vrrpVersion == 3) {
                    setColsEditable(0, curRow, authenticationModeCol, authenticationModeCol + 1, false);// 修改列属性
                } else {
                    NodeDataBean authMode = getNodeDataBean(0, curRow, authenticationModeCol);
                    authMode.setEditable(true);
                    getNodeDataBean(0, curRow, authenticationModeCol + 1).setEditable(getLongValue(authMode) != 0);
                }
            }
        }
        // Always returns the base result after adjusting editability.
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * 获取所有VLAN信息
     * 
     * @return 页面下拉框
     */
    private List<SelectItem> getVlanInterfaces() {
        // Builds VLAN dropdown items from config 17240 the same way as the create form of config
        // 17705.
        List<SelectItem> vlanIds = new ArrayList<>();

        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(false,
                buildOtherBusinessBean(17240, business.getNeID(), business.getObjectID(),
                        business.getBoardType(), business.getPortNO()),
                cfb);

        if (!ErrorCodeUtil.isSuccess(error)) {
            return vlanIds;
        }

        PageDataBean vlanPageDataBean = cfb.getPageData();
        int rowCount = vlanPageDataBean.getTableData(0).getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean vlanIdNode = vlanPageDataBean.getTableData(0).getNodeData(row, 2);
            SwitchInterfaceInfo info = SwitchInterfaceFactory
                    .createVLANInterfaceInfo(business.getNeType(), Integer.parseInt(vlanIdNode.getValue().toString()));

            long index = converter.phycalToLogicIndex(info);
            Long vlanId = getLongValue(vlanIdNode);
            vlanIds.add(new SelectItem(vlanId + "", index));
        }

        return vlanIds;
    }

    /**
     * Reads the authentication config with the bean built in dealRelatedData.
     */
    private PageDataBean getAuthenticationModeKeys() {
        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(false, authModeBusiness, cfb);

        if (!ErrorCodeUtil.isSuccess(error)) {
            return new PageDataBean();
        }

        return cfb.getPageData();
    }

    private void setAuthenticationModeWriteDeviceData(long vlan, long vrrpId, long ipType, long modeId, String key,
            NodeDataBean rowNode, NodeDataBean nodes) {
        // The column count follows the authentication page layout. Columns 0 to 4 get VLAN, VRRP
        // id, IP type, mode and key. Any later column is added as a node with no value set. The
        // finished row is appended under nodes.
        PageElement element = helper.readPageElement(authModeBusiness);

        for (int col = 0; col < element.getTableElement(0).getFieldCount(); col++) {
            NodeDataBean node = new NodeDataBean();
            if (col == 0) {
                node.setValue(vlan);
            }
            if (col == 1) {
                node.setValue(vrrpId);
            }
            if (col == 2) {
                node.setValue(ipType);
            }
            if (col == 3) {
                node.setValue(modeId);
            }
            if (col == 4) {
                node.setValue(key);
            }

            rowNode.addNode(node);
        }
        nodes.addNode(rowNode);
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // With no selected rows, nothing is written to the authentication config.
            if (rows == null || rows.length == 0) {
                return super.beforeSend(sendToDevice, rows);
            }

            NodeDataBean nodes = new NodeDataBean();

            // Each selected row becomes one auth-mode row. The key is read only for a non-zero
            // mode with a key set; otherwise an empty string is written.
            for (int i = 0; i < rows.length; i++) {
                NodeDataBean mode = getNodeDataBean(0, rows[i], authenticationModeCol);
                long vlan = getTableLongValue(0, rows[i], vlanInterfaceCol);
                long vrrpId = getTableLongValue(0, rows[i], vrrpIdCol);
                long ipType = getTableLongValue(0, rows[i], ipTypeCol);
                NodeDataBean key = getNodeDataBean(0, rows[i], authenticationModeCol + 1);
                String keyStr = "";
                // The key is sent only for a non-zero mode. With mode 0, "" is written even if the
                // key cell still holds text.
                if (getLongValue(mode) != 0 && key.getValue() != null) {
                    keyStr = key.getValue().toString();
                }

                setAuthenticationModeWriteDeviceData(vlan, vrrpId, ipType, getLongValue(mode), keyStr,
                        new NodeDataBean(), nodes);
            }

            if (nodes.getChildCount() > 0) {
                PageDataBean writePage = new PageDataBean();
                TableDataBean tableDataBean = new TableDataBean();
                tableDataBean.setNodeData(nodes);
                writePage.addTableData(tableDataBean);

                // The authentication rows are written before the base send. On failure an error
                // message is shown and false is returned, so the base beforeSend never runs.
                ErrorCode errorCode = helper.writeDeviceConfiguration(ClientInfoFactory.create(0), authModeBusiness,
                        writePage, new ConfigErrorMessage());

                if (!ErrorCodeUtil.isSuccess(errorCode)) {
                    handErrorMag("认证模式配置失败");
                    return false;
                }
            }
        }

        return super.beforeSend(sendToDevice, rows);
    }

    // 字段显示转换处理
    @Override
    public int[] getConvertColumns() {
        // Only the master IP and interface IP columns go through convertOnDisplay.
        return new int[] { masterIpCol, interfaceIpCol };
    }

    @Override
    public Object convertOnDisplay(Object orginalValue, int row, int column) {
        if (column == masterIpCol || column == interfaceIpCol) {
            String value = "";
            // The stored value is hex text, which is turned into raw bytes here.
            byte[] hexStringToBytes = HexUtils.hexStringToBytes(orginalValue.toString());

            // 判断IP类型
            NodeDataBean ipType = getNodeDataBean(0, row, ipTypeCol);
            // IP type 1 formats the first four bytes as IPv4, and fewer than four bytes throws an
            // index exception. IP type 2 formats every byte as full IPv6. Any other type displays
            // an empty string.
            if (getLongValue(ipType) == 1) {
                byte[] bytes = new byte[4];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = hexStringToBytes[i];
                }

                value = ConfigUtils.byteToIpv4(bytes);
            } else if (getLongValue(ipType) == 2) {
                value = ConfigUtils.byteToFullIpv6(hexStringToBytes);
            }

            return value;
        }
        return super.convertOnDisplay(orginalValue, row, column);
    }
}
