/*
 * Adjusts the loaded page for configuration 3853 depending on whether port-level configuration is
 * on. When the platform voice double-IP flag and the port-level setting are both set, the process
 * type is lowered by 2. Otherwise the port column is hidden with a default of 0. On the AN6001_G16
 * network element type, every row's port cell is then forced to 0, whichever branch ran. The
 * port-level setting comes from the first cell of the first row of another configuration read for
 * the same object.
 */
package com.welmerex.biz.anm.extrahandle.voice.onuvoiceport;

import com.welmerex.biz.anm.extrahandle.globeconfig.DefaultPasswordPreExtraHandle;
import com.welmerex.component.filter.PlatFormLoaderFilter;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.FieldElement;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.welmerex.interfaces.bean.biz.PageElement;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.bean.biz.TableElement;

public class MgConfigurationReportExtraHandle extends DefaultPasswordPreExtraHandle{
    
    /**
     * This is the index of the port field in table 0, used both for hiding the field and for
     * writing cell values.
     */
    private int portNo = 3;
    
    private static final int NE_AN6001_G16 = 500;
    
    @Override
    public int getConfigId() {
    	return 3853;
    }
    
    @Override
    public void initConfigData(PageDataBean pageData, PageElement pageElement, BusinessBean bean) {
    	super.initConfigData(pageData, pageElement, bean);
        // The platform flag is tested first, so the extra configuration read happens only when
        // that flag is set.
        if(PlatFormLoaderFilter.isVoiceDoubleIpEnabled() && isPortLevelConfigEnable()){
            getPageElement().setProcessType(getPageElement().getProcessType() - 2);
        }else{
            TableElement tableElement = getTableElement(0);
            FieldElement portFieldElement = tableElement.getFieldElement(portNo);
            portFieldElement.setDefaultValue(0);
            portFieldElement.setHide(true);
        }
        // This runs after either branch, so the port values are zeroed for this type even when the
        // column stays visible.
        if(business.getNeType() == NE_AN6001_G16) {
        	int rowCount = getPageData().getTableDataByIndex(0).getRowCount();
        	for(int i = 0; i < rowCount; i++) {
        		setTableCellValue(0, i, portNo, 0, 0);
        	}
        }
    }
    
    
    private boolean isPortLevelConfigEnable(){
        ConfigurationBean banWidthBean = new ConfigurationBean();
        BusinessBean newBusinessBean = new BusinessBean();
        newBusinessBean.setNeID(business.getNeID());
        newBusinessBean.setObjectID(business.getObjectID());
        newBusinessBean.setBoardType(-1);
        newBusinessBean.setPortNO(-1);
        newBusinessBean.setConfigID(6954);
        // The read targets the same network element and object, with board type and port number
        // set to -1. Success means both the type and the code are 0; any other result yields
        // false.
        ErrorCode banWidthErrorCode = getOtherCfgByConfigId(false,newBusinessBean,banWidthBean);
        if(banWidthErrorCode.getType()==0 && banWidthErrorCode.getCode()==0){
            try{
                TableDataBean dataBean = banWidthBean.getPageData().getTableData(0);
                // An empty table, a first cell that is not exactly 1, or any exception while
                // reading it all lead to false; an exception is printed and the method falls
                // through to the final return.
                if (dataBean == null)
                    return false;

                NodeDataBean rowNode = dataBean.getNodeData(0);
                long id = ((Long) rowNode.getChildAt(0).getValue()).longValue();

                if(id != 1) {
                    return false;
                }else{
                    return true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean updateData() {
        // This only delegates, leaving the superclass behaviour unchanged.
        return super.updateData();
    }
}
