/*
 * Stand-in for the management server's API holder unmapi.servicecfg.TaskErrInfoIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a TaskErrInfoIce.
 */
package unmapi.servicecfg;

public final class TaskErrInfoIceHolder extends Ice.Holder<TaskErrInfoIce> {
}
