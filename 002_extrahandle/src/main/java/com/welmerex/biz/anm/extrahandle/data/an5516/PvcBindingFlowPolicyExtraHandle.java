/*
 * Backs the PVC binding flow-policy page (config 2323). preHandle reads the device's VLAN version
 * from the open frame for this NE, then dealRelatedData loads the flow-policy and flow-rule data
 * into two shared FieldElements, choosing the page IDs by that version. afterEdit and beforeEdit
 * hand those same elements to a PvcBindingFlowPolicyDialog cell model on the nested table.
 * beforeSend gives empty policy cells a default value. preHandle has to run before dealRelatedData
 * and createRelevanceBeans, because both read vlanCapability.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeAttribute;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * PVC绑定业务流策略关联处理类
 */
public class PvcBindingFlowPolicyExtraHandle extends RelevanceAbstractExtraHandle {

    // 配置ID
    private static final int CONFIGPAGE_WITHOUTVLANCFG = 3360; // -流策略地址 //不带VLAN技术
    private static final int CONFIGPAGE_WITHVLANCFG = 4450; // --带VLAN技术
    private static final int CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG = 3359; // -流规则地址 //不带VLAN技术
    private static final int CONFIGPAGE_FLOWRULE_WITHVLANCFG = 1924; // -流规则地址 //带VLAN技术

    /**
     * Filled by setFieldDataSrc in dealRelatedData and passed to every dialog cell model, so all
     * nested rows share one loaded copy of the policy list; tempRuleElement below is used the same
     * way for the rule list.
     */
    private FieldElement tempPolicyElement = new FieldElement();
    private FieldElement tempRuleElement = new FieldElement();
    /**
     * Only the value 1 selects the with-VLAN page IDs; it stays 0 when no frame is open for the
     * NE, so the without-VLAN pages are used.
     */
    int vlanCapability = 0;

    public PvcBindingFlowPolicyExtraHandle() {
    }

    @Override
    public int getConfigId() {
        return 2323;
    }

    /**
     * 预处理
     * 
     * @return
     */
    @Override
    public boolean preHandle() {
        // When no frame exists, vlanCapability keeps its current value instead of being read from
        // the device.
        AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
        if (frame != null) {
            DeviceCapabilityBean capabilityBean = frame.getObjectService()
                .getData(DeviceCapabilityBean.class);
            vlanCapability = capabilityBean.getCapability().getVlanVersion();
        }
        return dealRelatedData();
    }

    /**
     * 处理关联数据
     * 
     * @return
     */
    @Override
    public boolean dealRelatedData() {

        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());

        // For example, vlanCapability 1 gives 4450, and any other value, 0 included, gives 3360.
        int flowPolicyPageId = vlanCapability == 1 ? CONFIGPAGE_WITHVLANCFG : CONFIGPAGE_WITHOUTVLANCFG;
        bizBean.setConfigID(flowPolicyPageId);
        // The same bizBean is reused for both loads, with only its config ID changed in between,
        // so the two calls must stay in this order with the setConfigID before each.
        boolean setFlowPolicyData = setFieldDataSrc(tempPolicyElement, bizBean, 0, 0, 1, null);

        int flowRulePageId = vlanCapability == 1 ? CONFIGPAGE_FLOWRULE_WITHVLANCFG : CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG;

        bizBean.setConfigID(flowRulePageId);
        boolean setFlowRuleData = setFieldDataSrc(tempRuleElement, bizBean, 0, 0, 1, null);

        // Both loads have already run by this point; the && only keeps super.dealRelatedData from
        // running when either load returned false.
        return setFlowPolicyData && setFlowRuleData && super.dealRelatedData();

    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {

        // Only nested-table columns 0 and 1 get a model, and only once per cell; later edits keep
        // the model already attached.
        if (tableIndex == 1 && (curCol == 0 || curCol == 1)) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            NodeAttribute atrribute = nodeDataBean.getAtrribute();
            if (atrribute.getCellModel() == null) {
                PvcBindingFlowPolicyDialog model = new PvcBindingFlowPolicyDialog();
                model.setTempPolicElement(tempPolicyElement);
                model.setTempRuleElement(tempRuleElement);
                atrribute.setCellModel(model);
            }
        }

        return true;
    }

    @Override
    public boolean beforeEdit(int tableIndex, int curRow, int curCol) {
        // An existing model gets the current shared elements again, and updateTempElement runs
        // before the column 1 cell is edited, so the dialog works from the latest loaded data.
        if (tableIndex == 1 && curCol == 1) {
            NodeDataBean nodeDataBean = getNodeDataBean(tableIndex, curRow, curCol);
            NodeAttribute atrribute = nodeDataBean.getAtrribute();
            if (atrribute.getCellModel() != null) {

                PvcBindingFlowPolicyDialog model = (PvcBindingFlowPolicyDialog) atrribute.getCellModel();
                model.setTempPolicElement(tempPolicyElement);
                model.setTempRuleElement(tempRuleElement);
                model.updateTempElement();
            }
        }
        return true;
    }

    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // The super result is returned unchanged; the loop below only fills in values.
        boolean rValue = super.beforeSend(sendToDevice, rows);
        int tableRowCount = getTableRowCount(0);
        for (int row = 0; row < tableRowCount; row++) {
            // Nested rows are counted per main row, with path {row} picking that main row's nested
            // table.
            int nestRowCount = getTableRowCount(1, new int[] { row });
            for (int nestRow = 0; nestRow < nestRowCount; nestRow++) {
                NodeDataBean policyNode = getNodeDataBean(1, nestRow, 1, new int[] { row });
                if (policyNode != null && policyNode.getValue() == null) {
                    // A null policy cell becomes a two-byte zero array, so no nested row is sent
                    // without a value.
                    policyNode.setValue(new byte[2]);
                }
            }
        }
        return rValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<>();

        // The second argument is always the without-VLAN ID and the third follows vlanCapability,
        // so the two are equal (3360 and 3360) unless vlanCapability is 1.
        int flowPolicyPageId = vlanCapability == 1 ? CONFIGPAGE_WITHVLANCFG : CONFIGPAGE_WITHOUTVLANCFG;
        relevances
            .add(createRelevanceBean(business.getNeID(), CONFIGPAGE_WITHOUTVLANCFG, flowPolicyPageId));

        int flowRulePageId = vlanCapability == 1 ? CONFIGPAGE_FLOWRULE_WITHVLANCFG
            : CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG;

        // The same rule as above, applied to the flow-rule pages: 3359 and 3359, or 3359 and 1924
        // when vlanCapability is 1.
        relevances
            .add(createRelevanceBean(business.getNeID(), CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG, flowRulePageId));

        return relevances;
    }

}
