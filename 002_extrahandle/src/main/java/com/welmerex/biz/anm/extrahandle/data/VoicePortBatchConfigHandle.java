/*
 * Fills the drop-down items of two columns of table 0 in voice port batch configuration 4332 from
 * two other configurations on the same NE. createRelevanceBeans registers configurations 1651 and
 * 3509. preHandle runs the base preHandle and then dealRelatedData. dealRelatedData loads 1651
 * into the DSP column and 3509, through getSIPId, into the SIP column. Each item takes its label
 * from column 1 and its value from column 0. If either load reports failure, it shows the error
 * and stops.
 */
package com.welmerex.biz.anm.extrahandle.data;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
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
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Title: VoicePortBatchConfigHandle</p>
 * <p>Description: 语音端口批量配置</p>
 */

public class VoicePortBatchConfigHandle extends RelevanceAbstractExtraHandle {
    /**
     * DSP列
     */
    public final static int DSPTEMP_COL = 8;
    
    /**
     * SIP客户数据模板
     */
    public final static int SIPID_COL = 11;
    
    @Override
    public int getConfigId() {
        return 4332;
    }
    
    @Override
    public boolean preHandle() {
        // The `&&` short-circuits, so dealRelatedData runs only when the base preHandle succeeds.
        return super.preHandle() && dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 1651, 1651));
        relevances.add(createRelevanceBean(business.getNeID(), 3509, 3509));
        return relevances;
    }

    @Override
    public boolean dealRelatedData() {
        TableElement table0 = getPageElement().getTableElement(0);
        FieldElement DSPNoField = table0.getFieldElements().get(DSPTEMP_COL);
        AbstractCellModel cellModel = DSPNoField.getCellModel();
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Loads configuration 1651 for this NE into newConfiguration; the returned code says
        // whether the load succeeded.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(1651, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        // On failure the message is shown and false is returned before any column items change, so
        // preHandle fails too.
        if (!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return false;
        }
        List<SelectItem>  dspNoItems = new ArrayList<SelectItem>();
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        // A row is skipped if its value or its name is null. For example, value 5 with name
        // "DSP-A" becomes an item shown as "DSP-A" that carries 5.
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            NodeDataBean nodename=dataBean.getNodeData(i, 1);
            Object o = nodeBean.getValue();
            Object name=nodename.getValue();
            if( o !=null && name!=null){
                dspNoItems.add(new SelectItem(name.toString(),o));
            }
        }
        // Items are applied only when the DSP column already has a SelectCellModel; any other
        // model leaves the built list unused.
        if(cellModel instanceof SelectCellModel){
            SelectCellModel SelectCellModel =(SelectCellModel) cellModel;   
               SelectCellModel.setItems(dspNoItems);
               DSPNoField.setCellModel(SelectCellModel);
            }

         List<SelectItem> itmeSelectItems=new LinkedList<SelectItem>();  
         // The SIP items are used only if getSIPId returns a success code; otherwise the error is
         // shown and false is returned.
         ErrorCode sipErrorCode=getSIPId(itmeSelectItems);
         if (!ErrorCodeUtil.isSuccess(sipErrorCode)) {
             handErrorMag(ErrorCodeUtil.getErrorMsg(sipErrorCode));
             return false;
         }
         setCellItems(0, SIPID_COL, itmeSelectItems);
         // Runs last, so the base relevance handling sees both columns already filled, and its
         // result becomes this method's result.
         return super.dealRelatedData();
        
    }
    
    private ErrorCode getSIPId(List<SelectItem> items){
        ConfigurationBean newConfiguration = new ConfigurationBean();
        // Rows are copied into items before the code is returned; the caller decides from the code
        // whether to go on.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(3509, business.getNeID(), business.getNeID(), -1, -1), newConfiguration);
        
        PageDataBean pageBean = newConfiguration.getPageData();
        TableDataBean dataBean = pageBean.getTableData(0);
        for (int i = 0; i < dataBean.getRowCount(); i++) {
            NodeDataBean nodeBean = dataBean.getNodeData(i, 0);
            NodeDataBean nodename=dataBean.getNodeData(i, 1);
            Object o = nodeBean.getValue();
            Object name=nodename.getValue();
            if( o !=null && name!=null){
                items.add(new SelectItem(name.toString(),o));
            }
        }
        return errorCode;
    }
    /**
     * 设置单元格下拉项.
     *
     * @param tableIndex 数据表格表
     * @param col 数据表列
     * @param nameValues 下拉项列表
     */
    private void setCellItems(int tableIndex, int col, List<SelectItem> nameValues) {
        // Unlike the DSP column, this changes the existing select model in place and does not call
        // setCellModel again.
        FieldElement fieldElement = getFieldElement(tableIndex, col);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        if (cellModel instanceof SelectCellModel) {
            SelectCellModel SelectCellModel = (SelectCellModel) cellModel;
            SelectCellModel.setItems(nameValues);
        }
    }
}
