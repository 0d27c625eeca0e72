/*
 * Stand-in for the management server's API struct unmapi.servicecfg.MsanEndtoEndTaskParamIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

import unmapi.FtpInfoIce;

public class MsanEndtoEndTaskParamIce implements java.io.Serializable {

    public int iTestMode;
    public int iOutlineTestType;
    public int iMonitorCycle;
    public int iTestTimeOut;
    public int iNeNumber;
    public int iExportType;
    public FtpInfoIce ftpServerInfo;
    public java.util.Map<Integer, MsanObjectInfoIce[]> objectInfoMap;
}
