/*
 * Stand-in for the management server's API enum unmapi.FtpTypeIce (Ice-generated there): the
 * enumerators that the project names. Callers compare ordinal() with codes from the server, so the
 * declaration order is the wire value.
 */
package unmapi;

public enum FtpTypeIce {
    FTPTYPE_FTP, FTPTYPE_SFTP, FTPTYPE_TFTP
}
