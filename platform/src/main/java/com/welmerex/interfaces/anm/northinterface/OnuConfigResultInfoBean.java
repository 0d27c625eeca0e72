/*
 * Records the outcome for one ONU's config as an error flag with detail text, plus the source and
 * destination locations as ObjectGoalBean references. TransferOnuConfigResultBean keeps these in
 * its result vector.
 */
package com.welmerex.interfaces.anm.northinterface;

public class OnuConfigResultInfoBean {
    private boolean isError;
    private String detail;
    private ObjectGoalBean srcObjectBean;
    private ObjectGoalBean dstObjectBean;

    /**
     * The getter is named isIsError because the boolean property itself is called isError.
     */
    public boolean isIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public ObjectGoalBean getSrcObjectBean() {
        return srcObjectBean;
    }

    public void setSrcObjectBean(ObjectGoalBean srcObjectBean) {
        this.srcObjectBean = srcObjectBean;
    }

    public ObjectGoalBean getDstObjectBean() {
        return dstObjectBean;
    }

    public void setDstObjectBean(ObjectGoalBean dstObjectBean) {
        this.dstObjectBean = dstObjectBean;
    }
}
