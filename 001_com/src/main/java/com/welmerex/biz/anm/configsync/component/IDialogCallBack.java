/*
 * Receives the network ids chosen in NeSelectDialog when OK is pressed.
 */
package com.welmerex.biz.anm.configsync.component;

public interface IDialogCallBack {

    public void doOkAction(Integer[] nes);
}
