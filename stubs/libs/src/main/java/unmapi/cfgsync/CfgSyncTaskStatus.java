/*
 * Stand-in for unmapi.cfgsync.CfgSyncTaskStatus, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.cfgsync;

public enum CfgSyncTaskStatus {
}
