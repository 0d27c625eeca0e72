/*
 * Stand-in for the management server's API holder
 * unmapi.globalservice.TOPODiscoverTaskCfgIceHolder (Ice-generated): an out-parameter whose public
 * field value carries a TOPODiscoverTaskCfgIce.
 */
package unmapi.globalservice;

public final class TOPODiscoverTaskCfgIceHolder extends Ice.Holder<TOPODiscoverTaskCfgIce> {
}
