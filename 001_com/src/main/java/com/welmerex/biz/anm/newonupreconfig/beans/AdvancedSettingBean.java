/*
 * Holds a day count and an update flag, read by the advanced settings dialog to fill its controls
 * and written back on a valid OK.
 */
package com.welmerex.biz.anm.newonupreconfig.beans;

public class AdvancedSettingBean {

    private int days;

    private boolean update;

    public AdvancedSettingBean(int days, boolean isUpdate) {
        this.days = days;
        this.update = isUpdate;
    }

    /**
     * Resets the settings to 3 days with update turned on.
     */
    public void clearData() {
        this.days = 3;
        this.update = true;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }


}
