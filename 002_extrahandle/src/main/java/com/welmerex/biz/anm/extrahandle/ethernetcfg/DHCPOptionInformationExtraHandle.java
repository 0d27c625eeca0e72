/*
 * Handles DHCP option rows whose option name and associated interface IP sit in a nested loop
 * inside each row of table 0. As in the other VLAN-version handlers, preHandle reads vlanCap, and
 * dealRelatedData points field (0,0) at configuration 1902 or 3900. dealRelatedData also loads
 * config 3742 through getIPAddress and offers the collected addresses as choices in field (1,0).
 * beforeSend and updateData move the address between the two nested columns in opposite
 * directions, and createRelevanceBeans adds 3742 as a relevance next to the VLAN one.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class DHCPOptionInformationExtraHandle extends RelevanceAbstractExtraHandle
{

    /**
     * Defaults to 1 and changes only when preHandle finds an open frame for the NE.
     */
    private int vlanCap = 1;

    @Override
    public int getConfigId()
    {
        return 10013;
    }

    @Override
    public boolean preHandle()
    {
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null)
        {
            DeviceCapabilityBean capabilityBean = frame.getObjectService()
                    .getData(DeviceCapabilityBean.class);
            vlanCap = capabilityBean.getCapability().getVlanVersion();
            // dealRelatedData is called here only when a frame exists; without one, preHandle sets
            // neither the field data source nor the IP choices.
            this.dealRelatedData();
        }
        return super.preHandle();
    }

    @Override
    public boolean dealRelatedData()
    {
        if (vlanCap == 1)
        {
            setFieldDataSrc(getFieldElement(0, 0), 1902, 0, 0, null);
        } else
        {
            setFieldDataSrc(getFieldElement(0, 0), 3900, 0, 0, null);
        }

        // 动态修改ip下拉表项
        List<SelectItem> list = new ArrayList<SelectItem>();
        List<SelectItem> mainList = getIPAddress(0, 2);
        list.addAll(mainList);
        // Field (1,0) gets the list only if its cell model is a SelectCellModel; see setCellItems.
        setCellItems(1, 0, list);

        return super.dealRelatedData();
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // 获取当前页面数据
        TableDataBean tableDataBean = getPageData().getTableData(0);
        // 获取行节点数据
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        // 遍历行节点数据

        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            // 获取第一层树节点数据
            NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
            // Rows without a nested loop are skipped.
            if (null == subNodeDataBean) {
                continue;
            }
            // 遍历所有子节点数据
            for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                // 获取选项名称
                NodeDataBean comBean = subBean.getChildAt(0);
                // 获取关联接口IP
                NodeDataBean ipBean = subBean.getChildAt(1);
                // 获取选项名称值
                String[] names = comBean.getValue().toString().split("/");
                //给点分十进制赋值
                ipBean.setValue(names[0]);
            }
        }
        return true;
    }

    /**
     * Reverse of beforeSend: for data read back, column 0 of each nested entry takes the part of
     * column 1 before the first slash, so the option name shows only the address.
     */
    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        // 获取当前页面数据
        TableDataBean tableDataBean = getPageData().getTableData(0);
        // 获取行节点数据
        List<NodeDataBean> nodeDataBeans = tableDataBean.getNodeData().getNodes();
        // 遍历行节点数据

        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            // 获取第一层树节点数据
            NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
            if (null == subNodeDataBean) {
                continue;
            }
            // 遍历所有子节点数据,做对象映射处理
            for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                // 获取选项名称
                NodeDataBean comBean = subBean.getChildAt(0);
                // 获取关联接口IP
                NodeDataBean ipBean = subBean.getChildAt(1);
                // 获取选项名称值
                String[] names = ipBean.getValue().toString().split("/");
                //取点分十进制给选项名称赋值
                comBean.setValue(names[0]);
            }
        }
        return rtnValue;
    }

    /**
     * Fetches configuration 3742 for this NE and gathers, from table tableIndex, the address part
     * of column colIndex in each row plus the address part of column 0 in each nested entry. A
     * failed fetch shows the error and returns an empty list; a missing page or table also returns
     * an empty list, with no error.
     */
    private List<SelectItem> getIPAddress(int tableIndex, int colIndex) {
        List<SelectItem> list = new ArrayList<SelectItem>();
        ConfigurationBean con = new ConfigurationBean();
        int pageIndex = 3742;
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(pageIndex, business.getNeID(), business.getNeID(), -1, -1), con);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return list;
        }
        if (con.getPageData() == null || con.getPageData().getTableDatas().size() <= tableIndex
                || con.getPageData().getTableData(tableIndex) == null) {
            return list;
        }

        TableDataBean tblData = con.getPageData().getTableData(tableIndex);
        List<NodeDataBean> nodeDataBeans = tblData.getNodeData().getNodes();
        for (NodeDataBean nodeDataBean : nodeDataBeans) {
            NodeDataBean ipDataBean = nodeDataBean.getChildAt(colIndex);
            if (ipDataBean != null && ipDataBean.getValue() != null) {
                // Row-level addresses are added without a duplicate check, while the nested ones
                // below are added only if no item with the same name is already in the list.
                String[] names = ipDataBean.getValue().toString().split("/");// 取/前的IP地址
                list.add(new SelectItem(names[0], names[0]));
            }
            NodeDataBean subNodeDataBean = nodeDataBean.getFirstLoopNode();
            if (null == subNodeDataBean) {
                continue;
            }
            // 遍历所有子节点数据
            for (NodeDataBean subBean : subNodeDataBean.getNodes()) {
                // 获取选项名称值
                NodeDataBean ipBean = subBean.getChildAt(0);
                if (ipBean == null || ipBean.getValue() == null) {
                    continue;
                }
                String[] ns = ipBean.getValue().toString().split("/");
                SelectItem selectItem = new SelectItem(ns[0], ns[0]);
                if (!isRepeated(list, selectItem)) {
                    list.add(selectItem);
                }
            }
        }

        return list;
    }

    /**
     * Matches by name only; any exception while comparing is printed and the item is treated as
     * new.
     */
    private boolean isRepeated(List<SelectItem> list, SelectItem selectItem) {
        try {

            for (SelectItem select : list) {
                if (select.getName().equals(selectItem.getName())) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces the choices of a select field; a field with another cell model is left unchanged
     * and no error is raised.
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        FieldElement fieldElement1;
        AbstractCellModel cellModel1;
        fieldElement1 = getFieldElement(tableIndex, col);
        cellModel1 = fieldElement1.getCellModel();
        if (cellModel1 instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel1;
            selectCellModel.setItems(nameValues);
        }
    }

    /**
     * Always returns two relevances: the VLAN configuration chosen by vlanCap, and configuration
     * 3742, the same one getIPAddress reads.
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans()
    {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (vlanCap == 1)
        {
            relevances.add(createRelevanceBean(business.getNeID(), 1251, 1902)); // VLAN接口配置
        } else
        {
            relevances.add(createRelevanceBean(business.getNeID(), 1251, 3900)); // VLAN接口配置
        }
        // 双向回显
        relevances.add(createRelevanceBean(business.getNeID(), 1251, 3742));
        return relevances;
    }

}
