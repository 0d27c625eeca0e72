/*
 * Stand-in for the management server's API enum unmapi.servicecfg.ExportLocationType
 * (Ice-generated there): the enumerators that the project names. Callers compare ordinal() with
 * codes from the server, so the declaration order is the wire value.
 */
package unmapi.servicecfg;

public enum ExportLocationType {
    EXPORT_LOCAL, EXPORT_FTP
}
