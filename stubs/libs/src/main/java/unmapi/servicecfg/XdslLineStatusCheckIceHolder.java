/*
 * Stand-in for the management server's API holder unmapi.servicecfg.XdslLineStatusCheckIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a XdslLineStatusCheckIce.
 */
package unmapi.servicecfg;

public final class XdslLineStatusCheckIceHolder extends Ice.Holder<XdslLineStatusCheckIce> {
}
