/*
 * Adds cross-configuration support and validation to the VLAN configuration pages with config IDs
 * 1326 and 1944. For 1944, preHandle loads the rows of config 1945 into the select list of table
 * 0's first field, and createRelevanceBeans links the page to 1945. For both IDs, edits to the tag
 * column of table 1 are checked cell by cell, and the whole of table 1 is checked again before a
 * send and before a table switch. Both checks stop at the first failing row and report through
 * handErrorMag.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class GsofVLANConfigExtrahandle extends RelevanceAbstractExtraHandle {

    /**
     * VLAN配置表
     */
    private int           tableIndex1 = 0;

    /**
     * vlan聚合关联表
     */
    private int           tableIndex2 = 1;

    /**
     * 起始VLAN ID列
     */
    private int           startVlanCOL  = 1;

    /**
     * 结束VLAN ID列
     */
    private int           endVlanCOL  = 2;

    /**
     * TAG列
     */
    private int           tagCOL  = 3;

    @Override
    public int[] getConfigIds() {
        // Both config IDs share this handler. Only 1944 gets the option loading in preHandle and
        // the relevance entry in createRelevanceBeans, while the cell and send checks run for
        // both.
        return new int[] {1326, 1944};
    }

    @Override
    public boolean preHandle() {
        // For 1944 the bridge options are loaded first. The && means super.preHandle is not called
        // when loading fails.
        if (business.getConfigID() == 1944) {
            return dealRelatedData() && super.preHandle();
        }
        return super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        TableElement tableElement = getPageElement().getTableElement(tableIndex1);
        // Only the first field of table 0 receives the options. The fetched items take effect only
        // when that field's model is a SelectCellModel; otherwise they are dropped.
        FieldElement fieldElement = tableElement.getFieldElements().get(0);
        AbstractCellModel cellModel = fieldElement.getCellModel();

        ConfigurationBean newConfiguration = new ConfigurationBean();
        // 获取桥聚合1945配置
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1945, business.getNeID(), business.getObjectID(), -1, -1), newConfiguration);
        // On a failed query the error is shown and false is returned, which makes preHandle return
        // false as well.
        if(!ErrorCodeUtil.isSuccess(errorCode)){
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }

        List<SelectItem> bridgeNoItems = new ArrayList<SelectItem>();
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        // Each row of table 0 of config 1945 yields one item, with the column 0 value used as both
        // the label (via toString) and the value. A null value in that column would throw.
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            Object o = nodeBean.getValue();
            SelectItem item = new SelectItem(o.toString(), o);
            bridgeNoItems.add(item);
        }

        if (cellModel instanceof SelectCellModel) {
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(bridgeNoItems);
            fieldElement.setCellModel(selectCellModel);
        }

        return super.dealRelatedData();
    }

    /**
            *  验证数据有效性
     * @param tableIndex
     * @param curRow
     * @param curCol
     * @return
     */
    @Override
    public boolean validateData(int tableIndex, int curRow, int curCol) {
        // Only edits to the tag column of table 1 are checked. A start greater than the end is not
        // rejected here and is left to sendCheck.
        if (tableIndex == tableIndex2) {
            if (curCol == tagCOL) {
	        	NodeDataBean nodeTagBean = getNodeDataBean(tableIndex, curRow, tagCOL);
	        	NodeDataBean nodeStartVlan = getNodeDataBean(tableIndex, curRow, startVlanCOL);
	        	NodeDataBean nodeEndVlan = getNodeDataBean(tableIndex, curRow, endVlanCOL);
	
	        	// Integer.valueOf throws NumberFormatException if a cell does not hold integer
	        	// text.
	        	int iStartVlan = Integer.valueOf(nodeStartVlan.getValue().toString());
	        	int iEndVlan = Integer.valueOf(nodeEndVlan.getValue().toString());
	        	int iTag = Integer.valueOf(nodeTagBean.getValue().toString());
	
	        	// Example: tag 0 with start 100 and end 105 is rejected with vlanConfigUntag,
	        	// while tag 0 with 100 and 100 passes.
	        	if (0 == iTag) {
	        		if (iStartVlan != iEndVlan) // 起始值和结束值不相等
	        		{
	        			List<String> errors = new ArrayList<String>();
	        			errors.add(ResourceManager.getMessage(this.getClass(), "vlanConfigUntag"));
	        			handErrorMag(errors);
	        			return false;
	        		}
	        	}
            }
        }

        return true;
    }

    /**
     * （1）untag的vlan聚合关联中只能配置一个，且起止VLAN ID相等 。
     *  
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        return sendCheck();
    }

    /**
     * Runs the same full-table check as beforeSend, so table 1 is checked when leaving a table as
     * well as before sending.
     */
    public boolean beforeSwitchTable(int tableIndex, int row) {
        return sendCheck();
    }

    /**
     * （1）untag的vlan聚合关联中只能配置一个，且起止VLAN ID相等 。
     * @return
     */
    private boolean sendCheck() {
        // Scans every row of table 1 and returns at the first failing row, so only one message is
        // shown per call.
        TableDataBean tableData = getPageData().getTableData(tableIndex2);
        int rowCount = tableData.getRowCount();
        int iStartVlan;
        int iEndVlan;
        int iTag;
        int iTagVlanCnt = 0;
        for (int i = 0; i < rowCount; i++) {
        	NodeDataBean nodeTagBean = getNodeDataBean(tableIndex2, i, tagCOL);
        	NodeDataBean nodeStartVlan = getNodeDataBean(tableIndex2, i, startVlanCOL);
        	NodeDataBean nodeEndVlan = getNodeDataBean(tableIndex2, i, endVlanCOL);

            iStartVlan = Integer.valueOf(nodeStartVlan.getValue().toString());
            iEndVlan = Integer.valueOf(nodeEndVlan.getValue().toString());
            iTag = Integer.valueOf(nodeTagBean.getValue().toString());
            
            if(iStartVlan > iEndVlan){
                List<String> errorList = new ArrayList<String>(); 
                String tipMsg = ResourceManager.getMessage(this.getClass(), "vlanConfigVlanRange");
                // {param1} receives the 1-based row number. For example, start 30 and end 20 in
                // the third row (i = 2) reports row 3.
                errorList.add(tipMsg.replace("{param1}", String.valueOf(i + 1)));
                handErrorMag(errorList);
                return false;                
            }

            if (0 == iTag) {
                if (iStartVlan != iEndVlan) { // 起始值和结束值不相等
                    List<String> errors = new ArrayList<String>();
                    errors.add(ResourceManager.getMessage(this.getClass(),
                            "vlanConfigUntag"));
                    handErrorMag(errors);
                    return false;
                }
            }
            
            // Untagged rows that reach this point have equal start and end, so each adds exactly
            // 1, and iTagVlanCnt equals the number of untagged rows. Two tag-0 rows, 10–10 and
            // 20–20, give 2 and fail below.
            if(0 == iTag){
                int iCnt = iEndVlan - iStartVlan + 1;
                iTagVlanCnt += iCnt;
            }
        }

        if (iTagVlanCnt > 1) {
            List<String> errorList = new ArrayList<String>(); 
            String tipMsg = ResourceManager.getMessage(this.getClass(), "vlanConfigUntagCheck");
            errorList.add(tipMsg);
            handErrorMag(errorList);
            return false;
        }
        return true;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Other config IDs get an empty list, so 1326 has no relevance entry.
        if (business.getConfigID() == 1944) {
            // 刷新VLAN配置表的联动
            relevances.add(createRelevanceBean(business.getNeID(), business.getObjectID(), 1945, 1945, true));
        }
        return relevances;
    }

}
