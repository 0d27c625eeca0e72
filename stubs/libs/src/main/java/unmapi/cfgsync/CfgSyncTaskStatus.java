/*
 * Stand-in for the management server's API enum unmapi.cfgsync.CfgSyncTaskStatus (Ice-generated
 * there): the enumerators that the project names. Callers compare ordinal() with codes from the
 * server, so the declaration order is the wire value.
 */
package unmapi.cfgsync;

public enum CfgSyncTaskStatus {
    TASKSTATUS_IDLE, TASKSTATUS_WAIT, TASKSTATUS_RUNNING, TASKSTATUS_COMPLETE
}
