/*
 * Holds the settings of an IP address cell: a family code, whether a mask goes with the address,
 * the mask's value and whether it may be edited, and the ranges the address must fall in. The
 * class only stores these values and checks nothing itself.
 */
package com.welmerex.interfaces.table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An IP address cell (IPv4 or IPv6 by its type), optionally with a mask, within ranges. */
public class GeneralIPCellModel extends AbstractCellModel {
    private int ipType;
    private boolean useMask;
    private String maskValue;
    /**
     * True by default, and neither constructor changes it, so the mask stays editable unless
     * setMaskEditable turns it off.
     */
    private boolean maskEditable = true;
    /**
     * Starts empty, so a new cell has no ranges. getIpRanges returns this live list, so adding to
     * it changes the model. setIpRanges keeps the caller's list as is, null included.
     */
    private List<GeneralIPRange> ipRanges = new ArrayList<GeneralIPRange>();

    public GeneralIPCellModel() {
    }

    /**
     * The mask value stays null and the range list stays empty until the setters fill them.
     */
    public GeneralIPCellModel(int ipType, boolean useMask) {
        this.ipType = ipType;
        this.useMask = useMask;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public boolean isUseMask() {
        return useMask;
    }

    public void setUseMask(boolean useMask) {
        this.useMask = useMask;
    }

    public String getMaskValue() {
        return maskValue;
    }

    public void setMaskValue(String maskValue) {
        this.maskValue = maskValue;
    }

    public boolean isMaskEditable() {
        return maskEditable;
    }

    public void setMaskEditable(boolean maskEditable) {
        this.maskEditable = maskEditable;
    }

    public List<GeneralIPRange> getIpRanges() {
        return ipRanges;
    }

    public void setIpRanges(List<GeneralIPRange> ipRanges) {
        this.ipRanges = ipRanges;
    }

    /** A range of addresses, each bound written "family;address", e.g. "IPv4;1.0.0.0". */
    public static class GeneralIPRange implements Serializable {
        /**
         * Both bounds are final, so a range cannot change once built.
         */
        private final String min;
        private final String max;

        public GeneralIPRange(String min, String max) {
            this.min = min;
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
