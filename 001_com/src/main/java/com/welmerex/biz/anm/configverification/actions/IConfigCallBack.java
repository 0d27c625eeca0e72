/*
 * Callbacks a verification table exposes so its menu actions can stop, choose objects or
 * re-verify.
 */
package com.welmerex.biz.anm.configverification.actions;

/**
 * 配置校验操作回调
 */
public interface IConfigCallBack
{
    /**
     * 通知停止查询
     *
     */
    public void stop();
 
    /**
     * 选择对象
     *
     */
    public void chooseObject();
    
    /**
     * 重新校验
    
     */
    public void refresh();
    
    public boolean isDoingQuery();
}
