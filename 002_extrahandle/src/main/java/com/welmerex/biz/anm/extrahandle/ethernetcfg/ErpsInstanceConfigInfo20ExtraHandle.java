/*
 * Handles ERPS instance configuration 8883 for one NE. preHandle turns the primary and second
 * slot/trunk group cells (columns 10 and 12 of table 0) into select lists of uplink ports. Before
 * sending, beforeSend reads the known VLAN IDs and instance IDs from configuration 8882 of the
 * same NE. It then checks each row's VLAN, protected instance and RPL blocking ports. The first
 * failing row adds one message to the error info and stops the send by returning false.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.NbBundle;

/**
 * <p>Title:ErpsInstanceConfigInfo20ExtraHandle</p>
 * <p>Description:ErpsInstanceConfigInfo20ExtraHandle</p>
 */
public class ErpsInstanceConfigInfo20ExtraHandle extends AbstractExtraHandle {
    private int primarySlotNoAndTrunkGroupNO = 10;
    private int secondSlotNoAndTrunkGroupNO = 12;

    @Override
    public int getConfigId() {
        return 8883;
    }

    @Override
    public boolean preHandle() {
    	boolean rtnValue = super.preHandle();
        List<String> errorList = new ArrayList<String>();
        // Only the second field gets a new SelectCellModel here; the primary field keeps the model
        // it already has.
        FieldElement primaryElement = this.getFieldElement(0, primarySlotNoAndTrunkGroupNO);
        primaryElement.setStyle(FieldStyle.SELECT);
        FieldElement secondElement = this.getFieldElement(0, secondSlotNoAndTrunkGroupNO);
        secondElement.setStyle(FieldStyle.SELECT);
        secondElement.setCellModel(new SelectCellModel());
        // &= does not short-circuit, so both port lists are reset even if the first reset fails,
        // and any failure makes the result false.
        rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(this.business.getNeID(),
            primaryElement,
            null,
            errorList);
        rtnValue &= AnmTableExtraHandleUtil.resetVlanUplinkPort(this.business.getNeID(),
            secondElement,
            null,
            errorList);
        // Errors from both resets are reported together once.
        handErrorMag(errorList);
        return rtnValue;
    }

    private void initIds(List<Integer> vlanIds, List<Integer> instanceIds) {
        ConfigurationBean cfgBean = new ConfigurationBean();
        // Asks for configuration 8882 of this NE, with the NE ID passed for both NE arguments and
        // -1 for the other two.
        ErrorCode error = this.getOtherCfgByConfigId(true,
                buildOtherBusinessBean(8882, this.business.getNeID(), this.business.getNeID(), -1, -1), cfgBean);
        // On failure both lists stay empty, so beforeSend will then reject the first row.
        if (!ErrorCodeUtil.isSuccess(error)) {
            handErrorMag(error.toString());
            return;
        }
        if (cfgBean.getPageData().getTableSize() == 0) {
            return;
        }

        NodeDataBean node = cfgBean.getPageData().getTableData(0).getNodeData();
        Object obj1,obj2;
        if (node != null) {
            if (node.getNodes() != null) {
                List<NodeDataBean> nodeDatabeans = node.getNodes();
                for (NodeDataBean nodeDataBean : nodeDatabeans) {
                    // The first child of each row holds an instance ID; only all-digit text such
                    // as "12" is taken, so "-1" or "" is skipped.
                    obj1 = nodeDataBean.getNodes().get(0).getValue();
                    if (obj1 != null && obj1.toString().matches("\\d{1,}")) {
                        instanceIds.add(Integer.parseInt(obj1.toString()));
                    }
                    // VLAN IDs come from the first child of each entry under the row's first loop
                    // node.
                    NodeDataBean subNode = nodeDataBean.getFirstLoopNode();
                    if (subNode != null) {
                        for (NodeDataBean subNodeDataBean : subNode.getNodes()) {
                            obj2 = subNodeDataBean.getNodes().get(0).getValue();
                            if (obj2 != null && obj2.toString().matches("\\d{1,}")) {
                                int vlanId = Integer.parseInt(obj2.toString());
                                // VLAN IDs are kept without duplicates; instance IDs are not
                                // deduplicated, which does not change the contains checks.
                                if (!vlanIds.contains(vlanId)) {
                                    vlanIds.add(vlanId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 检查每行的vlan、保护实例以及RPL阻断端口
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        List<Integer> vlanIds = new ArrayList<Integer>();
        List<Integer> instanceIds = new ArrayList<Integer>();
        // The ID lists are rebuilt on every call from a fresh read of configuration 8882.
        initIds(vlanIds, instanceIds);
        // Every row of table 0 is checked, whatever is passed in rows.
        for (int row = 0; row < this.getTableRowCount(0); row++) {
            NodeDataBean node1 = this.getNodeDataBean(0, row, 1);
            // Column 1 must be a digit string found among the VLAN IDs; a missing, non-numeric or
            // unknown value gives the same message erps.validate.1.
            if (node1.getValue() != null && node1.getValue().toString().matches("\\d{1,}")) {
                int signalVlanId = Integer.parseInt(node1.getValue().toString());
                if (!vlanIds.contains(signalVlanId)) {
                    this.getErrorInfo()
                        .add(NbBundle.getMessage(this.getClass(), "erps.validate.1"));
                    return false;
                }
            } else {
                this.getErrorInfo()
                    .add(NbBundle.getMessage(this.getClass(), "erps.validate.1"));
                return false;
            }
            NodeDataBean node2 = this.getNodeDataBean(0, row, 4);
            // Column 4 must be a digit string found among the instance IDs, otherwise
            // erps.validate.2 is added.
            if (node2.getValue() != null && node2.getValue().toString().matches("\\d{1,}")) {
                int protectedInstanceId = Integer.parseInt(node2.getValue().toString());
                if (!instanceIds.contains(protectedInstanceId)) {
                    this.getErrorInfo()
                        .add(NbBundle.getMessage(this.getClass(), "erps.validate.2"));
                    return false;
                }
            } else {
                this.getErrorInfo()
                    .add(NbBundle.getMessage(this.getClass(), "erps.validate.2"));
                return false;
            }
            NodeDataBean node4 = this.getNodeDataBean(0, row, 5);
            NodeDataBean node5 = this.getNodeDataBean(0, row, 11);
            NodeDataBean node6 = this.getNodeDataBean(0, row, 13);
            // RPL的端口至少有一个是阻断端口
            if (node4.getValue() != null && node4.getValue().toString().matches("\\d{1,}")) {
                int erpRole = Integer.parseInt(node4.getValue().toString());
                if (erpRole == 1) {
                    if (!(node5.getValue() + "").equals("1") && !(node6.getValue() + "").equals("1")) {
                        this.getErrorInfo().add(NbBundle.getMessage(this.getClass(), "erps.validate.3"));
                        return false;
                    }
                }
            }
        }

        // Reached only when every row passes, and also when table 0 has no rows.
        return true;
    }

}
