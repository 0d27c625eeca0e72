/*
 * Stand-in for the management server's API holder unmapi.servicecfg.MsanEndtoEndTaskParamIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a MsanEndtoEndTaskParamIce.
 */
package unmapi.servicecfg;

public final class MsanEndtoEndTaskParamIceHolder extends Ice.Holder<MsanEndtoEndTaskParamIce> {
}
