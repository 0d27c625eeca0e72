/*
 * Implements every IConsoleUserEvent method by throwing UnsupportedOperationException, so only
 * methods a subclass overrides work. This includes the boolean queries. The table actions call
 * isDoingQuery, isShowAll, isShowError or isReSentErrCmdEnable while building their context-aware
 * copies. A callback built on this class must therefore override the ones its actions use, or
 * building the copy throws.
 */
package com.welmerex.biz.anm.consoluser.actions;

import java.util.Map;

public class ConsoleUserEventAdapter implements IConsoleUserEvent{

    public void addUser() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void modifyUser() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteUser() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void enableUser() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isShowAll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isShowError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void showAll() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void showError() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void clearResult() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean hasSelectNe() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void reSentErrCmd(Map<Integer, String> neOperMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isReSentErrCmdEnable(Integer neId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Called by the add, modify, delete and enable user actions every time one of them makes a
     * context-aware copy.
     */
    public boolean isDoingQuery() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
