/*
 * Before the status of a user port is read, checks that the user index in row 0, column 0 of table
 * 0 is one of the user indexes held by the NE's NGN uplink configuration. The indexes are loaded
 * into userIndexs from a config whose id getNgnUplinkUserData picks from the NE's device
 * capability. That same call also sets hasVoiceCapability, which decides how the fetched table is
 * walked. A failed fetch, or an index missing from the list, makes beforeRead return false with an
 * error message.
 */
package com.welmerex.biz.anm.extrahandle.voice;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.ErrorCodeUtil;
import com.welmerex.interfaces.anm.devicecapability.DeviceCapabilityBean;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.ConfigurationBean;
import com.welmerex.interfaces.bean.biz.NodeDataBean;
import com.welmerex.interfaces.bean.biz.TableDataBean;
import com.welmerex.interfaces.nm.NmWindowManager;

import java.util.ArrayList;
import java.util.List;

/** NGN用户口状态
 */
public class NGNUserPortStatusExtraHandler extends AbstractExtraHandle {
    public static final int CONFIG_ID = 3050;
    
    /**列：用户索引
     */
    public static final int COL_USER_INDEX = 0;
    public static final int TABLETNDEX = 0;
    public static final int ROW = 0;

    /**
     * Set only as a side effect of getNgnUplinkUserData, which runs while the request is built and
     * so before the branch below reads the flag.
     */
    private boolean hasVoiceCapability = false;
    /**
     * Cache of valid indexes as strings. It is filled only while empty, so a fetch that yields no
     * indexes is repeated on the next read.
     */
    private List<String> userIndexs = new ArrayList<String>();
    
    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }
    
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        boolean rtnValue = true;
        if(userIndexs.isEmpty()){
            ConfigurationBean cfgBean = new ConfigurationBean();
            // Both id arguments are the NE id; the config id comes from the capability check.
            ErrorCode errorCode = getOtherCfgByConfigId(true,
                buildOtherBusinessBean(this.getNgnUplinkUserData(business.getNeID()), business.getNeID(), business.getNeID(),-1,-1), cfgBean);
            if(ErrorCodeUtil.isSuccess(errorCode)){
                // With no tables the list stays empty, and every index then fails the check below.
                if(cfgBean.getPageData().getTableSize() > 0){
                    if(hasVoiceCapability){
                    	TableDataBean dataBean = cfgBean.getPageData().getTableData(0);
                    	// In the voice layout, each row's first loop node holds nested rows. The
                    	// first child of each nested row gives a user index when its value is a
                    	// Long.
                    	for(int i = 0;i < dataBean.getRowCount();i++)
                    	{
                    		NodeDataBean nodeData = dataBean.getNodeData(i);
                    		List<NodeDataBean> table2 = nodeData.getLoopNodes();
                    		NodeDataBean table2Rows = table2.get(0);
                    		List<NodeDataBean> nodes = table2Rows.getNodes();
                    		for(int j = 0; j < nodes.size(); j++){
                    			NodeDataBean table2Row = nodes.get(j);
                    			Object value = table2Row.getChildAt(0).getValue();
                    			if(value instanceof Long) {
                    				userIndexs.add(value.toString());
                    			}
                    		}
                    	}
                    }else{
                        // Otherwise column 1 of each row of table 0 is stored as a string; a null
                        // value there makes toString throw.
                        TableDataBean dataBean = cfgBean.getPageData().getTableData(TABLETNDEX);
                        for(int i = 0;i < dataBean.getRowCount();i++)
                        	userIndexs.add(dataBean.getNodeData(i, 1).getValue().toString());
                    }
                }
            }else{
                rtnValue = false;
                handErrorMag(ErrorCodeUtil.getErrorMsg(errorCode));
            }
        }
        List<String> errors = new ArrayList<String>();
        
        // The check runs even after a failed fetch, and the comparison is done on strings: a Long
        // 5 becomes "5" and matches a stored "5".
        String curUserIndex = getNodeDataBean(TABLETNDEX,ROW,COL_USER_INDEX).getValue().toString();
        if(!userIndexs.contains(curUserIndex)){
            errors.add(ResourceManager.getMessage(NGNUserPortStatusExtraHandler.class, "userIndexOutOfNGNUplinkRangeMsg").replace("{parameter}", curUserIndex));
        }
        
        if(!errors.isEmpty()){
            rtnValue = false;
            handErrorMag(errors);
        }
        return rtnValue;
    }
    
    /**
     * Returns 0xBE2 when the NGN config version is not 1, 0x1052 when it is 1 but the voice config
     * version is not, and 0x785 when both are 1. It also records the voice result in
     * hasVoiceCapability.
     */
    private int getNgnUplinkUserData(int neId){
        boolean hasNgnCapability = NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getNgnCfgVersion() == 1;
        hasVoiceCapability = hasNgnCapability && NmWindowManager.getDefault().getNmFrame(neId).getObjectService().getData(DeviceCapabilityBean.class).getCapability().getVoiceCfgVersion() == 1;
        if(!hasNgnCapability)
            return 0xBE2;
        else if(hasNgnCapability && !hasVoiceCapability)
            return 0x1052;
        else if (hasVoiceCapability)
            return 0x785;
        else
            return 0x1052;
    }

}
