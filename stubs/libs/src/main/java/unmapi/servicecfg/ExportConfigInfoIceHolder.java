/*
 * Stand-in for the management server's API holder unmapi.servicecfg.ExportConfigInfoIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a ExportConfigInfoIce.
 */
package unmapi.servicecfg;

public final class ExportConfigInfoIceHolder extends Ice.Holder<ExportConfigInfoIce> {
}
