/*
 * Fills two dropdowns for the create form of config 17705 and unpacks the chosen VRRP entry before
 * sending. On create, initConfigData gives field 5 the VLAN interfaces read from config 17240 and
 * field 4 the VRRP entries read from config 17702. Each VRRP entry carries a VrrpBean as its
 * value. beforeSend copies that bean's VLAN id, VRRP id and IP type into row 0. Both methods rely
 * on the inherited business bean and on the converter field, which turns a VLAN id into a logical
 * interface index.
 */
package com.welmerex.biz.anm.extrahandle.snm.vrrp;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.SwitchIndexCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

/**
 * @description VRRP接口关联-额外处理类
 */
public class VrrpAssociateInterfaceExtraHandle extends AbstractSwitchExtraHandle {

    /**
     * Found through the NetBeans default Lookup. It turns VLAN interface info into a logical
     * index, which serves as a dropdown value or is resolved back to an interface name.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(ISwitchIndexConvertor.class);

    @Override
    public int getConfigId() {
        return 17705;
    }

    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
        // Base initialisation runs before the dropdowns are built.
        super.initConfigData(pageData, pageElement, bean);

        // Only the create form gets dropdowns. Other config types keep the cell models the base
        // class set up.
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            List<SelectItem> items = getVlanInterfaces();
            FieldElement fieldElement = getFieldElement(0, 5);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            // An existing SelectCellModel only gets new items. Any other model is replaced, and
            // the style is switched to SELECT so the field renders as a dropdown.
            if (cellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(items);

                fieldElement.setStyle(FieldStyle.SELECT);
                fieldElement.setCellModel(selectCellModel);
            }

            // Items here carry a VrrpBean as their value, which is what beforeSend looks for in
            // field 4.
            List<SelectItem> vrrpItems = getAllVrrpDatas();
            FieldElement vrrpFieldElement = getFieldElement(0, 4);
            AbstractCellModel vrrpCellModel = vrrpFieldElement.getCellModel();
            if (vrrpCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) vrrpCellModel;
                selectCellModel.setItems(vrrpItems);
            } else {
                SelectCellModel selectCellModel = new SelectCellModel();
                selectCellModel.setItems(vrrpItems);

                vrrpFieldElement.setStyle(FieldStyle.SELECT);
                vrrpFieldElement.setCellModel(selectCellModel);
            }
        }
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        if (business.getConfigType() == ConfigType.SWITCH_CREATE) {
            // Only row 0 is filled, the single row of the create form. Columns 2, 3 and 6 receive
            // the VLAN id, VRRP id and IP type.
            NodeDataBean vlanNode = getNodeDataBean(0, 0, 2);
            NodeDataBean vrrpNode = getNodeDataBean(0, 0, 3);
            NodeDataBean ipNode = getNodeDataBean(0, 0, 6);

            NodeDataBean node = getNodeDataBean(0, 0, 4);
            Object value = node.getValue();
            // If field 4 holds no VrrpBean, for example when nothing was picked, the three target
            // nodes keep whatever they had.
            if (value instanceof VrrpBean) {
                VrrpBean vrrp = (VrrpBean) value;

                vlanNode.setValue(vrrp.vlanId);
                vrrpNode.setValue(vrrp.vrrpId);
                ipNode.setValue(vrrp.ipType);
            }
        }

        // The base class always makes the final send decision.
        return super.beforeSend(sendToDevice, rows);
    }

    /**
     * 获取所有VLAN信息
     * 
     * @return 页面下拉框
     */
    private List<SelectItem> getVlanInterfaces() {
        // A failed read returns this empty list, which leaves the dropdown with no choices.
        List<SelectItem> vlanIds = new ArrayList<>();

        ConfigurationBean cfb = new ConfigurationBean();
        // Reads config 17240 with the same NE, object, board and port as the current business.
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
            // Column 2 holds the VLAN id, and parseInt throws on non-numeric text. The label is
            // the id as text and the value is its logical index, so VLAN 10 shows as "10".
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
     * 返回VRRP数据
     * 
     * @return 页面下拉框
     */
    private List<SelectItem> getAllVrrpDatas() {
        List<SelectItem> items = new ArrayList<>();

        ConfigurationBean cfb = new ConfigurationBean();
        ErrorCode error = getOtherCfgByConfigId(false,
                buildOtherBusinessBean(17702, business.getNeID(),
                        business.getObjectID(), business.getBoardType(), business.getPortNO()),
                cfb);

        if (!ErrorCodeUtil.isSuccess(error)) {
            return items;
        }

        // The cell model of field 2 maps a logical index back to an interface name, which goes
        // into each label.
        FieldElement fieldElement = getFieldElement(0, 2);
        SwitchIndexCellModel cellModel = (SwitchIndexCellModel) (Object) fieldElement.getCellModel();

        PageDataBean page = cfb.getPageData();
        int rowCount = page.getTableData(0).getRowCount();
        for (int row = 0; row < rowCount; row++) {
            // In the config 17702 table, column 3 is the VLAN id, column 4 the VRRP id and column
            // 5 the IP type.
            NodeDataBean nodeData = page.getTableData(0).getNodeData(row, 3);

            SwitchInterfaceInfo info = SwitchInterfaceFactory
                    .createVLANInterfaceInfo(business.getNeType(), Integer.parseInt(nodeData.getValue().toString()));
            long index = converter.phycalToLogicIndex(info);

            String interfaceStr = cellModel.getInterfaceStr(index);

            NodeDataBean vrrpIdNode = page.getTableData(0).getNodeData(row, 4);
            NodeDataBean ipTypeNode = page.getTableData(0).getNodeData(row, 5);

            // vlanid,vrrpid,iptype
            VrrpBean vrrpBean = new VrrpBean(getLongValue(nodeData), getLongValue(vrrpIdNode),
                    getLongValue(ipTypeNode));
            // The label joins the interface name with the bean text. For VRRP id 5 and IP type 1
            // it reads "interface:<name>,vrrp:5(ipv4)".
            items.add(new SelectItem("interface:" + interfaceStr + vrrpBean.toString(), vrrpBean));
        }

        return items;
    }

    /**
     * Holds the three keys of one VRRP row so that a single dropdown value can bring all of them
     * back into beforeSend.
     */
    class VrrpBean {
        long vlanId;
        long vrrpId;
        long ipType;// 1:ipv4; otherwise ipv6

        public VrrpBean(long vlanId, long vrrpId, long ipType) {
            super();
            this.vlanId = vlanId;
            this.vrrpId = vrrpId;
            this.ipType = ipType;
        }

        @Override
        public String toString() {
            // Any IP type other than 1, including 0, is labelled "(ipv6)".
            return ",vrrp:" + vrrpId + (ipType == 1 ? "(ipv4)" : "(ipv6)");
        }
    }
}
