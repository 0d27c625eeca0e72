/*
 * Stand-in for the management server's API holder unmapi.servicecfg.InspectionBriefResultIceHolder
 * (Ice-generated): an out-parameter whose public field value carries a InspectionBriefResultIce.
 */
package unmapi.servicecfg;

public final class InspectionBriefResultIceHolder extends Ice.Holder<InspectionBriefResultIce> {
}
