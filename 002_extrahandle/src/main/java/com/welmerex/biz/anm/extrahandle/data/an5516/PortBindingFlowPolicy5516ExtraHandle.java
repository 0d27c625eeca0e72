/*
 * Fills the select lists in table 1 from two other configuration pages of the same network
 * element: flow policies for columns 0 and 1, and flow classification rules for columns 2 and 3.
 * Which pages are read depends on the element's VLAN capability version, where 1 selects the VLAN
 * variants and anything else selects the plain ones. preHandle must choose the page ids before
 * dealRelatedData and createRelevanceBeans use them. It then calls dealRelatedData directly,
 * before the parent's preHandle.
 */
package com.welmerex.biz.anm.extrahandle.data.an5516;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class PortBindingFlowPolicy5516ExtraHandle extends RelevanceAbstractExtraHandle {
  private static final int CONFIGPAGE_WITHOUTVLANCFG = 0x00000d20;
  private static final int CONFIGPAGE_WITHVLANCFG = 0x00001162;
  private static final int CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG = 0x00000d1f;
  private static final int CONFIGPAGE_FLOWRULE_WITHVLANCFG = 0x00000784;
  /**
   * These fields default to the pages without VLAN configuration until preHandle reads the device
   * capability.
   */
  private int flowPolicyPageId = CONFIGPAGE_WITHOUTVLANCFG;
  private int flowRulePageId = CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG;

  @Override
  public int getConfigId() {
    return 4451;
  }

  @Override
  public boolean preHandle() {
  //Vlan配置版本可能为0或1
    int vlanCapability = 0;
    AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());//首先得到网元ID的Frame
    if (null != frame) {
      DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(
          DeviceCapabilityBean.class);
      //DeviceCapabilityBean为空的时候，不能获取设备能力
      if (capabilityBean != null) {
        vlanCapability = capabilityBean.getCapability().getVlanVersion();
      }
    }
    // Only an exact version of 1 selects the VLAN pages.
    flowPolicyPageId = vlanCapability == 1 ? CONFIGPAGE_WITHVLANCFG : CONFIGPAGE_WITHOUTVLANCFG;
    flowRulePageId =
        vlanCapability == 1 ? CONFIGPAGE_FLOWRULE_WITHVLANCFG : CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG;
    //更新关联实体静态值
    dealRelatedData();
    return super.preHandle();
  }

  @Override
  public boolean dealRelatedData() {
    // A single request bean, keyed by the network element, is reused for both queries, and only
    // its config id changes between them.
    BusinessBean bizBean = new BusinessBean();
    bizBean.setObjectID(business.getNeID());
    bizBean.setNeID(business.getNeID());
    //流策略
    List<SelectItem> flowPolicyList = new ArrayList<>();
    ConfigurationBean flowPolicyConfiguration = new ConfigurationBean();
    bizBean.setConfigID(flowPolicyPageId);
    // The returned page data is read only when the call reports success.
    ErrorCode errorCode = getOtherCfgByConfigId(true, bizBean, flowPolicyConfiguration);
    if (ErrorCodeUtil.isSuccess(errorCode)) {
      TableDataBean dataBean = flowPolicyConfiguration.getPageData().getTableData(0);
      if (dataBean != null) {
        for (int i = 0; i < dataBean.getRowCount(); i++) {
          // In each source row, child 0 supplies the item value and child 1 the display name. Rows
          // missing either one are skipped.
          Object id = dataBean.getNodeData(i).getChildAt(0).getValue();
          String name = (String) dataBean.getNodeData(i).getChildAt(1).getValue();
          if (id != null && name != null)
            flowPolicyList.add(new SelectItem(name, id));
        }
      }
    }
    // The cell model is installed even when the query fails, so the columns then show an empty
    // list. Columns 0 and 1 share one model instance.
    SelectCellModel flowPolicyCellModel = new SelectCellModel();
    flowPolicyCellModel.setItems(flowPolicyList);
    getFieldElement(1, 0).getAttribute().setCellModel(flowPolicyCellModel);
    getFieldElement(1, 1).getAttribute().setCellModel(flowPolicyCellModel);

    //流分类规则
    List<SelectItem> flowRuleList = new ArrayList<>();
    ConfigurationBean flowRuleConfiguration = new ConfigurationBean();
    bizBean.setConfigID(flowRulePageId);
    errorCode = getOtherCfgByConfigId(true, bizBean, flowRuleConfiguration);
    if (ErrorCodeUtil.isSuccess(errorCode)) {
      TableDataBean dataBean = flowRuleConfiguration.getPageData().getTableData(0);
      if (dataBean != null) {
        for (int i = 0; i < dataBean.getRowCount(); i++) {
          Object id = dataBean.getNodeData(i).getChildAt(0).getValue();
          String name = (String) dataBean.getNodeData(i).getChildAt(1).getValue();
          if (id != null && name != null)
            flowRuleList.add(new SelectItem(name, id));
        }
      }
    }
    // Same pattern for the rule columns 2 and 3, which share a separate model instance.
    SelectCellModel flowRuleCellModel = new SelectCellModel();
    flowRuleCellModel.setItems(flowRuleList);
    getFieldElement(1, 2).getAttribute().setCellModel(flowRuleCellModel);
    getFieldElement(1, 3).getAttribute().setCellModel(flowRuleCellModel);
    return super.dealRelatedData();
  }

  @Override
  protected List<BusinessRelevanceBean> createRelevanceBeans() {
    List<BusinessRelevanceBean> relevances = new ArrayList<>();
    // Each entry pairs the fixed page id without VLAN configuration with the page id chosen in
    // preHandle.
    relevances.add(createRelevanceBean(business.getNeID(), CONFIGPAGE_WITHOUTVLANCFG,
        flowPolicyPageId));
    relevances.add(createRelevanceBean(business.getNeID(), CONFIGPAGE_FLOWRULE_WITHOUTVLANCFG,
        flowRulePageId));
    return relevances;
  }
}
