/*
 * The middle level of the CheckResultBean tree. It is one unit, keyed by unitId, with its own
 * score and the CheckItemResultBean items checked in it. The array is kept as given, with no copy.
 */
package com.welmerex.interfaces.anm.expansiontool;

public class CheckUnitResultBean {
    private int unitId;
    private double unitScore;
    private CheckItemResultBean[] checkItemResultBeans;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public double getUnitScore() {
        return unitScore;
    }

    public void setUnitScore(double unitScore) {
        this.unitScore = unitScore;
    }

    public CheckItemResultBean[] getCheckItemResultBeans() {
        return checkItemResultBeans;
    }

    public void setCheckItemResultBeans(CheckItemResultBean[] checkItemResultBeans) {
        this.checkItemResultBeans = checkItemResultBeans;
    }
}
