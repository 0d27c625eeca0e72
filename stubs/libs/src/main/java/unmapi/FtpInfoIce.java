/*
 * Stand-in for unmapi.FtpInfoIce, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi;

public class FtpInfoIce {
}
