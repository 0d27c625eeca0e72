/*
 * Stand-in for the management server's API enum unmapi.cfgsync.TaskChgTypeIce (Ice-generated
 * there): the enumerators that the project names. Callers compare ordinal() with codes from the
 * server, so the declaration order is the wire value.
 */
package unmapi.cfgsync;

public enum TaskChgTypeIce {
    TASK_ADD, TASK_DEL
}
