package com.welmerex.interfaces.anm.newonuprefonfig;

/** A row of the ONU pre-configuration tables: its number and the ONU it applies to. */
public abstract class AbstractDataBean {
    private Integer number;
    private Integer sloNo;
    private Integer ponNo;
    private Integer onuNo;
    private String oltIp;

    /** The value of a column of the row's import table (column 0 is the number). */
    public abstract Object getTableCellValue(int column);

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getSloNo() {
        return sloNo;
    }

    public void setSloNo(Integer sloNo) {
        this.sloNo = sloNo;
    }

    public Integer getPonNo() {
        return ponNo;
    }

    public void setPonNo(Integer ponNo) {
        this.ponNo = ponNo;
    }

    public Integer getOnuNo() {
        return onuNo;
    }

    public void setOnuNo(Integer onuNo) {
        this.onuNo = onuNo;
    }

    public String getOltIp() {
        return oltIp;
    }

    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }
}
