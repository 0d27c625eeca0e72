/*
 * Serves the NTP mode table (config 6204) and links it to the NTP authentication config 6203.
 * Before the page opens, dealRelatedData reads 6203 from the device and turns its first-column
 * values into the choice list of the key ID column. Editing the mode column switches the server
 * address cell between two fixed-length IP cell models. Before sending, empty key IDs are set to
 * 0. keyIdList carries the key IDs from the query to the column setup and is rebuilt on each call.
 */
package com.welmerex.biz.anm.extrahandle.ntp;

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
import com.welmerex.interfaces.table.FixedLengthIPCellModel;
import com.welmerex.interfaces.table.SelectCellModel;

import java.util.ArrayList;
import java.util.List;

public class NTPModeConfigExtraHandle extends RelevanceAbstractExtraHandle {

    /**
     * 配置id
     */
    private static final int CONFIGID = 6204;
    /**
     * 主配置id
     */
    private static final int NTP_PROTOCOL_AUTH_CONFIG_ID = 6203;
    
    private static final int MODEL_COL = 1;
    
    private static final int SERVER_ADDR_COL = 2;
    /**
     * 密钥id 列
     */
    private static final int KEY_ID_COL = 5;
    
    /**
     * Key IDs read from table 0 of config 6203. getNtpProtocolAuthConfig fills it, and it is
     * handed to the key ID column's select model.
     */
    private List<Long> keyIdList = new ArrayList<Long>();

    @Override
    public boolean dealRelatedData() {
        // Cleared first so that a repeated preHandle does not append the same key IDs a second
        // time.
        this.keyIdList.clear();
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        rtnValue &=this.getNtpProtocolAuthConfig(errorList);
        // The select model is installed even when the query failed, and in that case it offers an
        // empty list.
        FieldElement keyIdField = this.getFieldElement(0, KEY_ID_COL);
        SelectCellModel cellModel = new SelectCellModel();
        cellModel.setItems(this.keyIdList);
        keyIdField.getAttribute().setCellModel(cellModel);
        // Because && short-circuits, a failed 6203 query returns false without running the
        // parent's related-data handling.
        return rtnValue && super.dealRelatedData(); 
    }

    @Override
    public boolean preHandle() {
        return this.dealRelatedData();
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        if(curCol == MODEL_COL){
            // Both cells are addressed under the currently selected main row.
            NodeDataBean modelNode =this.getNodeDataBean(tableIndex, curRow, MODEL_COL, new int[] { getSelectMainRow() });
            NodeDataBean serverAddrNode = this.getNodeDataBean(tableIndex, curRow, SERVER_ADDR_COL, new int[] { getSelectMainRow() });
            FixedLengthIPCellModel fixedLengthIPCellModel=null;
            if (modelNode.getValue() != null) {
                // Mode 3 or an empty mode gives FixedLengthIPCellModel(1), and any other mode
                // gives FixedLengthIPCellModel(0). For example, mode 2 yields the 0 model.
                int model = this.getLongValue(modelNode).intValue();
                if (model == 3) {
                    fixedLengthIPCellModel = new FixedLengthIPCellModel(1);
                } else {
                    fixedLengthIPCellModel = new FixedLengthIPCellModel(0);
                }
            }else{
                fixedLengthIPCellModel = new FixedLengthIPCellModel(1);
            }
            serverAddrNode.getAtrribute().setCellModel(fixedLengthIPCellModel);
        }
        return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public int getConfigId() {
        return CONFIGID;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Registers config 6203 for this NE as the single relation the parent's related-data
        // handling works with.
        relevances.add(this.createRelevanceBean(
                business.getNeID(), NTP_PROTOCOL_AUTH_CONFIG_ID, NTP_PROTOCOL_AUTH_CONFIG_ID));
        return relevances;
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        // Every row of table 0 is checked, not only the rows passed in, so no row is sent with an
        // empty key ID.
        int tableCount = this.getTableRowCount(0, new int[] {});  
        for (int i=0; i < tableCount; i++) {
            NodeDataBean keyIdNode = this.getNodeDataBean(0, i, KEY_ID_COL, new int[] {});
            Object obj = keyIdNode.getValue();
            if(null == obj){
                keyIdNode.setValue(0);
            }
        }
       return super.beforeSend(sendToDevice, rows);
    }
    
    private boolean getNtpProtocolAuthConfig(List<String> errors){
        boolean rtnValue=true;
        ConfigurationBean newConfiguration = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getNeID());
        newBusinessBean.setConfigID(NTP_PROTOCOL_AUTH_CONFIG_ID);
        // The true flag is passed to read the related config 6203 for this NE, and the NE ID
        // serves as both the NE ID and the object ID.
        ErrorCode errorCode = this.getOtherCfgByConfigId(true, newBusinessBean, newConfiguration);
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue=false;
            errors.add(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            PageDataBean pageBean = newConfiguration.getPageData();
            // Only table 0 is read, and if it is absent the list stays empty while the method
            // still reports success. Each row's first child holds the key ID and rows with no
            // value are skipped, so rows 7, null, 9 give [7, 9].
            TableDataBean dataBean =pageBean.getTableData(0);
            if(dataBean!=null){
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    NodeDataBean keyIdNode=dataBean.getNodeData(i).getChildAt(0);
                    if(keyIdNode.getValue()!=null){
                        Long keyId =getLongValue(keyIdNode);
                        keyIdList.add(keyId);
                    }
                }
            }
        }
        return rtnValue;
    }
}
