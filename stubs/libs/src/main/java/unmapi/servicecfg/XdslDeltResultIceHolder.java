/*
 * Stand-in for the management server's API holder unmapi.servicecfg.XdslDeltResultIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a XdslDeltResultIce.
 */
package unmapi.servicecfg;

public final class XdslDeltResultIceHolder extends Ice.Holder<XdslDeltResultIce> {
}
