/*
 * Builds the choices of an MD/MA drop-down for table 0 and keeps that drop-down in step with the
 * row's MD index and MA index columns. dealRelatedData reads two other configurations for the same
 * NE, 1396 and 1395. It joins their rows on an index and installs items labelled "[MD:x][MA:y]" in
 * the column 3 select. Each item's value is the 1-based row position in the 1396 table. updateData
 * maps stored MD/MA index pairs to that position, and afterEdit maps a chosen position back to the
 * pair. All three re-read 1396 on every call, so they rely on its row order staying the same
 * between calls.
 */
package com.welmerex.biz.anm.extrahandle.ethernetcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class LineCardMipConfigExtraHandle extends RelevanceAbstractExtraHandle {
    public static final int CONFIG_ID = 4281;
    /**
     * Index of the only table this handle works on; mdMaName, mdIndex and maIndex are column
     * numbers within it.
     */
    private int tableIndex1 = 0;
    /**
     * The value in this column is a 1-based row position in the 1396 table, not an MD or MA index.
     */
    private int mdMaName = 3; // MD/MA LIST
    /**
     * mdIndex and maIndex are written by afterEdit and read by updateData to find the matching
     * drop-down value.
     */
    private int mdIndex = 4;
    private int maIndex = 5;
    
    public int getConfigId() {
        return CONFIG_ID;
    }

    /**
     * Delegates so the drop-down items are installed before the page data is shown.
     */
    public boolean preHandle() {
        return dealRelatedData();
    }
    
    @Override
    public boolean dealRelatedData(){
        boolean rtnValue = true;
        // 获取1396 Y.1731 Configure table(MA status List) 数据
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Both lookups run before either result is checked. If this first one fails, nothing else
        // happens, including the select model update, so column 3 keeps whatever items it had.
        ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(),
                        -1, -1), newConfiguration);
        // 获取1395 Y.1731 Configure table(MD status List) 数据
        ConfigurationBean newConfiguration1 = new ConfigurationBean();
        ErrorCode errorCode1 = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(1395, business.getNeID(), business.getNeID(),
                        -1, -1), newConfiguration1);
        
        List<SelectItem> mdMaList = new ArrayList<SelectItem>();
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            rtnValue = false;
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
        } else {
            //拼同一行的MD name和 MA Name
            TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
            if (dataBean != null) {
                // For each 1396 row, column 1 is used as the key into the 1395 rows and column 4
                // supplies the MA name.
                for (int i = 0; i < dataBean.getRowCount(); i++) {
                    long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
                    String maName = newConfiguration.getPageData().getTableStrValue(0, i, 4);
                    // errorCode1 is checked inside the outer loop. When the 1395 lookup fails,
                    // handErrorMag runs once per 1396 row and no items are added.
                    if (!ErrorCodeUtil.isSuccess(errorCode1)) {
                        rtnValue = false;
                        handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode1));
                    } else {
                        TableDataBean dataBean1 = newConfiguration1.getPageData().getTableData(0);
                        if (dataBean1 != null) {
                            // Every 1395 row with the same key adds an item. Duplicate keys there
                            // therefore give several items that share one value.
                            for (int j = 0; j < dataBean1.getRowCount(); j++) {
                                Long index2 = newConfiguration1.getPageData().getTableLongValue(
                                        0, j, 0);
                                // index2 is unboxed here, so the comparison is numeric rather than
                                // by reference.
                                if (index1 == index2) {
                                    String mdName = newConfiguration1.getPageData()
                                            .getTableStrValue(0, j, 2);
                                    // Example: 1396 row 0 has key 7 and MA name "ma1", and a 1395
                                    // row with key 7 has MD name "md1". The result is the item
                                    // "[MD:md1][MA:ma1]" with value 1.
                                    Long value = (long) (i + 1);
                                    // 拼同一行的MD name和 MA Name
                                    SelectItem mdMaItem = new SelectItem("[MD:" + mdName
                                            + "][MA:" + maName + "]", value);
                                    mdMaList.add(mdMaItem);
                                }
                            }
                        }
                    }
                }
            }
            // The list is installed even when it is empty. This happens when either table has no
            // rows or the 1395 lookup failed, and it clears any earlier items.
            FieldElement mdMaFieldElement = getPageElement().getTableElement(tableIndex1)
                    .getFieldElements().get(mdMaName);
            AbstractCellModel mdMaCellModel = mdMaFieldElement.getCellModel();
            // Only a SelectCellModel receives the items; any other cell model is left as it is.
            if (mdMaCellModel instanceof SelectCellModel) {
                SelectCellModel selectCellModel = (SelectCellModel) mdMaCellModel;
                selectCellModel.setItems(mdMaList);
            }
        }
        // && short-circuits, so the parent's dealRelatedData is skipped once any lookup has
        // failed.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean updateData() {
        boolean rtnValue = true;
        // 获取1396 Y.1731 Configure table(MA status List) 数据
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(
                true,
                buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(),
                        -1, -1), newConfiguration);
        TableDataBean tableDataBean = getPageData().getTableData(tableIndex1);
        // For each row, the stored MD and MA indexes are looked up among the 1396 rows to recover
        // the drop-down value.
        for (int i = 0; i < tableDataBean.getRowCount(); i++) {
            Long mdIndexLong = getTableLongValue(tableIndex1, i, mdIndex);
            Long maIndexLong =getTableLongValue(tableIndex1, i, maIndex); 
            NodeDataBean mdMaNodeDataBean = tableDataBean.getNodeData(i, mdMaName);
            // The error check sits inside the row loop, so a failed lookup is reported once per
            // row and the method returns false.
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                TableDataBean newDataBean = newConfiguration.getPageData().getTableData(0);
                if (newDataBean != null) {
                    for (int j = 0; j < newDataBean.getRowCount(); j++) {
                        // Columns 1 and 2 of 1396 are the same columns afterEdit copies into
                        // mdIndex and maIndex, so the two methods are inverses.
                        Long mdIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 1);
                        Long maIndex2 = newConfiguration.getPageData().getTableLongValue(0, j, 2);
                        // Example: a row holding MD 2 and MA 5 matches 1396 row j = 3, and its
                        // select becomes 4. With no match, the select keeps its loaded value; with
                        // several matches, the last one wins.
                        if (mdIndexLong.equals(mdIndex2) && maIndexLong.equals(maIndex2)) {
                            mdMaNodeDataBean.setValue((long) (j + 1));
                        }
                    }
                }
            }
        }
        return rtnValue;
    }
    
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol){
        boolean rtnValue = true;
        if(tableIndex == tableIndex1 && curCol == mdMaName){
            NodeDataBean mdMaNameModeBean = getPageData().getTableData(tableIndex).getNodeData(curRow,  curCol);
            // A cleared or missing selection returns true without fetching anything, so the index
            // columns keep their values.
            if(mdMaNameModeBean == null || mdMaNameModeBean.getValue() == null){
                return true;    
            }
            // The cast relies on the Long item values that dealRelatedData gave the select.
            Long mdMaIndex = (Long)mdMaNameModeBean.getValue();
            
            NodeDataBean mdIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, mdIndex);
            NodeDataBean maIndexNodeBean = getPageData().getTableData(tableIndex).getNodeData(curRow, maIndex);
            
            // 获取1396 Y.1731 Configure table(MA status List) 数据
            ConfigurationBean newConfiguration = new ConfigurationBean();
            // If this lookup fails, false is returned and the index columns are left unchanged.
            ErrorCode errorCode = getOtherCfgByConfigId(true,
                    buildOtherBusinessBean(1396, business.getNeID(), business.getNeID(),
                            -1, -1), newConfiguration);
            if (!ErrorCodeUtil.isSuccess(errorCode)) {
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            } else {
                // 按选中的MD/MA项回填MD index和MA index
                TableDataBean dataBean = newConfiguration.getPageData().getTableData(0);
                if (dataBean != null) {
                    for (int i = 0; i < dataBean.getRowCount(); i++) {
                       Long itemIndex1 = (long) (i + 1);
                       // The selected value is matched against the 1-based MA row position. Columns 1
                       // and 2 of the matching row become the MD index and MA index of the edited
                       // row; with no match, both stay unchanged.
                       if(mdMaIndex.equals(itemIndex1)){
                           Long index1 = newConfiguration.getPageData().getTableLongValue(0, i, 1);
                           Long index2 = newConfiguration.getPageData().getTableLongValue(0, i, 2);
                           mdIndexNodeBean.setValue(index1);
                           maIndexNodeBean.setValue(index2);
                       }                  
                    }
                }
            }
        }
        return rtnValue;
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        // A new list is built on each call, holding one relevance entry for this NE made from 4278
        // and 1396.
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 4278, 1396));
        return relevances;
    }
}
