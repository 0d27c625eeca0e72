/*
 * Stand-in for the management server's API holder
 * unmapi.unmftpserver.RPC_FTP_USER_INFO_VECTORHolder (Ice-generated): an in/out parameter whose
 * public field value carries a RPC_FTP_USER_INFO[].
 */
package unmapi.unmftpserver;

public final class RPC_FTP_USER_INFO_VECTORHolder extends Ice.Holder<RPC_FTP_USER_INFO[]> {

    public RPC_FTP_USER_INFO_VECTORHolder() {
    }

    public RPC_FTP_USER_INFO_VECTORHolder(RPC_FTP_USER_INFO[] value) {
        super(value);
    }
}
