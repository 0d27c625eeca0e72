/*
 * One VEIP service for an ONU port, extending AbstractDataBean for the number and the OLT, slot,
 * PON and ONU the service applies to. getTableCellValue answers the first five columns from those
 * fields. It shifts any higher index by five into getSubVeipTableCellValue, which covers ten
 * service columns. Indexes outside both ranges give null.
 */
package com.welmerex.interfaces.anm.newonuprefonfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A VEIP service of an ONU port to pre-configure. */
public class VeipDataBean extends AbstractDataBean {
    /**
     * The port number is a String, like every field here, so no numeric check is done.
     */
    private String onuPortNo;
    private String serviceType;
    private String serviceModeProfile;
    private String cvlan;
    private String ccos;
    private String tvlan;
    private String tcos;
    private String upBwProfile;
    private String downBwProfile;
    private String gemPort;

    /**
     * Wrapped as unmodifiable so callers of getServerTypeItems cannot change it; setServiceType
     * does not check its value against this list.
     */
    private static final List<String> SERVER_TYPE_ITEMS = Collections.unmodifiableList(
            Arrays.asList("unicast", "multicast"));

    /** The texts a service type cell may hold. */
    public static List<String> getServerTypeItems() {
        return SERVER_TYPE_ITEMS;
    }

    /** Columns: number, OLT IP, slot, PON, ONU number, then the sub-table columns. */
    @Override
    public Object getTableCellValue(int column) {
        // Built anew on each call from the inherited getters, so the cell values follow the
        // current fields.
        Object[] head = {getNumber(), getOltIp(), getSloNo(), getPonNo(), getOnuNo()};
        if (column < head.length) {
            // Negative indexes land in this branch and return null before head is indexed.
            return column < 0 ? null : head[column];
        }
        // Example: column 12 gives sub-column 7, the upstream bandwidth profile; column 14 gives
        // 9, the GEM port; column 15 gives 10 and so null.
        return getSubVeipTableCellValue(column - head.length);
    }

    /** Columns: ONU port, service type, service mode profile, CVLAN, C-CoS, TVLAN, T-CoS, up and down bandwidth
     * profile, GEM port. */
    public Object getSubVeipTableCellValue(int column) {
        // The array order fixes the sub-table column order and, through the shift of five, the
        // main table order as well.
        Object[] row = {onuPortNo, serviceType, serviceModeProfile, cvlan, ccos, tvlan, tcos, upBwProfile,
                downBwProfile,
            gemPort};
        return column >= 0 && column < row.length ? row[column] : null;
    }

    public String getOnuPortNo() {
        return onuPortNo;
    }

    public void setOnuPortNo(String onuPortNo) {
        this.onuPortNo = onuPortNo;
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

    public String getCvlan() {
        return cvlan;
    }

    public void setCvlan(String cvlan) {
        this.cvlan = cvlan;
    }

    public String getCcos() {
        return ccos;
    }

    public void setCcos(String ccos) {
        this.ccos = ccos;
    }

    public String getTvlan() {
        return tvlan;
    }

    public void setTvlan(String tvlan) {
        this.tvlan = tvlan;
    }

    public String getTcos() {
        return tcos;
    }

    public void setTcos(String tcos) {
        this.tcos = tcos;
    }

    public String getUpBwProfile() {
        return upBwProfile;
    }

    public void setUpBwProfile(String upBwProfile) {
        this.upBwProfile = upBwProfile;
    }

    public String getDownBwProfile() {
        return downBwProfile;
    }

    public void setDownBwProfile(String downBwProfile) {
        this.downBwProfile = downBwProfile;
    }

    public String getGemPort() {
        return gemPort;
    }

    public void setGemPort(String gemPort) {
        this.gemPort = gemPort;
    }
}
