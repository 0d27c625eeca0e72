/*
 * One QinQ rule for an ONU, extending AbstractDataBean, which holds the number and the OLT, slot,
 * PON and ONU the rule applies to. The main table shows those five columns first and the ten rule
 * columns after them. getTableCellValue therefore shifts a column index by five and hands it to
 * getSubQinqTableCellValue. Any index outside both ranges gives null instead of throwing.
 */
package com.welmerex.interfaces.anm.newonuprefonfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A QinQ domain rule of an ONU to pre-configure. */
public class QinqDataBean extends AbstractDataBean {
    private String cvlan;
    private String cvlanCos;
    private String action;
    private String newValue;
    private String svlan;
    private String svlanCos;
    private String saction;
    private String snewValue;
    private String serviceType;
    private String serviceModeProfile;

    /**
     * Wrapped as unmodifiable, so callers of getActionItems cannot add or remove items; the
     * setters do not check action against this list.
     */
    private static final List<String> ACTION_ITEMS = Collections.unmodifiableList(
            Arrays.asList("add", "translate", "transparent"));

    /** The texts an action cell may hold. */
    public static List<String> getActionItems() {
        return ACTION_ITEMS;
    }

    /** Columns: number, OLT IP, slot, PON, ONU number, then the sub-table columns. */
    @Override
    public Object getTableCellValue(int column) {
        // Rebuilt on each call, so the cell values always reflect the current fields.
        Object[] head = {getNumber(), getOltIp(), getSloNo(), getPonNo(), getOnuNo()};
        if (column < head.length) {
            // Negative columns fall into this branch because they are below head.length, and they
            // get null; without this check head[-1] would throw.
            return column < 0 ? null : head[column];
        }
        // Example: column 7 gives sub-column 2, the action; column 15 gives sub-column 10, which
        // is past the row and yields null.
        return getSubQinqTableCellValue(column - head.length);
    }

    /** Columns: CVLAN, CVLAN CoS, action, new value, SVLAN, SVLAN CoS, S-action, S-new value, service type,
     * service mode profile. */
    public Object getSubQinqTableCellValue(int column) {
        // The order of this array sets the sub-table column order; changing it moves columns in
        // both getTableCellValue and this method.
        Object[] row = {cvlan, cvlanCos, action, newValue, svlan, svlanCos, saction, snewValue, serviceType,
            serviceModeProfile};
        return column >= 0 && column < row.length ? row[column] : null;
    }

    public String getCvlan() {
        return cvlan;
    }

    public void setCvlan(String cvlan) {
        this.cvlan = cvlan;
    }

    public String getCvlanCos() {
        return cvlanCos;
    }

    public void setCvlanCos(String cvlanCos) {
        this.cvlanCos = cvlanCos;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getSvlan() {
        return svlan;
    }

    public void setSvlan(String svlan) {
        this.svlan = svlan;
    }

    public String getSvlanCos() {
        return svlanCos;
    }

    public void setSvlanCos(String svlanCos) {
        this.svlanCos = svlanCos;
    }

    public String getSaction() {
        return saction;
    }

    public void setSaction(String saction) {
        this.saction = saction;
    }

    public String getSnewValue() {
        return snewValue;
    }

    public void setSnewValue(String snewValue) {
        this.snewValue = snewValue;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceModeProfile() {
        return serviceModeProfile;
    }

    public void setServiceModeProfile(String serviceModeProfile) {
        this.serviceModeProfile = serviceModeProfile;
    }
}
