/*
 * Holds one operation error as a summary string plus a growing list of detail messages; the
 * summary is fixed at construction, and a null summary is stored as an empty string.
 */
package com.welmerex.biz.anm.globaltemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作错误信息Bean，错误包含两种：整体错误提示（errorSummary）和详细错误信息（errorDetailList）
 *
 */
public class GlobalTemplateOperateErrorBean {
    
    private  final String errorSummary;
    private  final List<String> errorDetailList;
    
    public GlobalTemplateOperateErrorBean(){
       this(null);
    }
    public GlobalTemplateOperateErrorBean(String errorSummary){
        if(null == errorSummary){
            this.errorSummary = "";
        }else{
            this.errorSummary = errorSummary;
        }
        this.errorDetailList = new ArrayList<String>();
    }
    
    public void addDetailErrorInfor(String detailError){
        // Null details are dropped, so the list never holds null.
        if(null == detailError){
            return ;
        }
        this.errorDetailList.add(detailError);
    }

    public String getErrorSummary() {
        return errorSummary;
    }

    /**
     * Returns the live list, so changes made by a caller are seen by this bean.
     */
    public List<String> getErrorDetailList() {
        return errorDetailList;
    }
}
