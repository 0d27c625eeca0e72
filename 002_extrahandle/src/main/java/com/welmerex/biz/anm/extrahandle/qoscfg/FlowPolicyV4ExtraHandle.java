/*
 * Drives a flow-policy table editor whose rows reference flow-classification rules, in one of two
 * modes chosen by whether the business config type is the global template. In template mode every
 * policy column index is shifted right by 2 to make room for the template id and name columns, the
 * policy id and name columns are hidden, and the rule column becomes a dropdown of templates of
 * type 1924. In device mode the rule page id is picked from the device's VLAN capability, and that
 * page drives both the rule column's data source and the relevance links. preHandle must run
 * first, because it sets isGlobalConfig and flowClassRulePageId, which dealRelatedData,
 * initRuleItems and createRelevanceBeans read. updateTableRowStatus greys out columns whose
 * enabling flag is 0, and beforeSend refuses rows whose redirect or mirror port still holds the
 * blank value 65535.
 */
package com.welmerex.biz.anm.extrahandle.qoscfg;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.anm.AnmObjectAccess;
import com.welmerex.biz.anm.AnmTableExtraHandleUtil;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.ExceptionUtils;
import com.welmerex.component.util.LogUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateBean;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateErrException;
import com.welmerex.interfaces.anm.globaltemplate.GlobalTemplateQueryConditionBean;
import com.welmerex.interfaces.anm.globaltemplate.IGlobalTemplateHelper;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.cm.PortBean;
import com.welmerex.interfaces.nm.AbstractNmFrame;
import com.welmerex.interfaces.nm.NmWindowManager;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.openide.util.Lookup;

/**
 * 流策略配置: 引用流分类规则 
 */
public class FlowPolicyV4ExtraHandle extends RelevanceAbstractExtraHandle {    
    /**
     * Table index 0. It is the same table that the code also reaches through
     * GLOBALCONFIG_CONFIGID_COL, which is likewise 0 and is used as a table index throughout.
     */
    private int policyTableIndex = 0;    
    /**
     * The column indexes below are device-mode positions. Template mode adds
     * GLABALCONFIG_POLICY_ID_COL (2) to each, so rPortNoCol 15 becomes 17 and vlanCol 25 becomes
     * 27.
     */
    private int policyIdCol = 0;    
    private int policyNameCol = 1;    
    private int ruleIdCol = 2;    
    private int aclEnableCol = 4;    
    private int forwardCol = 5;    
    private int cosRemarkCol = 6;    
    private int cosCol = 7;    
    private int  dscpRemarkCol = 8;    
    private int  dscpCol = 9;    
    private int  trafficClassRemarkCol = 10;    
    private int  trafficClassCol = 11;    
    private int  queueEnableCol = 12;    
    private int  queueMappedCol = 13;    
    private int  rePortEnableCol = 14;    
    private int  rPortNoCol = 15;    
    private int  portMirrorEnableCol = 16;    
    private int  mPortNoCol = 17;    
    private int  rateLimitCol = 18;    
    private int  cirCol = 19;    
    private int  cbsCol = 20;    
    private int  vlanRemarkCol = 23;    
    private int  vlanActionCol = 24;    
    private int  vlanCol = 25;    
    private int  remoteMirrorCol = 26;   
    
    /**
     * Set in preHandle from the VLAN version in the device capability. It stays 0 when no frame is
     * open for the NE, and 0 selects page 3359.
     */
    private int publicCapability = 0; //设备能力值
    /**
     * Overwritten in preHandle before initRuleItems and createRelevanceBeans read it, so the 3359
     * written here matters only if those run before preHandle.
     */
    private int flowClassRulePageId = 3359; //关联的流分类规则页面ID
    
    /**
     * Assigned in preHandle and re-evaluated at the start of afterAddNewRows, beforeEdit,
     * afterEdit and beforeDelete. dealRelatedData, beforeSend and createRelevanceBeans use the
     * stored value.
     */
    private boolean isGlobalConfig;
    
    private List<SelectItem> items = new ArrayList<>();
    
    /**
     * Template-mode layout of table 0: template id at 0, template name at 1, policy id at 2 and
     * policy name at 3. The policy-id index 2 doubles as the offset added to every device-mode
     * column.
     */
    private final static int GLOBALCONFIG_CONFIGID_COL = 0; //存储模板ID
    private final static int GLOBALCONFIG_CONFIGNAME_COL = 1; //存储模板名称
    private final static int GLABALCONFIG_POLICY_ID_COL = 2; //存储策略ID
    private final static int GLABALCONFIG_POLICY_NAME_COL = 3; //存储策略名称
    


    @Override
    public int getConfigId() {
        // Fixed id returned for every instance, whatever the mode.
        return 4450;
    }

    @Override
    public boolean preHandle() {
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        
        // This is the first assignment of the mode flag; dealRelatedData, called below, depends on
        // it already being set.
        isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalConfig) {
            // 隐藏策略ID与策略名称列
            FieldElement polcyIdElement = getFieldElement(GLOBALCONFIG_CONFIGID_COL,policyIdCol + GLABALCONFIG_POLICY_ID_COL);
            // With the offset of 2, policy id lands on column 2 and policy name on column 3.
            // beforeSend fills both before sending, so the user never has to edit them.
            polcyIdElement.setHide(true);
            FieldElement polcyNameElement = getFieldElement(GLOBALCONFIG_CONFIGID_COL,policyNameCol + GLABALCONFIG_POLICY_ID_COL);
            polcyNameElement.setHide(true);
            
            // 流分类规则下拉框
            int configId = 1924; // 根据指定模板设置流分类规则
            // The dropdown holds template name and id pairs. An empty list comes back when the
            // query fails, because getTemplateIds logs its exceptions instead of throwing.
            List<SelectItem> existItems = getTemplateIds(configId);
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(existItems);
            FieldElement fieldElement = getFieldElement(GLOBALCONFIG_CONFIGID_COL,ruleIdCol + GLABALCONFIG_POLICY_ID_COL);
            fieldElement.setCellModel(selectCellModel);
        } else {
            // With no open frame the capability is not read and publicCapability keeps its current
            // value.
            AbstractNmFrame frame = NmWindowManager.getDefault().getNmFrame(business.getNeID());
            if (frame != null) {
                DeviceCapabilityBean capabilityBean = frame.getObjectService().getData(DeviceCapabilityBean.class);
                publicCapability = capabilityBean.getCapability().getVlanVersion();
            }
            // Worked case: VLAN version 1 gives page 1924, while any other value, including the
            // default 0, gives 3359.
            flowClassRulePageId = publicCapability == 1 ? 1924 : 3359;
            
            // This runs only after flowClassRulePageId is set, because initRuleItems binds the
            // rule column to that page.
            rtnValue &= dealRelatedData();
        }
        
        // In device mode colOff stays 0, so the port fields are read at 15 and 17. In template
        // mode the port dropdowns are not rebuilt at all.
        int colOff = 0;
        business.getNeType();
        if (isGlobalConfig) {
            colOff = 2;
        } else {
            //以太网口和上行口进行关联
            FieldElement rPortField = getTableElement(GLOBALCONFIG_CONFIGID_COL).getFieldElement(rPortNoCol + colOff);
            // The redirect-port dropdown is refilled with uplink and Ethernet ports plus a
            // trailing blank entry. A failed port lookup only adds an error message.
            if (rPortField != null) {
                addVlanUplinkPortWithEthernetPort(business.getNeID(), rPortField, errorList);
            }
            FieldElement mPortField = getTableElement(GLOBALCONFIG_CONFIGID_COL).getFieldElement(mPortNoCol + colOff);
            if (mPortField != null) {
                addVlanUplinkPortWithEthernetPort(business.getNeID(), mPortField, errorList);
            }
        }
        
        // Port lookup errors are reported together here, but they do not change the return value,
        // which comes only from dealRelatedData.
        handErrorMag(errorList);
        return rtnValue;
    }
    
    @Override
    public boolean dealRelatedData () {      
        //全局配置不处理关联数据
        if (isGlobalConfig) {
            // Template mode has no related device data, so neither rule items nor the superclass
            // relevance handling is run.
            return true;
        }
        
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;      
        rtnValue &= initRuleItems(errorList);  

        handErrorMag(errorList);     
        // The && short-circuits, so super.dealRelatedData is skipped when initRuleItems already
        // failed.
        return rtnValue && super.dealRelatedData();
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice,int[] rows) {
        // The offset matches the layout shift used in updateTableRowStatus: 2 in template mode, 0
        // otherwise.
        int colOffset = 0;
        if (isGlobalConfig) {
            colOffset = 2;
        }else{
            colOffset = 0;
        }
        
        // A null or empty selection means every row of table 0; for example, 3 rows give {0, 1,
        // 2}.
        if (null == rows || rows.length == 0) {
            TableDataBean tableDataBean = this.getPageData().getTableData(0);
            int rowCount = tableDataBean.getRowCount();
            rows = new int[rowCount];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = i;
            }
        }
        //全局配置策略ID与策略名称赋值
        if (isGlobalConfig) {                         
            int rowCount = rows.length;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                int rowId = rows[rowIndex];
                // For each row sent, the hidden policy id is cleared to null and the policy name
                // is copied from the template name in column 1.
                setTableCellValue(0, rowId, GLABALCONFIG_POLICY_ID_COL, null); 
                NodeDataBean nameObject = getNodeDataBean(GLOBALCONFIG_CONFIGID_COL, rowId, GLOBALCONFIG_CONFIGNAME_COL);
                Object value = nameObject.getValue();
                setTableCellValue(0, rowId, GLABALCONFIG_POLICY_NAME_COL, value);                
            }
        }

        int rowCount = rows.length;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            int rowId = rows[rowIndex];            
            long rePortEnableValue = getTableLongValue(policyTableIndex, rowId,
                    rePortEnableCol + colOffset);            
            long portMirrorEnableValue = getTableLongValue(policyTableIndex, rowId,
                    portMirrorEnableCol + colOffset);            
            // Both port columns are checked whenever either the redirect flag or the mirror flag
            // equals 1.
            if (rePortEnableValue == 1 || portMirrorEnableValue == 1) {                                  
                long rPortNoVal = getTableLongValue(GLOBALCONFIG_CONFIGID_COL, rowId, rPortNoCol + colOffset);
                long mPortNoVal = getTableLongValue(GLOBALCONFIG_CONFIGID_COL, rowId, mPortNoCol + colOffset);
                
                List<String> errorList = new ArrayList<>();
                // 65535 is the value of the blank item that addVlanUplinkPortWithEthernetPort
                // appends, meaning no port was chosen. The row in the message is 1-based, because
                // rowId+1 is computed as an int before it is turned into a string; rowId 0 shows
                // as 1.
                if (rPortNoVal == 65535) {
                    errorList.add(ResourceManager.getMessage(FlowPolicyV4ExtraHandle.class, "rPortNoNullError")
                            .replace("{param1}",rowId+1+""));
                    handErrorMag(errorList);                    
                    // The first failing row aborts the send, and super.beforeSend is not called.
                    return false;
                }
                if (mPortNoVal == 65535) {
                    errorList.add(ResourceManager.getMessage(FlowPolicyV4ExtraHandle.class, "mPortNoNullError")
                            .replace("{param1}",rowId+1+""));
                    handErrorMag(errorList);                    
                    return false;
                }
            }
        }
           
        // Rows are passed on as filled in above, so the superclass sees the expanded selection
        // too.
        return super.beforeSend(sendToDevice, rows);
    }
   
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<>();        
               
        // The mode is recomputed rather than trusted from preHandle.
        isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalConfig) {
            // In template mode, additions to any table other than 0 need no status update.
            if (GLOBALCONFIG_CONFIGID_COL != tableIndex) {
                return rtnValue;
            }

            int tableSize = getTableRowCount(GLOBALCONFIG_CONFIGID_COL);
            // The new rows are taken to be the last rowCount rows. For example, with tableSize 5
            // and rowCount 2, rows 3 and 4 are updated.
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                updateTableRowStatus(isGlobalConfig, row);
            }
        } else {
            // Device mode applies the same tail-of-table rule to the policy table.
            int tableSize = getTableRowCount(policyTableIndex);
            for (int row = tableSize - rowCount; row < tableSize; row++) {
                updateTableRowStatus(isGlobalConfig, row);
            }
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }
    
    @Override
    public boolean beforeEdit(int tableIndex,int curRow,int curCol) {
       isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
       //初始化流分类规则
       if (isGlobalConfig && tableIndex == GLOBALCONFIG_CONFIGID_COL 
               && curCol == ruleIdCol + GLABALCONFIG_POLICY_ID_COL) {
            int configId = 1924; // 根据指定模板设置流分类规则
            List<SelectItem> existItems = getTemplateIds(configId);
            SelectCellModel selectCellModel = new SelectCellModel();
            selectCellModel.setItems(existItems);
            FieldElement fieldElement = getFieldElement(tableIndex,curCol);
            fieldElement.setCellModel(selectCellModel);
        }
       // The superclass decides whether the edit may proceed.
       return super.beforeEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalConfig) {
            //处理全局配置
            if ((tableIndex == GLOBALCONFIG_CONFIGID_COL)) {
                // In template mode every edit in table 0 recomputes that row's editable columns.
                updateTableRowStatus(isGlobalConfig, curRow);
            }

        } else {
            //处理默认配置
            if (tableIndex == policyTableIndex) {                                  
                // Policy id 0 marks the default policy. Its columns 1 through 25 are locked
                // instead of being evaluated flag by flag.
                Long policyId = getTableLongValue(policyTableIndex,curRow,policyIdCol);  
                if (policyId != null && policyId == 0) {
                    setColsEditable(policyTableIndex, curRow,policyNameCol,vlanCol, false);
                } else {
                    updateTableRowStatus(isGlobalConfig, curRow);
                }
            }
        }

        // Always true, so an edit is never rejected here.
        return true;
    }
    
    @Override
    public boolean beforeDelete(int tableIndex,int[] rows,boolean deleteFromDevice) {
        List<String> errorList = new ArrayList<>();
        boolean rtnValue = true;
        isGlobalConfig = ConfigType.GOLBAL_TEMPLETE.equals(business.getConfigType());
        if (isGlobalConfig) {
            // Template mode has no default-policy rule, so every deletion is allowed.
            return rtnValue;
        }

        if (GLOBALCONFIG_CONFIGID_COL != tableIndex) {
            return rtnValue;
        }

        // One default-policy row among the selection refuses the whole deletion. The loop stops at
        // the first such row, so only one message is added.
        for (int row : rows) {
            //该策略为默认策略的策略号为0，默认策略不可删除
            Long policyId = getTableLongValue(policyTableIndex, row, policyIdCol);
            if (policyId != null && policyId == 0) {
                String errorMsg = ResourceManager.getMessage(this.getClass(),
                        "cannotDeleteDefaultPolicy");
                errorList.add(errorMsg);
                rtnValue &= false;
                break;
            }
        }
        
        handErrorMag(errorList);
        return rtnValue;
    }
    
    private void updateTableRowStatus(boolean isGlobalConfig, int row) {
        // Offset 2 in template mode, matching the column shift used in beforeSend.
        int colOffset = 0;
        if (isGlobalConfig) {
            colOffset = GLABALCONFIG_POLICY_ID_COL; //全局配置时列向后偏移
        }

        //设置fe管理flow policy表子项使能远程镜像情况不可修改
        /* 1）如果选择子项使能远程镜像，则ACL使能、Forward(转发)、Cos(转发)、IP ECN、IP DSCP、差分队列(分组调度)、队列号(分组调度)、PORT重定向使能(重定向)、本地端口、端口镜像使能(镜像)、远程端口、CIR、CBS、VLAN修改、VLAN修改方式、vlan都为可见配置不可修改*/
        if ((business.getNeType() == 504 || business.getNeType() == 253
                || business.getNeType() == 503 || business.getNeType() == 505)) {

            // For NE types 504, 253, 503 and 505, a remote-mirror value of 1 locks the whole range
            // from aclEnable to vlan; any other value unlocks that range. The per-flag rules below
            // then set individual columns again.
            long remoteMirrorValue = getTableLongValue(policyTableIndex, row, remoteMirrorCol + colOffset);
            if (remoteMirrorValue == 1) {
                setColsEditable(policyTableIndex, row, aclEnableCol + colOffset, vlanCol + colOffset, false);
            } else {
                setColsEditable(policyTableIndex, row, aclEnableCol + colOffset, vlanCol + colOffset, true);
            }     
        }

        //设置fe管理flow policy子项ACL使能不复选时Forward(转发)不可修改(grey),ACL
        //使能复选时Forward(转发)时情况这俩处理常规处理保持一致
        long aclEnableValue = getTableLongValue(policyTableIndex, row, aclEnableCol + colOffset);
        // Each flag works the same way: 0 locks its dependent column and any other value unlocks
        // it. For example, a cosRemark of 0 greys out cos.
        if (aclEnableValue == 0) {
            setColEditable(policyTableIndex, row, forwardCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, forwardCol + colOffset, true);
        }

        long cosRemarkValue = getTableLongValue(policyTableIndex, row, cosRemarkCol + colOffset);
        if (cosRemarkValue == 0) {
            setColEditable(policyTableIndex, row, cosCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, cosCol + colOffset, true);
        }
        
        long dscpRemarkValue = getTableLongValue(policyTableIndex, row, dscpRemarkCol + colOffset);
        if (dscpRemarkValue == 0) {
            setColEditable(policyTableIndex, row, dscpCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, dscpCol + colOffset, true);
        }

        long trafficClassRemarkValue = getTableLongValue(policyTableIndex, row, trafficClassRemarkCol + colOffset);
        if (trafficClassRemarkValue == 0) {
            setColEditable(policyTableIndex, row, trafficClassCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, trafficClassCol + colOffset, true);
        }

        long queueEnableValue = getTableLongValue(policyTableIndex, row, queueEnableCol + colOffset);
        if (queueEnableValue == 0) {
            setColEditable(policyTableIndex, row, queueMappedCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, queueMappedCol + colOffset, true);
        }
        
        long rePortEnableValue = getTableLongValue(policyTableIndex, row, rePortEnableCol + colOffset);
        if (rePortEnableValue == 0) {
            setColEditable(policyTableIndex, row, rPortNoCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, rPortNoCol + colOffset, true);
        }

        long portMirrorEnableValue = getTableLongValue(policyTableIndex, row, portMirrorEnableCol + colOffset);
        if (portMirrorEnableValue == 0) {
            setColEditable(policyTableIndex, row, mPortNoCol + colOffset, false);
        } else {
            setColEditable(policyTableIndex, row, mPortNoCol + colOffset, true);
        }

        long rateLimitValue = getTableLongValue(policyTableIndex, row, rateLimitCol + colOffset);
        if (rateLimitValue == 0) {
            // CIR and CBS are handled together as one contiguous range, 19 to 20 before the
            // offset.
            setColsEditable(policyTableIndex, row, cirCol + colOffset,cbsCol + colOffset, false);
        } else {
            setColsEditable(policyTableIndex, row, cirCol + colOffset,cbsCol + colOffset, true);
        }
        
        long vlanRemarkValue = getTableLongValue(policyTableIndex, row, vlanRemarkCol + colOffset);
        if (vlanRemarkValue == 0) {
            // VLAN action and VLAN value form the range 24 to 25 before the offset.
            setColsEditable(policyTableIndex, row, vlanActionCol + colOffset,vlanCol + colOffset, false);
        } else {
            setColsEditable(policyTableIndex, row, vlanActionCol + colOffset,vlanCol + colOffset, true);
        }
        
       // This repeats the remote-mirror check. The flag rules above may have unlocked columns
       // inside the locked range, and this locks them again; unlike the first check, it has no
       // unlock branch.
       if ((business.getNeType() == 504 || business.getNeType() == 253
                || business.getNeType() == 503 || business.getNeType() == 505)) {

            long remoteMirrorValue = getTableLongValue(policyTableIndex, row, remoteMirrorCol + colOffset);
            if (remoteMirrorValue == 1) {
                setColsEditable(policyTableIndex, row, aclEnableCol + colOffset, vlanCol + colOffset, false);
            }
        }      
    }
    
    private boolean initRuleItems(List<String> errorList) {
        // A request bean aimed at the rule page for the same object and NE. setFieldDataSrc binds
        // the rule column of the policy table to it.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getObjectID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(flowClassRulePageId);
        setFieldDataSrc(getFieldElement(policyTableIndex, ruleIdCol), bizBean,
                0, 0, 1, null);        
        // The result depends only on the list the caller passed in, because nothing here adds to
        // it; dealRelatedData passes a new list.
        return MiscUtils.isNullOrEmpty(errorList);
    }
    
    private List<SelectItem> getTemplateIds(int pageIndex) {
        List<SelectItem> templateIds = new ArrayList<>();

        // A page index of -1 skips the query and yields an empty list.
        if (pageIndex != -1) {
            try {
                IGlobalTemplateHelper globalTemplateHelper
                        = Lookup.getDefault().lookup(IGlobalTemplateHelper.class);
                List<GlobalTemplateBean> globalTemplateBeans = new ArrayList<>();
                ErrorCode errorCode = globalTemplateHelper.getGlobalConfig(ClientInfoFactory.create(0),
                        getGlobalTemplateQueryConditionBean(pageIndex), globalTemplateBeans);
                // Items are added only on a successful error code. Each item's label is the
                // template name and its value is the template id as an Integer.
                if (ErrorCodeUtil.isSuccess(errorCode)) {
                    for (GlobalTemplateBean bean : globalTemplateBeans) {
                        templateIds.add(new SelectItem(bean.getTemplateBaseInfoBean().getTemplateName(), Integer.valueOf(bean.getTemplateBaseInfoBean().getTemplateId())));
                    }
                }
            } catch (UnsupportedEncodingException ex) {
                // Each caught exception is logged, and the list gathered so far is returned rather
                // than the error being propagated.
                LogUtil.error(ex);
            } catch (Ice.UnsupportedEncodingException ex) {
                LogUtil.error(ex);
            } catch (InvalidProtocolBufferException ex) {
                LogUtil.error(ex);
            } catch (GlobalTemplateErrException ex) {
                LogUtil.error(ex);
            }
        }
        return templateIds;
    }
    
    private GlobalTemplateQueryConditionBean getGlobalTemplateQueryConditionBean(int pageIndex) {
        // Templates are matched on both the device type of this NE and the given template type.
        GlobalTemplateQueryConditionBean bean = new GlobalTemplateQueryConditionBean();
        bean.setDeviceType(business.getNeType());
        bean.setTemplateType(pageIndex);
        bean.setQueryType(GlobalTemplateQueryConditionBean.GlobalTemplateQueryType.GT_QUERY_BY_DEV_AND_TEMPLATE_TYPE);
        return bean;
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // Template mode returns an empty list. Device mode links 3359 to the rule page chosen in
        // preHandle, and also adds a link whose two ids are both 5391.
        List<BusinessRelevanceBean> relevances = new ArrayList<>();
        if (!isGlobalConfig) {
            relevances.add(createRelevanceBean(business.getNeID(), 3359, flowClassRulePageId)); //流分类规则
            relevances.add(createRelevanceBean(business.getNeID(), 5391, 5391));
        }

        return relevances;
    }
    
    /**
     * 含义：去除上行口中的无具体端口口，增加和适配以太口一样的全部端口
     * @param neId 设备id
     * @param fieldElement 字段元素
     * @param errorList 错误信息
     * @return 查询端口成功返回true
     */
    private boolean addVlanUplinkPortWithEthernetPort(int neId, FieldElement fieldElement, List<String> errorList) {
        //查询uplinkport所有的portBeans
        Map<Integer, PortBean> portMap = null;
        // A failed lookup records the exception text with the message and returns false, leaving
        // the field's cell model untouched.
        try {
            portMap = AnmObjectAccess.getUplinkPortBeansWithEthernetAllPorts(neId);
        } catch (Exception ex) {
            String msg = ExceptionUtils.getExceptionMsg(ex);
            String errorMsg = ResourceManager.getMessage(AnmTableExtraHandleUtil.class, "qureyUplinkPortErrorMsg") + msg;
            errorList.add(errorMsg);
            return false;
        }

        //转下拉框
        List<Serializable> selectItems = new ArrayList<>();

        // Items are installed only if the field already uses a SelectCellModel. Other cell models
        // keep their items, although the default value is still set.
        AbstractCellModel cellModel = fieldElement.getCellModel();
        SelectCellModel selectCellModel = null;
        if (cellModel instanceof SelectCellModel) {
            selectCellModel = (SelectCellModel) cellModel;
        }

        if (portMap != null) {
            for (Map.Entry<Integer, PortBean> entry : portMap.entrySet()) {
                PortBean portBean = entry.getValue();
                // Each item's label is "board:port", for example "1:3", and its value is the map
                // key widened to Long.
                Long value = entry.getKey().longValue();
                selectItems.add(new SelectItem(portBean.getBoardNo() + ":" + portBean.getPortNo(), value));
            }

            // The default is the first key in the map's iteration order, and none is set when the
            // map is empty.
            Object[] array = portMap.keySet().toArray();
            if (array.length > 0) {
                fieldElement.setDefaultValue(array[0]);
            }
        }

        // The blank item with value 65535 is always appended last, even when the port map is null;
        // beforeSend reads this value as no port chosen.
        selectItems.add(new SelectItem("", 65535));
        if (selectCellModel != null) {
            selectCellModel.setItems(selectItems);
        }
        return true;
    }
}
