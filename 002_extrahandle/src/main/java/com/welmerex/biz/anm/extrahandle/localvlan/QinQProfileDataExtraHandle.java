/*
 * Prepares a QinQ profile table for three config IDs and checks it before saving. preHandle sets
 * column visibility, editability and a dialog-style rule column that starts with one default rule.
 * For config 1011 it then calls dealRelatedData, which reads the local VLAN table of the same NE
 * to fill the service-name dropdown and cache each service's VLAN range. updateData and
 * afterAddNewRows number the rows from 1 and attach a rule dialog to each rule cell; updateData
 * also locks the profile name of rows that were not newly created. validateData checks the VLAN
 * against the cached range and requires a rule value, so the cache must be filled by
 * dealRelatedData before validation.
 */
package com.welmerex.biz.anm.extrahandle.localvlan;

import com.welmerex.biz.anm.extrahandle.localvlan.QinQProfileRuleDialog.FlowClassRule;
import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigType;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.DataSourceType;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class QinQProfileDataExtraHandle extends RelevanceAbstractExtraHandle {
     
    /**
     * Column positions used in general config by configs other than 2899; non-general tables use
     * fixed positions 2 (serial), 4 (profile name) and 6 (rule) for every config.
     */
    private static final int COL_INDEX = 0;   // 序号列 
    private static final int COL_RULE = 2;  // 基本QINQ配置规则 
    private static final int COL_PROFILE_NAME = 1;  // Profile名称
    private static final int COL_SERVICE_NAME = 3;  // 业务名称  
    
    /**
     * Positions used by config 2899 in general config, where the rule moves to column 4 and the
     * profile name to column 2.
     */
    private static final int COL_RULE40 =  4; // 基本QINQ配置规则   
    private static final int COL_PROFILE_NAME40 =  2; // Profile名称
        
    /**
     * Config ID of the local VLAN table that dealRelatedData reads and that createRelevanceBeans
     * registers.
     */
    private static final int LOCAL_VLAN_CFGID = 663;
    /**
     * Maps a service name to a two-element list of begin and end VLAN; dealRelatedData fills it
     * and validateData reads it, only for config 1011.
     */
    private Map<String, List<Long>> mapSerName2VlanRange = new HashMap<String, List<Long>>();
    private static ResourceBundle resource = ResourceManager.getBundle(QinQProfileDataExtraHandle.class);
     
    @Override
    public int[] getConfigIds() {
        // Only 2899 and 1011 take separate branches in this class; 1282 follows the common path
        // everywhere.
        return new int[] {1282, 1011, 2899};
    }

    @Override
    public boolean preHandle() {
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // In general config the serial column is shown but read-only, and the rule column is
            // column 4 for config 2899 and column 2 otherwise.
            FieldElement serialNofield = getFieldElement(0, 0);    
            serialNofield.setHide(false);
            serialNofield.setEditable(false);    
            
            if(business.getConfigID() == 2899){
                FieldElement ruleField = getFieldElement(0, COL_RULE40);
                ruleField.setStyle(FieldStyle.DIALOG);
                ruleField.setDefaultValue(getDefaultRuleTypeValue());
            } else{
                FieldElement ruleField = getFieldElement(0, COL_RULE);
                ruleField.setStyle(FieldStyle.DIALOG);
                ruleField.setDefaultValue(getDefaultRuleTypeValue());
            }
            
        } else {
            // In non-general layouts the serial column 2 is hidden, the rule sits in column 6, and
            // column 4 is hidden and may be left empty.
            FieldElement serialNofield = getFieldElement(0, 2);    
            serialNofield.setHide(true);
            serialNofield.setEditable(false);    
            
            FieldElement ruleField = getFieldElement(0, 6);
            ruleField.setStyle(FieldStyle.DIALOG);
            ruleField.setDefaultValue(getDefaultRuleTypeValue());
            
            FieldElement profileNameField = getFieldElement(0, 4);
            profileNameField.setHide(true);
            profileNameField.setAllowEmpty(true);
            
            FieldElement profileElement = getFieldElement(0, COL_PROFILE_NAME);
            
            // The pattern accepts one or more letters, digits, '_' or '-'; the tooltip replaces
            // {param1} with the same 16 given to the cell model and {param2} with the allowed
            // characters.
            profileElement.setCellModel(new StringCellModel(
                    "[0-9a-zA-Z_-]{1,}", false, 16));
            profileElement.getAttribute().setTooltip(
                    resource.getString("tip.globalProfileName").replace("{param1}", "16")
                            .replace("{param2}", "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-"));
        }
        // preHandle returns dealRelatedData's result, so a failed local VLAN read fails the whole
        // preparation.
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData() {
        if (business.getConfigID() == 1011) {
            boolean rtnValue = true;
            int tableIndex = 0;
            ConfigurationBean cfgBean = new ConfigurationBean();
            // Reads config 663 for this NE, with the NE id given as both source and target and -1
            // for both indexes; on failure the error is shown and false is returned without
            // calling super.
            ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(LOCAL_VLAN_CFGID,
                    business.getNeID(), business.getNeID(), -1,-1), cfgBean);
            // In the local VLAN rows, column 1 holds the service name and columns 2 and 3 hold the
            // begin and end VLAN as Long values.
            int serviceName = 1;
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                TableElement tableElement = getPageElement().getTableElement(
                        tableIndex);
                // Column 3 of table 0 is the service-name dropdown; if the local VLAN result has
                // no table, its items and the cache keep their earlier contents.
                FieldElement fieldElement = tableElement.getFieldElements().get(
                        COL_SERVICE_NAME);
                List<SelectItem> items = new ArrayList<SelectItem>();
                if (cfgBean.getPageData().getTableSize() > 0) {
                    TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                    // The cache maps service name to [begin, end]. It is cleared and refilled on
                    // every call. Duplicate service names share one entry.
                    // 清空缓存
                    mapSerName2VlanRange.clear();
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                        String strServiceName = dataBean.getNodeData(i, serviceName)
                                .getValue().toString();
                        SelectItem selectItem = new SelectItem(strServiceName,
                                strServiceName);
                        // Every row adds an item, so a service name that appears twice also shows
                        // twice in the dropdown.
                        items.add(selectItem);
                        // The cache was cleared above, so every row's range is read.
                        if(mapSerName2VlanRange.size() < dataBean.getRowCount()){
                            // 防止添加个数不一致情况
                            Long lBeginVlan = (Long) dataBean.getNodeData(i, 2).getValue();
                            Long lEndVlan = (Long) dataBean.getNodeData(i, 3).getValue();
                            List<Long> listVlanRange = new ArrayList<Long>();
                            listVlanRange.add(lBeginVlan);
                            listVlanRange.add(lEndVlan);
                            // When a name repeats, the later row's range replaces the earlier one.
                            mapSerName2VlanRange.put(strServiceName, listVlanRange);
                        }
                    }
                    AbstractCellModel cellModel = fieldElement.getCellModel();
                    if (cellModel instanceof SelectCellModel) {
                        SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                        selectCellModel.setItems(items);
                    }
                }

            }
            if (!rtnValue) {
                return rtnValue;
            }
        }
        return super.dealRelatedData();
    }
    
    @Override
    public boolean updateData() {
        // Every row of table 0 is revisited, not only new rows, so serial numbers are rewritten in
        // row order.
        int rows = getTableRowCount(0);
        TableDataBean dataBeanQinQ = getPageData().getTableData(0);
        for (int i = 0; i < rows; i++) {
            if(business.getConfigID() == 2899){
                if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
                    // 设置序号
                    NodeDataBean indexNode = getNodeDataBean(0,i,0);
                    indexNode.setValue(Long.valueOf(i+1));
                    
                    // 不能编辑
                    NodeDataBean nodeBean = dataBeanQinQ.getNodeData(i, COL_PROFILE_NAME40);
                    // Rows whose data source is anything other than NEW get a locked profile name,
                    // while rows added in this session stay editable.
                    if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                        setColEditable(0, i, COL_PROFILE_NAME40, false);  // 默认不可编辑
                    }
                    
                    NodeDataBean ruleNode = getNodeDataBean(0,i,COL_RULE40);
                    initRuleCellModel(ruleNode);
                }else{
                    // 设置序号
                    NodeDataBean indexNode = getNodeDataBean(0,i,COL_RULE40 - 2);
                    indexNode.setValue(Long.valueOf(i+1));
                    
                    // 不能编辑
                    NodeDataBean nodeBean = dataBeanQinQ.getNodeData(i, 4);
                    if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                        setColEditable(0, i, 4, false);  // 默认不可编辑
                    }  
                    
                    NodeDataBean ruleNode = getNodeDataBean(0,i, 6);
                    initRuleCellModel(ruleNode);    
                }
              }else{
              // 设置序号
              boolean general = business.getConfigType() == ConfigType.GENERAL_CONFIG;
              // In general config the columns are 0, 1 and 2; otherwise they are 2, 4 and 6.
              int colIndex = general ? COL_INDEX : 2;
              int colProfileName = general ? COL_PROFILE_NAME : 4;
              int colRule = general ? COL_RULE : 6;
              NodeDataBean indexNode = getNodeDataBean(0,i,colIndex);
              indexNode.setValue(Long.valueOf(i+1));
              
              // 不能编辑
              NodeDataBean nodeBean = dataBeanQinQ.getNodeData(i, colProfileName);
              if (nodeBean.getAtrribute().getDataSourceType() != DataSourceType.NEW) {
                  setColEditable(0, i, colProfileName, false);  // 默认不可编辑
              }
              
              NodeDataBean ruleNode = getNodeDataBean(0,i,colRule);
              initRuleCellModel(ruleNode);            
          }
        }
        return super.updateData();
    }

    /**
     * Creates a new dialog for each rule cell, allowing at most 8 rule rows, or 4 for NE types 99
     * and 103; the cap flag is set as in getDefaultRuleTypeValue, so the editor and the default
     * value use the same flag.
     */
    private void initRuleCellModel(NodeDataBean node) {
        int maxRow = 8;
        if (business.getNeType() == 99 || business.getNeType() == 103) {
            maxRow = 4;
        }
        QinQProfileRuleDialog model = new QinQProfileRuleDialog();
        if(business.getConfigID() == 2899){
            model.setCapFlag(true);
        }else{
            model.setCapFlag(false);
        }
        model.setMaxRow(maxRow);
        node.getAtrribute().setCellModel(model);
    }
    
    @Override
    public boolean afterAddNewRows(int tableIndex, int rowCount) {
        int rows = getTableRowCount(tableIndex);
        // Only the appended rows are visited: with 5 rows after adding 2, i runs 3 and 4, and
        // those rows get serial numbers 4 and 5.
        for (int i = rows-rowCount; i < rows; i++) {
            if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
                // 设置序号
                NodeDataBean indexNode = getNodeDataBean(tableIndex,i,COL_INDEX);
                indexNode.setValue(Long.valueOf(i+1));
            }else{
              // 设置序号
              NodeDataBean indexNode = getNodeDataBean(tableIndex,i,COL_INDEX + 2);
              indexNode.setValue(Long.valueOf(i+1));
          }

            if(business.getConfigID() == 2899){
                if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
                    // Rule cells are looked up in table 0 whatever tableIndex was passed.
                    NodeDataBean ruleNode = getNodeDataBean(0,i,COL_RULE40);
                    initRuleCellModel(ruleNode);
                }else{
                    NodeDataBean ruleNode = getNodeDataBean(0,i, 6);
                    initRuleCellModel(ruleNode);    
                }
            }else{
                
                NodeDataBean ruleNode = getNodeDataBean(0,i,
                        business.getConfigType() == ConfigType.GENERAL_CONFIG ? COL_RULE : 6);
                initRuleCellModel(ruleNode);          
          }            
        }
        return super.afterAddNewRows(tableIndex, rowCount);
    }
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        // For config 1011, column 4 holds the VLAN and column 3 the service name; if either is
        // empty the cell is accepted.
        if(business.getConfigID() == 1011 && curCol == 4){
            TableDataBean dataBean = getPageData().getTableData(0);
            Object serviceName = dataBean.getNodeData(curRow, 3).getValue();
            Object vlan = dataBean.getNodeData(curRow, curCol).getValue();
            String strServiceName = "";
            long lVlan = 0;
            if (serviceName == null || vlan == null) {
                return true;
            }
            strServiceName = serviceName.toString();
            lVlan = ((Long) vlan).longValue();
            // Services missing from the cache are not range-checked; bounds are inclusive, so with
            // range [100, 200] the values 100 and 200 pass and 250 fails, and the message gets the
            // 1-based row and both bounds.
            if(mapSerName2VlanRange.containsKey(strServiceName)){
                List<Long> listVlanRange = mapSerName2VlanRange.get(strServiceName);
                if(listVlanRange.size() == 2 && (listVlanRange.get(0) > lVlan || listVlanRange.get(1) < lVlan)){
                    rtnValue = false;
                    String strMsg = String.format(ResourceManager.getMessage(this.getClass(), "tip.SVLANIDOutofRange"), 
                            curRow + 1, listVlanRange.get(0), listVlanRange.get(1));
                    this.handErrorMag(strMsg);
                }
            }
        }
        if (business.getConfigType() == ConfigType.GENERAL_CONFIG) {
            // The general-config rule column is column 4 for config 2899 and column 2 otherwise; a
            // null value or an encoded rule of fewer than 2 bytes is reported as missing a rule
            // item.
            if ((business.getConfigID() != 2899 && curCol == COL_RULE) || (business.getConfigID() == 2899 &&  curCol == COL_RULE40)) {
                NodeDataBean ruleNode = null;
                ruleNode = getNodeDataBean(tableIndex, curRow, curCol);
                Object value = ruleNode.getValue();
                if (value == null) {
                    String strMsg = String.format(ResourceManager.getMessage(
                            this.getClass(), "tip.minRuleItem"), curRow + 1);
                    this.handErrorMag(strMsg);
                    rtnValue = false;
                }
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[]) value;
                    if (bytes.length < 2) {
                        String strMsg = String.format(ResourceManager.getMessage(
                                this.getClass(), "tip.minRuleItem"), curRow + 1);
                        this.handErrorMag(strMsg);
                        rtnValue = false;
                    }
                }
            }            
        } else if (curCol == 6) {
            NodeDataBean ruleNode = null;
            ruleNode = getNodeDataBean(tableIndex, curRow, curCol);
            Object value = ruleNode.getValue();
            if (value == null) {
                String strMsg = String.format(ResourceManager.getMessage(
                        this.getClass(), "tip.minRuleItem"), curRow + 1);
                this.handErrorMag(strMsg);
                rtnValue = false;
            }
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                if (bytes.length < 2) {
                    String strMsg = String.format(ResourceManager.getMessage(
                            this.getClass(), "tip.minRuleItem"), curRow + 1);
                    this.handErrorMag(strMsg);
                    rtnValue = false;
                }
            }
        }
        // Returns false if any check failed; each failed check has already shown its message.
        return rtnValue;
    }        
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        if (business.getConfigID() == 1011) {
        	// Only config 1011 depends on the local VLAN table, matching the read in
        	// dealRelatedData.
        	relevances.add(createRelevanceBean(business.getNeID(), 1403, LOCAL_VLAN_CFGID));
        }
        return relevances;
    }

    /**
     * Builds one rule with id 1, the first rule field, the fifth operator and the value
     * "00-00-00-00-00-00", then encodes it with a dialog that has the same cap flag as
     * initRuleCellModel; preHandle sets this as the rule column's default.
     */
    private byte[] getDefaultRuleTypeValue() {
        FlowClassRule flowClassRule = new FlowClassRule();
		flowClassRule.setId(1);
		flowClassRule.setRuleField(QinQProfileRuleDialog.ruleFieldList.get(0));
		flowClassRule.setOperator(QinQProfileRuleDialog.operatorList.get(4));
		flowClassRule.setRuleValue("00-00-00-00-00-00");
		
		QinQProfileRuleDialog dialog = new QinQProfileRuleDialog();
        if(business.getConfigID() == 2899){
            dialog.setCapFlag(true);
        }else{
            dialog.setCapFlag(false);
        }
		List<FlowClassRule> ruleList = new ArrayList<FlowClassRule>(); 
		ruleList.add(flowClassRule);
		return dialog.changeFlowClassRuleToValue(ruleList);
    }
}
