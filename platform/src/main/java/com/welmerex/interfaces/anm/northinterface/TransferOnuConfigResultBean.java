/*
 * Summarises the ONU config result of a PON transfer, the result type of
 * queryPonTransferConfigResult. It holds total, success and failed counts plus one
 * OnuConfigResultInfoBean per entry.
 */
package com.welmerex.interfaces.anm.northinterface;

import java.util.Vector;

public class TransferOnuConfigResultBean {
    /**
     * The three counts are set independently; nothing here keeps totalNum equal to the sum of the
     * other two or to the vector's size.
     */
    private int totalNum;
    private int sucessNum;
    private int failedNum;
    private Vector<OnuConfigResultInfoBean> resultBeans;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getSucessNum() {
        return sucessNum;
    }

    public void setSucessNum(int sucessNum) {
        this.sucessNum = sucessNum;
    }

    public int getFailedNum() {
        return failedNum;
    }

    public void setFailedNum(int failedNum) {
        this.failedNum = failedNum;
    }

    public Vector<OnuConfigResultInfoBean> getResultBeans() {
        return resultBeans;
    }

    public void setResultBeans(Vector<OnuConfigResultInfoBean> resultBeans) {
        this.resultBeans = resultBeans;
    }
}
