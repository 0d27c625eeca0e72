/*
 * Stand-in for the management server's API holder unmapi.resstatistics.RPC_ONULOW_THRESHOLDHolder
 * (Ice-generated): an out-parameter whose public field value carries a RPC_ONULOW_THRESHOLD.
 */
package unmapi.resstatistics;

public final class RPC_ONULOW_THRESHOLDHolder extends Ice.Holder<RPC_ONULOW_THRESHOLD> {
}
