/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslOutLineResultItemIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslOutLineResultItemIce implements java.io.Serializable {

    public MsanObjectInfoIce objectInfo;
    public int iUserId;
    public String strStartTime = "";
    public int iState;
    public int iTestState;
    public int iTestResult;
    public int iRefuseReason;
    public int iPortStatus;
    public String strAgroundDCvoltage = "";
    public String strBgroundDCvoltage = "";
    public String strABDCvoltage = "";
    public String strAgroundACvoltage = "";
    public String strBgroundACvoltage = "";
    public String strABACvoltage = "";
    public String strAgroundIr = "";
    public String strBgroundIr = "";
    public String strABIr = "";
    public String strABPrIr = "";
    public String strAgroundCapacitance = "";
    public String strBgroundCapacitance = "";
    public String strABCapacitance = "";
    public String strABLr = "";
}
