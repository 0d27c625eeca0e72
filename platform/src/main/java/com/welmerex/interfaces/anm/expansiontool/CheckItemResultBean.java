/*
 * Holds the outcome of one check item: its index, score and result type, plus an array of
 * SingleRowResultBean rows. CheckUnitResultBean groups these items. CheckRealTimeResultBean
 * carries one of them while a task runs.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.anm.inspection.ResultType;

public class CheckItemResultBean {
    private int itemIndex;
    private double itemScore;
    private ResultType resultType;
    /**
     * The array is stored and returned as the same reference. Changes made to it through the
     * getter therefore reach this bean.
     */
    private SingleRowResultBean[] singleRowResultBeans;

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }

    public double getItemScore() {
        return itemScore;
    }

    public void setItemScore(double itemScore) {
        this.itemScore = itemScore;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

    public SingleRowResultBean[] getSingleRowResultBeans() {
        return singleRowResultBeans;
    }

    public void setSingleRowResultBeans(SingleRowResultBean[] singleRowResultBeans) {
        this.singleRowResultBeans = singleRowResultBeans;
    }
}
