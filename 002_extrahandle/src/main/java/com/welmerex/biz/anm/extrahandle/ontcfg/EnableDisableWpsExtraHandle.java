/*
 * Controls whether the 5G enable column (column 6) of the WIFI basic info page can be edited. ONU
 * types 9670 and 9672 always allow it. Other types allow it only when their capability template
 * reports WIFI spectrum value 2, and types missing from the capability map leave the column
 * read-only.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.interfaces.bean.cm.ont.OnuCapabilityTemplateBean;
import com.welmerex.interfaces.staticdata.IOnuCapStaticDataProvider;

import java.util.Map;

import org.openide.util.Lookup;

/**
 * WIFI基本信息
 */
public class EnableDisableWpsExtraHandle extends AbstractExtraHandle {
    /**
     * Looked up once when the class loads and shared by all instances.
     */
    private static IOnuCapStaticDataProvider onuCapDataProvider = Lookup.getDefault().lookup(IOnuCapStaticDataProvider.class);
    private final int ENABLE_5G_COL = 6;
    /**
     * configId : WIFI基本信息 5821
     */
    private static final int CONFIG_ID = 0x16BD;
    
    @Override
    public int getConfigId() {
        
        return CONFIG_ID;
    }
    
    @Override
    public boolean preHandle() {
        // wifi频谱类型  单频时不可编辑
        boolean canEdit = false;
        Map<Integer, OnuCapabilityTemplateBean> onuCapsMap = onuCapDataProvider.getOnuCapsMap();
        int onuType = business.getOnuType();
        if(onuType == 9670 || onuType == 9672){
            canEdit = true;
        }else{
            if(onuCapsMap.containsKey(onuType)){
                OnuCapabilityTemplateBean onuCapTempBean = onuCapsMap.get(onuType);
                if(onuCapTempBean.getWifiSpectrum() == 2){
                    canEdit = true;
                }
            }
        }
        // Editability is set before the parent's preHandle runs.
        this.getFieldElement(0, ENABLE_5G_COL).setEditable(canEdit);
        return super.preHandle();
    }
}
