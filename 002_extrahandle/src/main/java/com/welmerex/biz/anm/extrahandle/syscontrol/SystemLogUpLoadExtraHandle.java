/*
 * Checks the username and password columns of table 0 for whitespace or Chinese characters, both
 * after a single edit and across all rows before sending, and reports the messages through
 * handErrorMag. One handler serves configs 3829, 8204 and 3830, and business.getConfigID tells
 * which page is open. For AN6000 series network elements, preHandle turns the VRF name column into
 * a dropdown whose items dealRelatedData reads from table 0 of config 6804, which
 * createRelevanceBeans registers as related. On other types, config 8204 hides the VRF name and
 * interface IP columns.
 */
package com.welmerex.biz.anm.extrahandle.syscontrol;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.biz.core.util.NeObjectUtil;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.component.util.MiscUtils;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.FieldStyle;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.AbstractCellModel;
import com.welmerex.interfaces.table.SelectCellModel;
import com.welmerex.interfaces.table.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class SystemLogUpLoadExtraHandle extends RelevanceAbstractExtraHandle {
    /**
     * Index of the table that every check in this class reads, whatever table index the framework
     * passes in.
     */
    private int tableIndex1 = 0;
    private int userNameCol = 4; 
    private int passwordCol = 5;
    /**
     * Config whose first table supplies the VRF names offered in column 6.
     */
    private static final int VRFCONFIG_ID = 6804;
    private static final int VRFNAME_COL = 6;
    private static final int INTERFACE_IP_COL = 7;

    @Override
    public int[] getConfigIds() {
        return new int[] { 3829, 8204, 3830 };
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.welmerex.biz.core.extrahandle.AbstractExtraHandle#preHandle()
     */
    @Override
    public boolean preHandle() {
        boolean rtnValue = true;
        // Config 8204 is the only one that skips the IPv6 header setup.
        if(business.getConfigID()!= 8204){
            setIPv6HeadData();
        }
		FieldElement vrfNameElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        FieldElement interfaceIpElement = getPageElement().getFieldElement(0, INTERFACE_IP_COL);

        // The AN6000 check comes first, so on those elements config 8204 keeps its VRF and
        // interface IP columns visible.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            // An empty select model is installed first; dealRelatedData then finds it and fills
            // its items in place.
            SelectCellModel cellModel = new SelectCellModel();
            vrfNameElement.setStyle(FieldStyle.SELECT);
            vrfNameElement.setCellModel(cellModel);
            rtnValue = dealRelatedData();
        } else if(business.getConfigID() == 8204){
            vrfNameElement.setHide(true);
            interfaceIpElement.setHide(true);
        }

        return rtnValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#afterEdit(int,int,int
     * )
     */
    @Override
    public boolean afterEdit(int tableIndex, int curRow, int curCol) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Only edits to the username or password cell of table 0 are checked; any other edit
        // passes with an empty error list.
        if (tableIndex == tableIndex1 && (curCol == userNameCol || curCol == passwordCol)) {
            rtnValue &=checkValue(curRow, curCol, errorList);
        }
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.core.extrahandle.AbstractExtraHandle#beforeSend(boolean
     * , int[])
     */
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows) {
        boolean rtnValue = true;
        List<String> errorList = new ArrayList<String>();
        // Every row is checked, not only the rows passed in. There is no early exit, so all
        // messages are gathered; e.g. in three rows where row 2 has a space in its username, one
        // message naming row 2 is added and the result is false.
        int rowCount = getTableRowCount(tableIndex1, new int[0]);
        for (int row = 0; row < rowCount; row++) {
            rtnValue &= checkValue(row, userNameCol, errorList);
            rtnValue &= checkValue(row, passwordCol, errorList);
        }
        handErrorMag(errorList);
        return rtnValue;
    }
    
    /**
     * Adds a message to errorList when a username or password holds whitespace or Chinese
     * characters; the result is then false. Null values are skipped.
     */
    private boolean checkValue(int curRow, int curCol,List<String> errorList){
        boolean rtnValue = true;
        // A null cell passes, and an empty string also passes because checkHasChineseOrSpace finds
        // no character to reject.
        String value = getTableStrValue(tableIndex1, curRow, curCol);
        String errorMsg = null;
        if(value!=null){
            if (curCol == userNameCol && checkHasChineseOrSpace(value)) {
                errorMsg = ResourceManager.getMessage(getClass(), "nameMustNoChinese");
                // {param1} receives the one-based row number.
                errorMsg = errorMsg.replace("{param1}", String.valueOf(curRow + 1));
                errorList.add(errorMsg);
                rtnValue = false;
            }else if (curCol == passwordCol && checkHasChineseOrSpace(value)) {
                // The password message uses the same one-based row placeholder as the username
                // message.
                errorMsg = ResourceManager.getMessage(getClass(), "passwordMustNoChinese");
                errorMsg = errorMsg.replace("{param1}", String.valueOf(curRow + 1));
                errorList.add(errorMsg);
                rtnValue = false;
            }
        }
        
        return rtnValue;
    }
    
    /**
     * Returns true at the first character that Character.isWhitespace accepts (spaces, tabs, line
     * breaks) or that MiscUtils.isChinese flags, and false for an empty string.
     */
    private boolean checkHasChineseOrSpace(String str){
        int lenth = str.length();
        for(int i=0;i<lenth;i++){
            boolean isSpace = Character.isWhitespace(str.charAt(i));
            if(isSpace){
                return true;
            }
            boolean isChinese = MiscUtils.isChinese(str.charAt(i));
            if(isChinese){
                return true;
            }
        }
        return false;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle
     * #dealRelatedData()
     */
    @Override
    public boolean dealRelatedData() {
        // Elements outside the AN6000 series have no VRF dropdown, so there is nothing to load.
        if (!NeObjectUtil.isAN6000Series(business.getNeType())) {
            return true;
        }
        // The value returned comes from the base class alone; a failed fetch of config 6804 only
        // shows an error message.
        boolean rtnValue = super.dealRelatedData();

        ConfigurationBean newConfiguration = new ConfigurationBean();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // A blank first item lets the user leave the VRF name empty; it stays even when the fetch
        // fails.
        SelectItem select = new SelectItem("", "");
        items.add(select);
        // Reads config 6804 for the same network element, which is passed as both of the first two
        // element ids.
        ErrorCode errorCode = getOtherCfgByConfigId(true, buildOtherBusinessBean(VRFCONFIG_ID, business
            .getNeID(), business.getNeID(), -1, -1), newConfiguration);

        if (ErrorCodeUtil.isSuccess(errorCode)) {
            PageDataBean pageData1 = newConfiguration.getPageData();
            if (pageData1 != null) {
                TableDataBean dataBean = pageData1.getTableData(0);
                getVrfName(dataBean,items);
            }
            
        } else {
            handErrorMag(ErrorCodeUtil.getErrorCodeMsg(errorCode));
        }

        FieldElement fieldElement = getPageElement().getFieldElement(0, VRFNAME_COL);
        AbstractCellModel cellModel = fieldElement.getCellModel();
        // Reuses the model that preHandle installed if it is a SelectCellModel, and otherwise
        // replaces the cell model with a new one.
        if(cellModel instanceof SelectCellModel){
            SelectCellModel selectCellModel = (SelectCellModel) cellModel;
            selectCellModel.setItems(items);
        }else{
            SelectCellModel selectCellModel = new SelectCellModel(items);
            fieldElement.setCellModel(selectCellModel);
        }

        return rtnValue;
    }

    private void getVrfName(TableDataBean dataBean, List<SelectItem> items) {
        
        if (dataBean != null) {
            int rowCount = dataBean.getRowCount();
            for (int row = 0; row < rowCount; row++) {
                NodeDataBean rowData = dataBean.getNodeData(row);
                // The first child of each row is taken as the VRF name and used as both label and
                // value.
                String name = rowData.getChildAt(0).getValue().toString();
                SelectItem select = new SelectItem(name, name);
                items.add(select);
            }
        }
    }
    
    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {

        List<BusinessRelevanceBean> relevances = new ArrayList<BusinessRelevanceBean>();
        // Only AN6000 series elements get a relation to config 6804; for others the list is empty.
        if (NeObjectUtil.isAN6000Series(business.getNeType())) {
            relevances.add(createRelevanceBean(business.getNeID(), VRFCONFIG_ID, VRFCONFIG_ID));
        }
        return relevances;
    }
}
