/*
 * Holds one error id with its reason and suggestion text, and can copy itself.
 */
package com.welmerex.interfaces.anm.inspection;

public class CheckTemplateError implements Cloneable {
    private int errorId;
    private String reasonCStr;
    private String sugestionCStr;

    @Override
    public CheckTemplateError clone() {
        try {
            // Object.clone copies the three fields one to one; the int is a value and both strings
            // are immutable, so the copy shares nothing that can change.
            return (CheckTemplateError) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getReasonCStr() {
        return reasonCStr;
    }

    public void setReasonCStr(String reasonCStr) {
        this.reasonCStr = reasonCStr;
    }

    public String getSugestionCStr() {
        return sugestionCStr;
    }

    public void setSugestionCStr(String sugestionCStr) {
        this.sugestionCStr = sugestionCStr;
    }
}
