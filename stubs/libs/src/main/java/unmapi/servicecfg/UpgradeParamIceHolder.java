/*
 * Stand-in for the management server's API holder unmapi.servicecfg.UpgradeParamIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a UpgradeParamIce.
 */
package unmapi.servicecfg;

public final class UpgradeParamIceHolder extends Ice.Holder<UpgradeParamIce> {
}
