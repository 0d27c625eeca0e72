/*
 * Stand-in for the management server's API holder unmapi.servicecfg.XdslOutLineResultIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a XdslOutLineResultIce.
 */
package unmapi.servicecfg;

public final class XdslOutLineResultIceHolder extends Ice.Holder<XdslOutLineResultIce> {
}
