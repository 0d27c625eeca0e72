/*
 * Stand-in for the management server's API struct unmapi.servicecfg.UpgradeParamIce (Ice-generated
 * there): the public fields that the project reads and writes. Strings start empty, as Ice
 * initialises them.
 */
package unmapi.servicecfg;

import unmapi.FtpInfoIce;

public class UpgradeParamIce implements java.io.Serializable {

    public int objectType;
    public int fileType;
    public String fileName = "";
    public FtpInfoIce ftpServerInfo;
    public java.util.Map<Integer, ObjectInfoIce> objectInfoMap;
    public String strTelnetUser = "";
    public String strTelnetPwd = "";
    public String strVrfName = "";
    public byte[] strVlanInterfaceIp;
}
