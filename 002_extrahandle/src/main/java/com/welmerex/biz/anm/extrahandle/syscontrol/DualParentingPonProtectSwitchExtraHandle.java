/*
 * Fills the choices of column 0 of table 0 from column 0 of config 5871 on the same network
 * element, for config 6032. preHandle runs dealRelatedData before super.preHandle, and && stops at
 * the first failure. dealRelatedData fetches the other config, turns its values into select items
 * and installs them when column 0 has a SelectCellModel. beforeDelete keeps at least one row,
 * needConfirmSend shows a warning, and createRelevanceBeans links 3919 to 5871 for this network
 * element.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class DualParentingPonProtectSwitchExtraHandle extends RelevanceAbstractExtraHandle{

    private int groupNoCol = 0;
    
    public int getConfigId() {
        return 6032;
    }

    @Override
    public boolean preHandle() {
        return dealRelatedData() && super.preHandle();
    }

    @Override
    public boolean dealRelatedData() {
        boolean rtnValue = true;
        List<String>errorList = new ArrayList<String>();
        
        ConfigurationBean newConfiguration = new ConfigurationBean();
        ErrorCode errorCode = getOtherCfgByConfigId(true, 
                buildOtherBusinessBean(5871, business.getNeID(), business.getNeID(), -1, -1),
                newConfiguration);
        // Only error type 0 reads the fetched configuration; any other type becomes a message and
        // the method returns false without calling super.dealRelatedData.
        if (errorCode.getType() == 0) {
            PageDataBean pageDataBean = newConfiguration.getPageData();
            List<Long> groupNoList = pageDataBean.getTableLongColValue(0, 0);
            List<SelectItem> items = new ArrayList<SelectItem>();
            // Null entries are dropped and each value is shown as its decimal text; e.g. a fetched
            // column [1, null, 3] yields the two choices "1" and "3".
            for(Long value : groupNoList){
                if(value == null){
                    continue;
                }
                items.add(new SelectItem(value.toString(), value));
            }

            FieldElement fieldElement = this.getFieldElement(0, groupNoCol);
            AbstractCellModel cellModel = fieldElement.getCellModel();
            if(cellModel instanceof SelectCellModel){
                SelectCellModel selectCellModel = (SelectCellModel) cellModel;
                selectCellModel.setItems(items);
            }
        }else {
            errorList.add(ErrorCodeUtil.getErrorMsg(errorCode));
            rtnValue &= false;
        }
        // Runs on success too, then with an empty list.
        handErrorMag(errorList);
        return rtnValue && super.dealRelatedData();
    }

    @Override
    public boolean beforeDelete(int tableIndex, int[] rows,
            boolean deleteFromDevice) {
        if (rows == null){
            return true;
        }
        boolean rtnValue = true;
        List<String>errorList = new ArrayList<String>();
        
        int size = getTableRowCount(0);
        // Refuses only when the selection covers every row of table 0: with 3 rows, deleting 3 is
        // blocked and deleting 2 passes. A null rows array is allowed.
        if (size == rows.length) {
            rtnValue &= false;
            String errorMsg = ResourceManager.getMessage(this.getClass(), "minRowMustEnougThanOne");
            errorList.add(errorMsg);
        }
        handErrorMag(errorList);
        return rtnValue;
    }

    /**
     * Always returns true after passing the confirmation message to handErrorMag; sendToDevice is
     * not read.
     */
    public boolean needConfirmSend(boolean sendToDevice) {
        boolean rtnValue = true;
        List<String>errorList = new ArrayList<String>();
        
        String errorMsg = ResourceManager.getMessage(this.getClass(), "goOnMayCutServiceIsConfirm");
        errorList.add(errorMsg);
        handErrorMag(errorList);
        return rtnValue;
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        relevances.add(createRelevanceBean(business.getNeID(), 3919, 5871));
        return relevances;
    }

}
