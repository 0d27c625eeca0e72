package com.welmerex.biz.anm.ponflowswitch.component;

/**
 * 解决弹出框关闭的回调机制
 *
 */
public interface IDialogCallBack {
    
    /**
     * 弹出框完成操作之后的回调方法
     */
    void doOkAction(int[] rows);
}
