/*
 * Allows port-information reads only when every entry in the ONU list shares the same first value.
 * preHandle sets the enableRead flag, and beforeRead, which relies on preHandle having run, clears
 * table 0, reports a message and refuses the read when the flag is false.
 */
package com.welmerex.biz.anm.extrahandle.statusrecall;

import com.welmerex.biz.core.extrahandle.AbstractExtraHandle;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.component.util.MiscUtils;

import java.util.List;
import java.util.Objects;

public class PortInformationExtraHandler extends AbstractExtraHandle {

    private static final int CONFIG_ID = 5753;
    /**
     * Starts true. An empty ONU list makes preHandle return before touching it, so the previous
     * value stays.
     */
    private boolean enableRead = true;

    @Override
    public int getConfigId() {
        return CONFIG_ID;
    }

    @Override
    public boolean preHandle() {
        List<Integer[]> onuList = this.business.getOnuList();
        if (MiscUtils.isNullOrEmpty(onuList)) {
            return false;
        }
        
        if( onuList.size() > 1){
            for(int i = 0 ; i < onuList.size() ; i++){
                // For example, entries [3,1] and [3,2] pass, while [3,1] and [4,1] fail at i = 1.
                if(!Objects.equals(onuList.get(0)[0], onuList.get(i)[0]) ){
                    getPageData().getTableData(0).getNodeData().getNodes().clear();

                    String msg = ResourceManager.getMessage(this.getClass(), "portInformationRead");
                    handErrorMag(msg);

                    enableRead = false;
                    return false;
                }
            }
        }
        enableRead = true;
        return true;
    }
    
    @Override
    public boolean beforeRead(boolean readFromDevice) {
        if(!enableRead){
            getPageData().getTableData(0).getNodeData().getNodes().clear();
            String msg = ResourceManager.getMessage(this.getClass(), "portInformationSelect");
            handErrorMag(msg);
            return false;
        }
        return true;
    }
}
