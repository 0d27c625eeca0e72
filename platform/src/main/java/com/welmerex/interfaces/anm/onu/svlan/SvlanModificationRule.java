/*
 * One rule of a batch SVLAN change passed to IOnuSvlanHelper.batchModifySvlan. It pairs an old
 * SVLAN id with a new one and gives a CVLAN bound pair and the CvlanStrategy to use.
 */
package com.welmerex.interfaces.anm.onu.svlan;

public class SvlanModificationRule {
    /**
     * Plain ints with no range check, so they read 0 when unset.
     */
    private int oldSvlanId;
    private int newSvlanId;
    /**
     * Stored as given: a start of 100 and an end of 50 are kept as they are, since nothing here
     * orders or bounds the pair.
     */
    private int clvanStartingValue;
    private int clvanEndingValue;
    private CvlanStrategy cvlanStrategy;

    public int getOldSvlanId() {
        return oldSvlanId;
    }

    public void setOldSvlanId(int oldSvlanId) {
        this.oldSvlanId = oldSvlanId;
    }

    public int getNewSvlanId() {
        return newSvlanId;
    }

    public void setNewSvlanId(int newSvlanId) {
        this.newSvlanId = newSvlanId;
    }

    public int getClvanStartingValue() {
        return clvanStartingValue;
    }

    public void setClvanStartingValue(int clvanStartingValue) {
        this.clvanStartingValue = clvanStartingValue;
    }

    public int getClvanEndingValue() {
        return clvanEndingValue;
    }

    public void setClvanEndingValue(int clvanEndingValue) {
        this.clvanEndingValue = clvanEndingValue;
    }

    public CvlanStrategy getCvlanStrategy() {
        return cvlanStrategy;
    }

    public void setCvlanStrategy(CvlanStrategy cvlanStrategy) {
        this.cvlanStrategy = cvlanStrategy;
    }
}
