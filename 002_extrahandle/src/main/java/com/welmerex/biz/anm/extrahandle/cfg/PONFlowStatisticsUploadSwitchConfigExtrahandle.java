/*
 * Handles PON flow statistics upload configurations 3999 and 6913 on table 0, where column 0 is an
 * enable switch over the server IP, user and password in columns 1 to 3. For network element types
 * listed in AN6000_SERIES, the table is capped at two rows. Under 6913, column 4 becomes a VRF
 * dropdown filled with names read from configuration 6804 of the same network element, which
 * createRelevanceBeans registers as related. Setting a row's switch to 0L clears its server
 * columns, and updateData locks them.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PONFlowStatisticsUploadSwitchConfigExtrahandle extends
        RelevanceAbstractExtraHandle {

    /**
     * 3999 is the plain form; 6913 adds the VRF column, whose names come from configuration 6804.
     */
    private static final int CONFIG_ID = 3999;
    
    private static final int CONFIG_ID_WITH_VRF = 6913;
    
    private static final int VRFCONFIG_ID = 6804;
    
    private static final int COL_SERVERIP = 1;
    
    private static final int COL_SERVERUSER = 2;
    
    private static final int COL_SERVERUSERPWD = 3;
    
    /**
     * VRF名称列
     */
    private static final int VRFNAME_COL = 4;
    
    /**
     * an6000系列
     */
    private static final List<Integer> AN6000_SERIES =
            Arrays.asList(253, 504, 503);
    @Override
    public int[] getConfigIds() {
        return new int[] {CONFIG_ID, CONFIG_ID_WITH_VRF};
    }

    
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // Caps table 0 at 2 rows for network element types in AN6000_SERIES.
        if(AN6000_SERIES.contains(this.business.getNeType())){
            TableElement te = this.getPageElement().getTableElement(0);
            te.setMaxrows(2);
        }
        
        // Only under 6913 is column 4 turned into a select field. dealRelatedData fills its items,
        // and that result becomes the return value.
        if (this.business.getConfigID() == CONFIG_ID_WITH_VRF) {
            FieldElement feVrf = this.getPageElement().getFieldElement(0, VRFNAME_COL);
            SelectCellModel selectModel = new SelectCellModel();
            feVrf.setStyle(FieldStyle.SELECT);
            feVrf.setCellModel(selectModel);
            rtnValue = dealRelatedData();
        }
        
        return rtnValue;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        // Switch edits in column 0 go to the base helper with 0L and columns 1 and 3. Then every
        // row whose switch is 0L, not only the edited one, has its IP, user and password emptied.
        if(curCol==0){
            this.updateCellEditableStatus(tableIndex, curRow, curCol,0L,1,3);
            
            int rowCount = this.getTableRowCount(0);
            for(int i=0; i<rowCount; i++) {
                NodeDataBean enableState = getNodeDataBean(0, i, 0);
                boolean enable = !enableState.getValue().equals(0L);
                if(!enable) {
                    // 禁用时，ip、用户名和密码三列信息清空处理
                    this.getNodeDataBean(0, i, COL_SERVERIP).setValue(null);
                    this.getNodeDataBean(0, i, COL_SERVERUSER).setValue(null);
                    this.getNodeDataBean(0, i, COL_SERVERUSERPWD).setValue(null);
                } 
            }
            
        }
       return super.afterEdit(tableIndex, curRow, curCol);
    }

    @Override
    public boolean updateData() {
        // The base result is ignored, and this method always returns true after making columns 1
        // to 3 editable only where column 0 is not 0L.
        super.updateData();
        
        boolean rtnValue = true;   
        int rowCount = this.getTableRowCount(0);
        for(int i = 0 ; i<rowCount ; ++i){
            NodeDataBean enableState;
            enableState = getNodeDataBean(0, i, 0);
            boolean enable = !enableState.getValue().equals(0L);
            this.getNodeDataBean(0, i, 1).setEditable(enable);
            this.getNodeDataBean(0, i, 2).setEditable(enable);
            this.getNodeDataBean(0, i, 3).setEditable(enable);
        }
        return rtnValue;
    }
    
    /**
     * 带vrf的处理流程
     * @return 处理是否成功
     */
    @Override
    public boolean dealRelatedData() {
        // The plain configuration has no VRF column, so nothing is fetched.
        if(this.business.getConfigID() != CONFIG_ID_WITH_VRF) {
            return true;
        }
        boolean rtnValue = super.dealRelatedData();  
        
        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // A blank item comes first so the VRF cell can be left empty; if the query fails, it is
        // the only choice.
        SelectItem defaultItem = new SelectItem("", "");
        items.add(defaultItem);
        // Reads configuration 6804 for the current network element into newConfiguration; table 0
        // of its page data holds the VRF rows.
        ErrorCode errorCode = this.getOtherCfgByConfigId(
                true, buildOtherBusinessBean(VRFCONFIG_ID,
                        this.business.getNeID(), this.business.getNeID(),
                        -1, -1), newConfiguration);
        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData = newConfiguration.getPageData();
            if (pageData != null) {
                TableDataBean dataBean = pageData.getTableData(0);
                getVrfName(dataBean, items);
            }
        } else {
            this.handErrorMag(
                    ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }

        FieldElement feVrf = this.getPageElement().getFieldElement(0,
                VRFNAME_COL);
        AbstractCellModel cellModel = feVrf.getCellModel();
        // An existing select model is refilled in place; any other model is replaced by a new one
        // built from the items.
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        } else {
            SelectCellModel selectCellModel = new SelectCellModel(items);
            feVrf.setCellModel(selectCellModel);
        }
        
        return rtnValue;
    }
    
    /**
     * 获取VRF名称列表
     * @param dataBean 数据
     * @param items vrf名称列表
     */
    private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
        if (dataBean != null) {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row ++) {
                NodeDataBean rowData = dataBean.getNodeData(row);
                // Column 0 of each VRF row gives both the label and the value, so a row named vpn1
                // yields the item (vpn1, vpn1).
                String name = rowData.getChildAt(0).getValue().toString();
                items.add(new SelectItem(name, name));
            }
        }
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // The relevance to configuration 6804 on the same network element is registered only for
        // 6913; under 3999 the list is empty.
        if (this.business.getConfigID() == CONFIG_ID_WITH_VRF) {
            relevances.add(createRelevanceBean(this.business.getNeID(),
                VRFCONFIG_ID, VRFCONFIG_ID));
        }
        return relevances;
    }
}
