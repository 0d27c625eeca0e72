/*
 * Lets an action open the modify dialog and check whether an edit is already in progress.
 */
package com.welmerex.biz.anm.onu.detail.bindqinqinfo;

public interface IOnuBindingQinqCallBack {
    void showModifyDialog();

    boolean isModifying();
}
