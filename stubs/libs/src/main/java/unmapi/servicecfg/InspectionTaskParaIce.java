/*
 * Stand-in for the management server's API struct unmapi.servicecfg.InspectionTaskParaIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

import unmapi.FtpInfoIce;

public class InspectionTaskParaIce implements java.io.Serializable {

    public int iCheckTemplateID;
    public int iExportType;
    public ExportLocationType eLocation;
    public FtpInfoIce ftpServerInfo;
    public String localFilePath = "";
}
