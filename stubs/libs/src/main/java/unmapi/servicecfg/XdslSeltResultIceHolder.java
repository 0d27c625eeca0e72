/*
 * Stand-in for the management server's API holder unmapi.servicecfg.XdslSeltResultIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a XdslSeltResultIce.
 */
package unmapi.servicecfg;

public final class XdslSeltResultIceHolder extends Ice.Holder<XdslSeltResultIce> {
}
