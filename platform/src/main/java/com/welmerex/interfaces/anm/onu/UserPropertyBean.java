/*
 * Gathers, for one object, the user-set strings together with the PortBean and the generic
 * AbstractTypeBean they belong to. It is a mutable bean with no logic, and each field is null or
 * false until set.
 */
package com.welmerex.interfaces.anm.onu;

import com.welmerex.interfaces.bean.AbstractTypeBean;
import com.welmerex.interfaces.bean.cm.PortBean;

/** User-defined identifiers of a port (unique id, port identifier, transaction id). */
public class UserPropertyBean {
    private PortBean portBean;
    /**
     * Typed as the common base of NE, shelf, board, port and ONU beans, so any of them can be held
     * here.
     */
    private AbstractTypeBean objBean;
    private String uniqueId;
    private String portIdentifier;
    private String transactionID;
    /**
     * Kept as text, so no date parsing, validation or ordering happens in this class.
     */
    private String updateTime;
    /**
     * The accessors are named isIsOnt and setIsOnt after the field. Bean tools that derive
     * property names from accessors see them under those names, so renaming either one changes the
     * property for such callers.
     */
    private boolean isOnt;

    public PortBean getPortBean() {
        return portBean;
    }

    public void setPortBean(PortBean portBean) {
        this.portBean = portBean;
    }

    public AbstractTypeBean getObjBean() {
        return objBean;
    }

    public void setObjBean(AbstractTypeBean objBean) {
        this.objBean = objBean;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getPortIdentifier() {
        return portIdentifier;
    }

    public void setPortIdentifier(String portIdentifier) {
        this.portIdentifier = portIdentifier;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isIsOnt() {
        return isOnt;
    }

    public void setIsOnt(boolean isOnt) {
        this.isOnt = isOnt;
    }
}
