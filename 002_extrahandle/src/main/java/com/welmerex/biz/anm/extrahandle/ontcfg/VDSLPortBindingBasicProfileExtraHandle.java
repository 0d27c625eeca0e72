/*
 * Links the attached-profile-name column of config 6258 to the VDSL profile list of config 6255 on
 * the same NE. Profile column 0 is used as the key and column 1 as the shown name. For ONU type
 * 9646, preHandle first expands a port value of 65535 in the first ONU entry into eight entries
 * for ports 1 to 8. It then builds the relation data.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.anm.extrahandle.relevance.RelevanceAbstractExtraHandle;
import com.welmerex.interfaces.anm.relevance.BusinessRelevanceBean;
import com.welmerex.interfaces.bean.biz.BusinessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: VDSL下载配置模板 关联VDSL模板绑定基本配置
 * 
 */
public class VDSLPortBindingBasicProfileExtraHandle extends RelevanceAbstractExtraHandle {

    private static final int PROFILE_CONFIG_ID = 6255;
    
    
    private static final int PROFILEID_COL = 0;
    
    private static final int PROFILE_NAME_COL = 1;
    
    private static final int ATTACH_PROFILE_NAMECOL = 5;

    @Override
    public int getConfigId() {
        return 6258;
    }

    @Override
    public boolean preHandle(){
        if(business.getOnuType() ==  9646){
            List<Integer[]> onuList = business.getOnuList();
            // 端口号为65535时展开为1~8号端口
            if(onuList != null && onuList.size() >  0 && onuList.get(0)[3] == 65535 ){
                int slotNo = onuList.get(0)[0];
                int ponId = onuList.get(0)[1];
                int grantNo = onuList.get(0)[2];
                // Clearing drops every entry, including any after the first, before the eight
                // expanded entries are added.
                onuList.clear();
                for(int i=1;i<=8;i++){
                    onuList.add(new Integer[]{slotNo,ponId,grantNo,i});
                }
            }
        }
        
        return dealRelatedData();
    }

    @Override
    public boolean dealRelatedData() {
        // The query bean targets the profile config on the current NE, with the NE id also used as
        // the object id.
        BusinessBean bizBean = new BusinessBean();
        bizBean.setObjectID(business.getNeID());
        bizBean.setNeID(business.getNeID());
        bizBean.setConfigID(PROFILE_CONFIG_ID);
     // 关联关系数据源的属性
        boolean rtnValue = setFieldDataSrc(getFieldElement(0, ATTACH_PROFILE_NAMECOL), bizBean, 0, PROFILEID_COL, PROFILE_NAME_COL, null);
        // The base relation handling runs only if the data source was set successfully.
        return rtnValue && super.dealRelatedData();
    }

    @Override
    protected List<BusinessRelevanceBean> createRelevanceBeans() {
        List<BusinessRelevanceBean> relevancesL = new ArrayList<BusinessRelevanceBean>();
        // One relation is registered to config 6255 on the current NE, which passes the profile id
        // as both config arguments.
        relevancesL.add(createRelevanceBean(business.getNeID(), PROFILE_CONFIG_ID, PROFILE_CONFIG_ID));
        return relevancesL;
    }

}
