/*
 * Holds the batch-modify rule of one column in plain fields with getters and setters. There are no
 * checks and no defaults: the object fields start as null, and timeUnit and enumStart start at 0.
 */
package com.welmerex.component.batchmodify;

import java.util.Date;
import java.util.List;

/**
 * The batch-modify rule of one column: how the values of the rows are generated (a start value,
 * an end, a step applied every {@code repeat} rows, text around a number, or typed start values).
 */
public class ModifyProperty {

    /**
     * The type string that a reader compares to pick the rule; CommonBatchModifyDialog stores its
     * NUMBER, STRING or SELECT strings here.
     */
    private String modifyType;
    /**
     * Typed as Number so that any numeric wrapper can be stored; CommonBatchModifyDialog reads
     * start and step through longValue.
     */
    private Number start;
    private Number end;
    private Number step;
    /**
     * The number of consecutive rows that share a value before the step is added.
     * CommonBatchModifyDialog divides the row position by it, so there it must not be null or 0.
     */
    private Integer repeat;
    private String prefix;
    private String suffix;
    /**
     * The address and time start values are kept exactly as given; nothing in this class parses or
     * checks them.
     */
    private String macStart;
    private String ipv4Start;
    private String ipv6Start;
    private String ipType;
    private String ipMask;
    private Date timeStart;
    private int timeUnit;
    /**
     * An index into a list of choices. CommonBatchModifyDialog stores the combo index here, which
     * is -1 when nothing is picked, and skips the column when the index falls outside the list.
     */
    private int enumStart;
    private List<Object> dataVector;

    public String getModifyType() {
        return modifyType;
    }

    public void setModifyType(String modifyType) {
        this.modifyType = modifyType;
    }

    public Number getStart() {
        return start;
    }

    public void setStart(Number start) {
        this.start = start;
    }

    public Number getEnd() {
        return end;
    }

    public void setEnd(Number end) {
        this.end = end;
    }

    public Number getStep() {
        return step;
    }

    public void setStep(Number step) {
        this.step = step;
    }

    public Integer getRepeat() {
        return repeat;
    }

    public void setRepeat(Integer repeat) {
        this.repeat = repeat;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getMacStart() {
        return macStart;
    }

    public void setMacStart(String macStart) {
        this.macStart = macStart;
    }

    public String getIpv4Start() {
        return ipv4Start;
    }

    public void setIpv4Start(String ipv4Start) {
        this.ipv4Start = ipv4Start;
    }

    public String getIpv6Start() {
        return ipv6Start;
    }

    public void setIpv6Start(String ipv6Start) {
        this.ipv6Start = ipv6Start;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getIpMask() {
        return ipMask;
    }

    public void setIpMask(String ipMask) {
        this.ipMask = ipMask;
    }

    public Date getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(Date timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getEnumStart() {
        return enumStart;
    }

    public void setEnumStart(int enumStart) {
        this.enumStart = enumStart;
    }

    /** The values that an enumerated column cycles through. */
    public List<Object> getDataVector() {
        return dataVector;
    }

    public void setDataVector(List<Object> dataVector) {
        this.dataVector = dataVector;
    }
}
