/*
 * Stand-in for the management server's API holder unmapi.servicecfg.XdslPortRateResultIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a XdslPortRateResultIce.
 */
package unmapi.servicecfg;

public final class XdslPortRateResultIceHolder extends Ice.Holder<XdslPortRateResultIce> {
}
