/*
 * Callback interface whose single method receives an int selection.
 */
package com.welmerex.biz.anm.autoinspection.profile.action;

public interface IItemSelectCallBack {
    public void update(int selection);
}
