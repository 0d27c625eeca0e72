package com.welmerex.interfaces.anm.newonuprefonfig;

/** An ONU to authorize: its type, authentication and, once run, the execution record. */
public class OnuAuthorizDataBean extends AbstractDataBean {
    private String onuType;
    private String authType;
    private String phySN;
    private String pwd;
    private String logSnOnu;
    private String logSnPwd;
    private String configType;
    private String businessDetail;
    private String currentInfo;
    private String startTime;
    private String endTime;
    private String result;
    private Integer uniOnuNo;
    private Integer authModeValue;
    private Integer configNum;

    /** Authentication modes as authModeValue holds them. */
    public static final int AUTH_MODE_PHY_SN = 0;
    public static final int AUTH_MODE_LOGIC_SN = 1;
    public static final int AUTH_MODE_PASSWORD = 2;

    /** Whether OLT, slot, PON and ONU number are all given. */
    public boolean isBaseInfoAllNotNull() {
        return getOltIp() != null && getSloNo() != null && getPonNo() != null && getOnuNo() != null;
    }

    /** The ONU id the authentication uses: the logic SN in LOID mode, otherwise the physical SN. */
    private String getOnuId() {
        return Integer.valueOf(AUTH_MODE_LOGIC_SN).equals(authModeValue) ? logSnOnu : phySN;
    }

    /** The password the authentication uses: the logic SN password in LOID mode, otherwise the password. */
    private String getPassword() {
        return Integer.valueOf(AUTH_MODE_LOGIC_SN).equals(authModeValue) ? logSnPwd : pwd;
    }

    /** Columns: number, OLT IP, slot, PON, ONU number, ONU type, auth type, ONU id, password. */
    @Override
    public Object getTableCellValue(int column) {
        Object[] row = {getNumber(), getOltIp(), getSloNo(), getPonNo(), getOnuNo(), onuType, authType, getOnuId(),
            getPassword()};
        return cell(row, column);
    }

    /** Columns: number, OLT IP, slot, PON, ONU number, auth type, ONU id, password. */
    public Object getUnAuthTableCellValue(int column) {
        Object[] row = {getNumber(), getOltIp(), getSloNo(), getPonNo(), getOnuNo(), authType, getOnuId(),
                getPassword()};
        return cell(row, column);
    }

    /** Columns: config type, OLT IP, slot, PON, ONU number, ONU type, physical SN, password, logic SN,
     * logic SN password, business detail, current info. */
    public Object getDoingTableCellValue(int column) {
        Object[] row = {configType, getOltIp(), getSloNo(), getPonNo(), getOnuNo(), onuType, phySN, pwd, logSnOnu,
            logSnPwd, businessDetail, currentInfo};
        return cell(row, column);
    }

    /** Columns: start, end, result, then the columns of the executing table up to business detail. */
    public Object getHistoricalTableCellValue(int column) {
        Object[] row = {startTime, endTime, result, configType, getOltIp(), getSloNo(), getPonNo(), getOnuNo(), onuType,
            phySN, pwd, logSnOnu, logSnPwd, businessDetail};
        return cell(row, column);
    }

    private static Object cell(Object[] row, int column) {
        return column >= 0 && column < row.length ? row[column] : null;
    }

    public String getOnuType() {
        return onuType;
    }

    public void setOnuType(String onuType) {
        this.onuType = onuType;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getPhySN() {
        return phySN;
    }

    public void setPhySN(String phySN) {
        this.phySN = phySN;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getLogSnOnu() {
        return logSnOnu;
    }

    public void setLogSnOnu(String logSnOnu) {
        this.logSnOnu = logSnOnu;
    }

    public String getLogSnPwd() {
        return logSnPwd;
    }

    public void setLogSnPwd(String logSnPwd) {
        this.logSnPwd = logSnPwd;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getBusinessDetail() {
        return businessDetail;
    }

    public void setBusinessDetail(String businessDetail) {
        this.businessDetail = businessDetail;
    }

    public String getCurrentInfo() {
        return currentInfo;
    }

    public void setCurrentInfo(String currentInfo) {
        this.currentInfo = currentInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getUniOnuNo() {
        return uniOnuNo;
    }

    public void setUniOnuNo(Integer uniOnuNo) {
        this.uniOnuNo = uniOnuNo;
    }

    public Integer getAuthModeValue() {
        return authModeValue;
    }

    public void setAuthModeValue(Integer authModeValue) {
        this.authModeValue = authModeValue;
    }

    public Integer getConfigNum() {
        return configNum;
    }

    public void setConfigNum(Integer configNum) {
        this.configNum = configNum;
    }
}
