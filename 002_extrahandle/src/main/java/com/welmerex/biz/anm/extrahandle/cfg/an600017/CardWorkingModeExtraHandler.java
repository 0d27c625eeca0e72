/*
 * Adjusts the working-mode page of config 1882 for board type 4005. preHandle removes the second
 * option of column 2's select list when the NE type is also 505. beforeSend shows a message dialog
 * before any send. afterSend, after a successful device write, reads config 5391 for the same
 * object and NE, copies this page's mode value into column 3 of every row, and writes the result
 * to the database through the business helper.
 */
package com.welmerex.biz.anm.extrahandle.cfg.an600017;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.OperationType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.table.SelectCellModel;

import javax.swing.JOptionPane;

import org.openide.util.Lookup;

/**
 * 板卡工作模式扩展类
 */
public class CardWorkingModeExtraHandler extends AbstractExtraHandle {

    /**
     * Resolved from the global Lookup when the handler is constructed and used only in afterSend.
     */
    private IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);	
    
    @Override
    public int getConfigId(){
    	return 1882;
    }
    
    @Override
    public boolean preHandle(){
	// The list item is removed by index 1, the second option, and only for board type 4005 on NE
	// type 505.
	if (business.getBoardType() == 4005 && business.getNeType() == 505) {
	    FieldElement field = getFieldElement(0, 2);	    
	    ((SelectCellModel)field.getCellModel()).getItems().remove(1);	    
	}
    	return super.preHandle();
    }
    
    @Override
    public boolean beforeSend(boolean sendToDevice, int[] rows){
	if (business.getBoardType() == 4005) {
	    String errorMsg = ResourceManager.getMessage(this.getClass(), "modeSwitchingTip");
	    // The message dialog is modal with no parent, so beforeSend continues only after the user
	    // closes it; the send itself is not cancelled.
	    JOptionPane.showMessageDialog(null, errorMsg);
	}
    	return super.beforeSend(sendToDevice, rows);
    }
    
    @Override
    public boolean afterSend(boolean isSendSuccess, OperationType type) {
	// Runs after every successful device write on board type 4005. It
	// rewrites configuration 5391 in the database for the same object and NE.
	if (isSendSuccess && business.getBoardType() == 4005 && OperationType.WRITE_DEVICE == type) {
            final BusinessBean businessBean = new BusinessBean();
	    businessBean.setObjectID(business.getObjectID()); 
	    businessBean.setNeID(business.getNeID());
	    businessBean.setConfigID(5391);
	    
            // Returns null when config 5391 cannot be read, has no tables, or has no first table.
            PageDataBean pageDataBean = createPortRolePageDataBean(businessBean);
	    businessHelper.writeDatabaseConfiguration(ClientInfoFactory.create(0), businessBean, pageDataBean);
	}
	return super.afterSend(isSendSuccess, type);
    }

    private PageDataBean createPortRolePageDataBean(BusinessBean businessBean) {
        final ConfigurationBean configurationBean = new ConfigurationBean();
        // Fills configurationBean with the configuration named by businessBean's config id (5391
        // here); on an error code the message is shown and null is returned.
        final ErrorCode errorCode = getOtherCfgByConfigId(true, businessBean, configurationBean);
        if(!ErrorCodeUtil.isSuccess(errorCode)) {
            handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            return null;
        } 
        if (configurationBean.getPageData() == null || configurationBean.getPageData().getTableSize() <= 0) {
            return null;
        }
        final TableDataBean tableData = configurationBean.getPageData().getTableData(0);
        if (tableData == null) {
            return null;
        }
        final int rowCount = tableData.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // The mode is cell (row 0, column 2) of this page's table 0; the same value goes into
            // column 3 of every row, so with 4 rows in config 5391 all four cells get that one
            // value.
            String model = getPageData().getTableData(0).getNodeData(0, 2).getValue().toString();
            tableData.getNodeData(i, 3).setValue(model);
        }   
        return configurationBean.getPageData();
    }
}
