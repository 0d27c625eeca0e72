/*
 * Stand-in for the management server's API struct unmapi.unmftpserver.RPC_FTP_USER_INFO
 * (Ice-generated there): the public fields that the project reads and writes. Strings start empty,
 * as Ice initialises them.
 */
package unmapi.unmftpserver;

public class RPC_FTP_USER_INFO implements java.io.Serializable {

    public String strUserName = "";
    public String strPassword = "";
    public String strFTPPath = "";
}
