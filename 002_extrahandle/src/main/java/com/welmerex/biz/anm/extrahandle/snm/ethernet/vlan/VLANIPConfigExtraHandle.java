/*
 * Keeps a VLAN interface table's IPv6 status column (1) and its packed IP address column (2) in
 * step, and writes status changes to the device through a second business. preHandle builds that
 * status business and attaches a VLANIPConfigDialog to column 2, so addresses are edited in a
 * dialog. updateData reads the status of every row and copies it into column 1. startEdit records
 * the old status; afterEdit then rewrites the address list, writes the new status for that one
 * row, and restores the addresses if the write fails. createPageData and buildNodeData build the
 * request pages, keyed by each VLAN's logical interface index.
 */
package com.welmerex.biz.anm.extrahandle.snm.ethernet.vlan;

import com.welmerex.biz.anm.extrahandle.snm.AbstractSwitchExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceFactory;
import com.welmerex.interfaces.bean.snm.SwitchInterfaceInfo;
import com.welmerex.interfaces.bean.user.ClientInfoBean;
import com.welmerex.interfaces.snm.ISwitchIndexConvertor;
import com.welmerex.interfaces.table.AbstractCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;

public class VLANIPConfigExtraHandle extends AbstractSwitchExtraHandle {
    /**
     * Found through the NetBeans Lookup; reads and writes device configuration for the status
     * business.
     */
    private IBusinessHelper helper = Lookup.getDefault()
            .lookup(IBusinessHelper.class);
    /**
     * Turns a VLAN's interface info into the logical index that keys each row of a status request.
     */
    protected ISwitchIndexConvertor converter = Lookup.getDefault().lookup(
            ISwitchIndexConvertor.class);
    private ClientInfoBean cfbBean;
    private ConfigErrorMessage errorMessage;
    private BusinessBean statusBusiness;
    private AbstractCellModel modelDialog;
    // 查询IPV6状态
    private static final int QUERY_IPV6_STATS_PAGEID = 17020;
    // 临时存储编辑前列IPV6值
    private int ipStatus;

    public int getConfigId() {
        return 17241;
    }

    /**
     * Only column 1 gets special handling. Other columns, and status writes that succeed, go on to
     * the parent's afterEdit; a rejected write returns false.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // 根据IPV6状态值的改变来刷新IPV4、IPV6的列表
        if (curCol == 1) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            // The status is parsed as an int, so a null or non-numeric cell throws here.
            int editStatus = Integer.parseInt(node.getValue().toString());
            // 获取VLAN-IP值
            NodeDataBean ipAddressNode = getNodeDataBean(tableIndex, curRow, 2);
            List<VLANIPConfigBean> beans = new ArrayList<VLANIPConfigBean>();
            List<VLANIPConfigBean> currBeans = VLANIPConfigDialog
                    .convertByteToBean((byte[]) ipAddressNode
                            .getValue());

            // An unchanged status returns true at once, with no device write and no call to the
            // parent's afterEdit.
            if (editStatus == ipStatus) {
                return true;
            }
            // Status 1 keeps every current address and appends a blank IPv6 entry; any other value
            // keeps only the IPv4 entries. For example, [IPv4 a, IPv6 b] becomes [IPv4 a] when the
            // status is set to 0.
            if (editStatus == 1) {
                beans.addAll(currBeans);
                VLANIPConfigBean defaultV6bean = new VLANIPConfigBean("IPv6");
                beans.add(defaultV6bean);
            } else {
                for (int i = 0; i < currBeans.size(); i++) {
                    if (currBeans.get(i).getIpType().equalsIgnoreCase("IPv4")) {
                        beans.add(currBeans.get(i));
                    }
                }
            }
            // 重置IP-VLAN值
            Object oldIpAddress = ipAddressNode.getValue();
            // Column 2 is replaced before the write, and oldIpAddress lets the failure branch undo
            // it.
            ipAddressNode.setValue(VLANIPConfigDialog.convertBeanToBytes(beans));
            // A one-row request for this row only; child 1 of that row carries the new status.
            PageDataBean createPageData = createPageData(new int[] { curRow });
            NodeDataBean nodeData = createPageData.getTableData(0).getNodeData(
                    0, 1);
            nodeData.setValue(editStatus);
            // 下发ipv6的状态配置
            ErrorCode error = helper.writeDeviceConfiguration(cfbBean,
                    statusBusiness, createPageData, errorMessage);
            if (!ErrorCodeUtil.isSuccess(error)
                    || !ErrorCodeUtil.isSuccess(errorMessage)) {
                // Uses the error's detail message, or the main error from errorMessage when the
                // detail is null.
                handErrorMag(error.getDetailMsg() == null ? errorMessage
                        .getMainError() : error.getDetailMsg());
                ipAddressNode.setValue(oldIpAddress);
                return false;
            }
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    /**
     * Snapshots column 1 before editing so afterEdit can tell whether the value really changed.
     */
    @Override
    public boolean startEdit(int tableIndex, int curRow, int curCol) {
        // 记录编辑前IPV6值
        if (curCol == 1) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            ipStatus = Integer.parseInt(node.getValue().toString());
        }
        return super.startEdit(tableIndex, curRow, curCol);
    }

    /**
     * Must run before updateData and the edit hooks, because it creates cfbBean, errorMessage and
     * statusBusiness, which they use. The status business copies this business's NE, object, board
     * type and port, and uses the status query page. The dialog starts with an empty list.
     */
    @Override
    public boolean preHandle() {
        cfbBean = new ClientInfoBean();
        errorMessage = new ConfigErrorMessage();
        statusBusiness = buildOtherBusinessBean(QUERY_IPV6_STATS_PAGEID,
                business.getNeID(), business.getObjectID(), business
                        .getBoardType(), business.getPortNO());

        FieldElement fieldElement = getFieldElement(0, 2);
        @SuppressWarnings("unchecked")
        List<VLANIPConfigBean> beans = new ArrayList<VLANIPConfigBean>();
        modelDialog = new VLANIPConfigDialog(beans, business, getPageData());
        fieldElement.setCellModel(modelDialog);
        fieldElement.setStyle(FieldStyle.DIALOG);
        return super.preHandle();
    }

    /**
     * An empty row array asks for every row. Reply rows are matched to table rows by position, and
     * each row's column 1 is overwritten with the queried status.
     */
    @Override
    public boolean updateData() {
        // 先查询出各VLAN接口下的ipv6地址状态
        PageDataBean pageDataBean = createPageData(new int[0]);
        if (!getOtherBusinessConfig(pageDataBean)) {
            handErrorMag(ResourceManager.getMessage(this.getClass(),
                    "IPv6StateQueryError"));
            return false;
        }
        int rowCount = pageDataBean.getTableData(0).getRowCount();
        for (int row = 0; row < rowCount; row++) {
            NodeDataBean nodeData = pageDataBean.getTableData(0).getNodeData(
                    row, 1);
            NodeDataBean ipv6StatusNode = getNodeDataBean(0, row, 1);
            ipv6StatusNode.setValue(nodeData.getValue());
            NodeDataBean ipAddressNode = getNodeDataBean(0, row, 2);
            // The dialog is refreshed only for rows whose address cell holds a byte array; other
            // rows keep only the copied status.
            if (ipAddressNode.getValue() != null
                    && ipAddressNode.getValue() instanceof byte[]) {
                List<VLANIPConfigBean> beans = VLANIPConfigDialog
                        .convertByteToBean((byte[]) ipAddressNode
                                .getValue());
                VLANIPConfigDialog.refresh(beans, getNodeDataBean(0, row));
            }
        }
        return true;
    }

    /**
     * Succeeds only when both the returned code and errorMessage report success. updateData then
     * reads the reply from the same pageDataBean.
     */
    private boolean getOtherBusinessConfig(PageDataBean pageDataBean) {
        ErrorCode error = helper.readDeviceConfiguration(cfbBean,
                statusBusiness, pageDataBean, false, errorMessage);
        return ErrorCodeUtil.isSuccess(error)
                && ErrorCodeUtil.isSuccess(errorMessage);
    }

    // 构造一个PageDataBean，用IPV6地址状态查询使用
    private PageDataBean createPageData(int[] rows) {
        // Builds one table whose root node has a child for each requested row of table 0; an empty
        // array selects every row.
        PageDataBean dataBean = new PageDataBean();
        TableDataBean tableData = new TableDataBean();
        NodeDataBean data = new NodeDataBean();
        tableData.setNodeData(data);
        if (rows.length != 0) {
            for (int row : rows) {
                data.addNode(buildNodeData(row));
            }
        } else {
            for (int row = 0; row < getTableRowCount(0); row++) {
                data.addNode(buildNodeData(row));
            }
        }
        dataBean.addTableData(tableData);
        return dataBean;
    }

    private NodeDataBean buildNodeData(int row) {
        // Column 0 holds the VLAN id, which becomes a VLAN interface for this NE type and then a
        // logical index. The row node gets two children: the index, and an empty node for the
        // status.
        NodeDataBean vlan = getNodeDataBean(0, row, 0);
        SwitchInterfaceInfo info = SwitchInterfaceFactory
                .createVLANInterfaceInfo(business.getNeType(), Integer
                        .parseInt(vlan.getValue().toString()));
        long index = converter.phycalToLogicIndex(info);
        NodeDataBean rowNode = new NodeDataBean();
        NodeDataBean nodeChild = new NodeDataBean();
        nodeChild.setValue(index);
        rowNode.addNode(nodeChild);
        rowNode.addNode(new NodeDataBean());
        return rowNode;
    }

    /**
     * Before the address column (2) is edited, the dialog is refreshed from the cell's packed
     * bytes and the whole row node; other columns go straight to the parent.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        if (curCol == 2) {
            NodeDataBean node = getNodeDataBean(tableIndex, curRow, curCol);
            Object value = node.getValue();
            if (value != null && value instanceof byte[]) {
                List<VLANIPConfigBean> beans = VLANIPConfigDialog
                        .convertByteToBean((byte[]) value);
                VLANIPConfigDialog.refresh(beans, getPageData().getTableData(
                        tableIndex).getNodeData(curRow));
            }
        }
        return super.beforeEdit(tableIndex, curRow, curCol);
    }

}
