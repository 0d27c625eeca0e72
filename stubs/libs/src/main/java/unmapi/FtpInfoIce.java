/*
 * Stand-in for the management server's API struct unmapi.FtpInfoIce (Ice-generated there): the
 * public fields that the project reads and writes. Strings start empty, as Ice initialises them.
 */
package unmapi;

public class FtpInfoIce implements java.io.Serializable {

    public FtpTypeIce eFtpType;
    public String strServer = "";
    public String strCommonIP = "";
    public int iPort;
    public String strUserName = "";
    public String strPassword = "";
    public String strFtpName = "";
    public String strFTPDirPath = "";
}
