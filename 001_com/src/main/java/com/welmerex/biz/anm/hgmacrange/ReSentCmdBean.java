/*
 * Pairs an action name with a boolean result in two public, mutable fields.
 */
package com.welmerex.biz.anm.hgmacrange;

public class ReSentCmdBean {
    public String actionName;
    public boolean result;
    public ReSentCmdBean(String actionName,boolean result){
       this.actionName=actionName;
       this.result=result;
    }
}
