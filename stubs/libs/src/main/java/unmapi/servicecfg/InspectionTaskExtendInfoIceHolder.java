/*
 * Stand-in for the management server's API holder
 * unmapi.servicecfg.InspectionTaskExtendInfoIceHolder (Ice-generated): an out-parameter whose
 * public field value carries a InspectionTaskExtendInfoIce.
 */
package unmapi.servicecfg;

public final class InspectionTaskExtendInfoIceHolder extends Ice.Holder<InspectionTaskExtendInfoIce> {
}
