/*
 * Stand-in for unmapi.cfgsync.CfgSyncOperType, outside code that no registry here serves: only the members that the project calls.
 */
package unmapi.cfgsync;

public enum CfgSyncOperType {
}
