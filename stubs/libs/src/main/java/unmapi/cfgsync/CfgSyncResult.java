/*
 * Stand-in for the management server's API enum unmapi.cfgsync.CfgSyncResult (Ice-generated
 * there): the enumerators that the project names. Callers compare ordinal() with codes from the
 * server, so the declaration order is the wire value.
 */
package unmapi.cfgsync;

public enum CfgSyncResult {
    CFGSYNCRESULT_INVALID,
    CFGSYNCRESULT_SUCCESS,
    CFGSYNCRESULT_PARTIALSUCCESS,
    CFGSYNCRESULT_FAIL,
    CFGSYNCRESULT_USERCANCEL
}
