/*
 * Holds a scored run result as a tree. At the top are the profile it ran with and a total score.
 * Below are CheckUnitResultBean units, each holding CheckItemResultBean items and their rows.
 * IAutoInspectionHelper.queryTaskDetailsResult fills one that the caller passes in.
 */
package com.welmerex.interfaces.anm.expansiontool;

import com.welmerex.interfaces.anm.inspection.InspectionProfileBean;

/** Result of one run of an inspection task. */
public class CheckResultBean {
    private InspectionProfileBean profileBean;
    private double score;
    private CheckUnitResultBean[] checkUnitResultBeans;

    public InspectionProfileBean getProfileBean() {
        return profileBean;
    }

    public void setProfileBean(InspectionProfileBean profileBean) {
        this.profileBean = profileBean;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public CheckUnitResultBean[] getCheckUnitResultBeans() {
        return checkUnitResultBeans;
    }

    public void setCheckUnitResultBeans(CheckUnitResultBean[] checkUnitResultBeans) {
        this.checkUnitResultBeans = checkUnitResultBeans;
    }
}
