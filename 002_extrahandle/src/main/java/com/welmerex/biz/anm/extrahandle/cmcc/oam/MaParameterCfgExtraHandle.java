/*
 * Customizes the configuration screen with config id 10339, whose first column in table 0 is a
 * drop-down filled with index values read from configuration 10338. Before the screen is handled,
 * preHandle runs dealRelatedData, which fetches that configuration's first table, collects each
 * row's first child value into mdIndexList and installs the list as the column's select items.
 * Editing the name-format column makes afterEdit rebuild the input rule and tooltip of the next
 * column. Before sending, beforeSend rejects a row whose id at child 8 repeats among the ids in
 * child 11's nested rows. Each override then combines its result with the superclass's handling.
 */
package com.welmerex.biz.anm.extrahandle.cmcc.oam;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.StringCellModel;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

/**
 * @description 维护集参数配置界面
 */
public class MaParameterCfgExtraHandle extends RelevanceAbstractExtraHandle{
    /**
     * 配置id
     */
    private final int configId = 10339;
    
    /**
     * 与维护域参数相关的configId
     */
    private final int mdConfigId = 10338;
    
    /**
     * 维护集名称格式列
     */
    private final int maNameFormatCol = 2;
    
    /**
     * 维护集名称列
     */
    private final int maNameCol = 3;
    
    /**
     * Filled by getMdIndex and handed to the select model in dealRelatedData, which clears it
     * first so repeated loads do not stack duplicate Integer entries.
     */
    private List mdIndexList = new ArrayList();
    
    private ResourceBundle bundle = NbBundle.getBundle(PortMepParamCfgExtraHandle.class);
    
    @Override
    public boolean preHandle(){
        return dealRelatedData();
    }
    
    @Override
    public int getConfigId() {
        return this.configId;
    }
    
    @Override
    public boolean afterEdit(int tableIndex , int curRow , int curCol){
        // Only an edit of the name-format column in the main table triggers the rebuild; every
        // edit still reaches super.afterEdit.
        if(tableIndex == 0 && curCol == maNameFormatCol){
            NodeDataBean maNameFormat = getNodeDataBean(0 , curRow , maNameFormatCol, new int[]{getSelectMainRow()});
            NodeDataBean maNameNode = getNodeDataBean(tableIndex , curRow , maNameCol, new int[]{getSelectMainRow()});
            
            // A format value other than 1 to 4 keeps these defaults, so the name cell gets an
            // empty pattern and a length of 0.
            String allowInput = "";
            int dataLength = 0;
            String tooltip = "";
            
            Long maNameFormatValue = getLongValue(maNameFormat);
            // Formats 1 and 3 allow up to 4 digits; for example value 2 instead allows letters,
            // digits and underscore up to 43 characters.
            if(maNameFormatValue.longValue() == 1 || maNameFormatValue.longValue() == 3){
                allowInput = "[0-9]{1,}";
                dataLength = 4;
                tooltip = "0123456789";
            }
            else if(maNameFormatValue.longValue() == 2){
                allowInput = "[0-9a-zA-Z_]{1,}";
                dataLength = 43;
                tooltip = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
            }
            else if(maNameFormatValue.longValue() == 4){
                allowInput = "[0-9]{1,}";
                dataLength = 14;
                tooltip = "0123456789";
            }
            StringCellModel cellModel = new StringCellModel(allowInput , true , dataLength);
            maNameNode.getAtrribute().setCellModel(cellModel);
            // {param1} takes the maximum length and {param2} the allowed characters, so format 4
            // gives "14" and "0123456789".
            maNameNode.getAtrribute().setTooltip(bundle.getString("maNameTooltip")
                    .replace("{param1}", dataLength + "").replace("{param2}", tooltip));
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }
    
    /**
     * 主表和其他相关表之间相关数据处理：加载维护域索引作为第一列的下拉选项
     */
    @Override
    public boolean dealRelatedData(){
        boolean rtnValue = true;
        
        List<String> errorList = new ArrayList<String>();
        
        mdIndexList.clear();
        
        // The &= keeps a failed lookup as false, while the select items are still set from
        // whatever the list holds.
        rtnValue &= getMdIndex(errorList);
        
        FieldElement field = getFieldElement(0, 0);
        // The cast requires the first column's model to be a SelectCellModel.
        SelectCellModel cellModel = (SelectCellModel)field.getAttribute().getCellModel();
        cellModel.setItems(mdIndexList);
        field.setCellModel(cellModel);
        
        // Errors gathered during the lookup are reported together in one call.
        handErrorMag(errorList);

        // Because && short-circuits, super.dealRelatedData is skipped when the index lookup
        // failed.
        return rtnValue && super.dealRelatedData();
    }
    
    /**
     * 配置相关数据处理相关联的configId
     */
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();

        // Links this screen to configuration 10338 on the same network element, so related data
        // from that screen is tracked.
        relevances.add(createRelevanceBean(business.getNeID(), this.mdConfigId, this.mdConfigId));
        return relevances;
    }
    
    /**
     * 获取mdIndex
     * @param errors
     * @return
     */
    private boolean getMdIndex(List<String> errors){
        boolean rtnValue = true;
        
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        // The object id is set to the network element id as well.
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(mdConfigId);
        ErrorCode errorCode = getOtherCfgByConfigId(true , newBusinessBean , newConfiguration);
        if(!ErrorCodeUtil.isSuccess(errorCode)){
            rtnValue = false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        }
        else{
            PageDataBean pageBean = newConfiguration.getPageData();
            TableDataBean dataBean = pageBean.getTableData(0);
            // Rows whose first child is null are skipped; any other value is parsed with
            // Integer.valueOf, so non-numeric text throws NumberFormatException.
            if(dataBean != null){
                for(int i = 0 ; i < dataBean.getRowCount() ; i++){
                    NodeDataBean mdIndexNode = dataBean.getNodeData(i).getChildAt(0);
                    if(mdIndexNode == null){
                        continue;
                    }
                    Integer mdIndex = Integer.valueOf(mdIndexNode.getValue().toString());
                    mdIndexList.add(mdIndex);
                }
            }
        }
        
        return rtnValue;
    }
    
    /**
     * 本端mepId与远端mepId不能重复校验
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean beforeSend(boolean sendToDevice , int[] rows){
        TableDataBean dataBean = this.getPageData().getTableData(0);
        if(dataBean != null){
            for(int i = 0 ; i < dataBean.getRowCount() ; i++){
                NodeDataBean mepIdNode = dataBean.getNodeData(i).getChildAt(8);
                // The list is built anew for each row, so ids are only compared within one row,
                // never across rows.
                List mepIdList = new ArrayList();
                // A row whose local id is null gets no duplicate check at all.
                if(mepIdNode.getValue() != null){
                    Integer mepId = Integer.valueOf(mepIdNode.getValue().toString());
                    mepIdList.add(mepId);
                    List<NodeDataBean> nodes = dataBean.getNodeData(i).getChildAt(11).getNodes();
                    for(int j = 0 ; j < nodes.size() ; j++){
                        NodeDataBean rmepIdNode = nodes.get(j).getChildAt(0);
                        // A null remote id counts as 0, so two null remote ids in one row clash
                        // with each other. Example: local id 5 with remote ids 7 and 5 fails at
                        // the second remote entry, reporting row 1 and entry 2.
                        int rmepId = 0;
                        if(rmepIdNode.getValue() != null){
                            rmepId = getLongValue(rmepIdNode).intValue();
                        }
                        // rmepId is boxed to Integer, so contains matches the Integer values
                        // stored in the list.
                        if(mepIdList.contains(rmepId)){
                            handErrorMag(bundle.getString("mepIdRepeat")
                                    .replace("{param1}", (i + 1) + "")
                                    .replace("{param2}", (j + 1) + ""));
                            // The first duplicate stops the check, and super.beforeSend is not
                            // called.
                            return false;
                        }
                        else{
                            mepIdList.add(rmepId);
                        }
                    }
                }
            }
        }
        return super.beforeSend(sendToDevice , rows);
    }
}
