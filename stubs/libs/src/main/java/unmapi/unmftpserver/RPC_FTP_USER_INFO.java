/*
 * Stand-in for unmapi.unmftpserver.RPC_FTP_USER_INFO, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.unmftpserver;

public class RPC_FTP_USER_INFO {
}
