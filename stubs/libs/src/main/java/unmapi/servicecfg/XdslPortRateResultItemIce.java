/*
 * Stand-in for the management server's API struct unmapi.servicecfg.XdslPortRateResultItemIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

public class XdslPortRateResultItemIce implements java.io.Serializable {

    public MsanObjectInfoIce objectInfo;
    public int iState;
    public int iDSLineBitRate;
    public int iUSLineBitRate;
    public int iDSActualLimitRate;
    public int iUSActualLimitRate;
    public int iDSAttainableBitRate;
    public int iUSAttainableBitRate;
    public String strAnalysisConclusion = "";
    public String strStandardState = "";
}
