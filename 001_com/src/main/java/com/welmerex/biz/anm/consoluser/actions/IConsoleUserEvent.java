/*
 * Callback contract for the console user actions: they read it from a table client property, ask
 * its boolean methods whether to enable or hide themselves, and call its void methods when
 * triggered.
 */
package com.welmerex.biz.anm.consoluser.actions;

import java.util.Map;

public interface IConsoleUserEvent {

    public void addUser();

    public void modifyUser();

    public void deleteUser();

    public void enableUser();

    public void reSentErrCmd(Map<Integer, String> neOperMap);

    public boolean isReSentErrCmdEnable(Integer neId);

    public boolean isShowAll();

    public boolean isShowError();

    public void showAll();

    public void showError();

    public void clearResult();

     /**
     * 是否已经选择网元
     */
    public boolean hasSelectNe();


    public boolean isDoingQuery();
}
