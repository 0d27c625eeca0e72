/*
 * Holds one QinQ entry bound to an ONU: an index and a name, plus four rule slots, each made of an
 * old VLAN, an action code and a new VLAN id. IOnuBindQinqInfoHelper fills lists of these. The
 * slots are separate fields rather than an array, so code that walks them must name each of the
 * four accessor groups.
 */
package com.welmerex.interfaces.anm.onu;

public class OnuQinqResultBean {
    private int qinqIndex;
    /**
     * First slot: the old VLAN, the action applied and the new VLAN id; all three are ints that
     * default to 0, so an unset slot cannot be told apart from one set to zeros.
     */
    private int firstOldVlan;
    private int firstAction;
    private int firstNewVid;
    /**
     * Second slot, with the same three-part shape as the first.
     */
    private int secondOldVlan;
    private int secondAction;
    private int secondNewVid;
    /**
     * Third slot, with the same three-part shape.
     */
    private int thirdOldVlan;
    private int thirdAction;
    private int thirdNewVid;
    /**
     * Fourth slot; its accessors use the prefix four, not fourth, so getFourOldVlan, getFourAction
     * and getFourNewVid are the names to call.
     */
    private int fourOldVlan;
    private int fourAction;
    private int fourNewVid;
    /**
     * qinqName is stored apart from qinqIndex, and nothing here keeps the two consistent.
     */
    private String qinqName;

    public int getQinqIndex() {
        return qinqIndex;
    }

    public void setQinqIndex(int qinqIndex) {
        this.qinqIndex = qinqIndex;
    }

    public int getFirstOldVlan() {
        return firstOldVlan;
    }

    public void setFirstOldVlan(int firstOldVlan) {
        this.firstOldVlan = firstOldVlan;
    }

    public int getFirstAction() {
        return firstAction;
    }

    public void setFirstAction(int firstAction) {
        this.firstAction = firstAction;
    }

    public int getFirstNewVid() {
        return firstNewVid;
    }

    public void setFirstNewVid(int firstNewVid) {
        this.firstNewVid = firstNewVid;
    }

    public int getSecondOldVlan() {
        return secondOldVlan;
    }

    public void setSecondOldVlan(int secondOldVlan) {
        this.secondOldVlan = secondOldVlan;
    }

    public int getSecondAction() {
        return secondAction;
    }

    public void setSecondAction(int secondAction) {
        this.secondAction = secondAction;
    }

    public int getSecondNewVid() {
        return secondNewVid;
    }

    public void setSecondNewVid(int secondNewVid) {
        this.secondNewVid = secondNewVid;
    }

    public int getThirdOldVlan() {
        return thirdOldVlan;
    }

    public void setThirdOldVlan(int thirdOldVlan) {
        this.thirdOldVlan = thirdOldVlan;
    }

    public int getThirdAction() {
        return thirdAction;
    }

    public void setThirdAction(int thirdAction) {
        this.thirdAction = thirdAction;
    }

    public int getThirdNewVid() {
        return thirdNewVid;
    }

    public void setThirdNewVid(int thirdNewVid) {
        this.thirdNewVid = thirdNewVid;
    }

    public int getFourOldVlan() {
        return fourOldVlan;
    }

    public void setFourOldVlan(int fourOldVlan) {
        this.fourOldVlan = fourOldVlan;
    }

    public int getFourAction() {
        return fourAction;
    }

    public void setFourAction(int fourAction) {
        this.fourAction = fourAction;
    }

    public int getFourNewVid() {
        return fourNewVid;
    }

    public void setFourNewVid(int fourNewVid) {
        this.fourNewVid = fourNewVid;
    }

    public String getQinqName() {
        return qinqName;
    }

    public void setQinqName(String qinqName) {
        this.qinqName = qinqName;
    }
}
