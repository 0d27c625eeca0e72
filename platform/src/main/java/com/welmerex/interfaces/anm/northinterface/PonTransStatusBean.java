/*
 * Holds a success flag and an already flag for a PON transfer status. It is both the key and the
 * value type of queryPonTransferProgress's status map.
 */
package com.welmerex.interfaces.anm.northinterface;

public class PonTransStatusBean {
    private boolean isSuccess;
    private boolean isAlready;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isIsAlready() {
        return isAlready;
    }

    public void setIsAlready(boolean isAlready) {
        this.isAlready = isAlready;
    }
}
