/*
 * Stand-in for the management server's API struct unmapi.servicecfg.ExportConfigInfoIce
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.servicecfg;

import unmapi.FtpInfoIce;

public class ExportConfigInfoIce implements java.io.Serializable {

    public FtpInfoIce ftpInfo;
    public int repeatTime;
    public String strTelnetUser = "";
    public String strTelnetPwd = "";
    public String strVrfName = "";
    public byte[] strVlanInterfaceIp;
}
