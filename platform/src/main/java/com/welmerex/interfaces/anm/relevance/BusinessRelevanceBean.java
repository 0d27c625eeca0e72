/*
 * Names one page a page depends on, by NE id, object id and config id plus the config name.
 * IBusinessRelevanceListener.getRelevanceBeans returns lists of these so that a change reported to
 * IBusinessRelevanceHelper can be matched to the listeners that depend on it.
 */
package com.welmerex.interfaces.anm.relevance;

/** A page that another page's data depends on. */
public class BusinessRelevanceBean {
    private int neID;
    private int objectID;
    /**
     * With neID and objectID this identifies the page; all three read 0 when unset.
     */
    private int configID;
    private String configName;
    /**
     * Goes with the isFromDatabase flag that notifyRelevantDataChanged takes; the accessors are
     * isIsFromDatabase and setIsFromDatabase.
     */
    private boolean isFromDatabase;

    public int getNeID() {
        return neID;
    }

    public void setNeID(int neID) {
        this.neID = neID;
    }

    public int getObjectID() {
        return objectID;
    }

    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isIsFromDatabase() {
        return isFromDatabase;
    }

    public void setIsFromDatabase(boolean isFromDatabase) {
        this.isFromDatabase = isFromDatabase;
    }
}
