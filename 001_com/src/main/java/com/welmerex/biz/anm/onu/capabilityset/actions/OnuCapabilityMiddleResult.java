/*
 * Carries one rejected import row from the import worker's background thread to its process step:
 * the operation name and the error bean with name, type and code.
 */
package com.welmerex.biz.anm.onu.capabilityset.actions;

import com.welmerex.interfaces.bean.cm.ont.OnuCapErrorMsgBean;

public class OnuCapabilityMiddleResult {
    private String oprationName;
    private OnuCapErrorMsgBean errorBean;
    
    public OnuCapabilityMiddleResult(){
        
    }

    public String getOprationName() {
        return oprationName;
    }

    public void setOprationName(String oprationName) {
        this.oprationName = oprationName;
    }

    public OnuCapErrorMsgBean getErrorBean() {
        return errorBean;
    }

    public void setErrorBean(OnuCapErrorMsgBean errorBean) {
        this.errorBean = errorBean;
    }
    
}
