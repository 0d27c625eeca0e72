/*
 * Stand-in for the management server's API enum unmapi.cfgsync.CfgSyncErrCode (Ice-generated
 * there): the enumerators that the project names. Callers compare ordinal() with codes from the
 * server, so the declaration order is the wire value.
 */
package unmapi.cfgsync;

public enum CfgSyncErrCode {
    ANM_CMD_DEV_RETURN_ERROR, ANM_CFG_CRC_IDENTICAL, ANM_CFG_CRC_UNIDENTICAL
}
