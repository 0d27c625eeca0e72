/*
 * Holds one progress snapshot of a PON config migration, the result type of
 * queryPonConfigMigrateProgress. It carries the NE, slot and PON position, a progress value, an
 * error type and code, the NE name, and two texts naming what is being executed. toString packs
 * all of these except neName into one line.
 */
package com.welmerex.interfaces.anm.northinterface;

public class PonConfigMigrateExecResultBean {
    private int neId;
    private int slotNo;
    private int ponNo;
    /**
     * toString prints this value followed by a percent sign, so it is shown as a percentage.
     */
    private int process;
    private int errorType;
    private int errorCode;
    private String neName;
    private String execObject;
    private String execDetailObject;

    public int getNeId() {
        return neId;
    }

    public void setNeId(int neId) {
        this.neId = neId;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

    public int getPonNo() {
        return ponNo;
    }

    public void setPonNo(int ponNo) {
        this.ponNo = ponNo;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getExecObject() {
        return execObject;
    }

    public void setExecObject(String execObject) {
        this.execObject = execObject;
    }

    public String getExecDetailObject() {
        return execDetailObject;
    }

    public void setExecDetailObject(String execDetailObject) {
        this.execDetailObject = execDetailObject;
    }

    /** The result as text: the migration screen adds a row only when a poll's text differs from the last row's. */
    @Override
    public String toString() {
        // For neId 3, slot 2, PON 1, process 45, errorType 0, errorCode 7, execObject "A" and
        // execDetailObject "B", this gives "3/2/1 45% 0:7 A B". A null string prints as "null",
        // and neName is left out, so two results that differ only in NE name give equal text.
        return neId + "/" + slotNo + "/" + ponNo + " " + process + "% " + errorType + ":" + errorCode + " " + execObject
                + " " + execDetailObject;
    }
}
